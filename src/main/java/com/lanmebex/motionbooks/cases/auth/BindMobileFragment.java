/*
 * Shows a dialog that links a mobile number to the signed-in account, or unlinks the number
 * already linked. Which one it does depends on whether the saved session holds a mobile auth.
 * onCreate builds the presenter around a proxy of this view, and onActivityCreated reads the
 * session and sets the title, button text and password row to match. The click handlers check the
 * input before calling the presenter. Results come back through the view callbacks, which close
 * the loading dialog, update and save the session, post a bus event and close the dialog after a
 * delay, while a Timer drives the 60-second countdown before a code can be sent again.
 */
package com.lanmebex.motionbooks.cases.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.events.MobileAuthBoundEvent;
import com.lanmebex.motionbooks.model.events.MobileAuthUnboundEvent;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ThreadUtils;

import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own dialog key listener for the back key, and as the text watcher for all three
 * inputs, so every edit rechecks the submit button.
 */
public class BindMobileFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener, TextWatcher, BindMobileContract.BindMobileView {

    private BindMobileContract.BindMobilePresenter presenter;
    /**
     * Set in onActivityCreated. It is null only when the activity is being finished there. Every
     * later choice between binding and unbinding tests getMobileAuth() on it.
     */
    private ModelAccountSession session;

    @BindView(R.id.tvPageTitle) TextView tvPageTitle;
    @BindView(R.id.inputPhone) InputAreaView inputPhone;
    @BindView(R.id.inputVerifyCode) InputAreaView inputVerifyCode;
    @BindView(R.id.tvSendVerifyCode) TextView tvSendVerifyCode;
    @BindView(R.id.inputPassword) InputAreaView inputPassword;
    @BindView(R.id.layoutPassword) FrameLayout layoutPassword;
    @BindView(R.id.btnSubmit) Button btnSubmit;

    Unbinder unbinder;

    Timer countdownTimer;
    /**
     * Seconds left before a code can be sent again. onCodeSent resets it to 60 and CountdownTask
     * lowers it by one on each tick.
     */
    int countdownSeconds = 60;

    /**
     * Starts false, so the first toggle applies the password mask; after that it records which
     * transformation togglePasswordView set last.
     */
    private boolean passwordHidden;

    private BindMobileContract.BindMobileView viewProxy;

    /**
     * Lazily creates a single dynamic proxy that implements the view interface and sends its calls
     * to an EventInvocationHandler wrapping this fragment. The presenter receives this proxy
     * instead of the fragment itself.
     */
    public BindMobileContract.BindMobileView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (BindMobileContract.BindMobileView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{BindMobileContract.BindMobileView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with a theme that has no title bar, so the dialog shows without a title
        // area.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // The use cases come from ServiceLocator. start() runs here, before any view exists, so
        // the presenter is ready before a click can reach it.
        presenter = new BindMobilePresenterImpl(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideBindAuthUseCase(getContext()),
                ServiceLocator.provideUnbindAuthUseCase(getContext()),
                ServiceLocator.provideVerifyCodeSendTask(getContext()),
                ServiceLocator.provideCheckAuthValueExistUseCase(getContext()),
                getViewProxy());
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.getDialog().getWindow().setWindowAnimations(R.style.DialogFragment_Animation);
        // Opens the soft keyboard as soon as the dialog shows.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Back presses go through onKey.
        this.getDialog().setOnKeyListener(this);
        View v = inflater.inflate(R.layout.fragment_bind_mobile, container, false);

        // Keeps the inflated layout in the inherited rootView field.
        rootView = v;

        // Fills the @BindView fields and wires the @OnClick handlers. The Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Text watchers are added only after binding has filled the fields, and all three feed
        // afterTextChanged and so updateSubmitState.
        inputPhone.setShowClean(false);
        inputVerifyCode.setShowClean(false);

        inputPhone.addTextWatcher(BindMobileFragment.this);
        inputVerifyCode.addTextWatcher(BindMobileFragment.this);
        inputPassword.addTextWatcher(BindMobileFragment.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read before the title switch because this page mode decides everything else: no mobile
        // auth means the bind page with a password row, otherwise the unbind page with the linked
        // number fixed in a disabled field.
        session = SessionManager.getInstance().getSession();

        if (session == null) { // 当前状态为未登录，退出
            AppUtil.finishActivity(getActivity());
        } else {
            if (session.getMobileAuth() == null) { // 绑定页面
                tvPageTitle.setText(R.string.auth_mobile_bind_page_title);
                btnSubmit.setText(R.string.auth_mobile_bind_button);
                layoutPassword.setVisibility(View.VISIBLE);
            } else {// 解绑页面
                tvPageTitle.setText(R.string.auth_mobile_unbind_page_title);
                btnSubmit.setText(R.string.auth_mobile_unbind_button);

                layoutPassword.setVisibility(View.GONE);
                inputPhone.setContent(session.getMobileAuth().getAuthValue());
                inputPhone.setEnabled(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the bound view fields are null, which is why CountdownTask checks
        // tvSendVerifyCode for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Stops and drops the presenter, then cancels the countdown so no further ticks fire after
        // the fragment is gone.
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                hideKeyboard();
                dismiss();
                break;
        }
        return false;
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        dismiss();
    }

    @OnClick(R.id.btnSubmit)
    void submit() {

        // Checks run in order: phone, code, then (bind only) a password of at least 6 characters.
        // The first failure stops the chain with a toast and moves focus to that field. For
        // example, a 5-character password is refused. Bind sends the password with the purpose
        // "auth.bind.mobile"; unbind sends only the number and code with "auth.unbind.mobile".
        String mobile = inputPhone.getContent();

        if (validatePhone(mobile)) {

            String verifyCode = inputVerifyCode.getContent();

            if (TextUtils.isEmpty(verifyCode)) {
                ToastHelper.getInstance().showToast(R.string.verify_code_empty);
                inputVerifyCode.requestFocus();
            } else {

                if (session.getMobileAuth() == null) { //绑定

                    String password = inputPassword.getContent();

                    if (TextUtils.isEmpty(password)) {
                        ToastHelper.getInstance().showToast(R.string.auth_bind_mobile_psw_empty);
                        inputPassword.requestFocus();
                    } else if (password.length() < 6) {
                        ToastHelper.getInstance().showToast(R.string.register_password_length_unreach);
                        inputPassword.requestFocus();
                    } else {
                        showLoading(getString(R.string.auth_mobile_binding));
                        presenter.bindMobile(mobile, password, "mobile", "auth.bind.mobile", verifyCode);
                    }
                } else { //解绑
                    showLoading(getString(R.string.auth_unbinding));
                    presenter.unbindMobile(mobile, "mobile", "auth.unbind.mobile", verifyCode);
                }
            }
        }
    }

    @OnClick(R.id.tvSendVerifyCode)
    void sendVerifyCode() {

        String mobile = inputPhone.getContent();
        if (validatePhone(mobile)) {
            // 根据是否已绑定手机选择验证码用途
            presenter.requestVerifyCode(mobile, session.getMobileAuth() == null ? "auth.bind.mobile" : "auth.unbind.mobile");
        }
    }

    @OnClick(R.id.btnViewPassword)
    void togglePasswordView() {
        // Switches between showing the password as plain text and masking it.
        if(passwordHidden) {
            inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordHidden = false;
        } else {
            inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordHidden = true;
        }
    }

    @Override
    public void onCodeSent() {
        // Disables the send link and starts a Timer whose first tick runs at once and then once
        // every 1000 ms. The link therefore shows 60 straight away and reaches 0 on the 61st tick,
        // about 60 seconds later.
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_send_success);
        inputVerifyCode.requestFocus();
        tvSendVerifyCode.setEnabled(false);
        countdownSeconds = 60;
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(this), 0, 1000);
    }

    @Override
    public void onCodeSendError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_send_error);
    }

    @Override
    public void onMobileExists() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.auth_bind_mobile_exist);
    }

    @Override
    public void onBindSuccess(String type, ModelAuth auth) {

        // Stores the new auth in the saved session so the next opening shows the unbind page, and
        // posts MobileAuthBoundEvent for other screens. Submit is disabled so no second request
        // can be made, and the dialog closes after 2000 ms so the toast can be read.
        dismissLoading();

        session.setMobileAuth(auth);

        SessionManager.getInstance().saveSession(session);

        EventBus.getDefault().post(new MobileAuthBoundEvent(auth));

        ToastHelper.getInstance().showToast(R.string.auth_bind_success);

        btnSubmit.setEnabled(false);

        ThreadUtils.postDelayed(new BindSuccessDismissTask(this), 2000);
    }

    @Override
    public void onBindError(String type, String msg) {
        dismissLoading();
        ToastHelper.getInstance().showToast(msg);
    }

    @Override
    public void onUnbindSuccess(String type) {

        // Mirrors onBindSuccess: clearing the auth makes the next opening show the bind page.
        dismissLoading();

        session.setMobileAuth(null);

        SessionManager.getInstance().saveSession(session);

        EventBus.getDefault().post(new MobileAuthUnboundEvent());

        ToastHelper.getInstance().showToast(R.string.auth_unbind_success);

        btnSubmit.setEnabled(false);

        ThreadUtils.postDelayed(new UnbindSuccessDismissTask(this), 2000);
    }

    @Override
    public void onUnbindError(String type) {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.auth_unbind_error);
    }

    @Override
    public void onServerError(ErrorInfo errorInfo) {
        // The server error's message is shown in the token-invalid dialog, and then the saved
        // session is cleared.
        dismissLoading();

        DialogUtils.showTokenInvalidDialog(getActivity(), errorInfo.getMessage());

        SessionManager.getInstance().clearSession();
    }

    @Override
    public void onNetworkError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(BindMobileContract.BindMobilePresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }

    @Override
    public boolean isViewActive() {
        // Reports active unconditionally; the delayed tasks below check destroyed themselves.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    /**
     * Enables submit only when the number passes MainHelper.isPhoneNumber, a code has been entered
     * and, in bind mode, the password has at least 6 characters. Unbind mode skips the password
     * because its row is hidden. Example: in bind mode, with a valid number and code, a password
     * "12345" keeps submit disabled, and one more character enables it and gives it the enabled
     * style.
     */
    private void updateSubmitState() {

        String mobile = inputPhone.getContent();
        String password = inputPassword.getContent();
        String verifyCode = inputVerifyCode.getContent();

        boolean isValidMobile = !TextUtils.isEmpty(mobile) && MainHelper.isPhoneNumber(mobile);
        boolean isValidCode = !TextUtils.isEmpty(verifyCode);
        boolean isValidPwd = true;

        if(isValidMobile && isValidCode) {
            if (session.getMobileAuth() == null) { //绑定
                isValidPwd = password != null && password.length() >= 6;
            }

            if(isValidPwd) {
                btnSubmit.setEnabled(true);
                btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonEnableStyle);
            } else {
                btnSubmit.setEnabled(false);
                btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);
            }
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);
        }
    }

    /**
     * On failure it shows a toast and focuses the phone field. An empty number and a malformed
     * number get different messages.
     */
    private boolean validatePhone(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.getInstance().showToast(R.string.register_mobile_empty);
            inputPhone.requestFocus();
            return false;
        } else if (!MainHelper.isPhoneNumber(mobile)) {
            ToastHelper.getInstance().showToast(R.string.register_mobile_error);
            inputPhone.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * One countdown tick, on the Timer's thread: shows the seconds left; at 0 resending is enabled
     * again and the timer ends.
     */
    static class CountdownTask extends TimerTask {
        private final BindMobileFragment fragment;

        CountdownTask(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Post-decrement, so this tick shows the value before it is lowered: the first tick
            // shows 60 and the 61st sees 0.
            final int seconds = fragment.countdownSeconds--;
            if (seconds <= 0) {
                // cancel() only stops later ticks; this tick still posts its final update that
                // re-enables the link.
                cancel();
            }
            // Timer threads must not touch views, so the label update is posted to the UI thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView tvSendCode = fragment.tvSendVerifyCode;
                    // By the time this runs, the fragment may be destroyed or its views unbound.
                    if (fragment.destroyed || tvSendCode == null) {
                        return;
                    }
                    if (seconds <= 0) {
                        tvSendCode.setEnabled(true);
                        tvSendCode.setText(R.string.verify_code_resend);
                    } else {
                        tvSendCode.setText(String.format(fragment.getString(R.string.verify_code_resend_senconds), seconds));
                    }
                }
            });
        }
    }

    /** Closes the dialog once the bind success has been shown. */
    static class BindSuccessDismissTask implements Runnable {
        private final BindMobileFragment fragment;

        BindSuccessDismissTask(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Does nothing if the fragment was destroyed during the 2000 ms delay.
            if (!fragment.destroyed) {
                // The user may have left the app since, so the state may already be saved.
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    /** Closes the dialog once the unbind success has been shown. */
    static class UnbindSuccessDismissTask implements Runnable {
        private final BindMobileFragment fragment;

        UnbindSuccessDismissTask(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Same check as the bind task: no dismiss once the fragment is destroyed.
            if (!fragment.destroyed) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }
}
