/*
 * Runs the settings screen. It builds a presenter from ServiceLocator repositories and gives it a
 * dynamic proxy of this view, so presenter callbacks reach the fragment through
 * ViewInvocationHandler and not by direct reference. ButterKnife click handlers open the profile,
 * account-binding and web pages, start the password, feedback and cache dialogs, or ask the
 * presenter to sign off. The presenter answers through the SettingView methods, which close the
 * shared progress dialog and then show a toast or a message, or go to MainActivity. The presenter
 * is started in onCreate, refreshed on each onStart and destroyed in onDestroy, while the bound
 * view fields exist only between onCreateView and onDestroyView.
 */
package com.lanmebex.motionbooks.cases.settting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.cases.auth.BindAuthActivity;
import com.lanmebex.motionbooks.cases.auth.BindMobileFragment;
import com.lanmebex.motionbooks.cases.common.MultipleLineInputFragment;
import com.lanmebex.motionbooks.cases.common.WebActivity;
import com.lanmebex.motionbooks.cases.main.MainActivity;
import com.lanmebex.motionbooks.di.AppState;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.NotificationCheckedView;

import java.lang.reflect.Proxy;

/**
 * 设置界面.
 */
public class SettingFragment extends BaseFragment implements SettingContract.SettingView {

    /*ButterKnife*/
    Unbinder unbinder;

    /**
     * 修改个人资料.
     */
    @BindView(R.id.tvSetProfile)
    TextView tvSetProfile;

    /**
     * 绑定第三方账号.
     */
    @BindView(R.id.tvBindAccount)
    TextView tvBindAccount;

    /**
     * 修改密码.
     */
    @BindView(R.id.tvModifyPsw)
    TextView tvModifyPsw;

    /**
     * 摩博消息推送设置.
     */
    @BindView(R.id.tvMobooNotification)
    NotificationCheckedView tvMobooNotification;

    /**
     * 邮件推送设置.
     */
    @BindView(R.id.tvMailNotification)
    NotificationCheckedView tvMailNotification;

    /**
     * 文章消息推送设置.
     */
    @BindView(R.id.tvArticleNotification)
    NotificationCheckedView tvArticleNotification;

    /**
     * 系统消息推送设置.
     */
    @BindView(R.id.tvSystemNotification)
    NotificationCheckedView tvSystemNotification;

    /**
     * 联系我们.
     */
    @BindView(R.id.tvContactUs)
    TextView tvContactUs;

    /**
     * 评价摩博.
     */
    @BindView(R.id.tvPraiseMoboo)
    TextView tvPraiseMoboo;

    /**
     * 关于摩博.
     */
    @BindView(R.id.tvAboutMoboo)
    TextView tvAboutMoboo;

    /**
     * 缓存.
     */
    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;

    /**
     * 清理缓存.
     */
    @BindView(R.id.layoutCleanCache)
    LinearLayout layoutCleanCache;

    /**
     * 注销登录.
     */
    @BindView(R.id.btnLogout)
    Button btnLogout;

    /**
     * 返回按钮.
     */
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    /**
     * Assigned in onCreate and replaceable through setPresenter; onStart and the logout handler
     * call it without a null check.
     */
    SettingContract.SettingPresenter presenter;
    /**
     * Holds the dialog opened by modifyPasword so that a passing check in onModifyPasswordResult
     * can close it.
     */
    private AlertDialog dialog;
    /**
     * Created lazily by getViewProxy; the presenter is given this proxy, not the fragment itself.
     */
    private SettingContract.SettingView viewProxy;
    /**
     * Single progress dialog shared by every loading state; showLoading replaces it and
     * hideLoading clears it.
     */
    private Dialog progressDialog;

    /**
     * 获取View的代理对象.
     *
     * @return 当前View的代理对象.
     */
    public SettingContract.SettingView getViewProxy() {
        // Built once and then cached, so every caller, including the presenter, gets the same
        // proxy instance; ActivityNavigator.appContext must already be set when this first runs.
        if (viewProxy == null) {
            viewProxy = (SettingContract.SettingView) Proxy.newProxyInstance(ActivityNavigator.appContext.getClassLoader(), new Class[]{SettingContract.SettingView.class}, new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, not onCreateView, so the presenter outlives view recreation;
        // getViewProxy() routes its view calls through ViewInvocationHandler.
        presenter = new SettingPresenterImpl(
                ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideAccountRepository(getContext()),
                ServiceLocator.provideSettingRepository(getContext()), ServiceLocator.provideUserRepository(getContext()),
                getViewProxy()
        );
        // start runs once per fragment instance, while the per-visit reload happens in refresh
        // from onStart.
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, root, false);
        // ButterKnife fills the @BindView fields here, so the setSettingType calls must come after
        // this line or they would hit null fields; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Each notification row gets its own setting type, numbered 1 to 4 in the order the fields
        // are declared.
        tvMobooNotification.setSettingType(1);
        tvMailNotification.setSettingType(2);
        tvArticleNotification.setSettingType(3);
        tvSystemNotification.setSettingType(4);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible again, so values such as the cache size are
        // reloaded after returning from the profile or other pages.
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The check covers a fragment that is destroyed before a presenter was ever assigned.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * 修改个人资料.
     */
    @OnClick(R.id.tvSetProfile)
    void modifyProfile() {
        Intent intent = new Intent(getContext(), ProfileModifyActivity.class);
        getActivity().startActivity(intent);
        // Must follow startActivity to apply to that transition; the exit animation 0 leaves this
        // activity without an animation.
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    /**
     * 绑定第三方账号.
     */
    @OnClick(R.id.tvBindAccount)
    void bindAccount() {
        Intent intent = new Intent(getContext(), BindAuthActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    /**
     * 修改密码.
     */
    @OnClick(R.id.tvModifyPsw)
    void modifyPasword() {
        ModelAccountSession session = SessionManager.getInstance().getSession();

        // A session with no mobile auth is sent to bind a phone first; a null session falls
        // through to the password dialog.
        if (session != null && session.getMobileAuth() == null) {//没有绑定手机号
            new BindMobileFragment().show(this.getChildFragmentManager(), "mobileBind");
        } else {
            // The listener is given this fragment, and the password check result comes back
            // through onModifyPasswordResult.
            dialog = DialogUtils.showPasswordDialog(getActivity(), getChildFragmentManager(), new ModifyPasswordDialogListener(this));
        }
    }

    /**
     * 关于摩博.
     */
    @OnClick({R.id.tvAboutMoboo})
    void openAboutMoboo() {
        // A null or empty aboutUrl makes the click do nothing.
        if (!TextUtils.isEmpty(AppState.aboutUrl)) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", AppState.aboutUrl);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    /**
     * 联系我们.
     */
    @OnClick(R.id.tvContactUs)
    void contactUs() {
        MultipleLineInputFragment fragment = MultipleLineInputFragment.newInstance(144);
        // The input dialog refuses empty text, and what the user enters is handed to
        // ContactUsListener, which holds this fragment.
        fragment.setAllowEmpty(false);
        fragment.setListener(new ContactUsListener(this));
        fragment.show(getChildFragmentManager(), "contactUs");
    }

    /**
     * 清理缓存.
     */
    @OnClick(R.id.layoutCleanCache)
    void clearCache() {
        // Only the message is set; the three null arguments and the trailing true go to
        // DialogUtils as given, and confirming is handled by ClearCacheListener.
        DialogUtils.showConfirmDialog(
                getActivity(),
                getString(R.string.setting_cache_clean_confirm),
                null, null, null,
                new ClearCacheListener(this),
                true);
    }

    /**
     * 退出登录.
     */
    @OnClick(R.id.btnLogout)
    void logout() {
        // The click is ignored when no one is logged in; loading is shown before the request so
        // the presenter's result callback can dismiss it.
        if (SessionManager.getInstance().isLoggedIn()) {
            showLoading(getString(R.string.signoff_ing));
            presenter.signOff();
        }
    }

    /**
     * 关闭当前窗口.
     */
    @OnClick(R.id.iBtnBack)
    void closeSelf() {
        ActivityNavigator.finish(getActivity());
    }

    @Override
    public void setCacheSize(String cacheSize) {
        // A null or empty size keeps whatever text is already shown.
        if (!TextUtils.isEmpty(cacheSize)) {
            tvCacheSize.setText(cacheSize);
        }
    }

    @Override
    public void onModifyPasswordResult(boolean result, String password) {
        // Every result ends the loading state, so the progress dialog is closed first.
        hideLoading();
        if (!result) {
            ToastUtils.getInstance().show(R.string.password_mismatch);
        } else {
            // On success the checked password goes to ModifyPasswordFragment, and the entry dialog
            // is closed and its reference dropped.
            ModifyPasswordFragment.newInstance(password).show(getChildFragmentManager(), "modifyPassword");
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showOperateError() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.operate_error);
    }

    @Override
    public void showFeedbackSuccess() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.feedback_send_success);
    }

    @Override
    public void showFeedbackFailed() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.feedback_send_failed);
    }

    @Override
    public void onSignOffSuccess() {
        hideLoading();

        // The local session is cleared before leaving, so MainActivity starts in a logged-out
        // state.
        SessionManager.getInstance().clearSession();
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果栈中已经有MainActivity的实例，就会关闭它之上的所有Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("tabPosition", 4);
        getActivity().startActivity(intent);
        // Together with FLAG_ACTIVITY_NO_ANIMATION this makes the switch instant, and the settings
        // activity is then finished.
        getActivity().overridePendingTransition(0, 0);
        ActivityNavigator.finish(getActivity());
    }

    @Override
    public void showSignOffFailed() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.signoff_failed);
    }

    @Override
    public void showErrorInfo(ErrorInfo errorInfo) {
        hideLoading();

        // Shows the server message and then clears the local session whatever the error was.
        DialogUtils.showMessage(getActivity(), errorInfo.getMessage());
        SessionManager.getInstance().clearSession();
    }

    @Override
    public void onSignOffFinished() {
        // A finished sign-off is handled exactly like a successful one: the session is cleared and
        // the user returns to MainActivity.
        onSignOffSuccess();
    }

    @Override
    public void showNetworkError() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    @Override
    public void setPresenter(SettingContract.SettingPresenter presenter) {
        // Replaces the presenter built in onCreate; onDestroy destroys whichever presenter was set
        // last.
        this.presenter = presenter;
    }

    @Override
    public boolean canRetry() {
        // Lets the presenter ask before retrying; the answer is false once the fragment is
        // destroyed.
        return !isDestroyed();
    }

    final void showLoading(String message) {
        // Closes any earlier progress dialog first, so only one is ever tracked.
        hideLoading();
        progressDialog = DialogUtils.showProgressDialog(getContext());
    }

    private void hideLoading() {
        // Only a dialog that is showing is dismissed and forgotten.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
