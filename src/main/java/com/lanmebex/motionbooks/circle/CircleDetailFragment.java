/*
 * Shows the detail page of one circle, identified by circleNo, as a collapsing header and a
 * ViewPager of tabs. The header holds the cover, title, description, view count and the follow or
 * manage buttons, and the tabs are episodes, articles, managers and fans. onCreate builds a
 * CirclePresenter that talks back through a proxy of this fragment. loadCurrentPage then asks the
 * presenter for the data of whichever tab is current. Every show* callback that carries data
 * dismisses the loading dialog, ends pull-to-refresh, rebinds the circle to the header through
 * bindCircle and passes the list to that tab's child fragment. The pager adapter is created on the
 * first successful bindCircle, so a failure before that shows a full-page error view while later
 * failures only toast. EventBus subscriptions adjust the notice counters of the cached circle, and
 * pull-to-refresh is allowed only while the app bar is fully expanded.
 */
package com.lanmebex.motionbooks.circle;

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
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.circle.adapter.CirclePagerAdapter;
import com.lanmebex.motionbooks.circle.widget.CircleTabLayout;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.base.BaseListFragment;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.common.events.CircleCountEvent;
import com.lanmebex.motionbooks.common.events.CircleNewArticleReadEvent;
import com.lanmebex.motionbooks.common.events.CircleNewPartnerClickEvent;
import com.lanmebex.motionbooks.common.events.CircleNoticeEvent;
import com.lanmebex.motionbooks.common.events.LoginEvent;
import com.lanmebex.motionbooks.common.widgets.FollowClubButton;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.main.share.CachedListRegistry;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.motionbooks.manage.CircleManageActivity;
import com.lanmebex.motionbooks.manage.EpisodeManageActivity;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.ui.refresh.PtrPullToRefresh;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.utils.ThreadUtils;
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
 * Acts as the MVP view for the circle presenter and also listens to the app bar offset, the pager
 * page changes and the pull-to-refresh gesture; all three listeners are registered in
 * onViewCreated.
 */
public class CircleDetailFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, CircleContract.CircleView, PtrHandler {

    @BindView(R.id.layoutAppbar)
    AppBarLayout layoutAppbar;
    @BindView(R.id.layoutCollapsingLayout)
    CollapsingToolbarLayout layoutCollapsingLayout;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.iBtnShare)
    ImageButton iBtnShare;
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.ivCover)
    SimpleDraweeView ivCover;
    @BindView(R.id.tvClubName)
    TextView tvClubName;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvViewCount)
    TextView tvViewCount;
    @BindView(R.id.layoutPtr)
    PtrPullToRefresh layoutPtr;
    @BindView(R.id.tabLayout)
    CircleTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.btnFollow)
    FollowClubButton btnFollow;
    @BindView(R.id.tvJoinTag)
    TextView tvJoinTag;
    @BindView(R.id.btnPackEpisode)
    Button btnPackEpisode;
    @BindView(R.id.layoutCircleManage)
    FrameLayout layoutCircleManage;
    @BindView(R.id.tvCircleNoticeAmount)
    TextView tvCircleNoticeAmount;
    @BindView(R.id.layoutCover)
    FrameLayout layoutCover;
    @BindView(R.id.btnCircleManage)
    Button btnCircleManage;
    @BindView(R.id.stubError)
    ViewStub stubError;

    /**
     * These error-view fields are filled lazily from stubError the first time showErrorView runs
     * and stay null until then.
     */
    View rootView;
    View headerLayout;
    View errorView;
    TextView tvErrorTip;
    Button btnError;

    Unbinder unbinder;

    /**
     * Holds the last circle accepted by bindCircle; it is null until the first successful load and
     * is restored from saved state after recreation.
     */
    private ModelCircle circle;

    /**
     * Created in onActivityCreated and set back to null on dismissal, so only the first callback
     * that calls dismissLoading closes it.
     */
    private Dialog loadingDialog;

    private String circleNo;
    /**
     * True only while the app bar offset is 0, meaning the header is fully expanded;
     * checkCanDoRefresh returns it directly.
     */
    private boolean canRefresh = true;
    private CircleContract.Presenter presenter;
    private CircleContract.CircleView viewProxy;
    /**
     * Stays null until the first bindCircle with a non-null circle, and the error callbacks test
     * it to tell whether any detail has loaded yet.
     */
    private CirclePagerAdapter pagerAdapter;
    /**
     * Pixel size requested from the image service in bindCircle; it is set once in onCreate from a
     * dimension resource.
     */
    private int coverWidth;
    private int coverHeight;

    /**
     * Key of this page's entry in CachedListRegistry; it is kept across recreation and removed in
     * onDestroy.
     */
    private String staggeredKey;

    /**
     * Built once on first call and reused. The presenter gets this proxy for CircleView rather than the
     * fragment itself, and the handler is constructed around this fragment.
     */
    public CircleContract.CircleView getViewProxy() {
        if (viewProxy == null) {
            final ClassLoader loader = AppUtil.appContext.getClassLoader();
            final Class<?>[] interfaces = new Class<?>[]{CircleContract.CircleView.class};
            final EventInvocationHandler handler = new EventInvocationHandler(CircleDetailFragment.this);
            viewProxy = (CircleContract.CircleView) Proxy.newProxyInstance(loader, interfaces, handler);
        }
        return viewProxy;
    }

    /**
     * A null circleNo leaves the bundle empty, so onCreate reads null for the circle number.
     */
    public static CircleDetailFragment newInstance(String circleNo) {
        CircleDetailFragment fragment = new CircleDetailFragment();

        Bundle bundle = new Bundle();
        if (circleNo != null) {
            bundle.putString("circleNO", circleNo);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Uses the same "circleNO" key as the arguments, so onCreate reads the number the same way
        // whichever source it comes from.
        if (circle != null) {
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

        // Saved state wins over the arguments, and when state is restored the arguments are not
        // read at all.
        if (savedInstanceState != null) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
            circle = (ModelCircle) savedInstanceState.getSerializable("circle");
            circleNo = savedInstanceState.getString("circleNO");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                circleNo = bundle.getString("circleNO");
            }
        }

        // A fresh key is made only when none was restored, so a recreated fragment keeps pointing
        // at the same registry entry.
        if (TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = CachedListRegistry.generateKey();
        }

        //注册EventBus
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);

        // Worked example: a 900 px dimension gives 900 * 4 / 9 = 400 px of height, and integer
        // division drops any remainder.
        coverWidth = getResources().getDimensionPixelOffset(R.dimen.image_size_full);
        //封面高度为宽度的4/9
        coverHeight = coverWidth * 4 / 9;

        // The presenter receives the proxy instead of the fragment, and onStart runs right after
        // construction, before the first load request in onActivityCreated.
        presenter = new CirclePresenter(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideCircleMobooList(getContext()), ServiceLocator.provideCircleDetailWithGeneric(getContext()),
                ServiceLocator.provideCircleManagerList(getContext()), ServiceLocator.provideCircleFanList(getContext()),
                getViewProxy());
        presenter.onStart();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_circle_detail, container, false);
        unbinder = ButterKnife.bind(CircleDetailFragment.this, rootView);

        headerLayout = rootView.findViewById(R.id.layoutHeader);
        // These locals shadow the fields and only size the cover container from the screen's short
        // side minus two margins. For example, 1080 - 2 * 48 = 984 wide gives 984 * 4 / 9 = 437 px
        // high. The image request still uses the fields.
        int coverWidth = ScreenUtil.getShortSide() - getResources().getDimensionPixelOffset(R.dimen.space_medium_large) * 2;
        int coverHeight = coverWidth * 4 / 9;
        layoutCover.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight));

        // The header stays hidden until bindCircle has data and fades it in.
        headerLayout.setVisibility(View.INVISIBLE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        layoutPtr.setPtrHandler(CircleDetailFragment.this);
        layoutAppbar.addOnOffsetChangedListener(CircleDetailFragment.this);

        // All action buttons start hidden, and bindCircle later reveals the ones that match the
        // user's privilege and join state.
        layoutCircleManage.setVisibility(View.GONE);
        btnPackEpisode.setVisibility(View.GONE);
        btnFollow.setVisibility(View.GONE);
        tvJoinTag.setVisibility(View.GONE);
        iBtnShare.setVisibility(View.GONE);

        // Keeps two pages on each side of the current one alive, so setFragmentData can usually
        // find the child fragment of a neighbouring tab.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(CircleDetailFragment.this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shown before the first request and closed by whichever presenter callback arrives first.
        loadingDialog = DialogUtils.showLoadingDialog(getContext());

        loadCurrentPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("clubdetails");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("clubdetails");
    }

    @Override
    public void onDestroyView() {

        // Listeners are detached before the views are unbound, so no callback reaches a released
        // view.
        layoutAppbar.removeOnOffsetChangedListener(CircleDetailFragment.this);
        viewPager.removeOnPageChangeListener(CircleDetailFragment.this);

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: it stops the presenter, drops the cached list entry and unregisters
        // from EventBus.
        presenter.onStop();

        CachedListRegistry.removeEntry(staggeredKey);

        //解除EventBus注册
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

        // Offset 0 means the app bar is fully expanded, and any collapse turns pull-to-refresh
        // off.
        canRefresh = offset == 0;

        // The title appears only once the scroll has covered the whole collapsing layout. For a
        // 600 px layout, offset -600 shows it and -300 clears it; a missing circle or title shows
        // an empty string.
        if (Math.abs(offset) >= layoutCollapsingLayout.getHeight()) {
            tvPageTitle.setText(circle != null && circle.getTitle() != null ? circle.getTitle() : "");
        } else {
            tvPageTitle.setText("");
        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        return canRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        //延时500毫秒再更新数据
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCurrentPage();
            }
        }, 500L);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Logs one analytics event per tab; a position that matches no tab constant logs nothing.
        switch (position) {
            case CirclePagerAdapter.TAB_EPISODE:
                Analytics.onEvent(AppUtil.appContext, "clubdetails_moboo");
                break;
            case CirclePagerAdapter.TAB_ARTICLE:
                Analytics.onEvent(AppUtil.appContext, "clubdetails_moments");
                break;
            case CirclePagerAdapter.TAB_MANAGER:
                Analytics.onEvent(AppUtil.appContext, "clubdetails_partner");
                break;
            case CirclePagerAdapter.TAB_FAN:
                Analytics.onEvent(AppUtil.appContext, "clubdetails_fans");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        AppUtil.finishActivity(getActivity());
    }

    @OnClick(R.id.iBtnShare)
    void onShare() {
        // Sharing does nothing until a circle has been bound.
        if (circle != null) {
            SharePackage sharePackage = ShareHelper.createSharePackage(circle);
            MainHelper.openShare(getActivity(), sharePackage);
        }
    }

    @OnClick(R.id.btnCircleManage)
    void openCircleManageActivity() {
        if (circle != null) {
            // The applied episode count is passed as submitCount and the ready count as
            // invalidCount.
            Intent intent = new Intent(getContext(), CircleManageActivity.class);
            intent.putExtra("circleNo", circle.getCircleNo());
            intent.putExtra("circleName", circle.getTitle() == null ? "" : circle.getTitle());
            intent.putExtra("submitCount", circle.getAppliedEpisodeAmount());
            intent.putExtra("invalidCount", circle.getReadyEpisodeAmount());
            getActivity().startActivity(intent);

            // Uses a custom enter animation with no exit animation (0) for the current screen.
            getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    @OnClick(R.id.btnPackEpisode)
    void openEpisodeManageActivity() {
        if (circle != null) {

            Intent intent = EpisodeManageActivity.createIntent(getContext(), null, circle, null);
            getActivity().startActivity(intent);

            getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleNoticeAmountChanged(CircleCountEvent event) {
        // Events are matched by circle number, so events for other circles, or events arriving
        // before any circle loaded, are ignored.
        if (circle != null && circle.getCircleNo().equals(event.getCircleNo())) {
            circle.setAppliedEpisodeAmount(event.getAppliedEpisodeAmount());
            circle.setReadyEpisodeAmount(event.getReadyEpisodeAmount());
            circle.setManageOpsAmount(event.getManageOpsAmount());

            updateNoticeAmount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleNewArticleRead(CircleNewArticleReadEvent event) {
        if (circle != null && circle.getCircleNo().equals(event.getCircleNo())) {
            // Each read article lowers the counter of its own kind by one, and feed kinds other
            // than EPISODE and GENERAL leave both counters unchanged.
            switch (FeedKind.toKindId(event.getArticleListItem().getFunctionType().getCode())) {
                case FeedKind.EPISODE:
                    circle.setEpisodeNoticeAmount(circle.getEpisodeNoticeAmount() - 1);
                    break;
                case FeedKind.GENERAL:
                    circle.setGenericNoticeAmount(circle.getGenericNoticeAmount() - 1);
                    break;
            }

            // tabLayout is null once ButterKnife has unbound the views, while the subscription
            // lasts until onDestroy.
            if (tabLayout != null) {
                tabLayout.refreshNoticeAmounts();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleNewPartnerClicked(CircleNewPartnerClickEvent event) {
        if (circle != null && circle.getCircleNo().equals(event.getCircleNo())) {
            circle.setManagerNoticeAmount(circle.getManagerNoticeAmount() - 1);

            if (tabLayout != null) {
                tabLayout.refreshNoticeAmounts();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
    }

    public String getCircleNo() {
        return circleNo;
    }

    @Override
    public void setPresenter(CircleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reports true until the fragment is destroyed, so the presenter can check it before
     * delivering results.
     */
    @Override
    public boolean isAttached() {
        return !isFragmentDestroyed();
    }

    @Override
    public void showEpisodes(ModelCircle circle, final List<ModelArticleListItem> episodes, final ArrayMap extra) {

        // Every show* callback first ends the loading and refresh indicators, so a result from any
        // tab clears them.
        dismissLoading();
        layoutPtr.refreshComplete();

        bindCircle(circle);

        // Reads this.circle, which the bindCircle call above assigns unless the result had no circle.
        if (CircleDetailFragment.this.circle != null) {
            EventBus.getDefault().post(new CircleNoticeEvent(CircleDetailFragment.this.circle.getCircleNo(), 0, -1));
        }

        // The episodes tab is the only one whose load also posts a CircleNoticeEvent.
        setFragmentData(CirclePagerAdapter.TAB_EPISODE, episodes, extra, null);
    }

    @Override
    public void showArticles(ModelCircle circle, List<ModelArticleListItem> topItems, List<ModelArticleListItem> articles, ArrayMap extra) {

        dismissLoading();
        layoutPtr.refreshComplete();

        bindCircle(circle);

        setFragmentData(CirclePagerAdapter.TAB_ARTICLE, articles, extra, topItems);
    }

    @Override
    public void showManagers(ModelCircle circle, final List<ModelProfileListItem> managers, final ArrayMap extra) {

        dismissLoading();
        layoutPtr.refreshComplete();

        bindCircle(circle);

        setFragmentData(CirclePagerAdapter.TAB_MANAGER, managers, extra, null);
    }

    @Override
    public void showFans(ModelCircle circle, final List<ModelProfileListItem> fans, final ArrayMap extra) {

        dismissLoading();
        layoutPtr.refreshComplete();

        bindCircle(circle);

        setFragmentData(CirclePagerAdapter.TAB_FAN, fans, extra, null);
    }

    @Override
    public void showLoadError() {

        dismissLoading();
        layoutPtr.refreshComplete();

        // A null adapter means no circle has ever been bound, so the page has nothing to show
        // behind a toast.
        if (pagerAdapter == null) {
            // 圈子详情还没加载成功，就显示错误页面
            showErrorView(getString(R.string.server_error));
        } else {
            ToastHelper.getInstance().showToast(R.string.server_error);
        }
    }

    @Override
    public void showEmpty() {

        dismissLoading();
        layoutPtr.refreshComplete();

        // Treats an empty result as a missing circle and leaves the page by triggering the back
        // button's click handler.
        ToastHelper.getInstance().showToast(R.string.circle_not_exist);
        iBtnBack.performClick();
    }

    @Override
    public void showError(Label label) {

        dismissLoading();
        layoutPtr.refreshComplete();

        // Shows the label text in the token-invalid dialog and logs the session out.
        DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText(), true);
        SessionManager.getInstance().logout();
    }

    @Override
    public void showNoNetwork() {

        dismissLoading();
        layoutPtr.refreshComplete();

        if (pagerAdapter == null) {
            // 圈子详情还没加载成功，就显示错误页面
            showErrorView(getString(R.string.network_error));
        } else {
            ToastHelper.getInstance().showToast(R.string.network_error);
        }
    }

    /**
     * Requests only the tab the pager currently shows; an index that matches no tab constant sends
     * no request.
     */
    private void loadCurrentPage() {

        switch (viewPager.getCurrentItem()) {
            case CirclePagerAdapter.TAB_EPISODE:
                presenter.loadEpisodes(circleNo);
                break;
            case CirclePagerAdapter.TAB_ARTICLE:
                presenter.loadArticles(circleNo);
                break;
            case CirclePagerAdapter.TAB_MANAGER:
                presenter.loadManagers(circleNo);
                break;
            case CirclePagerAdapter.TAB_FAN:
                presenter.loadFans(circleNo);
                break;
        }
    }

    /**
     * The data is dropped when the adapter does not exist yet or the tab's child fragment or its
     * presenter is unavailable. The list must be an ArrayList, because it is cast before being
     * handed on.
     */
    private void setFragmentData(int itemIndex, List list, ArrayMap extra, Object viewData) {
        if (pagerAdapter == null) {
            return;
        }
        BaseListFragment fragment = (BaseListFragment) pagerAdapter.getFragment(itemIndex);
        if (fragment != null && fragment.getPresenter() != null) {
            fragment.getPresenter().showItems((ArrayList) list, extra, viewData);
        }
    }

    public void bindCircle(ModelCircle circle) {

        // A null circle closes the page with a toast, so the rest of the method can assume a
        // non-null circle.
        if (circle == null) {
            ToastHelper.getInstance().showToast(R.string.circle_not_exist);
            iBtnBack.performClick();
            return;
        }

        this.circle = circle;

        // The header shows one of three states: managers get the manage and pack buttons with a
        // badge, pending joiners get the join tag, and everyone else gets the follow button bound
        // to this circle.
        if (this.circle.isManagePrivilege()) {

            layoutCircleManage.setVisibility(View.VISIBLE);
            btnPackEpisode.setVisibility(View.VISIBLE);
            btnFollow.setVisibility(View.GONE);
            tvJoinTag.setVisibility(View.GONE);

            updateNoticeAmount();

        } else {

            if (isPendingJoin(this.circle)) {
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
        }

        btnFollow.setPageType(4);

        iBtnShare.setVisibility(View.VISIBLE);

        // Only the first cover is used. With origin "o" and a 900 x 400 size, the URL becomes
        // "o?imageView2/1/w/900/h/400"; with no covers the image is left unchanged.
        List<ModelGenericImage> covers = circle.getCovers();
        if (covers != null && covers.size() > 0) {
            String url = String.format("%s?imageView2/1/w/%d/h/%d", covers.get(0).getOrigin(), coverWidth, coverHeight);
            ImageLoader.builderFor(ivCover)
                    .resize(coverWidth, coverHeight)
                    .load(url);
        }

        ViewUtils.setAdaptiveText(getContext(), tvClubName, circle.getTitle());
        if (circle.getCircleDesc() != null) {
            tvSubTitle.setText(circle.getCircleDesc());
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        tvViewCount.setText(MainHelper.formatCount(this.circle.getHotSum()));

        // The first bind creates the adapter and attaches the tab layout. Later binds only swap in
        // the new circle and refresh the tab numbers and badges, so the existing child fragments
        // survive.
        if (pagerAdapter == null) {
            pagerAdapter = new CirclePagerAdapter(getContext(), getChildFragmentManager(), this.circle);

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
        } else {
            pagerAdapter.setCircle(this.circle);

            tabLayout.refreshNumbers();
            tabLayout.refreshNoticeAmounts();
        }

        // The fade-in plays only the first time the header becomes visible, not on every refresh.
        if (headerLayout.getVisibility() != View.VISIBLE) {
            headerLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateNoticeAmount() {

        // The badge reflects only the applied episode amount; for example, 3 shows a formatted "3"
        // and 0 hides the badge.
        int amount = circle.getAppliedEpisodeAmount();

        if (amount > 0) {
            tvCircleNoticeAmount.setText(ViewUtils.formatBadgeCount(amount));
            tvCircleNoticeAmount.setVisibility(View.VISIBLE);
        } else {
            tvCircleNoticeAmount.setVisibility(View.GONE);
        }
    }

    private boolean isPendingJoin(ModelCircle circle) {
        return circle.getManageStatus() != null && circle.getManageStatus().isBuild() && !circle.isManagePrivilege();
    }

    private void dismissLoading() {
        // The dialog is nulled after dismissal, so later calls skip it, including callbacks from
        // refreshes.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showErrorView(String text) {
        // The stub can be inflated only once, so the inflated view and its children are cached and
        // reused on every later error.
        if (errorView == null) {
            errorView = stubError.inflate();

            tvErrorTip = (TextView) errorView.findViewById(R.id.tvErrorTip);
            btnError = (Button) errorView.findViewById(R.id.btnError);
        }

        // An empty message falls back to the generic list-load error text.
        if (!TextUtils.isEmpty(text)) {
            tvErrorTip.setText(text);
        } else {
            tvErrorTip.setText(R.string.list_load_error);
        }

        // Retry hides the error view and reloads the current tab; the listener is set again on
        // each call.
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideErrorView();
                loadCurrentPage();
            }
        });

        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * errorView is non-null here because this is only called from the retry listener, which exists
     * only after inflation.
     */
    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

}
