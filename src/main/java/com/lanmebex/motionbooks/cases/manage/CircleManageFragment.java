/*
 * Shows a circle's list of submitted works for management and applies pass, refuse and approve
 * results to it. Arguments or saved state supply the circle number, the circle name and an audit
 * status. onCreate registers on EventBus and starts a task that holds the approve and audit use
 * cases and reports back through ManageCallback's proxy; onDestroy tears both down. initPresenter
 * wires the adapter, decorations, item clicks and paging callbacks into a ListPresenter2. Each
 * result edits the adapter row at itemPosition, then posts events that other screens, and this
 * fragment's own onEpisodeDealEvent, can receive.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.common.MultipleLineInputFragment;
import com.lanmebex.motionbooks.cases.manage.adapter.ManageListAdapter;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.LineAuditStatus;
import com.lanmebex.motionbooks.model.events.EpisodePublishEvent;
import com.lanmebex.motionbooks.model.events.EpisodeRepackedEvent;
import com.lanmebex.motionbooks.model.events.SubmitDealEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleManageFragment extends BaseListLinearFragment {

    /**
     * Circle number put into every posted event and matched against incoming SubmitDealEvent
     * instances.
     */
    String circleNo;

    private String circleName;

    /**
     * Audit status the list was opened with; onEpisodeDealEvent inserts items only when it equals
     * 2.
     */
    int lineAuditStatus;

    private Dialog loadingDialog;


    /**
     * Adapter position of the row an audit or approve result applies to; result handlers reset it
     * to -1 after use, and onApproveResult ignores results while it is negative.
     */
    int itemPosition;

    /**
     * Current approve/audit task; it can be replaced through ManageCallback.setTask and is
     * destroyed in onDestroy.
     */
    ProfileClickListener.Task task;

    private ManageCallback manageCallback = new ManageCallback();


    /**
     * A null number or name is left out of the bundle, so onCreate reads it back as null; the
     * status is always stored, and an absent status would read back as 0.
     */
    public static CircleManageFragment newInstance(String circleNo, String circleName, @LineAuditStatus.Type int status) {
        CircleManageFragment fragment = new CircleManageFragment();
        Bundle bundle = new Bundle();

        if (circleNo != null) {
            bundle.putSerializable("circleNo", circleNo);
        }

        if (circleName != null) {
            bundle.putString("circleName", circleName);
        }

        bundle.putInt("lineAuditStatus", status);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under the same keys as the arguments, so onCreate reads either bundle the same
        // way; getString returns the String stored with putSerializable.
        if (circleNo != null) {
            outState.putSerializable("circleNo", circleNo);
        }

        if (circleName != null) {
            outState.putSerializable("circleName", circleName);
        }

        outState.putInt("lineAuditStatus", lineAuditStatus);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, so after recreation the last saved values
        // are used rather than those from newInstance.
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
            circleName = savedInstanceState.getString("circleName");
            lineAuditStatus = savedInstanceState.getInt("lineAuditStatus");
        } else {
            Bundle bundle = getArguments();

            if (bundle != null) {
                circleNo = bundle.getString("circleNo");
                circleName = bundle.getString("circleName");
                lineAuditStatus = bundle.getInt("lineAuditStatus");
            }
        }

        // The fields are filled before the base onCreate runs, so base-class code triggered from
        // it already sees them.
        super.onCreate(savedInstanceState);


        // This registration is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // The task gets the proxy rather than manageCallback itself, so every callback passes
        // through ViewInvocationHandler.
        task = new ModifyPasswordDialogListener(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideApproveUseCase(getContext()),
                ServiceLocator.provideAuditUseCase(getContext()),
                manageCallback.getProxy());

        task.start();
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        setTopSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));

        setDecorationFactory(new ManageDecorationFactory(this));

        ManageListAdapter adapter = new ManageListAdapter(getActivity());

        adapter.setCircleName(circleName);

        adapter.setOnItemClickListener(new ManageItemClickListener(this));

        // The three callbacks handle a successful load, a load error and loading the next page;
        // the next-page handler and the data source share the same adapter.
        ListCallbacks callbacks = new ListCallbacks(
                new ManageLoadSuccess(this),
                new ManageLoadError(this),
                new ManageLoadNext(this, adapter));

        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new ManageDataSource(this, adapter),
                callbacks,
                getListView());

    }

    @Override
    public void onDestroy() {
        if (task != null) {
            task.destroy();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeDealEvent(SubmitDealEvent event) {

        // Only the list opened with status 2 takes in dealt items: a successful event for this
        // circle is inserted at the top. TextUtils.equals also counts two null numbers as equal.
        if (lineAuditStatus == 2) {
            if (event.isSuccess() && TextUtils.equals(event.getCircleNo(), circleNo)) {

                adapter.addItem(0, event.getItem());
            }
        }
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    private void showRefuseDialog(int position, ModelArticleListItem item) {

        MultipleLineInputFragment dialogFragment = MultipleLineInputFragment.newInstance(144);
        dialogFragment.setHintText(getString(R.string.episode_refuse_reason_hint));
        dialogFragment.setActiveText(getString(R.string.episode_refuse_reason_send));
        dialogFragment.setUnactiveText(getString(R.string.episode_refuse_reason_ignore));

        // The listener keeps the row position and item so the refusal is applied to the same row.
        dialogFragment.setListener(new RefuseSubmitListener(this, position, item));

        // Shown through the child fragment manager under the tag "refuse", so the dialog is tied
        // to this fragment.
        dialogFragment.show(getChildFragmentManager(), "refuse");

    }

    /**
     * Receives the task's results; every handler except isCancelled and setTask first hides the
     * loading dialog.
     */
    private class ManageCallback implements ProfileClickListener.Callback {

        @Override
        public boolean isCancelled() {
            // Reports the fragment as destroyed so the task can stop delivering results.
            return isDestroyed();
        }

        @Override
        public void setTask(ProfileClickListener.Task task) {
            // Lets the task swap itself out, so onDestroy destroys whichever task is current.
            CircleManageFragment.this.task = task;
        }

        @Override
        public void onNetworkError() {
            hideLoading();

            ToastUtils.getInstance().show(R.string.network_error);
        }

        @Override
        public void onBusinessError(ErrorInfo error) {
            hideLoading();

            DialogUtils.showMessageDialog(getActivity(), error.getMessage());

            // The session is checked after every business error, after its message is shown.
            SessionManager.getInstance().checkSession();
        }

        @Override
        public void onServerError() {
            hideLoading();

            ToastUtils.getInstance().show(R.string.manager_op_error);
        }

        @Override
        public void onAuditResult(boolean success) {
            hideLoading();

            // The item object is changed in place before the adapter is told, so the posted event
            // carries the updated status.
            ModelArticleListItem item = (ModelArticleListItem) adapter.getItem(itemPosition);

            // A passed item leaves this list; a refused one stays and is redrawn with its new
            // status.
            if (success) {
                //审核通过
                item.setLineAuditStatus(LineAuditStatus.passed());
                //刷新界面
                adapter.removeItem(itemPosition);
            } else {
                //审核拒绝
                item.setLineAuditStatus(LineAuditStatus.refused());
                //刷新界面
                adapter.notifyItemChanged(itemPosition);
            }

            //发出作品处理事件
            EventBus.getDefault().post(new SubmitDealEvent(circleNo, success, item));

            // Cleared so that a later result does not act on this row again.
            itemPosition = -1;
        }

        @Override
        public void onOperationError() {
            hideLoading();

            ToastUtils.getInstance().show(R.string.manager_op_error);
        }

        @Override
        public void onApproveResult(boolean success) {
            hideLoading();

            // A negative position means no row is pending, so the result is dropped and no events
            // are posted.
            if (itemPosition >= 0) {
                ModelArticleListItem item = (ModelArticleListItem) adapter.getItem(itemPosition);

                if (success) {
                    item.setLineAuditStatus(LineAuditStatus.approved());

                    //发送作品已发布事件
                    EventBus.getDefault().post(new EpisodePublishEvent(circleNo, item));

                    //刷新界面
                    adapter.removeItem(itemPosition);
                }

                // The reset and EpisodeRepackedEvent happen whether or not approval succeeded.
                itemPosition = -1;

                EventBus.getDefault().post(new EpisodeRepackedEvent(circleNo));
            }
        }

        private ProfileClickListener.Callback proxy;

        /**
         * The proxy is built on the first call and reused, so every caller gets the same instance.
         * It implements only Callback and forwards each call through ViewInvocationHandler to this
         * object, using the application context's class loader.
         */
        public ProfileClickListener.Callback getProxy() {
            if (proxy == null) {
                proxy = (ProfileClickListener.Callback) Proxy.newProxyInstance(ActivityNavigator.appContext.getClassLoader(),
                        new Class[]{ProfileClickListener.Callback.class},
                        new ViewInvocationHandler(this));
            }

            return proxy;
        }
    }

    private void showLoading(String content) {

        // Any open dialog is dismissed first, so only one dialog is tracked.
        hideLoading();

        loadingDialog = DialogUtils.showLoadingDialog(getContext());

    }

    /**
     * Dismisses and clears the dialog only while it is showing.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
