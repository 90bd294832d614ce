package com.lanmebex.motionbooks.manage;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.MultipleLineInputFragment;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.codes.ProcessStatus;
import com.lanmebex.motionbooks.common.events.CircleNoEvent;
import com.lanmebex.motionbooks.circle2.CircleSubmittedList;
import com.lanmebex.motionbooks.circle2.CircleInvalidList;
import com.lanmebex.motionbooks.manage.adapter.EpisodeManageAdapter;
import com.lanmebex.motionbooks.manage.item.ArticleEntry;
import com.lanmebex.motionbooks.manage.item.CheckedArticleEntry;
import com.lanmebex.model.Label;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Provider;

import java.lang.reflect.Proxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the articles of one circle for management. lineAuditStatus picks the source: 0 loads
 * submitted articles and 2 loads accepted ones. Any other value gives a null presenter and null
 * params.
 */
public class CircleManageFragment extends BaseListLinearFragment {

    private EpisodeManageContract.Presenter articleOperator;
    private Dialog progressDialog;

    private String circleNo;
    private String circleName;
    private int lineAuditStatus;

    /**
     * Adapter position of the row whose request is in flight. It is set just before every accept,
     * reject or online request and reset to -1 once a result has been applied.
     */
    private int pendingIndex; // 记录当前操作的作品

    private OperationCallback callback = new OperationCallback();

    /**
     * Null circleNo or circleName are left out of the arguments, so onCreate reads them back as
     * null.
     */
    public static CircleManageFragment newInstance(String circleNo, String circleName, @ProcessStatus.ProcessStatusDef int lineAuditStatus) {

        CircleManageFragment fragment = new CircleManageFragment();
        Bundle args = new Bundle();
        if (null != circleNo) {
            args.putSerializable("circleNo", circleNo);
        }
        if (null != circleName) {
            args.putString("circleName", circleName);
        }
        args.putInt("lineAuditStatus", lineAuditStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (null != circleNo) {
            outState.putSerializable("circleNo", circleNo);
        }
        if (null != circleName) {
            outState.putSerializable("circleName", circleName);
        }
        outState.putInt("lineAuditStatus", lineAuditStatus);

        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state wins over the arguments. The fields are filled before super.onCreate, so they
     * are already set when the base class runs its own creation steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (null != savedInstanceState) {
            circleNo = savedInstanceState.getString("circleNo");
            circleName = savedInstanceState.getString("circleName");
            lineAuditStatus = savedInstanceState.getInt("lineAuditStatus");
        } else {
            Bundle bundle = getArguments();
            if (null != bundle) {
                circleNo = bundle.getString("circleNo");
                circleName = bundle.getString("circleName");
                lineAuditStatus = bundle.getInt("lineAuditStatus");
            }
        }


        super.onCreate(savedInstanceState);

        // Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // destroyed fragment.
        EventBus.getDefault().register(this);

        // The presenter gets the proxy rather than the callback itself, so every result is routed
        // through EventInvocationHandler.
        articleOperator = new EpisodeManagePresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideCircleEpisodeReview(getContext()),
                ServiceLocator.provideCircleEpisodeOnline(getContext()),
                callback.getProxy());

        articleOperator.onStart();
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        setTopSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));

        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {

                MarginItemDecoration itemDecoration = new MarginItemDecoration();

                itemDecoration.setTopSpacing(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
                itemDecoration.setLastBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xxlarge));
                itemDecoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xlarge));

                return itemDecoration;
            }
        });

        final EpisodeManageAdapter adapter = new EpisodeManageAdapter(getActivity());
        adapter.setCircleName(circleName);
        adapter.setActionListener(new EpisodeManageAdapter.ItemActionListener() {

            @Override
            public void onAccept(final int position, final ModelArticleListItem article) {

                // The position is recorded before the request so the result callback knows which
                // row to update.
                showProgress(getString(R.string.manager_sending));
                pendingIndex = position;
                articleOperator.acceptOrRejectEpisode(circleNo, article.getArticleNo(), null, true);
            }

            @Override
            public void onRefuse(int position, ModelArticleListItem article) {

                // Rejecting needs a reason first, so the request is only sent from the dialog's
                // input callback.
                showRefuseDialog(position, article);
            }

            @Override
            public void onSetOnline(int position, ModelArticleListItem article) {

                showProgress(getString(R.string.manager_sending));
                pendingIndex = position;
                articleOperator.setEpisodeOnlineOrOffline(circleNo, article.getArticleNo(), true);
            }
        });

        // the list source depends on the audit status shown by this page
        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(
                new LoaderSupplier<WebServicePresenter>() {
                    @Override
                    public WebServicePresenter create(boolean refresh) {

                        WebServicePresenter presenter;
                        // The presenter and the params below must switch on the same values, or a
                        // presenter would get the wrong query type.
                        switch (lineAuditStatus) {
                            case ProcessStatus.UNACT:
                                presenter = ServiceLocator.provideCircleSubmittedList(getContext());
                                break;
                            case ProcessStatus.ACTING:
                                presenter = ServiceLocator.provideCircleInvalidList(getContext());
                                break;
                            default:
                                presenter = null;
                                break;
                        }
                        return presenter;
                    }
                },
                new LoaderSupplier<WebServicePresenter.PageConfig>() {
                    @Override
                    public WebServicePresenter.PageConfig create(boolean refresh) {

                        WebServicePresenter.PageConfig params;
                        switch (lineAuditStatus) {
                            case ProcessStatus.UNACT:
                                params = new CircleSubmittedList.Request(circleNo);
                                break;
                            case ProcessStatus.ACTING:
                                params = new CircleInvalidList.Request(circleNo);
                                break;
                            default:
                                params = null;
                                break;
                        }
                        return params;
                    }
                },
                new LoaderSupplier<Integer>() {
                    @Override
                    public Integer create(boolean refresh) {

                        // The current row count is the index passed to the load strategy. It is 0
                        // while the list is empty.
                        return adapter.getItems().size();
                    }
                });

        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider<BaseListAdapter>() {
            @Override
            public BaseListAdapter get() {

                return adapter;
            }
        }, loadStrategy, getPresenterView());
    }

    @Override
    public void onDestroy() {

        // Null if onCreate never reached the point where the presenter is created.
        if (null != articleOperator) {
            articleOperator.onStop();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Only the accepted-list page reacts, and only to accepted entries. showAcceptOrRejectStatus
     * posts circleNo as the first argument, so only entries for this circle are put at the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeDealEvent(CheckedArticleEntry entry) {

        if (lineAuditStatus == ProcessStatus.ACTING && entry.isChecked()) {

            if (TextUtils.equals(entry.getTitle(), circleNo)) {

                adapter.insertItemAt(0, entry.getArticle());
            }
        }
    }

    /**
     * onCreate overwrites this field from the arguments or saved state. The adapter copies it only
     * when initPresenter runs, so later calls do not reach it.
     */
    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    private void showRefuseDialog(final int position, final ModelArticleListItem item) {

        MultipleLineInputFragment fragment = MultipleLineInputFragment.newInstance(144);
        fragment.setHintText(getString(R.string.episode_refuse_reason_hint));
        fragment.setActiveText(getString(R.string.episode_refuse_reason_send));
        fragment.setUnactiveText(getString(R.string.episode_refuse_reason_ignore));
        // Only a sent reason triggers the reject request. Dismissing the dialog leaves the row
        // untouched.
        fragment.setCallback(new MultipleLineInputFragment.InputCallback() {
            @Override
            public void onInput(String text) {

                showProgress(getString(R.string.manager_sending));
                pendingIndex = position;
                articleOperator.acceptOrRejectEpisode(circleNo, item.getArticleNo(), text, false);
            }
        });
        fragment.show(getChildFragmentManager(), "refuse");
    }

    /**
     * Receives the presenter's results. The proxy is built once and reused, and each call goes
     * through EventInvocationHandler.
     */
    private class OperationCallback implements EpisodeManageContract.EpisodeManageView {

        private EpisodeManageContract.EpisodeManageView proxy;

        public EpisodeManageContract.EpisodeManageView getProxy() {

            if (null == proxy) {
                proxy = (EpisodeManageContract.EpisodeManageView) Proxy.newProxyInstance(
                        AppUtil.appContext.getClassLoader(),
                        new Class[]{EpisodeManageContract.EpisodeManageView.class},
                        new EventInvocationHandler(this));
            }

            return proxy;
        }

        @Override
        public void showOnlineStatus(boolean online) {

            dismissProgress();

            // A -1 means the result was already applied, so a repeated callback is ignored.
            if (pendingIndex >= 0) {

                ModelArticleListItem article = (ModelArticleListItem) adapter.getItem(pendingIndex);
                // Going online marks the article as acted, announces it through an ArticleEntry
                // and removes its row. Any other outcome keeps the row as it is.
                if (online) {

                    article.setLineAuditStatus(ProcessStatus.createActedStatus());
                    EventBus.getDefault().post(new ArticleEntry(circleNo, article));
                    adapter.removeItemAt(pendingIndex);
                }
                pendingIndex = -1;
                // Posted whether or not the article went online, as long as a request was pending.
                EventBus.getDefault().post(new CircleNoEvent(circleNo));
            }
        }

        @Override
        public void showOnlineFailure() {

            dismissProgress();

            ToastHelper.getInstance().showToast(R.string.manager_op_error);
        }

        @Override
        public void showAcceptOrRejectStatus(boolean accepted) {

            dismissProgress();

            // Relies on pendingIndex having been set by onAccept or the refuse dialog. The article
            // is read before any removal, so it is still valid for the event below.
            ModelArticleListItem article = (ModelArticleListItem) adapter.getItem(pendingIndex);

            // An accepted article leaves this list. A rejected one stays, shown with its new
            // status.
            if (accepted) {

                article.setLineAuditStatus(ProcessStatus.createActingStatus());
                adapter.removeItemAt(pendingIndex);
            } else {

                article.setLineAuditStatus(ProcessStatus.createRejectedStatus());
                adapter.notifyItemChanged(pendingIndex);
            }

            // An accepted-list page for the same circle inserts this article at its top.
            EventBus.getDefault().post(new CheckedArticleEntry(circleNo, accepted, article));

            pendingIndex = -1;
        }

        @Override
        public void showAcceptOrRejectFailure() {

            dismissProgress();

            ToastHelper.getInstance().showToast(R.string.manager_op_error);
        }

        @Override
        public void showError(Label label) {

            dismissProgress();

            // Errors are handled as an invalid session: a dialog is shown and the user is logged
            // out.
            DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText());
            SessionManager.getInstance().logout();
        }

        @Override
        public void showLoginRequired() {

            dismissProgress();

            ToastHelper.getInstance().showToast(R.string.network_error);
        }

        @Override
        public void setPresenter(EpisodeManageContract.Presenter presenter) {
            articleOperator = presenter;
        }

        @Override
        public boolean isAttached() {
            return !isFragmentDestroyed();
        }
    }

    private void showProgress(String message) {

        // Closes any earlier dialog first, so at most one progress dialog is held.
        dismissProgress();
        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissProgress() {

        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
