/*
 * Lists articles for a circle or a profile and lets the user open, pin, delete or remove them.
 * initPresenter restores circleNo, profileNo and self, builds an ArticleListPresenter from
 * ServiceLocator use cases, and starts it. That presenter reports back through ArticleOpCallback's
 * proxy. initPresenter also wires the list adapter and a ListPresenter2. Loaded lists go through
 * showList into adapter2, a second adapter inside headerView4, and the header is attached only
 * when the list is non-empty. showItemMenu picks a menu from the self flag, the circle and the
 * ownership, and later delete or remove results take the item out of adapter2 or the main list.
 */
package com.lanmebex.motionbooks.cases.article;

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
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.util.CollectionUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.article.adapter.ArticleListAdapter;
import com.lanmebex.motionbooks.cases.manage.ArticleListPresenter;
import com.lanmebex.motionbooks.cases.manage.contract.ArticleManageCallback;
import com.lanmebex.motionbooks.cases.manage.contract.ArticleManager;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.events.ArticleCountEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.decoration.DividerDecoration;

import java.lang.reflect.Proxy;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArticleListFragment extends BaseListLinearFragment {

    private View headerView4;
    private RecyclerView topsRecycler;
    String circleNo;
    String profileNo;
    private boolean self;
    /**
     * Created in hideLoading during onCreateView, so showList and the delete callbacks rely on
     * onCreateView having run first.
     */
    ArticleListAdapter adapter2;

    /**
     * Set in initPresenter and replaced by onOperatorReady. onDestroy stops whichever operator is
     * held at that point.
     */
    ArticleManager manageOperator;
    /**
     * Holds at most one dialog, because showLoadingDialog dismisses the previous one first.
     */
    private Dialog loadingDialog;
    /**
     * Created when the field is initialised, so its proxy is ready before initPresenter passes it
     * on.
     */
    private ArticleOpCallback opCallback = new ArticleOpCallback();

    public static ArticleListFragment newInstance(String circleNo, String profileNo, boolean self) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle argument = new Bundle();
        if (circleNo != null) {
            argument.putString("circleNo", circleNo);
        }
        if (profileNo != null) {
            argument.putString("profileNo", profileNo);
        }
        // The keys written here match the ones that initPresenter and onSaveInstanceState use.
        argument.putBoolean("isSelf", self);

        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }
        if (profileNo != null) {
            outState.putString("profileNo", profileNo);
        }
        outState.putBoolean("isSelf", self);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // Saved state takes precedence. With no arguments the numbers stay null and self stays
        // false.
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
            profileNo = savedInstanceState.getString("profileNo");
            self = savedInstanceState.getBoolean("isSelf");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                circleNo = arguments.getString("circleNo");
                profileNo = arguments.getString("profileNo");
                self = arguments.getBoolean("isSelf");
            }
        }

        Context context = getContext();
        manageOperator = new ArticleListPresenter(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideArticleDeleteCase(context),
                ServiceLocator.provideArticleRemoveCase(context),
                ServiceLocator.provideArticleTopCase(context),
                ServiceLocator.provideArticleUntopCase(context),
                ServiceLocator.provideArticleReportCase(context),
                ServiceLocator.provideMemberManageCase(context),
                ServiceLocator.provideCircleManageCase(context),
                opCallback.getProxy());
        manageOperator.start();

        final ArticleListAdapter adapter = new ArticleListAdapter(getActivity());
        adapter.setShowAuthor(true);
        // Status is shown only on profile lists.
        if (!TextUtils.isEmpty(profileNo)) {
            adapter.setShowStatus(true);
        }
        adapter.setOnItemClickListener(new ListItemClickListener(this, adapter));
        adapter.setOnMoreClickListener(new BindAccountClickListener(this));
        setDecorationFactory(new ModifyPasswordClickListener(this));
        ListCallbacks callbacks = new ListCallbacks(
                new ContactUsClickListener(this),
                new AboutMobooClickListener(this),
                new ArticleListCallback(this, adapter)
        );

        // This ListPresenter2 is not stored in a field. It gets the load callback built on the
        // local adapter, the callbacks and getListPresenter().
        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new CleanCacheClickListener(this, adapter),
                callbacks,
                getListPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Builds headerView4 and adapter2 after the base view exists, and only once.
        hideLoading();

        return this.container;
    }

    @Override
    public void onDestroy() {
        // The manage operator is stopped before super.onDestroy, pairing with the start call in
        // initPresenter.
        manageOperator.stop();

        super.onDestroy();
    }

    @Override
    public void onDataLoaded(Object data) {
        super.onDataLoaded(data);

        List<ModelArticleListItem> articles = (List<ModelArticleListItem>) data;
        showList(articles);

        // Only this overload posts the count event, and only for circle lists, with the values -1
        // and 0 as given.
        if (circleNo != null) {
            EventBus.getDefault().post(new ArticleCountEvent(circleNo, -1, 0));
        }
    }

    @Override
    public void onDataLoaded(Object data, boolean hasMore) {
        super.onDataLoaded(data, hasMore);
        List<ModelArticleListItem> articles = (List<ModelArticleListItem>) data;
        showList(articles);
    }

    private void hideLoading() {
        if (headerView4 == null) {
            headerView4 = LayoutInflater.from(getContext()).inflate(R.layout.layout_article_list_header, null, false);
            topsRecycler = (RecyclerView) headerView4.findViewById(R.id.listTops);

            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            topsRecycler.setLayoutManager(manager);
            // Each row of the header list gets a divider built from the 10dp divider drawable.
            topsRecycler.addItemDecoration(new DividerDecoration(1,
                    getResources().getDrawable(R.drawable.recycle_list_divider_10dp)));

            adapter2 = new ArticleListAdapter(getActivity());
            adapter2.setOnItemClickListener(new ArticleHeaderClickListener(ArticleListFragment.this));
            adapter2.setShowAuthor(true);
            adapter2.setOnMoreClickListener(new SettingPresenterImpl(ArticleListFragment.this));
            topsRecycler.setAdapter(adapter2);
        }
    }

    private void showList(List<ModelArticleListItem> list) {
        // A null or empty list gets the medium-large top space and detaches the header from the
        // adapter field. A non-empty list gets zero top space and attaches headerView4. Either way
        // adapter2 receives the list.
        if (CollectionUtils.isEmpty(list)) {
            setTopSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
            adapter2.setData(list);
            adapter.setHeaderView((View) null);
        } else {
            setTopSpace(0);
            adapter2.setData(list);
            adapter.setHeaderView(headerView4);
        }
    }

    private void showItemMenu(final ModelArticleListItem item) {
        // There are four outcomes. When self is false, the owner's own article in a circle gets
        // the club-management menu, and any other article gets the detail menu. When self is true,
        // a circle gets the club menu, and a profile without a circle gets the personal menu. When
        // self is true and there is neither a circle nor a profile, no menu opens.
        if (!self) {
            ModelProfileMini owner = item.getProfileOwner();
            if (!TextUtils.isEmpty(circleNo) && owner != null &&
                    SessionManager.getInstance().isCurrentUser(owner.getUserNo())) {
                DialogUtils.showMenu(getContext(), getChildFragmentManager(),
                        R.array.my_club_article_more,
                        R.array.my_club_article_more_color,
                        new ManageArticleMoreListener(ArticleListFragment.this, item)
                );
            } else {
                DialogUtils.showMenu(getContext(), getChildFragmentManager(),
                        R.array.article_detail_more,
                        R.array.article_detail_more_color,
                        new ArticleMoreListener(ArticleListFragment.this, item)
                );
            }
        } else {
            if (!TextUtils.isEmpty(circleNo)) {
                String[] menuArray = getContext().getResources().getStringArray(R.array.club_article_more);
                String[] colorArray = getContext().getResources().getStringArray(R.array.club_article_more_color);
                // For a pinned item, the first entry is replaced by the cancel-pin text, while the
                // colours keep their order.
                if (item.isOnTop()) {
                    menuArray[0] = getString(R.string.episode_top_cancel);
                }

                DialogUtils.showMenuItems(getContext(), getChildFragmentManager(),
                        menuArray,
                        colorArray,
                        new ModifyPasswordDialogListener(ArticleListFragment.this, item)
                );
            } else if (!TextUtils.isEmpty(profileNo)) {
                DialogUtils.showMenu(getContext(), getChildFragmentManager(),
                        R.array.my_article_more,
                        R.array.my_article_more_color,
                        new ContactUsListener(ArticleListFragment.this, item)
                );
            }
        }
    }

    private void confirmDelete(final ModelArticleListItem item) {
        // A null item opens no dialog, and the confirm listener receives the item.
        if (item != null) {
            DialogUtils.showConfirm(getActivity(), getString(R.string.article_delete_tip), null, null, null,
                    new ClearCacheListener(this, item), true);
        }
    }

    private void confirmRemove(final ModelArticleListItem item) {
        if (item != null) {
            DialogUtils.showConfirm(getActivity(), getString(R.string.article_remove_tip), null, null, null,
                    new ProfileClickListener(this, item), true);
        }
    }

    private void showLoadingDialog(String message) {
        // Any current dialog is closed first, so only one progress dialog is open at a time.
        dismissLoadingDialog();

        loadingDialog = DialogUtils.showProgressDialog(getContext());
    }

    private void dismissLoadingDialog() {
        // The field is cleared only when the dialog was still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private class ArticleOpCallback implements ArticleManageCallback {

        private ArticleManageCallback proxy;

        /**
         * The proxy is created once with the application class loader and reused on later calls.
         */
        public ArticleManageCallback getProxy() {
            if (proxy == null) {
                proxy = (ArticleManageCallback) Proxy.newProxyInstance(ActivityNavigator.appContext.getClassLoader(), new Class[]{ArticleManageCallback.class},
                        new ViewInvocationHandler(this)
                );
            }

            return proxy;
        }

        @Override
        public void onDeleteSuccess(ModelArticleListItem item) {
            dismissLoadingDialog();

            ToastUtils.getInstance().show(R.string.delete_article_success);
            // A pinned item is removed from adapter2. When that empties the header list,
            // showList(null) detaches the header and restores the top space. For example, deleting
            // the only pinned article leaves size 0, so the header goes away. Other items are
            // removed through presenter.
            if (item.isOnTop()) {
                adapter2.removeItem(item);
                if (adapter2.getData().size() == 0) {
                    showList(null);
                }
            } else {
                presenter.removeItem(item);
            }
        }

        @Override
        public void onDeleteError() {
            dismissLoadingDialog();
            ToastUtils.getInstance().show(R.string.delete_article_error);
        }

        @Override
        public void onRemoveSuccess(String articleNo, ModelArticleListItem item) {
            dismissLoadingDialog();

            ToastUtils.getInstance().show(R.string.remove_article_success);
            // Uses the same split as delete, so the removal matches where the item is displayed.
            if (item.isOnTop()) {
                adapter2.removeItem(item);
                if (adapter2.getData().size() == 0) {
                    showList(null);
                }
            } else {
                presenter.removeItem(item);
            }
        }

        @Override
        public void onRemoveError() {
            dismissLoadingDialog();
            ToastUtils.getInstance().show(R.string.remove_article_error);
        }

        @Override
        public void onRefreshRequested(boolean immediate) {
            // Any progress dialog is closed and the list is shown as loading again.
            dismissLoadingDialog();
            showLoading();
        }

        @Override
        public void onOpError(String errorMessage) {
            dismissLoadingDialog();

            // An empty or null message falls back to the generic manager error string.
            ToastUtils.getInstance().showText(TextUtils.isEmpty(errorMessage) ? getString(R.string.manager_op_error) : errorMessage);
        }

        @Override
        public void onToggle(boolean loading) {

        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onInfoResult(ErrorInfo errorInfo) {
            dismissLoadingDialog();

            // The server's message is shown and then the session is logged out.
            DialogUtils.showErrorMessage(getActivity(), errorInfo.getMessage());
            SessionManager.getInstance().logout();
        }

        @Override
        public void onNetworkError() {
            dismissLoadingDialog();
            ToastUtils.getInstance().show(R.string.network_error);
        }

        @Override
        public void onOperatorReady(ArticleManager operator) {
            // Later operations and onDestroy then use this operator.
            manageOperator = operator;
        }

        @Override
        public boolean canOperate() {
            // Operations are allowed only until the fragment is destroyed.
            return !isDestroyed();
        }
    }
}
