/*
 * Shows one of four list pages for a profile: subscribed circles, fans, favorited articles or
 * reading history. The page type comes from the launching Intent, or from saved state after
 * recreation. Each setup method builds an adapter and its click handling, then hands a title, the
 * adapter, a web-service task and its page arguments to setupList. setupList attaches a
 * MiscListFragment and wires an IndexLoadStrategy into a ListPresenter. A separate favor presenter
 * cancels a favorite and reports back through a proxy of this activity; its callbacks close the
 * loading dialog and remove the item through listPresenter.
 */
package com.lanmebex.motionbooks.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.profile2.CircleManageListTask;
import com.lanmebex.motionbooks.profile2.FanListTask;
import com.lanmebex.motionbooks.profile2.ProfileFavorListAction;
import com.lanmebex.motionbooks.profile2.ProfileReadListAction;
import com.lanmebex.motionbooks.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.episode.adapter.EpisodeListAdapter;
import com.lanmebex.motionbooks.main.MiscListFragment;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.profile.adapter.ProfileListAdapter;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Provider;

import java.lang.reflect.Proxy;

/**
 * 杂项列表页
 */
public class ProfileMiscActivity extends BaseActivity implements ArticleFavorContract.ArticleFavorView {

    /**
     * Page type values carried by the "pageType" extra; onCreate finishes the activity for any
     * value other than these four.
     */
    public static final int PAGE_TYPE_CLUB = 1;

    public static final int PAGE_TYPE_FANS = 2;

    public static final int PAGE_TYPE_COLLECTION = 3;

    public static final int PAGE_TYPE_BROWSE_LOG = 4;

    /**
     * Handles favor and delete actions; it is created in onCreate with the proxy as its view, and
     * setPresenter can replace it.
     */
    private ArticleFavorContract.ArticleFavorPresenter presenter;

    /**
     * Created lazily by getViewProxy; the presenter calls this instead of the activity directly.
     */
    private ArticleFavorContract.ArticleFavorView viewProxy;

    private MiscListFragment listFragment;

    /**
     * Assigned only by setupList, so it stays null when the circle or fans setup returns early for
     * a missing profile.
     */
    private ListPresenter listPresenter;

    /**
     * At most one dialog is referenced here, because showLoading dismisses the previous one before
     * storing a new one.
     */
    private Dialog loadingDialog;

    private int pageType;

    /**
     * True when the list belongs to the signed-in user; it selects titles, shows circle roles and
     * the favorites "more" menu, and gates the analytics page events.
     */
    private boolean isSelf;

    /**
     * Builds the dynamic proxy once; each ArticleFavorView call on it goes to an
     * EventInvocationHandler wrapping this activity, rather than straight to the activity.
     */
    public ArticleFavorContract.ArticleFavorView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (ArticleFavorContract.ArticleFavorView) Proxy.newProxyInstance(
                    AppUtil.appContext.getClassLoader(),
                    new Class[]{ArticleFavorContract.ArticleFavorView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * User whose circles or fans are listed; those two pages read its user number.
     */
    private ModelProfile profile;

    /**
     * Stores the three inputs under their own keys so onCreate can rebuild the same page after
     * recreation without the Intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("curPageType", pageType);
        outState.putBoolean("isSelf", isSelf);
        outState.putSerializable("profile", profile);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_fragment);

        // Saved state wins over the Intent; note the page type key here is "curPageType", not the
        // Intent's "pageType".
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt("curPageType");
            profile = (ModelProfile) savedInstanceState.getSerializable("profile");
            isSelf = savedInstanceState.getBoolean("isSelf");
        } else {
            // A missing extra falls back to the circle page, and isSelf falls back to false.
            pageType = getIntent().getIntExtra("pageType", PAGE_TYPE_CLUB);
            profile = (ModelProfile) getIntent().getSerializableExtra("profile");
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }
        switch (pageType) {
            case PAGE_TYPE_CLUB:
                setupClubPage();
                break;
            case PAGE_TYPE_FANS:
                setupFansPage();
                break;
            case PAGE_TYPE_COLLECTION:
                setupCollectionPage();
                break;
            case PAGE_TYPE_BROWSE_LOG:
                setupReadPage();
                break;
            default:
                AppUtil.finishActivity(this);
                break;
        }

        // Built after the page is set up and started at once, so favor results can arrive while
        // the list is shown.
        presenter = new ArticleFavorPresenterImpl(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideArticleFavorAction(this.getApplicationContext()),
                ServiceLocator.provideArticleDelete(this.getApplicationContext()), getViewProxy());
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page names here must match those passed to Analytics.onPageEnd in onPause so each start
        // has a matching end.
        if (isSelf) {
            switch (pageType) {
                case PAGE_TYPE_CLUB:
                    Analytics.onPageStart("mineclub");
                    break;
                case PAGE_TYPE_FANS:
                    Analytics.onPageStart("minefans");
                    break;
                case PAGE_TYPE_COLLECTION:
                    Analytics.onPageStart("minecollection");
                    break;
                case PAGE_TYPE_BROWSE_LOG:
                    Analytics.onPageStart("minebrowselog");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isSelf) {
            switch (pageType) {
                case PAGE_TYPE_CLUB:
                    Analytics.onPageEnd("mineclub");
                    break;
                case PAGE_TYPE_FANS:
                    Analytics.onPageEnd("minefans");
                    break;
                case PAGE_TYPE_COLLECTION:
                    Analytics.onPageEnd("minecollection");
                    break;
                case PAGE_TYPE_BROWSE_LOG:
                    Analytics.onPageEnd("minebrowselog");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter and closes any open dialog before the activity is torn down, so
        // later results find no window to touch.
        if (presenter != null) {
            presenter.onStop();
        }
        dismissLoading();
        super.onDestroy();
    }

    /**
     * 圈订阅列表页
     */
    private void setupClubPage() {
        // Without a profile there is no user number to query, so no list fragment is attached.
        if (profile == null) {
            return;
        }
        final CircleListAdapter adapter = new CircleListAdapter(this);
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                ModelCircleListItem model = (ModelCircleListItem) adapter.getItem(position);
                // Opens the circle detail using the clicked item's circle number.
                MainHelper.openCircleDetail((Activity) ProfileMiscActivity.this, model.getCircleNo());
            }
        });
        if (isSelf) {
            adapter.setShowRole(true);
        }
        // Own circles use the "mine" title; another user's circles use the club caption. The
        // request is keyed by the profile's user number.
        setupList(isSelf ? this.getString(R.string.mine_circle_page_title) : this.getString(R.string.date_desc_club),
                adapter, ServiceLocator.provideCircleManageListTask(this.getApplicationContext()),
                new CircleManageListTask.CircleManageArgs(profile.getUserNo()));
    }

    /**
     * 粉丝列表页
     */
    private void setupFansPage() {
        if (profile == null) {
            return;
        }
        final ProfileListAdapter adapter = new ProfileListAdapter(this);
        setupList(this.getString(R.string.date_desc_fans), adapter,
                ServiceLocator.provideFanListTask(getApplicationContext()),
                new FanListTask.FanListArgs(profile.getUserNo()));
    }

    /**
     * 稿件收藏列表页
     */
    private void setupCollectionPage() {
        // Unlike the circle and fans pages, this one does not use profile; ProfileFavorListParams
        // is built with no arguments.
        final EpisodeListAdapter adapter = new EpisodeListAdapter(this);
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                ModelArticleListItem model = (ModelArticleListItem) adapter.getItem(position);
                Intent it = new Intent(getApplicationContext(), EpisodeDetailActivity.class);
                it.putExtra("articleNo", model.getArticleNo());
                startActivity(it);
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        });
        // Only the user's own favorites get the "more" button, since cancelling a favorite applies
        // only to them.
        if (isSelf) {
            adapter.setShowMoreButton(true);
            adapter.setMoreClickListener(new EpisodeListAdapter.MoreClickListener() {
                @Override
                public void onMoreClicked(final ModelArticleListItem item) {
                    DialogUtils.showMenuDialogByResId(getApplicationContext(),
                            getSupportFragmentManager(),
                            R.array.my_favor_more, R.array.my_favor_more_color, new MenuDialogFragment.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int itemId) {
                                    // Item ids follow the order of the my_favor_more array: 0
                                    // shares the article, 1 cancels the favorite; other ids are
                                    // ignored.
                                    switch (itemId) {
                                        case 0:
                                            SharePackage sp = ShareHelper.createSharePackage(item);
                                            MainHelper.openShare(ProfileMiscActivity.this, sp);
                                            break;
                                        case 1:
                                            // The dialog stays up until showFavorSuccess or
                                            // showFavorFailed dismisses it.
                                            showLoading(getString(R.string.canceling_favor));
                                            presenter.favorArticle(item, false);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            });
        }
        setupList(this.getString(R.string.date_desc_favor),
                adapter, ServiceLocator.provideProfileFavorListAction(this.getApplicationContext()),
                new ProfileFavorListAction.ProfileFavorListParams());
    }

    /**
     * 浏览记录页
     */
    private void setupReadPage() {
        final EpisodeListAdapter adapter = new EpisodeListAdapter(this);
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                ModelArticleListItem model = (ModelArticleListItem) adapter.getItem(position);
                Intent it = new Intent(getApplicationContext(), EpisodeDetailActivity.class);
                it.putExtra("articleNo", model.getArticleNo());
                startActivity(it);
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        });
        // Own history uses the "mine" title; otherwise the read caption. The request uses
        // ProfileReadListParams with no arguments.
        setupList(this.getString(isSelf ? R.string.mine_read_page_title : R.string.date_desc_read),
                adapter, ServiceLocator.provideProfileReadListAction(this.getApplicationContext()),
                new ProfileReadListAction.ProfileReadListParams());
    }

    /**
     * Shared by all four pages; must run at most once per onCreate, since it replaces listFragment
     * and listPresenter.
     */
    private void setupList(String title, BaseListAdapter adapter, WebServicePresenter webService,
                           WebServicePresenter.PageConfig pageConfig) {
        // Reuses a fragment already in the container, as after recreation, so a second copy is not
        // added.
        listFragment = (MiscListFragment) getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        if (listFragment == null) {
            listFragment = new MiscListFragment();
            FragmentUtil.replaceFragment(getSupportFragmentManager(), listFragment, R.id.layoutFragment);
        }

        listFragment.setPageTitle(title);
        // The same medium-large spacing serves as the list's top space and as the second argument
        // of each item decoration.
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        listFragment.setTopSpace(spacing);
        // Each get call creates a new ListSpacingDecoration instead of sharing one instance.
        listFragment.setItemDecorationProvider(new Provider() {
            @Override
            public Object get() {
                return new ListSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.space_xlarge), spacing);
            }
        });
        // The first two suppliers ignore isReload and return the same task and arguments every
        // time. The third returns the adapter's current item count, so with 20 items shown the
        // strategy receives 20.
        IndexLoadStrategy listLoadStrategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {
            @Override
            public WebServicePresenter create(boolean isReload) {
                return webService;
            }
        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean isReload) {
                return pageConfig;
            }
        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean isReload) {
                return adapter.getItems().size();
            }
        });

        // The adapter is given through a Provider; list results are shown through the fragment's
        // presenter view.
        listPresenter = new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider() {
            @Override
            public Object get() {
                return adapter;
            }
        }, listLoadStrategy, listFragment.getPresenterView());

        listFragment.setUserVisibleHint(true);
    }

    /**
     * Cancelling succeeded, so the article is removed from the favorites list.
     */
    @Override
    public void showFavorSuccess(ModelArticleListItem result) {
        dismissLoading();
        listPresenter.removeItem(result);
    }

    @Override
    public void showFavorFailed() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.cancel_favor_error);
    }

    /**
     * Removes the deleted article from the list after the success toast.
     */
    @Override
    public void showDeleteSuccess(ModelArticleListItem result) {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.delete_article_success);
        listPresenter.removeItem(result);
    }

    @Override
    public void showLoading() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.delete_article_error);
    }

    @Override
    public void showLoginRequired() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    /**
     * Shows the token-invalid dialog with the label's text, then logs the session out.
     */
    @Override
    public void showError(Label label) {
        dismissLoading();
        DialogUtils.showTokenInvalidDialog(this, label.getLabelText());
        SessionManager.getInstance().logout();
    }

    @Override
    public void setPresenter(ArticleFavorContract.ArticleFavorPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reports false once the activity is destroyed.
     */
    @Override
    public boolean isAttached() {
        return !this.isDestroyed();
    }

    /**
     * 显示加载提示框
     *
     * @param msg action
     */
    private void showLoading(String msg) {
        // Dismisses any existing dialog first so the old one is not left on screen unreferenced.
        dismissLoading();
        loadingDialog = DialogUtils.showLoadingDialog(ProfileMiscActivity.this);
    }

    /**
     * 删除Loading对话框
     */
    private void dismissLoading() {
        // The field is cleared only when the dialog was still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
