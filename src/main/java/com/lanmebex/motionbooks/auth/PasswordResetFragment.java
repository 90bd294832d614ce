/*
 * Runs a full-screen password recovery dialog where the user enters a phone number, requests a
 * verify code, types the code and a new password, and submits. onCreate builds a
 * ForgotPasswordPresenter from ServiceLocator use cases and the view proxy. Clicks validate input
 * and call the presenter, whose ForgotPasswordView callbacks close the loading dialog and show
 * results. After a code is sent, a Timer runs CountdownTask each second on its own thread. That
 * task posts messages to CountdownHandler on the main looper, which updates the resend label. Both
 * hold the fragment weakly and do nothing once it is destroyed.
 */
package com.lanmebex.motionbooks.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.AppUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置密码
 */
public class PasswordResetFragment extends BaseEditDialogFragment
        implements DialogInterface.OnKeyListener, TextWatcher, ForgotPasswordContract.ForgotPasswordView {

    /**
     * Set in onCreate and nulled in onDestroy after onStop.
     */
    private ForgotPasswordContract.Presenter presenter;

    @BindView(R.id.inputPhone)
    InputAreaView inputPhone;

    @BindView(R.id.inputVerifyCode)
    InputAreaView inputVerifyCode;

    @BindView(R.id.tvSendVerifyCode)
    TextView tvSendVerifyCode;

    @BindView(R.id.inputPassword)
    InputAreaView inputPassword;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Starts false, so the first toggle applies the password mask and the next one removes it.
     */
    private boolean passwordHidden;

    /**
     * Bound to the main looper so label changes run on the UI thread. The weak reference lets
     * queued messages outlive the fragment without keeping it in memory.
     */
    private static class CountdownHandler extends Handler {
        static final int MSG_ENABLE_RESEND = 1;
        static final int MSG_UPDATE_COUNTDOWN = 2;

        private WeakReference<PasswordResetFragment> fragmentRef;

        CountdownHandler(@NonNull PasswordResetFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PasswordResetFragment f = this.fragmentRef.get();
            // Messages that arrive after the fragment is collected or destroyed are dropped.
            if (null == f || f.destroyed) {
                return;
            }

            TextView tvSendVerifyCode = f.tvSendVerifyCode;
            switch (msg.what) {
                case MSG_ENABLE_RESEND:
                    // The label is null after onDestroyView unbinds, so a late message is ignored.
                    if (tvSendVerifyCode != null) {
                        tvSendVerifyCode.setEnabled(true);
                        tvSendVerifyCode.setText(R.string.verify_code_resend);
                    }
                    break;
                case MSG_UPDATE_COUNTDOWN:
                    // arg1 carries the seconds remaining, inserted into the resend-countdown
                    // string.
                    int secondsLeft = msg.arg1;
                    if (tvSendVerifyCode != null) {
                        tvSendVerifyCode.setText(String.format(f.getString(R.string.verify_code_resend_senconds), secondsLeft));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One handler per fragment, created with the instance; CountdownTask reaches it through the
     * fragment.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);

    // Counts down once per second until the verify code can be resent
    private static class CountdownTask extends TimerTask {
        private WeakReference<PasswordResetFragment> fragmentRef;

        /**
         * Starts at 60 and is decremented after each run, whether or not a message was posted.
         */
        private int secondsLeft;

        CountdownTask(@NonNull PasswordResetFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.secondsLeft = 60;
        }

        /**
         * Runs on the Timer thread, so it never touches views; every update goes through countdownHandler.
         */
        @Override
        public void run() {
            PasswordResetFragment f = this.fragmentRef.get();
            if (null == f || f.destroyed) {
                return;
            }

            // Trace with a 1000 ms period: the run at 0 s posts 60, the run at 59 s posts 1, and
            // the run at 60 s sees 0, re-enables resend and cancels.
            if (secondsLeft <= 0) {
                f.countdownHandler.sendEmptyMessage(CountdownHandler.MSG_ENABLE_RESEND);

                // cancel() stops this task from running again; clearing f.timer keeps
                // onDestroyView from cancelling it a second time.
                cancel();
                f.timer = null;
            } else {
                // Message.obtain reuses a pooled message targeted at the handler, carrying the
                // count in arg1.
                Message msg = Message.obtain(f.countdownHandler, CountdownHandler.MSG_UPDATE_COUNTDOWN, secondsLeft, 0);
                msg.sendToTarget();
            }

            secondsLeft--;
        }
    }

    /**
     * Created in onVerifyCodeSent and cleared either by CountdownTask on completion or by
     * onDestroyView.
     */
    private Timer timer;

    Unbinder unbinder;

    private ForgotPasswordContract.ForgotPasswordView viewProxy;

    // View callbacks from the presenter are routed through this proxy
    public ForgotPasswordContract.ForgotPasswordView getViewProxy() {
        if (null == viewProxy) {
            // Built once on first use and reused; the presenter receives this proxy, not the
            // fragment.
            viewProxy = (ForgotPasswordContract.ForgotPasswordView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class<?>[]{ForgotPasswordContract.ForgotPasswordView.class}, new EventInvocationHandler(this));
        }

        return viewProxy;
    }

    public static PasswordResetFragment newInstance() {
        PasswordResetFragment fragment = new PasswordResetFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        Context context = getContext();
        // All five collaborators come from ServiceLocator with the same context, and the view
        // proxy goes last.
        presenter = new ForgotPasswordPresenter(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.providePasswordResetTask(context),
                ServiceLocator.provideVerifyCodeSendTask(context),
                ServiceLocator.provideCheckAuthValueExistUseCase(context),
                ServiceLocator.provideCheckVerifyCodeExistUseCase(context),
                getViewProxy());

        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only sets the dialog window's enter and exit animations.
        getDialog().getWindow().setWindowAnimations(R.style.DialogFragment_Animation);

        rootView = inflater.inflate(R.layout.fragment_password_reset, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Turns off the clear control on all three inputs.
        inputPhone.setShowClean(false);
        inputPassword.setShowClean(false);
        inputVerifyCode.setShowClean(false);

        // Any edit in the three inputs re-evaluates the submit button.
        inputPhone.addTextWatcher(this);
        inputPassword.addTextWatcher(this);
        inputVerifyCode.addTextWatcher(this);

        inputVerifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                boolean consumed = false;

                // An Enter key event or the IME NEXT action moves focus from the code to the
                // password; returning true consumes it.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    inputPassword.requestFocus();
                    consumed = true;
                }
                return consumed;
            }
        });

        inputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                boolean consumed = false;

                // Enter or IME DONE submits directly, running the same validation as the submit
                // button.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    submit();
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelled before unbinding so no more ticks are scheduled for views about to be cleared.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run even if the presenter was never set or already
        // stopped.
        if (null != presenter) {
            presenter.onStop();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes the dialog, but false is returned so the event is not marked consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeSelf();
                break;
            default:
                break;
        }

        return false;
    }

    @OnClick(R.id.iBtnBack)
    void closeSelf() {
        dismiss();
    }

    @OnClick(R.id.btnViewPassword)
    void togglePasswordView() {
        // Flips between showing the characters and masking them, and records the new state.
        if (passwordHidden) {
            inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordHidden = false;
        } else {
            inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordHidden = true;
        }
    }

    @OnClick(R.id.tvSendVerifyCode)
    void sendVerifyCode() {
        String phone = inputPhone.getContent();
        // The check type string is passed to the presenter unchanged, along with the phone.
        if (validatePhone(phone)) {
            presenter.checkAndSendVerifyCode(phone, "password.recover.mobile");
        }
    }

    @OnClick(R.id.btnSubmit)
    void submit() {
        // Validation runs in order: phone, then code, then password. A 5-character password only
        // moves focus to the password field, with no toast and no request.
        String phone = inputPhone.getContent();
        if (!validatePhone(phone)) {
            return;
        }

        String verifyCode = inputVerifyCode.getContent();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.getInstance().showToast(R.string.verify_code_empty);
            inputVerifyCode.requestFocus();
            return;
        }

        String password = inputPassword.getContent();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.getInstance().showToast(R.string.register_password_empty);
            inputPassword.requestFocus();
            return;
        }

        if (password.length() < 6) {
            inputPassword.requestFocus();
            return;
        }

        showLoading(getString(R.string.password_reseting));
        presenter.verifyAndResetPassword(phone, password, verifyCode);
    }

    @Override
    public void onVerifyCodeSent() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_send_success);
        inputVerifyCode.requestFocus();
        tvSendVerifyCode.setEnabled(false);
        timer = new Timer();
        timer.schedule(new CountdownTask(this), 0L, 1000L);
    }

    @Override
    public void onError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_send_error);
    }

    @Override
    public void onAuthValueNotFound() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.mobile_not_exist);
    }

    @Override
    public void onVerifyCodeInvalid() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_not_exist);
    }

    @Override
    public void onVerifyRequestFailed() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.register_error);
    }

    @Override
    public void onPasswordReset() {
        // Closes the loading dialog and shows the success toast. MSG_DISMISS is posted to the
        // inherited handler 2000 ms later.
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.password_reset_success);
        // MSG_DISMISS is posted to the inherited handler 2000 ms after the success toast.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000L);
    }

    @Override
    public void onConnectionError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(ForgotPasswordContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null");
    }

    @Override
    public boolean isAttached() {
        // Returns true regardless of lifecycle state.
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
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // Watchers can fire when the binding is absent; a null inputPhone means the views are
        // unbound, so nothing is updated.
        if (inputPhone == null) {
            return;
        }

        String phone = inputPhone.getContent();
        String password = inputPassword.getContent();
        String verifyCode = inputVerifyCode.getContent();

        // Requires a valid phone, a password of at least six characters, and a non-empty code. A
        // valid phone with password "12345" keeps the button disabled.
        if (phone != null && MainHelper.isPhoneNumber(phone)
                && password != null && password.length() >= 6 && !TextUtils.isEmpty(verifyCode)) {
            btnSubmit.setEnabled(true);
            // The text style changes together with the enabled state, so the button's look always
            // matches it.
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonEnableStyle);
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);
        }
    }

    /**
     * Shows a distinct toast for an empty phone and for a malformed one, moves focus to the phone
     * field, and returns false in both cases.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.getInstance().showToast(R.string.register_mobile_empty);
            inputPhone.requestFocus();
            return false;
        }

        if (!MainHelper.isPhoneNumber(phone)) {
            ToastHelper.getInstance().showToast(R.string.register_mobile_error);
            inputPhone.requestFocus();
            return false;
        }

        return true;
    }
}
