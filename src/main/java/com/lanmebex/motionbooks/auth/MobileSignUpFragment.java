/*
 * Runs the mobile sign-up screen: it checks the phone, verify-code and password inputs, asks the
 * presenter to send a code or create the account, and reacts to the presenter's callbacks with
 * toasts, a resend countdown, a profile step or finishing the activity. The presenter is built in
 * onCreate and given a proxy of this fragment rather than the fragment itself, and onDestroy stops
 * it and drops it along with any countdown timer. Text watchers keep the submit button's enabled
 * state in step with the three inputs. The countdown runs on a Timer thread and hands each second
 * to CountdownHandler, which updates the resend label on the main thread.
 */
package com.lanmebex.motionbooks.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.PushManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.AppUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册(手机)
 */
public class MobileSignUpFragment extends BaseFragment implements TextWatcher, AuthContract.AuthView {

    /**
     * Built in onCreate and cleared in onDestroy; setPresenter can replace it but rejects null.
     */
    private AuthContract.AuthPresenter presenter;

    /**
     * Non-null only while a resend countdown is running; set back to null when the countdown ends
     * or in onDestroy.
     */
    private Timer timer;

    /**
     * Seconds left before a resend is allowed; the timer task reads and decrements it, and it is
     * reset to 60 whenever a new countdown starts.
     */
    private int countdown = 60;

    /**
     * Created along with the fragment, so the handler exists before any countdown posts to it.
     */
    private CountdownHandler handler = new CountdownHandler(this);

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
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after that the
     * bound view fields are null.
     */
    Unbinder unbinder;

    /**
     * Flipped by togglePasswordView; starts false.
     */
    private boolean passwordVisible;

    private Dialog loadingDialog;

    /**
     * Cached so that the presenter and any later caller get the same proxy instance.
     */
    private AuthContract.AuthView viewProxy;

    public AuthContract.AuthView getViewProxy() {
        // Created lazily on the first call; every AuthView method invoked on the proxy goes to an
        // EventInvocationHandler built around this fragment instead of calling the fragment
        // directly.
        if (viewProxy == null) {
            InvocationHandler invocationHandler = new EventInvocationHandler(this);
            viewProxy = (AuthContract.AuthView) Proxy.newProxyInstance
                    (AppUtil.appContext.getClassLoader(),
                            new Class[]{AuthContract.AuthView.class},
                            invocationHandler);
        }
        return viewProxy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // The presenter is given the proxy, not this fragment, so its callbacks pass through
        // EventInvocationHandler; onStart is called right after construction.
        presenter = new LoginPresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideSignOnTask(context),
                ServiceLocator.provideVerifyCodeSendTask(context),
                ServiceLocator.provideSignUpTask(context),
                ServiceLocator.provideCheckAuthValueExistUseCase(context),
                ServiceLocator.provideCheckVerifyCodeExistUseCase(context),
                getViewProxy());
        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_mobile_signup, null);
        // Binding has to happen here, because onViewCreated uses the bound inputs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MainHelper.applyLoginAgreement(getActivity(), tvAgreement);

        inputPhone.setShowClean(false);
        inputPassword.setShowClean(false);
        inputVerifyCode.setShowClean(false);

        // All three inputs share this fragment as their watcher, so any edit re-runs
        // updateSubmitButton.
        inputPhone.addTextWatcher(this);
        inputPassword.addTextWatcher(this);
        inputVerifyCode.addTextWatcher(this);
        inputVerifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Read as (event present and Enter) or IME Next: a hardware Enter or the
                // keyboard's Next action moves focus from the code field to the password field and
                // consumes the event.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    inputPassword.requestFocus();
                    result = true;
                }
                return result;
            }
        });
        inputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Enter or IME Done in the password field submits through the same checks as the
                // button, even while the button is disabled.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why updateSubmitButton and
        // CountdownHandler check for null views.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onStop();
            presenter = null;
        }
        // Stops the countdown so that no more ticks are posted once the fragment is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.iBtnBack)
    void closeSelf() {
        dismissSelf();
    }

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
            ToastHelper.getInstance().showToast(R.string.register_password_empty);
            inputPassword.requestFocus();
            return;
        } else if (password.length() < 6) {
            ToastHelper.getInstance().showToast(R.string.register_password_length_unreach);
            inputPassword.requestFocus();
            return;
        }

        showLoading(getString(R.string.registing));
        // The sign-up request goes through the presenter's modifyPassword with the phone, password
        // and code; results come back through the AuthView callbacks.
        presenter.modifyPassword(mobile, password, verifyCode);
    }

    @OnClick(R.id.tvSendVerifyCode)
    void sendVerifyCode() {
        String mobile = inputPhone.getContent();
        if (!validateMobile(mobile)) {
            return;
        }
        presenter.sendVerifyCode(mobile, "auth.confirm.mobile");
    }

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

    /**
     * The presenter callbacks from here to onProfileLoaded have no effect on this screen.
     */
    @Override
    public void onSendCodeSuccess() {
    }

    @Override
    public void onSendCodeError() {
    }

    @Override
    public void onProfileLoaded(ModelAuth modelAuth, ModelProfile modelProfile) {

    }

    @Override
    public void onAuthSuccess(ModelAuth modelAuth) {
        // Opens the profile dialog with the returned auth; cancelling finishes the activity with
        // RESULT_CANCELED, and saving runs onOperateError, which finishes it with RESULT_OK.
        ImproveProfileFragment fragment = ImproveProfileFragment.newInstance(modelAuth);
        fragment.setListener(new ImproveProfileFragment.ProfileListener() {
            @Override
            public void onCancel() {
                getActivity().setResult(Activity.RESULT_CANCELED);
                AppUtil.finishActivity(getActivity());
            }

            @Override
            public void onSuccess() {
                onOperateError();
            }
        });
        fragment.show(getActivity().getSupportFragmentManager(), "profile");
    }

    @Override
    public void onMobileNotExist() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_send_success);
        inputVerifyCode.requestFocus();
        tvSendVerifyCode.setEnabled(false);
        // Cancels any earlier countdown so two timers never post ticks at the same time.
        if (timer != null) {
            timer.cancel();
        }
        countdown = 60;
        timer = new Timer();
        // Ticks once a second until the resend button can be enabled again
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Traced from 60 with a 1000 ms period: the first run, with no delay, posts tick
                // 60, later runs post 59 down to 1, and the 61st run, about 60 seconds in, finds
                // 0, posts the enable-resend message and stops.
                if (countdown <= 0) {
                    Message message = handler.obtainMessage(CountdownHandler.MSG_ENABLE_RESEND);
                    handler.sendMessage(message);
                    // TimerTask.cancel stops further runs of this task; clearing the field means a
                    // later countdown or onDestroy starts from null.
                    cancel();
                    timer = null;
                } else {
                    // The seconds value travels in arg1, so the handler never reads the counter.
                    Message message = handler.obtainMessage(CountdownHandler.MSG_TICK, countdown, 0);
                    handler.sendMessage(message);
                }
                // Runs after posting, so the value sent is the one from before the decrement.
                --countdown;
            }
        }, 0, 1000);
    }

    @Override
    public void onVerifyCodeNotExist() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_send_error);
    }

    @Override
    public void onResetSuccess() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.register_mobile_exist);
    }

    @Override
    public void onNetworkError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.verify_code_not_exist);
    }

    @Override
    public void onMessage(String message) {
        dismissLoading();
        // Falls back to register_error when the message is null or empty.
        ToastHelper.getInstance().showToast(TextUtils.isEmpty(message) ? getString(R.string.register_error) : message);
    }

    @Override
    public void onOperateError() {
        dismissLoading();
        PushManager.syncPushSettings(getContext());
        getActivity().setResult(Activity.RESULT_OK);
        AppUtil.finishActivity(getActivity());
    }

    @Override
    public void onRegisterError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(@NonNull AuthContract.AuthPresenter presenter) {
        // Guava's checkNotNull throws a NullPointerException with this message when given null.
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null");
    }

    @Override
    public boolean isAttached() {
        // Reports the fragment as attached until BaseFragment marks it destroyed.
        return !isFragmentDestroyed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluated after every edit in any of the three inputs.
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // Returns when the views are unbound, because unbind sets the bound fields to null.
        if (inputPhone == null) {
            return;
        }
        String phone = inputPhone.getContent();
        String password = inputPassword.getContent();
        String verifyCode = inputVerifyCode.getContent();
        // The button is enabled only when the phone passes MainHelper.isPhoneNumber, the password
        // has at least 6 characters and the code is not empty; the text style is switched to
        // match.
        if (phone != null
                && MainHelper.isPhoneNumber(phone)
                && password != null
                && password.length() >= 6
                && !TextUtils.isEmpty(verifyCode)) {
            btnSubmit.setEnabled(true);
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonEnableStyle);
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);
        }
    }

    private boolean validateMobile(String mobile) {
        // True only for a non-empty phone that passes MainHelper.isPhoneNumber; each failure shows
        // its own toast and focuses the phone field.
        boolean result = false;
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.getInstance().showToast(R.string.register_mobile_empty);
            inputPhone.requestFocus();
        } else {
            if (!MainHelper.isPhoneNumber(mobile)) {
                ToastHelper.getInstance().showToast(R.string.register_mobile_error);
                inputPhone.requestFocus();
            } else {
                result = true;
            }
        }
        return result;
    }

    private void showLoading(String text) {
        // Closes any dialog that is already showing, so only one is tracked.
        dismissLoading();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissLoading() {
        // The reference is cleared only when the dialog was showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Static and holding the fragment only weakly, so queued messages don't keep a finished
     * fragment alive; it is bound to the main looper, so messages sent from the Timer thread are
     * handled on the UI thread.
     */
    private static class CountdownHandler extends Handler {

        static final int MSG_ENABLE_RESEND = 1;
        static final int MSG_TICK = 2;

        private WeakReference<MobileSignUpFragment> fragmentRef;

        CountdownHandler(@NonNull MobileSignUpFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MobileSignUpFragment fragment = fragmentRef.get();
            // Drops messages once the fragment has been collected or destroyed.
            if (fragment == null || fragment.isFragmentDestroyed()) {
                return;
            }
            TextView tvSendCode = fragment.tvSendVerifyCode;
            switch (msg.what) {
                case MSG_ENABLE_RESEND:
                    // The label can be null after onDestroyView has unbound it while the fragment
                    // still exists.
                    if (tvSendCode != null) {
                        tvSendCode.setEnabled(true);
                        tvSendCode.setText(R.string.verify_code_resend);
                    }
                    break;
                case MSG_TICK:
                    int countdown = msg.arg1;
                    if (tvSendCode != null) {
                        // Fills verify_code_resend_senconds with the remaining seconds; for
                        // example, arg1 42 puts 42 in the text.
                        tvSendCode.setText(
                                String.format(fragment.getString(R.string.verify_code_resend_senconds), countdown));
                    }
                    break;
            }
        }
    }
}
