/*
 * Runs a full-screen dialog where a user resets a password by phone number. It checks the phone,
 * the verification code and the new password locally, passes them to a presenter, and answers each
 * presenter result callback with a toast. The presenter is built in onCreate and calls back
 * through a dynamic proxy of the view interface rather than through the fragment itself. Every
 * edit to any of the three inputs recomputes whether the submit button is enabled. A successful
 * code send disables the send link and starts a one-second timer, which onDestroy cancels when it
 * stops the presenter.
 */
package com.lanmebex.motionbooks.cases.common;

import android.content.Context;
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
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Preconditions;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.cases.common.PasswordResetContract.PasswordResetPresenter;
import com.lanmebex.motionbooks.cases.common.PasswordResetContract.PasswordResetView;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.InputAreaView;

import java.lang.reflect.Proxy;
import java.util.Timer;

/**
 * 修改密码
 */
public class PasswordResetFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener, TextWatcher, PasswordResetView {


    @BindView(R.id.inputPhone)
    InputAreaView inputPhone;
    @BindView(R.id.inputVerifyCode)
    InputAreaView inputVerifyCode;
    @BindView(R.id.tvSendVerifyCode)
    TextView      tvSendVerifyCode;
    @BindView(R.id.inputPassword)
    InputAreaView inputPassword;
    @BindView(R.id.btnSubmit)
    Button        btnSubmit;

    /**
     * Created in onCreate, can be replaced through setPresenter, and is stopped and cleared in
     * onDestroy.
     */
    private PasswordResetPresenter presenter;
    private PasswordResetView      viewProxy;

    /**
     * Flipped on each tap of the view-password button; togglePasswordView shows which state
     * displays the text.
     */
    private boolean passwordVisible;
    /**
     * Reset to 60 each time a code send succeeds. It and the timer are package-private, so classes
     * in this package can reach them.
     */
    int countdownSeconds = 60;
    Timer countdownTimer;

    Unbinder unbinder;

    /**
     * Builds the proxy on the first call and returns that same instance afterwards. Every call on
     * it goes to a ViewInvocationHandler that wraps this fragment, and the class loader comes from
     * ActivityNavigator.context.
     */
    public PasswordResetView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (PasswordResetView) Proxy.newProxyInstance(
                    ActivityNavigator.context.getClassLoader(),
                    new Class[]{PasswordResetView.class},
                    new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    public PasswordResetFragment() {
    }

    public static PasswordResetFragment newInstance() {
        PasswordResetFragment fragment = new PasswordResetFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a plain theme without a title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        Context context = getContext();
        // The presenter receives the proxy, not the fragment, so all of its callbacks pass through
        // ViewInvocationHandler.
        presenter = new ContactUsListener(
                ServiceLocator.getAuthService(),
                ServiceLocator.getVerifyService(context),
                ServiceLocator.getMobileService(context),
                ServiceLocator.getRegisterService(context),
                ServiceLocator.getPasswordService(context),
                getViewProxy());

        // start() runs here, before onCreateView has bound any views.
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.DialogFragment_Animation);
        inputView = inflater.inflate(R.layout.fragment_password_reset, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, inputView);
        return inputView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The clear buttons are hidden, and this fragment listens to all three inputs so
        // afterTextChanged can refresh the submit button.
        inputPhone.setShowClean(false);
        inputPassword.setShowClean(false);
        inputVerifyCode.setShowClean(false);
        inputPhone.addTextChangedListener(this);
        inputPassword.addTextChangedListener(this);
        inputVerifyCode.addTextChangedListener(this);

        // Editor actions on the code and password fields go to helper listeners that receive this
        // fragment.
        inputVerifyCode.setOnEditorActionListener(new VerifyCodeActionListener(this));

        inputPassword.setOnEditorActionListener(new PasswordActionListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and dropped, and any running countdown timer is cancelled,
        // because a Timer thread keeps running until it is cancelled.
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

        // Back hides the keyboard and closes the dialog. False is returned for every key, so the
        // event is never marked as consumed here.
        return false;
    }

    @OnClick(R.id.iBtnBack)
    void closeSelf() {
        dismiss();
    }

    /**
     * Each tap alternates the transformation. When the flag is set, the text is shown plainly and
     * the flag is cleared. Otherwise the characters are masked and the flag is set.
     */
    @OnClick(R.id.btnViewPassword)
    void togglePasswordView() {
        if (passwordVisible) {
            inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordVisible = false;
        } else {
            inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordVisible = true;
        }
    }

    @OnClick(R.id.tvSendVerifyCode)
    void sendVerifyCode() {
        String phone = inputPhone.getContent();
        // Only a phone that passes validatePhone is sent, and the purpose string is passed to the
        // presenter unchanged.
        if (validatePhone(phone)) {
            presenter.sendVerifyCode(phone, "password.recover.mobile");
        }
    }

    @OnClick(R.id.btnSubmit)
    void submit() {
        String phone = inputPhone.getContent();

        // Checks run in the order phone, code, password, and the first failure focuses that field
        // and stops. Example: a valid phone with an empty code shows the verify_code_empty toast
        // and focuses the code field.
        if (!validatePhone(phone)) {
            return;
        }

        String verifyCode = inputVerifyCode.getContent();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.getInstance().show(R.string.verify_code_empty);
            inputVerifyCode.requestFocus();
            return;
        }

        String password = inputPassword.getContent();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().show(R.string.register_password_empty);
            inputPassword.requestFocus();
            return;
        } else if (password.length() < 6) {
            inputPassword.requestFocus();
            return;
        }

        // The loading dialog shown here is dismissed by whichever result callback the presenter
        // calls.
        showLoadingDialog(getString(R.string.password_reseting));
        presenter.resetPassword(phone, password, verifyCode);
    }

    @Override
    public void onSendCodeSuccess() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.verify_code_send_success);
        inputVerifyCode.requestFocus();

        // The send link stays disabled while the timer runs. The task is scheduled with no delay
        // and then runs every 1000 ms.
        tvSendVerifyCode.setEnabled(false);
        countdownSeconds = 60;
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(this), 0, 1000);
    }

    @Override
    public void onSendCodeError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.verify_code_send_error);
    }

    @Override
    public void onMobileNotExist() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.mobile_not_exist);
    }

    @Override
    public void onVerifyCodeNotExist() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.verify_code_not_exist);
    }

    @Override
    public void onRegisterError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.register_error);
    }

    @Override
    public void onResetSuccess() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.password_reset_success);
        // ResetSuccessTask is posted to run 2000 ms later, so the success toast shows first.
        DelayedRunner.postDelayed(new ResetSuccessTask(this), 2000);
    }

    @Override
    public void onNetworkError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    @Override
    public void setPresenter(PasswordResetPresenter presenter) {
        // Guava's checkNotNull throws NullPointerException with this message when the presenter is
        // null.
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null");
    }

    @Override
    public boolean isActive() {
        // Always reports the view as active, whatever the lifecycle state.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each edit to any of the three inputs.
        updateSubmitState();
    }

    private void updateSubmitState() {
        String phone = inputPhone.getContent();
        String password = inputPassword.getContent();
        String verifyCode = inputVerifyCode.getContent();

        // Example: a valid phone, code "1234" and password "abc12" (five characters) leave the
        // button disabled, and a sixth character enables it. The text style changes together with
        // the enabled flag.
        if (phone == null || !CountFormatter.isValidPhone(phone)
                || password == null || password.length() < 6
                || TextUtils.isEmpty(verifyCode)) {

            btnSubmit.setEnabled(false);
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);

        } else {

            btnSubmit.setEnabled(true);
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonEnableStyle);
        }
    }

    /**
     * Returns true only for a non-empty phone that CountFormatter.isValidPhone accepts. Otherwise
     * it shows the matching toast, focuses the phone field and returns false.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().show(R.string.register_mobile_empty);
            inputPhone.requestFocus();
        } else if (!CountFormatter.isValidPhone(phone)) {
            ToastUtils.getInstance().show(R.string.register_mobile_error);
            inputPhone.requestFocus();
        } else {
            return true;
        }

        return false;
    }
}
