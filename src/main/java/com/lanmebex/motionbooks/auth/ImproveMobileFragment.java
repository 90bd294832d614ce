/*
 * Runs a full-screen dialog that gathers a phone number, an SMS verification code and a password
 * to add a mobile sign-in to an account that came from another auth (sourceAuth with profile).
 * sendVerifyCode checks the number and asks the presenter to verify it. When showVerifyCodeSent
 * arrives, a 60-second Timer countdown posts ticks to a main-looper Handler, which relabels the
 * resend button. submit checks all three fields, then calls presenter.signUpWithProfile, and the
 * outcome is passed to the optional Listener as onSuccess or onCancel. The Timer task and the
 * Handler hold the fragment weakly and check its destroyed flag, and onDestroy cancels the timer
 * and drops pending messages.
 */
package com.lanmebex.motionbooks.auth;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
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
 * Listens for dialog keys so the back key can be handled, and watches the text of all three
 * inputs.
 */
public class ImproveMobileFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener, TextWatcher, ImproveContract.ImproveView {

    private ImproveContract.Presenter presenter;
    Unbinder unbinder;
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.inputPhone)
    InputAreaView inputPhone;
    @BindView(R.id.inputVerifyCode)
    InputAreaView inputVerifyCode;
    @BindView(R.id.tvSendVerifyCode)
    TextView tvSendVerifyCode;
    @BindView(R.id.inputPassword)
    InputAreaView inputPassword;
    @BindView(R.id.layoutPassword)
    FrameLayout layoutPassword;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Non-null while a countdown is running. CountdownTask clears it when the countdown ends, and
     * onDestroy cancels it.
     */
    private Timer timer;
    private ImproveContract.ImproveView viewProxy;

    /**
     * Read from saved state or arguments in onCreate; either may be null and is passed to the
     * presenter as is.
     */
    private ModelAuth sourceAuth;
    private ModelProfile profile;
    /**
     * Starts false and is flipped by togglePasswordView.
     */
    private boolean passwordHidden;

    /**
     * Created with the fragment and tied to the main looper, so Timer-thread posts end up on the
     * UI thread.
     */
    private ResendHandler resendHandler = new ResendHandler(this);

    /**
     * Static with a weak reference, so queued messages do not keep a finished fragment in memory.
     */
    private static class ResendHandler extends Handler {

        static final int MSG_ENABLE_RESEND = 1;
        static final int MSG_TICK = 2;

        private WeakReference<ImproveMobileFragment> fragmentRef;

        ResendHandler(@NonNull ImproveMobileFragment f) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            ImproveMobileFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is gone or destroyed are ignored.
            if (fragment != null && !fragment.destroyed) {
                TextView tvSendVerifyCode = fragment.tvSendVerifyCode;
                int secondsLeft;
                switch (msg.what) {
                    case MSG_ENABLE_RESEND:
                        // The view field becomes null once ButterKnife unbinds it, so each branch
                        // checks it.
                        if (tvSendVerifyCode != null) {
                            tvSendVerifyCode.setEnabled(true);
                            tvSendVerifyCode.setText(R.string.verify_code_resend);
                        }
                        break;
                    case MSG_TICK:
                        secondsLeft = msg.arg1;
                        if (tvSendVerifyCode != null) {
                            // arg1 carries the seconds left, which are formatted into the resend
                            // string resource.
                            tvSendVerifyCode.setText(String.format(fragment.getString(R.string.verify_code_resend_senconds), secondsLeft));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Runs on the Timer's own thread once a second. The first run at delay 0 posts a tick for 60,
     * later runs post 59 down to 1, and the run where secondsLeft has reached 0 posts
     * MSG_ENABLE_RESEND about 60 seconds after the code was sent.
     */
    private static class CountdownTask extends TimerTask {

        private WeakReference<ImproveMobileFragment> fragmentRef;
        private int secondsLeft;

        CountdownTask(@NonNull ImproveMobileFragment f) {
            this.fragmentRef = new WeakReference<>(f);
            this.secondsLeft = 60;
        }

        @Override
        public void run() {
            ImproveMobileFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.destroyed) {
                if (secondsLeft <= 0) {
                    //timer end
                    fragment.resendHandler.sendEmptyMessage(ResendHandler.MSG_ENABLE_RESEND);
                    // Stops further runs of this task, and clearing the field marks the countdown
                    // as finished.
                    cancel();
                    fragment.timer = null;
                } else {
                    //tick
                    Message.obtain(fragment.resendHandler, ResendHandler.MSG_TICK, secondsLeft, 0).sendToTarget();
                }
                // Decremented after either branch; after cancel the value is no longer read.
                secondsLeft--;
            }
        }
    }

    /**
     * Same lazy proxy as in the bind screen: built once over ImproveView with an
     * EventInvocationHandler wrapping this fragment, and handed to the presenter.
     */
    public ImproveContract.ImproveView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (ImproveContract.ImproveView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{ImproveContract.ImproveView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * Each argument is stored only when non-null, so a missing key leaves the matching field null
     * in onCreate.
     */
    public static ImproveMobileFragment newInstance(@NonNull ModelAuth sourceAuth, @NonNull ModelProfile profile) {
        ImproveMobileFragment fragment = new ImproveMobileFragment();
        Bundle arguments = new Bundle();
        if (sourceAuth != null) {
            arguments.putSerializable("sourceAuth", sourceAuth);
        }
        if (profile != null) {
            arguments.putSerializable("profile", profile);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the arguments bundle, so onCreate can read either one the same
        // way.
        if (sourceAuth != null) {
            outState.putSerializable("sourceAuth", sourceAuth);
        }
        if (profile != null) {
            outState.putSerializable("profile", profile);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme without a title bar makes the dialog
        // full-screen.
        setStyle(0, android.R.style.Theme_NoTitleBar);
        // Saved state wins over the original arguments when the fragment is recreated.
        if (savedInstanceState != null) {
            //notice 参数可能为null
            sourceAuth = (ModelAuth) savedInstanceState.getSerializable("sourceAuth");
            profile = (ModelProfile) savedInstanceState.getSerializable("profile");
        } else {
            Bundle argu = this.getArguments();
            if (argu != null) {
                sourceAuth = (ModelAuth) argu.getSerializable("sourceAuth");
                profile = (ModelProfile) argu.getSerializable("profile");
            }
        }

        presenter = new ImprovePresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideImproveAuthProfileUseCase(getContext()),
                ServiceLocator.provideImproveProfileUseCase(getContext()),
                ServiceLocator.provideCheckSelfAccountExistUseCase(getContext()),
                ServiceLocator.provideVerifyCodeSendTask(getContext()),
                ServiceLocator.provideUploadSettingTask(getContext()),
                getViewProxy());

        // Paired with presenter.onStop in onDestroy.
        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog window exists by now and is set up before inflation. SOFT_INPUT_STATE_VISIBLE
        // asks for the keyboard to show when the dialog opens.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.DialogFragment_Animation);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setOnKeyListener(this);
        rootView = inflater.inflate(R.layout.fragment_improve_mobile, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Every input reports to afterTextChanged, so any edit re-evaluates the submit button.
        inputPhone.setShowClean(false);
        inputVerifyCode.setShowClean(false);
        inputPassword.setShowClean(false);
        inputPhone.addTextWatcher(this);
        inputVerifyCode.addTextWatcher(this);
        inputPassword.addTextWatcher(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Stops and clears the presenter, cancels the countdown, then drops all queued handler
        // messages, so no tick can reach a torn-down view.
        if (presenter != null) {
            presenter.onStop();
            presenter = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A null token removes every pending callback and message, both ticks and the final
        // enable.
        resendHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The back key's ACTION_DOWN is consumed without acting, so dismiss and onCancel run once, on
     * ACTION_UP. Every other key returns false and is handled normally.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                hideKeyboard();
                this.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                handled = true;
                break;
        }
        return handled;
    }

    //*****************************************************************************//
    //***************************button event******************************//
    //*****************************************************************************//

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        // Closes the dialog and tells the listener, if one is set, that the flow was cancelled.
        this.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast, focuses that field and returns. For
     * example, a valid number and code with the password "abc12" (5 characters) stop at the length
     * check.
     */
    @OnClick(R.id.btnSubmit)
    void submit() {
        String mobile = inputPhone.getContent();
        if (!validateMobile(mobile)) {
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
            ToastHelper.getInstance().showToast(R.string.auth_improve_mobile_psw_empty);
            inputPassword.requestFocus();
            return;
        }

        if (password.length() < 6) {
            //password too short;
            ToastHelper.getInstance().showToast(R.string.register_password_length_unreach);
            inputPassword.requestFocus();
            return;
        }

        // The loading dialog stays open until a presenter callback calls dismissLoading.
        showLoading(getString(R.string.auth_mobile_binding));
        // The value "mobile" and the purpose "auth.confirm.mobile" go to the presenter with the
        // collected fields.
        presenter.signUpWithProfile(sourceAuth, profile, mobile, password, "mobile", "auth.confirm.mobile", verifyCode);
    }

    @OnClick(R.id.tvSendVerifyCode)
    void sendVerifyCode() {
        String mobile = inputPhone.getContent();
        if (!validateMobile(mobile)) {
            return;
        }

        // Only asks the presenter; the button is disabled and the countdown started later, in
        // showVerifyCodeSent.
        presenter.verifyAuthValue(mobile, "auth.confirm.mobile");
    }

    @OnClick(R.id.btnEyeIndicator)
    void togglePasswordView() {
        // When the flag is set, the password is shown as plain text; otherwise it is masked. The
        // flag then flips to match.
        if (passwordHidden) {
            inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordHidden = false;
        } else {
            inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordHidden = true;
        }
    }
    //*****************************************************************************//
    //***************************button event******************************//
    //*****************************************************************************//

    @Override
    public void showVerifyCodeSent() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_send_success);
        inputVerifyCode.requestFocus();
        // Stays disabled until ResendHandler gets MSG_ENABLE_RESEND.
        tvSendVerifyCode.setEnabled(false);
        timer = new Timer();
        // Runs the first time at once, then every 1000 ms.
        timer.schedule(new CountdownTask(this), 0, 1000);
    }

    @Override
    public void showAccountConfirmed() {
        dismissLoading();
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.auth_improve_mobile_exist), null, null, true);
    }

    @Override
    public void showAccountConfirmFailed() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_send_error);
    }

    @Override
    public void showSuccess() {
        dismissLoading();
        // Disabled before dismissing so a second tap cannot submit again; the listener hears
        // onSuccess afterwards.
        btnSubmit.setEnabled(false);
        this.dismiss();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void showError(String message) {
        dismissLoading();
        // An empty or null message from the presenter falls back to the generic failure string.
        ToastHelper.getInstance().showToast(TextUtils.isEmpty(message) ? getString(R.string.auth_mobile_improve_failed) : message);
    }

    @Override
    public void showSessionExpired() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(ImproveContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }

    @Override
    public boolean isAttached() {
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

    private void updateSubmitState() {
        // Text watchers can fire before the views are bound, so the method returns early then.
        if (inputPhone == null) return;
        String mobile = inputPhone.getContent();
        String password = inputPassword.getContent();
        String verifyCode = inputVerifyCode.getContent();

        // Submit is enabled only when the number is non-empty and passes isPhoneNumber, the code
        // is non-empty and the password has at least 6 characters. For example, a 5-character
        // password disables it.
        if (TextUtils.isEmpty(mobile)
                || !MainHelper.isPhoneNumber(mobile)
                || TextUtils.isEmpty(verifyCode)
                || (TextUtils.isEmpty(password)) || ((!TextUtils.isEmpty(password)) && password.length() < 6)) {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);
        } else {
            btnSubmit.setEnabled(true);
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonEnableStyle);
        }
    }

    /**
     * Shows a toast and focuses the phone field on failure; returns true only for a non-empty
     * number that MainHelper accepts.
     */
    private boolean validateMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.getInstance().showToast(R.string.register_mobile_empty);
            inputPhone.requestFocus();
        } else if (!MainHelper.isPhoneNumber(mobile)) {
            ToastHelper.getInstance().showToast(R.string.register_mobile_error);
            inputPhone.requestFocus();
        } else {
            return true;
        }

        return false;
    }

    /**
     * onCancel is called from the back key and the back button; onSuccess from showSuccess.
     */
    interface Listener {
        void onCancel();

        void onSuccess();
    }

    /**
     * Optional; when null, cancel and success happen without notice.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
