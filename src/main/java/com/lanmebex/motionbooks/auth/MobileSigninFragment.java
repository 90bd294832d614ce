/*
 * Runs the mobile sign-in screen: it checks the username and password, sends them to the presenter
 * to sign in, and reacts to the presenter's callbacks by finishing the activity, showing an error
 * toast or opening a profile step. The presenter is built in onCreate with a proxy of this
 * fragment and stopped in onDestroy. A text watcher keeps the login button enabled or disabled and
 * also records the typed username, so it can be restored when the view is created again. From here
 * the user can open the sign-up screen or the password-reset dialog.
 */
package com.lanmebex.motionbooks.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 手机登入
 */
public class MobileSigninFragment extends BaseFragment implements TextWatcher, AuthContract.AuthView {

    /**
     * Built in onCreate and released in onDestroy; setPresenter can replace it but rejects null.
     */
    private AuthContract.AuthPresenter presenter;

    @BindView(R.id.inputUsername)
    InputAreaView inputUsername;
    @BindView(R.id.inputPassword)
    InputAreaView inputPassword;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.btnLogin)
    Button btnLogin;

    Unbinder unbinder;

    private Dialog loadingDialog;

    /**
     * Outlives the view: it is updated on each edit and written back into the username field in
     * onActivityCreated when not empty, so a recreated view shows the last typed username.
     */
    private String lastUsername;

    private AuthContract.AuthView viewProxy;

    public AuthContract.AuthView getViewProxy() {
        // Created once and cached; the presenter gets this proxy, and its AuthView calls go to an
        // EventInvocationHandler built around this fragment.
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
        // Uses the same dependencies as the sign-up screen; onStart is called right after
        // construction.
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
        View view = inflater.inflate(R.layout.fragment_mobile_signin, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainHelper.applyLoginAgreement(getActivity(), tvAgreement);

        inputUsername.addTextWatcher(this);
        inputPassword.addTextWatcher(this);

        if (!TextUtils.isEmpty(lastUsername)) {
            inputUsername.setContent(lastUsername);
        }
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is closed before the views are unbound.
        dismissLoading();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onStop();
            presenter = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        dismissSelf();
    }

    @OnClick(R.id.btnLogin)
    void doPhoneSign() {
        // An empty username or an empty password shows a toast; a password shorter than 6
        // characters only moves focus, with no toast; otherwise the loading dialog opens and the
        // presenter's resetPassword gets the username, the password and "mobile". For example, the
        // password "12345" only focuses the field.
        String username = inputUsername.getContent();
        String password;
        if (TextUtils.isEmpty(username)) {
            ToastHelper.getInstance().showToast(R.string.login_username_empty);
            inputUsername.requestFocus();
        } else {
            password = inputPassword.getContent();
            if (TextUtils.isEmpty(password)) {
                ToastHelper.getInstance().showToast(R.string.login_password_empty);
                inputPassword.requestFocus();
            } else if (password.length() < 6){
                inputPassword.requestFocus();
            } else {
                showLoading();
                presenter.resetPassword(username, password, "mobile");
            }
        }
    }


    @OnClick(R.id.btnRegister)
    void goRegister() {
        // Adds the sign-up fragment into R.id.layoutFragment of the activity's fragment manager,
        // using the open-enter animation.
        MobileSignUpFragment fragment = new MobileSignUpFragment();
        fragment.showWithAnimation(getActivity().getSupportFragmentManager(),
                R.id.layoutFragment, null,
                R.anim.activity_open_enter, 0);
    }

    @OnClick(R.id.btnFindPwd)
    void findPwd() {
        PasswordResetFragment fragment = PasswordResetFragment.newInstance();
        // Shown through the child fragment manager, so the reset dialog belongs to this fragment.
        fragment.show(getChildFragmentManager(), "passwordReset");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Returns when the views are unbound, because unbind sets these fields to null.
        if (inputUsername == null) {
            return;
        }
        String username = inputUsername.getContent();
        String password = inputPassword.getContent();
        lastUsername = username;
        // The button is enabled only for a username of exactly 11 characters and a password of at
        // least 6; for example, a 10-character username keeps it disabled whatever the password.
        if (username != null
                && username.length() == 11
                && password != null
                && password.length() >= 6) {
            btnLogin.setEnabled(true);
            btnLogin.setTextAppearance(getContext(), R.style.AuthPrimaryButtonEnableStyle);
        } else {
            btnLogin.setEnabled(false);
            btnLogin.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);
        }
    }

    @Override
    public void onSendCodeSuccess() {
        // Ends sign-in: closes the loading dialog, syncs push settings, sets RESULT_OK and
        // finishes the activity.
        dismissLoading();
        PushManager.syncPushSettings(getContext());
        getActivity().setResult(Activity.RESULT_OK);
        AppUtil.finishActivity(getActivity());
    }

    @Override
    public void onSendCodeError() {
        // Shows login_error after closing the loading dialog.
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.login_error);
    }

    @Override
    public void onProfileLoaded(ModelAuth modelAuth, ModelProfile modelProfile) {

    }

    /**
     * The account has no profile yet: it gets the same profile step as sign-up, and gets in once
     * the profile is saved.
     */
    @Override
    public void onAuthSuccess(ModelAuth modelAuth) {
        dismissLoading();
        ImproveProfileFragment fragment = ImproveProfileFragment.newInstance(modelAuth);
        fragment.setListener(new ImproveProfileFragment.ProfileListener() {
            @Override
            public void onCancel() {
                getActivity().setResult(Activity.RESULT_CANCELED);
                AppUtil.finishActivity(getActivity());
            }

            @Override
            public void onSuccess() {
                // Saving the profile takes the same finishing path as a direct sign-in.
                onSendCodeSuccess();
            }
        });
        fragment.show(getActivity().getSupportFragmentManager(), "profile");
    }

    /**
     * The callbacks from here to onOperateError do nothing on this screen.
     */
    @Override
    public void onMobileNotExist() {

    }

    @Override
    public void onVerifyCodeNotExist() {

    }

    @Override
    public void onResetSuccess() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onOperateError() {

    }

    @Override
    public void onRegisterError() {
        // Closes the loading dialog and shows network_error.
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(@NonNull AuthContract.AuthPresenter presenter) {
        // Null is rejected with a NullPointerException carrying this message.
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null");
    }

    @Override
    public boolean isAttached() {
        return !isFragmentDestroyed();
    }

    private void showLoading() {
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
}
