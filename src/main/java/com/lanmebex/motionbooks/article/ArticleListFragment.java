/*
 * Shows a paged list of articles for either a circle or a profile, plus a header list of pinned
 * articles, and handles the per-article action menus. initPresenter reads the ids and dates, then
 * builds two presenters. One is an action presenter that reports back through a proxy of
 * ManageCallback. The other is a ListPresenter fed by an IndexLoadStrategy, which picks the circle
 * loader when circleNo is set and the profile loader otherwise. Each loaded list is also passed to
 * updateTopList, which needs the header and topAdapter that onCreateView builds. Menu choices lead
 * through confirm dialogs to articleManager, and its callbacks close the loading dialog and update
 * the lists.
 */
package com.lanmebex.motionbooks.article;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle2.CircleGenericList;
import com.lanmebex.motionbooks.article.adapter.ArticleListAdapter;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.events.CircleNoticeEvent;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.manage.ArticleActionContract;
import com.lanmebex.motionbooks.manage.ArticleActionPresenter;
import com.lanmebex.motionbooks.profile2.GenericListTask;
import com.lanmebex.ui.decoration.DividerItemDecoration;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Provider;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArticleListFragment extends BaseListLinearFragment
{

    private RecyclerView topList;

    private View headerView;

    private String circleNo;
    private Date circleLastAccessDate;
    private Date circleRelationDate;

    private String profileNo;
    private boolean isSelf;

    private Dialog loadingDialog;

    private ArticleListAdapter topAdapter;

    private ArticleActionContract.Presenter articleManager;

    /**
     * Null ids are left out of the bundle, so initPresenter reads them back as null and the
     * TextUtils.isEmpty checks treat them as unset; isSelf is always stored.
     */
    public static ArticleListFragment newProfileInstance(String circleNo, String profileNo, boolean isSelf) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        if (circleNo != null) {
            bundle.putString("circleNo", circleNo);
        }
        if (profileNo != null) {
            bundle.putString("profileNo", profileNo);
        }
        bundle.putBoolean("isSelf", isSelf);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * isCreator is stored under the "isSelf" key, so in circle mode isSelf means the viewer
     * created the circle; this drives which menu showArticleMenu opens.
     */
    public static ArticleListFragment newCircleInstance(String circleNo, boolean isCreator, Date lastAccessDate, Date relationDate) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        if (circleNo != null) {
            bundle.putString("circleNo", circleNo);
        }
        if (lastAccessDate != null) {
            bundle.putSerializable("circleLastAccessDate", lastAccessDate);
        }
        if (relationDate != null) {
            bundle.putSerializable("circleRelationDate", relationDate);
        }
        bundle.putBoolean("isSelf", isCreator);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes the same keys the factories use, so initPresenter can restore from either source with
     * one set of reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }
        if (circleLastAccessDate != null) {
            outState.putSerializable("circleLastAccessDate", circleLastAccessDate);
        }
        if (circleRelationDate != null) {
            outState.putSerializable("circleRelationDate", circleRelationDate);
        }
        if (profileNo != null) {
            outState.putString("profileNo", profileNo);
        }
        outState.putBoolean("isSelf", isSelf);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // Saved state takes precedence over arguments; if both are absent the fields keep
        // null/false and both loader suppliers return null.
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
            profileNo = savedInstanceState.getString("profileNo");
            isSelf = savedInstanceState.getBoolean("isSelf");
            circleLastAccessDate = (Date) savedInstanceState.getSerializable("circleLastAccessDate");
            circleRelationDate = (Date) savedInstanceState.getSerializable("circleRelationDate");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                circleNo = bundle.getString("circleNo");
                profileNo = bundle.getString("profileNo");
                isSelf = bundle.getBoolean("isSelf");
                circleLastAccessDate = (Date) bundle.getSerializable("circleLastAccessDate");
                circleRelationDate = (Date) bundle.getSerializable("circleRelationDate");
            }
        }

        Context context = getContext();
        // Callbacks reach ManageCallback through its proxy; onStart here is paired with onStop in
        // onDestroy.
        articleManager = new ArticleActionPresenter(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideArticleDelete(context),
                ServiceLocator.provideToggleProfileEpisodeTop(context),
                ServiceLocator.provideToggleCircleEpisodeTop(context),
                ServiceLocator.provideToggleCircleArticleTop(context),
                ServiceLocator.provideRemoveCircleArticle(context),
                ServiceLocator.provideOfflineArticle(context),
                ServiceLocator.provideCircleEpisodeOnline(context),
                manageCallback.getProxyListener());
        articleManager.onStart();

        final ArticleListAdapter adapter = new ArticleListAdapter(getActivity());
        adapter.setShowMore(true);
        // The circle dates go to the adapter as start and end dates; setLastAccessDate later
        // replaces the start date.
        adapter.setClubId(circleNo);
        adapter.setStartDate(circleLastAccessDate);
        adapter.setEndDate(circleRelationDate);
        // Only profile lists ask the adapter to show the circle.
        if (!TextUtils.isEmpty(profileNo)) {
            adapter.setShowCircle(true);
        }
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // In circle mode a click also marks the article read and rebinds just that row
                // with payload 1, so the change shows without a full rebind.
                ModelArticleListItem articleModel = (ModelArticleListItem) adapter.getItem(position);
                MainHelper.openArticleDetail(getActivity(), articleModel.getArticleNo());
                if (!TextUtils.isEmpty(circleNo)) {
                    MainHelper.markArticleRead(circleNo, circleLastAccessDate, circleRelationDate, articleModel);
                    adapter.notifyItemChanged(position, 1);
                    Analytics.onEvent(AppUtil.appContext, "clubdetails_moments_details ");
                }
            }
        });
        adapter.setMoreClickListener(new ArticleListAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(ModelArticleListItem articleItem) {
                showArticleMenu(articleItem);
            }
        });
        // The provider is called to build the decoration; circle lists get a larger bottom gap
        // under the last item than profile lists.
        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                MarginItemDecoration decoration = new MarginItemDecoration();
                decoration.setTopSpacing(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
                decoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xlarge));
                if (!TextUtils.isEmpty(circleNo)) {
                    decoration.setLastBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xxlarge));
                }
                return decoration;
            }
        });

        // The three suppliers give the loader, its request and the start index; each ignores the
        // refresh flag. When both circleNo and profileNo are set, the circle branch wins in the
        // first two.
        IndexLoadStrategy strategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {
            @Override
            public WebServicePresenter create(boolean refresh) {
                WebServicePresenter presenter = null;
                if (!TextUtils.isEmpty(circleNo)) {
                    presenter = ServiceLocator.provideCircleGenericList(getContext());
                } else if (!TextUtils.isEmpty(profileNo)) {
                    presenter = ServiceLocator.provideGenericListTask(getContext());
                }
                return presenter;
            }
        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean refresh) {
                WebServicePresenter.PageConfig config = null;
                if (!TextUtils.isEmpty(circleNo)) {
                    config = new CircleGenericList.Request(circleNo);
                } else if (!TextUtils.isEmpty(profileNo)) {
                    config = new GenericListTask.GenericListArgs(profileNo);
                }
                return config;
            }
        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean refresh) {
                // The next page starts at the current item count, so with 20 items shown the next
                // request starts at index 20.
                return adapter.getItems().size();
            }
        });
        // The adapter is handed over through a Provider, and the list results come back to this
        // fragment through getPresenterView.
        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider<BaseListAdapter>() {
            @Override
            public BaseListAdapter get() {
                return adapter;
            }
        }, strategy, getPresenterView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is built before the view is returned, so topAdapter exists by the time the
        // first data reaches showData or showDataWithFlag.
        super.onCreateView(inflater, container, savedInstanceState);
        createTopListHeader();
        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is recorded only for the user's own profile list and is matched by onPageEnd
        // in onPause.
        if (!TextUtils.isEmpty(profileNo) && isSelf) {
            Analytics.onPageStart("minemoments");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(profileNo) && isSelf) {
            Analytics.onPageEnd("minemoments");
        }
    }

    @Override
    public void onDestroy() {
        // The action presenter is stopped before the fragment is torn down, ending the work
        // started by onStart in initPresenter.
        articleManager.onStop();
        super.onDestroy();
    }

    /**
     * After the base class shows the list, the same items also refill the header; in circle mode a
     * CircleNoticeEvent is posted for this circle.
     */
    @Override
    public void showData(Object data) {
        super.showData(data);
        updateTopList((List<ModelArticleListItem>) data);
        if (circleNo != null) {
            EventBus.getDefault().post(new CircleNoticeEvent(circleNo, -1, 0));
        }
    }

    @Override
    public void showDataWithFlag(Object data, boolean hasMore) {
        super.showDataWithFlag(data, hasMore);
        updateTopList((List<ModelArticleListItem>) data);
    }

    /**
     * The new date also reaches saved state through the field; the adapter is updated only while
     * it is not null.
     */
    public void setLastAccessDate(Date lastAccess) {
        circleLastAccessDate = lastAccess;
        if (adapter != null) {
            ((ArticleListAdapter) adapter).setStartDate(circleLastAccessDate);
        }
    }

    /** Builds the header that lists the pinned articles. */
    private void createTopListHeader() {
        // The header is inflated once and kept, so later onCreateView calls reuse it along with
        // its adapter and items.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_article_list_header, null, false);
            topList = (RecyclerView) headerView.findViewById(R.id.listTops);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            topList.setLayoutManager(manager);
            // Spacing between pinned rows comes from the divider drawable, not from the margin
            // decoration used on the main list.
            topList.addItemDecoration(new DividerItemDecoration(1,
                    getResources().getDrawable(R.drawable.recycle_list_divider_10dp)));

            // Unlike the main adapter, this one gets no circle id or dates, and a click only opens
            // the article without marking it read.
            topAdapter = new ArticleListAdapter(getActivity());
            topAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    ModelArticleListItem articleModel = (ModelArticleListItem) topAdapter.getItem(position);
                    MainHelper.openArticleDetail(getActivity(), articleModel.getArticleNo());
                }

            });
            topAdapter.setShowMore(true);
            topAdapter.setMoreClickListener(new ArticleListAdapter.OnMoreClickListener() {
                @Override
                public void onMoreClick(ModelArticleListItem articleItem) {
                    showArticleMenu(articleItem);
                }
            });
            topList.setAdapter(topAdapter);
        }
    }

    /**
     * An empty or null list drops the header and restores the top space; a non-empty list attaches
     * the header and sets the top space to zero.
     */
    private void updateTopList(List<ModelArticleListItem> items) {
        if (ListUtils.isEmpty(items)) {
            setTopSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
            topAdapter.setItems(items);
            adapter.setHeaderView(null);
        } else {
            setTopSpace(0);
            topAdapter.setItems(items);
            adapter.setHeaderView(headerView);
        }
    }

    /**
     * Chooses the menu. If isSelf is false and the article belongs to the current user inside a
     * circle, it offers removal from the circle. In every other case where isSelf is false it
     * offers a report option. If isSelf is true, a circle list offers pin or unpin plus removal,
     * and a profile list offers delete. With isSelf true and neither id set, no menu is shown.
     */
    private void showArticleMenu(final ModelArticleListItem item) {
        if (!isSelf) {
            ModelProfileMini profile = item.getProfileOwner();
            if (TextUtils.isEmpty(circleNo)
                    || profile == null
                    || !SessionManager.getInstance().isCurrentUser(profile.getUserNo())) {
                DialogUtils.showMenuDialogByResId(getContext(),
                        getChildFragmentManager(),
                        R.array.article_detail_more,
                        R.array.article_detail_more_color,
                        new MenuDialogFragment.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                switch (position) {
                                    case 0:
                                        MainHelper.showReportOrAuth(getActivity(), getActivity().getSupportFragmentManager(), "article", item.getArticleNo());
                                        if (!TextUtils.isEmpty(circleNo)) {
                                            Analytics.onEvent(AppUtil.appContext, "clubdetails_moments_more_report");
                                        }
                                        break;
                                }
                            }
                        });
            } else {
                DialogUtils.showMenuDialogByResId(getContext(),
                        getChildFragmentManager(),
                        R.array.my_club_article_more,
                        R.array.my_club_article_more_color,
                        new MenuDialogFragment.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                switch (position) {
                                    case 0:
                                        confirmRemoveArticle(item);
                                        break;
                                }
                            }
                        });
            }
        } else if (!TextUtils.isEmpty(circleNo)) {
            String[] items = getContext().getResources().getStringArray(R.array.club_article_more);
            String[] colors = getContext().getResources().getStringArray(R.array.club_article_more_color);
            // For an already pinned article the first entry is relabelled to cancel pinning, so
            // the same position toggles either way.
            if (item.isOnTop()) {
                items[0] = getString(R.string.episode_top_cancel);
            }

            DialogUtils.showMenuDialog(getContext(), getChildFragmentManager(), items, colors, new MenuDialogFragment.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            showLoading(getString(R.string.manager_sending));
                            // The current pin state is passed so the presenter can flip it; the
                            // result arrives in showCircleArticleTopChanged, which reloads the
                            // list.
                            articleManager.setCircleArticleTop(item, item.isOnTop(), circleNo);
                            break;
                        case 1:
                            confirmRemoveArticle(item);
                            break;
                    }
                }
            });
        } else if (!TextUtils.isEmpty(profileNo)) {
            DialogUtils.showMenuDialogByResId(getContext(),
                    getChildFragmentManager(),
                    R.array.my_article_more,
                    R.array.my_article_more_color,
                    new MenuDialogFragment.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {
                            switch (position) {
                                case 0:
                                    confirmDeleteArticle(item);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * A null item shows nothing. On confirm, a circle list removes the article from the circle,
     * and otherwise the article is deleted.
     */
    private void confirmDeleteArticle(final ModelArticleListItem item) {
        if (item != null) {
            DialogUtils.showTwoButtonDialog(getActivity(),
                    getString(R.string.article_delete_tip),
                    null,
                    null,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading(getString(R.string.deleting_article));
                            if (!TextUtils.isEmpty(circleNo)) {
                                articleManager.removeCircleArticle(circleNo, item);
                            } else {
                                articleManager.deleteArticle(item);
                            }
                        }
                    },
                    true);
        }
    }

    /**
     * Removal only goes ahead when circleNo is set; otherwise confirming does nothing.
     */
    private void confirmRemoveArticle(final ModelArticleListItem item) {
        if (item != null) {
            DialogUtils.showTwoButtonDialog(getActivity(),
                    getString(R.string.article_remove_tip),
                    null,
                    null,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading(getString(R.string.removing_article));
                            if (!TextUtils.isEmpty(circleNo)) {
                                articleManager.removeCircleArticle(circleNo, item);
                            }
                        }
                    },
                    true);
        }
    }

    /**
     * Any earlier dialog is closed first, so loadingDialog refers to at most one open dialog.
     */
    private void showLoading(String msg) {
        dismissLoading();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    /**
     * The field is cleared only when the dialog was still showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Set at construction, so it exists before initPresenter calls getProxyListener.
     */
    private ManageCallback manageCallback = new ManageCallback();

    /**
     * Receives the action presenter's results. Every implemented callback that ends an operation
     * first calls dismissLoading.
     */
    private class ManageCallback implements ArticleActionContract.ArticleActionView {

        private ArticleActionContract.ArticleActionView proxyListener;

        /** Lazily wraps this callback in a dynamic proxy handed to the presenter. */
        public ArticleActionContract.ArticleActionView getProxyListener() {
            if (proxyListener == null) {
                // The proxy is created once and cached, so the presenter always holds the same
                // EventInvocationHandler wrapper around this callback.
                proxyListener = (ArticleActionContract.ArticleActionView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                        new Class[]{ArticleActionContract.ArticleActionView.class},
                        new EventInvocationHandler(this));
            }
            return proxyListener;
        }

        @Override
        public void showArticleDeleted(ModelArticleListItem articleItem) {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.delete_article_success);
            if (articleItem.isOnTop()) {
                topAdapter.removeItem(articleItem);
                if (topAdapter.getItems().size() == 0) {
                    updateTopList(null);
                }
            } else {
                presenter.removeItem(articleItem);
            }
        }

        @Override
        public void showDeleteFailure() {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.delete_article_error);
        }

        @Override
        public void showCircleArticleRemoved(String clubId, ModelArticleListItem articleItem) {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.remove_article_success);
            if (articleItem.isOnTop()) {
                topAdapter.removeItem(articleItem);
                if (topAdapter.getItems().size() == 0) {
                    updateTopList(null);
                }
            } else {
                presenter.removeItem(articleItem);
            }
        }

        @Override
        public void showRemoveCircleArticleFailure() {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.remove_article_error);
        }

        @Override
        public void showCircleArticleTopChanged(boolean success) {
            dismissLoading();
            ArticleListFragment.this.onLoad();
        }

        @Override
        public void showCircleArticleTopFailure(String userMessage) {
            dismissLoading();
            // An empty server message falls back to the generic operation error text.
            ToastHelper.getInstance().showToast(TextUtils.isEmpty(userMessage) ? getString(R.string.manager_op_error) : userMessage);
        }

        /**
         * This fragment only calls setCircleArticleTop, removeCircleArticle and deleteArticle, so
         * the episode callbacks below have nothing to update.
         */
        @Override
        public void showTopEpisodeChanged(boolean hasTop) {

        }

        @Override
        public void showTopEpisodeFailure(String msg) {

        }

        @Override
        public void showProfileEpisodeOffline() {

        }

        @Override
        public void showProfileEpisodeOfflineFailure() {

        }

        @Override
        public void showCircleEpisodeLineChanged() {

        }

        @Override
        public void showCircleEpisodeLineFailure() {

        }

        @Override
        public void showError(Label error) {
            dismissLoading();
            DialogUtils.showTokenInvalidDialog(getActivity(), error.getLabelText());
            SessionManager.getInstance().logout();
        }

        @Override
        public void showLoginRequired() {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.network_error);
        }

        @Override
        public void setPresenter(ArticleActionContract.Presenter presenter) {
            articleManager = presenter;
        }

        @Override
        public boolean isAttached() {
            return !ArticleListFragment.this.isFragmentDestroyed();
        }
    }

}
