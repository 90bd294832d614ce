/*
 * Shows one of four lists for a profile (circles, fans, favorites or read history) in a single
 * MiscListFragment chosen by pageType. The page type, profile and isSelf come from saved state or
 * from the intent. Each show*Page method builds a list adapter, a use case and request values, and
 * showListPage wires them to a ListPresenter2. The activity also serves as the ProfileView for a
 * ProfileMiscPresenter, reached through a dynamic proxy. That presenter's callbacks hide the
 * loading dialog and then update a list row or show a message.
 */
package com.lanmebex.motionbooks.cases.profile;

import android.app.Dialog;
import android.os.Bundle;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.base.BaseListAdapter;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.cases.common.MiscListFragment;
import com.lanmebex.motionbooks.cases.episode.adapter.EpisodeListAdapter;
import com.lanmebex.motionbooks.cases.profile.adapter.ProfileListAdapter;
import com.lanmebex.motionbooks.domain.base.ListRequest;
import com.lanmebex.motionbooks.domain.profile.GetFavorEpisodes;
import com.lanmebex.motionbooks.domain.profile.GetReadEpisodes;
import com.lanmebex.motionbooks.domain.profile.GetUserCircles;
import com.lanmebex.motionbooks.domain.profile.GetUserFans;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;

/**
 * 圈子、粉丝、收藏、阅读列表
 * <p>
 */
public class ProfileMiscActivity extends BaseActivity implements ProfileContract.ProfileView {

    /**
     * Values accepted for pageType. Any other value makes onCreate navigate back.
     */
    public static final int PAGE_TYPE_CIRCLE = 1;
    public static final int PAGE_TYPE_FANS = 2;
    public static final int PAGE_TYPE_FAVOR = 3;
    public static final int PAGE_TYPE_READ = 4;

    /**
     * Created on first request; the presenter is given this proxy instead of the activity itself.
     */
    private ProfileContract.ProfileView viewProxy;
    ProfileContract.ProfilePresenter presenter;

    private boolean isSelf;
    private int pageType;
    private ModelProfile profile;
    private MiscListFragment listFragment;

    /**
     * Set by showListPage and used to update a row after restore or delete. It stays null when no
     * list page is built.
     */
    private ListPresenter2 listPresenter;
    private Dialog loadingDialog;

    public ProfileContract.ProfileView getViewProxy() {
        if (viewProxy == null) {
            // The proxy implements only ProfileView, and every call goes to a
            // ViewInvocationHandler that holds this activity. The class loader comes from
            // ActivityNavigator.appContext.
            viewProxy = (ProfileContract.ProfileView) Proxy.newProxyInstance(ActivityNavigator.appContext.getClassLoader(), new Class<?>[]{ProfileContract.ProfileView.class}, new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("curPageType", pageType);
        outState.putBoolean("isSelf", isSelf);
        // The profile is stored as a Serializable and cast back to ModelProfile on restore.
        outState.putSerializable("profile", profile);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt("curPageType");
            profile = (ModelProfile) savedInstanceState.getSerializable("profile");
            isSelf = savedInstanceState.getBoolean("isSelf");
        } else {
            // Defaults to the circle page when no page type is given.
            pageType = getIntent().getIntExtra("pageType", PAGE_TYPE_CIRCLE);
            profile = (ModelProfile) getIntent().getSerializableExtra("profile");
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }

        switch (pageType) {
            case PAGE_TYPE_CIRCLE:
                showCirclePage();
                break;
            case PAGE_TYPE_FANS:
                showFansPage();
                break;
            case PAGE_TYPE_FAVOR:
                showFavorPage();
                break;
            case PAGE_TYPE_READ:
                showReadPage();
                break;
            default:
                // After navigating back, execution continues, so the presenter below is still
                // created and started.
                ActivityNavigator.navigateBack(this);
        }

        // Created after the page is set up and started right away. It receives the proxy view plus
        // the cancel-favor and delete-article use cases.
        presenter = new ProfileMiscPresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideCancelFavorUseCase(getApplicationContext()),
                ServiceLocator.provideDeleteArticleUseCase(getApplicationContext()),
                getViewProxy());
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.destroy();
        super.onDestroy();
    }

    private void showCirclePage() {
        // The circle and fans pages need the profile's user number; with no profile, no list is
        // built. The favor and read pages build their request values without it.
        if (profile != null) {
            CircleListAdapter circleAdapter = new CircleListAdapter(this);
            circleAdapter.setOnItemClickListener(new CircleItemClickListener(this, circleAdapter));

            // Role tags appear only on the viewer's own circles.
            if (isSelf)
                circleAdapter.setShowRoleTag(true);

            // Own circles and another user's circles use different page titles.
            showListPage(isSelf ? getString(R.string.mine_circle_page_title) : getString(R.string.date_desc_club),
                    circleAdapter, ServiceLocator.provideCircleListUseCase(
                            getApplicationContext()), new GetUserCircles.RequestValues(profile.getUserNo()));
        }
    }

    private void showFansPage() {
        if (profile != null) {
            ProfileListAdapter fansAdapter = new ProfileListAdapter(this);
            showListPage(getString(R.string.date_desc_fans),
                    fansAdapter,
                    ServiceLocator.provideFansListUseCase(
                            getApplicationContext()),
                    new GetUserFans.RequestValues(profile.getUserNo()));
        }
    }

    private void showFavorPage() {
        EpisodeListAdapter episodeAdapter = new EpisodeListAdapter(this);
        episodeAdapter.setOnItemClickListener(new EpisodeItemClickListener(this, episodeAdapter));

        // Only the viewer's own favorites can be edited, with deletes handled by
        // FavorDeleteListener.
        if (isSelf) {
            episodeAdapter.setEditable(true);
            episodeAdapter.setOnItemDeleteListener(new FavorDeleteListener(this));
        }

        showListPage(getString(R.string.date_desc_favor),
                episodeAdapter,
                ServiceLocator.provideFavorListUseCase(
                        getApplicationContext()),
                new GetFavorEpisodes.RequestValues());
    }

    private void showReadPage() {
        EpisodeListAdapter episodeAdapter = new EpisodeListAdapter(this);
        episodeAdapter.setOnItemClickListener(new ReadItemClickListener(this, episodeAdapter));
        showListPage(isSelf ? getString(R.string.mine_read_page_title) : getString(R.string.date_desc_read),
                episodeAdapter,
                ServiceLocator.provideReadListUseCase(
                        getApplicationContext()),
                new GetReadEpisodes.RequestValues());
    }

    /**
     * Reuses a fragment already in the container, for example after recreation, instead of adding
     * a second one. The request argument goes to the refresh callback, and the callback argument
     * goes to the load-more callback.
     */
    private void showListPage(String title, BaseListAdapter adapter, ListRequest request, ListRequest.ListCallback callback) {
        listFragment = (MiscListFragment) getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        if (listFragment == null) {
            listFragment = new MiscListFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), listFragment, R.id.layoutFragment);
        }

        listFragment.setPageTitle(title);

        int topSpace = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        listFragment.setTopSpace(topSpace);
        listFragment.setDecorationFactory(new MiscDecorationFactory(this, topSpace));
        ListCallbacks callbacks = new ListCallbacks(new MiscRefreshCallback(this, request), new MiscLoadMoreCallback(this, callback), new MiscDataCallback(this, adapter));
        listPresenter = new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new MiscRequestFactory(this, adapter),
                callbacks,
                listFragment.getListPresenter());

        // Set after the presenter is wired to the fragment's list presenter.
        listFragment.setUserVisibleHint(true);
    }

    @Override
    public void onArticleRestored(ModelArticleListItem article) {
        // Every presenter result first hides any loading dialog, then reacts.
        hideLoading();
        listPresenter.updateItem(article);
    }

    @Override
    public void onFavorCancelError() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.cancel_favor_error);
    }

    @Override
    public void onArticleDeleted(ModelArticleListItem article) {
        hideLoading();
        ToastUtils.getInstance().show(R.string.delete_article_success);
        listPresenter.updateItem(article);
    }

    @Override
    public void onDeleteError() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.delete_article_error);
    }

    /**
     * Shows the error message in a dialog, then ends the session through SessionManager.
     */
    @Override
    public void onShareResult(ErrorInfo errorInfo) {
        hideLoading();
        DialogUtils.showDialog(this, errorInfo.getMessage());
        SessionManager.getInstance().logout();
    }

    @Override
    public void onNetworkError() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    @Override
    public void setPresenter(ProfileContract.ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isViewActive() {
        // The view counts as active until the activity is destroyed.
        return !isDestroyed();
    }

    private void showLoading(String text) {
        // Any earlier dialog is dismissed first, so at most one dialog is referenced at a time.
        hideLoading();
        loadingDialog = DialogUtils.showLoadingDialog(this);
    }

    private void hideLoading() {
        // The reference is cleared only when a showing dialog is dismissed; a dialog that is no
        // longer showing keeps its reference until the next showLoading.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
