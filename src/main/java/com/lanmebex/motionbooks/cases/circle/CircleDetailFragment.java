/*
 * Shows one circle: a collapsing header with cover, title, description, heat count and
 * role-dependent buttons, above a four-tab pager of article and profile lists. onCreate restores
 * the circle key, cached circle and cache key from saved state or arguments, then builds and
 * starts a CircleDetailPresenter that talks back through a proxied view. onActivityCreated asks
 * the presenter for the visible tab. Each show* callback closes the loading dialog, ends
 * pull-to-refresh and binds the circle into the header, creating the tab adapter on first use. It
 * then pushes the data into that tab's list presenter. EventBus events keep the manager notice
 * badge current.
 */
package com.lanmebex.motionbooks.cases.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.base.BaseListFragment;
import com.lanmebex.motionbooks.cases.circle.adapter.CircleTabAdapter;
import com.lanmebex.motionbooks.cases.circle.widget.CircleTabLayout;
import com.lanmebex.motionbooks.cases.manage.CircleManageActivity;
import com.lanmebex.motionbooks.cases.manage.EpisodeManageActivity;
import com.lanmebex.motionbooks.model.events.ArticleCountEvent;
import com.lanmebex.motionbooks.model.events.CircleCountEvent;
import com.lanmebex.motionbooks.model.events.LoginEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.BadgeTextFormatter;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.EpisodeCache;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.utils.ScreenUtils;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.interaction.FollowClubButton;
import com.lanmebex.motionbooks.widget.refresh.PtrPullToRefresh;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to app bar offsets to gate pull-to-refresh and show the collapsed title, and acts as the
 * pull-to-refresh handler.
 */
public class CircleDetailFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        CircleDetailContract.View, PtrHandler {

    @BindView(R.id.layoutPtr)
    PtrPullToRefresh layoutPtr;
    @BindView(R.id.layoutAppbar)
    AppBarLayout layoutAppbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.layoutCollapsingLayout)
    CollapsingToolbarLayout layoutCollapsingLayout;
    @BindView(R.id.ivCover)
    SimpleDraweeView ivCover;
    @BindView(R.id.layoutCover)
    FrameLayout layoutCover;
    @BindView(R.id.tvClubName)
    TextView tvClubName;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvViewCount)
    TextView tvViewCount;
    @BindView(R.id.tabLayout)
    CircleTabLayout tabLayout;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.btnCircleManage)
    Button btnCircleManage;
    @BindView(R.id.tvCircleNoticeAmount)
    TextView tvCircleNoticeAmount;
    @BindView(R.id.layoutCircleManage)
    FrameLayout layoutCircleManage;
    @BindView(R.id.btnPackEpisode)
    Button btnPackEpisode;
    @BindView(R.id.btnFollow)
    FollowClubButton btnFollow;
    @BindView(R.id.stubError)
    ViewStub stubError;
    @BindView(R.id.tvJoinTag)
    TextView tvJoinTag;
    
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only usable
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * Created in onActivityCreated; dismissLoading nulls it, so only the first callback after
     * creation dismisses it.
     */
    private Dialog loadingDialog;

    /**
     * Circle key, stored as "circleNO" in both the arguments and the saved state.
     */
    private String circleNo;
    private CircleDetailContract.Presenter presenter;
    private CircleTabAdapter pagerAdapter;
    /**
     * Last circle passed to bindCircle, or the one restored from saved state; null until then, and
     * the click handlers and count events do nothing while it is null.
     */
    private ModelCircle circle;

    /**
     * True only while the app bar offset is 0, meaning fully expanded.
     */
    private boolean atTop = true;
    /**
     * Key from EpisodeCache.newKey, kept across recreation through saved state and released in
     * onDestroy.
     */
    private String staggeredKey;

    /**
     * Pixel size requested for the cover image; the height is always 4/9 of the width.
     */
    private int coverWidth;
    private int coverHeight;

    View rootView;
    View layoutHeader;
    View errorView;
    TextView tvErrorTip;
    Button btnError;
    /**
     * Built lazily by getViewProxy and reused afterwards.
     */
    private CircleDetailContract.View viewProxy;

    // Presenter callbacks go through a proxy that wraps this view
    public CircleDetailContract.View getViewProxy() {
        // Built once, so the presenter and any later caller share one proxy; it implements only
        // CircleDetailContract.View and sends every call to a ViewInvocationHandler holding this
        // fragment.
        if (viewProxy == null) {
            viewProxy = (CircleDetailContract.View) Proxy.newProxyInstance(
                    ActivityNavigator.appContext.getClassLoader(),
                    new Class[]{CircleDetailContract.View.class},
                    new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    public static CircleDetailFragment newInstance(String circleNo) {
        CircleDetailFragment fragment = new CircleDetailFragment();
        Bundle bundle = new Bundle();
        if (circleNo != null) {
            // A null key leaves the argument out, so onCreate then reads null for circleNo.
            bundle.putString("circleNO", circleNo);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (circle != null) {
            // The circle is serialized so a recreated fragment has it for the manage buttons and
            // count events before the first reload returns.
            outState.putSerializable("circle", circle);
        }

        if (circleNo != null) {
            outState.putString("circleNO", circleNo);
        }

        if (staggeredKey != null) {
            outState.putString("staggeredKey", staggeredKey);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes precedence over the creation arguments.
        if (savedInstanceState != null) {
            this.staggeredKey = savedInstanceState.getString("staggeredKey");
            this.circle = (ModelCircle) savedInstanceState.getSerializable("circle");
            this.circleNo = savedInstanceState.getString("circleNO");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.circleNo = bundle.getString("circleNO");
            }
        }
        // A new cache key is drawn only when none was restored, so recreation keeps using the same
        // cache entry.
        if (TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = EpisodeCache.newKey();
        }
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life, even while it has no view.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        this.coverWidth = getResources().getDimensionPixelOffset(R.dimen.image_size_full);
        // Integer arithmetic: a 720 px width gives 720 * 4 / 9 = 320 px.
        this.coverHeight = coverWidth * 4 / 9;

        // The presenter gets the proxy, not the fragment. It is started before any view exists;
        // the first tab load waits until onActivityCreated, when viewPager is bound.
        presenter = new CircleDetailPresenter(
                ServiceLocator.getCircleRepository(),
                ServiceLocator.getArticleRepository(getContext()),
                ServiceLocator.getProfileRepository(getContext()),
                ServiceLocator.getEpisodeRepository(getContext()),
                ServiceLocator.getMemberRepository(getContext()),
                getViewProxy());
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_circle_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        layoutHeader = rootView.findViewById(R.id.layoutHeader);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Screen width minus the medium-large margin on both sides, times 4/9; for example 1080 px
        // and 30 px margins give 1020 * 4 / 9 = 453 px.
        final int coverLayoutHeight =
                (screenWidth - getResources().getDimensionPixelOffset(R.dimen.space_medium_large) * 2) * 4 / 9;
        layoutCover.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, coverLayoutHeight));
        // Stays hidden until the first bindCircle fades it in.
        layoutHeader.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        layoutPtr.setPtrHandler(this);
        layoutAppbar.addOnOffsetChangedListener(this);
        // All role-dependent controls start hidden; bindCircle picks which to show once the circle
        // is known.
        layoutCircleManage.setVisibility(View.GONE);
        btnPackEpisode.setVisibility(View.GONE);
        btnFollow.setVisibility(View.GONE);
        tvJoinTag.setVisibility(View.GONE);
        // Keeps up to two tabs on each side of the current one alive, so their list presenters can
        // still receive data from refreshTab.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the first load, so the first show* callback or error can dismiss it.
        loadingDialog = DialogUtils.createLoadingDialog(getContext());
        // A ViewPager with no adapter reports item 0, so on a fresh page this first loads the
        // latest-articles tab.
        loadCurrentTab();
    }

    @Override
    public void onDestroyView() {
        // Removed before unbinding so later offset changes cannot reach the nulled tvPageTitle and
        // layoutCollapsingLayout fields.
        layoutAppbar.removeOnOffsetChangedListener(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Tears down in reverse of onCreate: presenter, cache key, then the EventBus registration.
        presenter.destroy();
        EpisodeCache.release(staggeredKey);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when fully expanded and grows negative as the bar collapses.
        atTop = verticalOffset == 0;
        // The title shows once the bar has scrolled at least the collapsing layout's height; for
        // example, with a 600 px layout, offsets of -600 or less show it.
        if (Math.abs(verticalOffset) >= layoutCollapsingLayout.getHeight()) {
            tvPageTitle.setText(circle != null && circle.getTitle() != null ? circle.getTitle() : "");
        } else {
            tvPageTitle.setText("");
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh starts only from the fully expanded header; otherwise the drag scrolls the app
        // bar.
        return atTop;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The reload runs 500 ms later, through a RefreshTask that holds this fragment.
        DelayedRunner.postDelayed(new RefreshTask(this), 500L);
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        ActivityNavigator.goBack(getActivity());
    }

    @OnClick(R.id.btnCircleManage)
    void openCircleManageActivity() {
        // Does nothing until a circle is bound or restored.
        if (circle != null) {
            Intent intent = new Intent(getContext(), CircleManageActivity.class);
            intent.putExtra("circleNo", circle.getCircleNo());
            intent.putExtra("circleName", circle.getTitle() == null ? "" : circle.getTitle());
            intent.putExtra("submitCount", circle.getAppliedEpisodeAmount());
            intent.putExtra("invalidCount", circle.getReadyEpisodeAmount());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    @OnClick(R.id.btnPackEpisode)
    void openEpisodeManageActivity() {
        // Does nothing until a circle is bound or restored.
        if (circle != null) {
            Intent intent = EpisodeManageActivity.newIntent(getContext(), null, circle, null);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleNoticeAmountChanged(CircleCountEvent event) {
        // Only events for this fragment's circle are applied, and only once a circle is known.
        if (circle != null && circle.getCircleNo().equals(event.getCircleNo())) {
            circle.setAppliedEpisodeAmount(event.getAppliedEpisodeAmount());
            circle.setReadyEpisodeAmount(event.getReadyEpisodeAmount());
            circle.setManageOpsAmount(event.getManageOpsAmount());

            updateNoticeAmount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {

    }

    public String getCircleNo() {
        return circleNo;
    }

    @Override
    public void setPresenter(CircleDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Lets the presenter stop delivering further pages once this fragment is destroyed.
     */
    @Override
    public boolean canLoadNext() {
        return !isDestroyed();
    }

    @Override
    public void showLatestArticles(ModelCircle circle, List<ModelArticleListItem> articles, ArrayMap map) {
        // Every show* callback runs in this order. bindCircle must come before refreshTab because
        // the first bind creates pagerAdapter, and refreshTab does nothing without it.
        dismissLoading();
        layoutPtr.refreshComplete();
        bindCircle(circle);

        // Posted only when a circle is bound; a null response makes bindCircle leave the page
        // instead.
        if (this.circle != null) {
            EventBus.getDefault().post(new ArticleCountEvent(this.circle.getCircleNo(), 0, -1));
        }

        refreshTab(0, articles, map, null);
    }

    @Override
    public void showRecommendedArticles(ModelCircle circle, List<ModelArticleListItem> articles, List<ModelArticleListItem> top, ArrayMap map) {
        dismissLoading();
        layoutPtr.refreshComplete();
        bindCircle(circle);
        // Tab 1 gets the top list as its data and the plain article list as the extra argument.
        refreshTab(1, top, map, articles);
    }

    @Override
    public void showMembers(ModelCircle circle, List<ModelProfileListItem> users, ArrayMap map) {
        dismissLoading();
        layoutPtr.refreshComplete();
        bindCircle(circle);
        refreshTab(2, users, map, null);
    }

    @Override
    public void showFollowers(ModelCircle circle, List<ModelProfileListItem> users, ArrayMap map) {
        dismissLoading();
        layoutPtr.refreshComplete();
        bindCircle(circle);
        refreshTab(3, users, map, null);
    }

    @Override
    public void showLoadError() {
        dismissLoading();
        layoutPtr.refreshComplete();
        // A failure before any circle was bound (no adapter yet) shows the full-page error view;
        // later failures only toast and keep the current content.
        if (pagerAdapter == null) {
            showErrorView();
        } else {
            ToastUtils.getInstance().show(R.string.server_error);
        }
    }

    @Override
    public void showCircleNotExist() {
        dismissLoading();
        layoutPtr.refreshComplete();
        ToastUtils.getInstance().show(R.string.circle_not_exist);
        // Leaves through the back button's own click listener, so the exit follows the same path
        // as pressing back.
        iBtnBack.performClick();
    }

    @Override
    public void showNetworkError() {
        dismissLoading();
        layoutPtr.refreshComplete();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    final void loadCurrentTab() {
        // Tab indices 0 to 3 match the ones the show* callbacks pass to refreshTab; any other
        // index loads nothing.
        switch (viewPager.getCurrentItem()) {
            case 0:
                presenter.loadLatest(circleNo);
                break;
            case 1:
                presenter.loadRecommend(circleNo);
                break;
            case 2:
                presenter.loadMembers(circleNo);
                break;
            case 3:
                presenter.loadFollowers(circleNo);
                break;
        }
    }

    /**
     * Does nothing until bindCircle has set pagerAdapter. data is cast to
     * ArrayList, so callers must pass that type. Tabs not created yet, or without a presenter, are
     * skipped.
     */
    private void refreshTab(int index, List data, ArrayMap map, Object extra) {
        BaseListFragment fragment = pagerAdapter == null ? null : (BaseListFragment) pagerAdapter.getFragment(index);
        if (fragment != null && fragment.getPresenter() != null) {
            fragment.getPresenter().setData((ArrayList) data, map, extra);
        }
    }

    /**
     * A null circle toasts and leaves the page. Otherwise it chooses one of three mutually
     * exclusive header states, fills the header and creates or updates the tab adapter.
     */
    public void bindCircle(ModelCircle circle) {
        if (circle == null) {
            ToastUtils.getInstance().show(R.string.circle_not_exist);
            iBtnBack.performClick();
            return;
        }
        this.circle = circle;

        // Manage privilege is checked first, so a manager never sees the pending-join tag or the
        // follow button.
        if (this.circle.isManagePrivilege()) {

            layoutCircleManage.setVisibility(View.VISIBLE);
            btnPackEpisode.setVisibility(View.VISIBLE);
            btnFollow.setVisibility(View.GONE);
            tvJoinTag.setVisibility(View.GONE);
            updateNoticeAmount();

        } else if (isPendingJoin(this.circle)) {

            layoutCircleManage.setVisibility(View.GONE);
            btnPackEpisode.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);
            tvJoinTag.setVisibility(View.VISIBLE);

        } else {

            btnFollow.setCircle(this.circle);
            btnFollow.setVisibility(View.VISIBLE);
            tvJoinTag.setVisibility(View.GONE);
            btnPackEpisode.setVisibility(View.GONE);
            layoutCircleManage.setVisibility(View.GONE);

        }

        List<ModelGenericImage> covers = circle.getCovers();
        if (covers != null && covers.size() > 0) {
            // Asks for a server-side crop at the cover size, for example
            // "<origin>?imageView2/1/w/720/h/320"; only the first cover is used, and with no
            // covers the image is left unchanged.
            ImageLoader.load(String.format("%s?imageView2/1/w/%d/h/%d",  covers.get(0)
                    .getOrigin(), coverWidth, coverHeight), ivCover, null, coverWidth, coverHeight);
        }

        BadgeTextFormatter.setText(getContext(), tvClubName, circle.getTitle());

        if (circle.getCircleDesc() != null) {
            tvSubTitle.setText(circle.getCircleDesc());
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }

        tvViewCount.setText(CountFormatter.format(this.circle.getHotSum()));

        // The first bind creates the adapter and attaches the tabs. Later binds update the
        // existing adapter and tab counts, so the tab fragments and their loaded lists are kept.
        if (pagerAdapter == null) {
            pagerAdapter = new CircleTabAdapter(getContext(), getChildFragmentManager(), this.circle);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
        } else {
            pagerAdapter.updateCircle(this.circle);
            tabLayout.refreshNumbers();
        }

        // The fade-in runs only when the header changes from hidden to visible, so repeated binds
        // do not re-animate it.
        if (layoutHeader.getVisibility() != View.VISIBLE) {
            layoutHeader.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            layoutHeader.setVisibility(View.VISIBLE);
        }
    }

    private void updateNoticeAmount() {
        // The badge shows only for positive counts; zero or a negative count hides it.
        int manageOpsAmount = circle.getManageOpsAmount();
        if (manageOpsAmount > 0) {
            tvCircleNoticeAmount.setText(BadgeTextFormatter.format(manageOpsAmount));
            tvCircleNoticeAmount.setVisibility(View.VISIBLE);
        } else {
            tvCircleNoticeAmount.setVisibility(View.GONE);
        }
    }

    private boolean isPendingJoin(ModelCircle circle) {
        // A circle is pending join when its manage status reports build and the user lacks manage
        // privilege.
        return circle.getManageStatus() != null && circle.getManageStatus().isBuild() && !circle.isManagePrivilege();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showErrorView() {
        // A ViewStub can be inflated only once, so the inflated view and its children are kept and
        // reused on later errors.
        if (errorView == null) {
            errorView = stubError.inflate();
            tvErrorTip = (TextView) errorView.findViewById(R.id.tvErrorTip);
            btnError = (Button) errorView.findViewById(R.id.btnError);
        }
        // A new listener is set on every call, replacing the previous one.
        btnError.setOnClickListener(new RetryClickListener(this));

        errorView.setVisibility(View.VISIBLE);
    }

    final void hideErrorView() {
        // Requires a prior showErrorView call, since errorView stays null until then.
        errorView.setVisibility(View.GONE);
    }
}
