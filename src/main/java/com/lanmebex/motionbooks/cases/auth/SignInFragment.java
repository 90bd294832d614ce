/*
 * Sign-in screen that accepts either a phone number and password or a WeChat, QQ or Weibo
 * authorisation through UMShareAPI. Both routes end in presenter.login with an id, a secret and a
 * type string, and the presenter reports back through the view proxy to onLoginResult,
 * onLoginError or onNetworkError. The UMShareAPI instance is given this fragment's activity
 * results and saved state, and is released in onDestroy. A loading dialog is opened before each
 * login request and closed by those three callbacks or when the view is destroyed.
 */
package com.lanmebex.motionbooks.cases.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.auth.PasswordResetFragment;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.utils.ArticleProgressStore;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Proxy;
import java.util.Map;

public class SignInFragment extends BaseFragment implements TextWatcher, SignInContract.SignInView, UMAuthListener {

    private SignInContract.SignInPresenter presenter;

    @BindView(R.id.inputUsername) InputAreaView inputUsername;
    @BindView(R.id.inputPassword) InputAreaView inputPassword;
    @BindView(R.id.tvAgreement) TextView tvAgreement;
    @BindView(R.id.btnLogin) Button btnLogin;

    Unbinder unbinder;

    private Dialog loadingDialog;

    private SignInContract.SignInView viewProxy;

    /**
     * Value used to pre-fill the username. setUsername can set it before the view exists, and each
     * edit overwrites it in updateLoginButton, so a rebuilt view shows the last typed name.
     */
    private String username;

    /**
     * Lazily creates a single proxy of the view interface backed by an EventInvocationHandler
     * around this fragment; the presenter receives the proxy.
     */
    public SignInContract.SignInView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (SignInContract.SignInView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{SignInContract.SignInView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the share library keep its state across activity recreation.
        UMShareAPI.get(getActivity()).onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context viewContext = getContext();
        // All tasks come from ServiceLocator, built with the fragment's context. start() runs at
        // once so the presenter is ready before any click.
        presenter = new SignInPresenterImpl(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideSignOnTask(viewContext), ServiceLocator.provideSignUpTask(viewContext),
                ServiceLocator.provideVerifyCodeSendTask(viewContext),
                ServiceLocator.provideCheckAuthValueExistUseCase(viewContext),
                ServiceLocator.provideCheckVerifyCodeExistUseCase(viewContext),
                getViewProxy());
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the root element's layout_ attributes have no parent to
        // apply to.
        View v = inflater.inflate(R.layout.fragment_signin, null);

        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Agreement text and watchers are set up here, once binding has filled the fields; the
        // saved username is restored afterwards.
        MainHelper.applyLoginAgreement(getActivity(), tvAgreement);

        inputUsername.addTextWatcher(this);
        inputPassword.addTextWatcher(this);

        if(!TextUtils.isEmpty(username)) {
            inputUsername.setContent(username);
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the loading dialog before the views go away.
        dismissLoading();
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }

        UMShareAPI.get(getActivity()).release();

        super.onDestroy();
    }

    @Override
    public void onLoginResult(boolean hasData) {

        dismissLoading();

        ArticleProgressStore.clear(getContext());

        if (hasData) {

            AppUtil.finishActivity(getActivity());
            // 完善资料
            Intent signProfileIntent = new Intent(getContext(), ProfileInitActivity.class);
            getActivity().startActivity(signProfileIntent);
            getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);

        } else {
            getActivity().setResult(Activity.RESULT_OK);
            AppUtil.finishActivity(getActivity());
        }
    }

    @Override
    public void onLoginError() {

        dismissLoading();

        ToastHelper.getInstance().showToast(R.string.login_error);
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void onSignUpSuccess() {

    }

    @Override
    public void onSignUpError() {

    }

    @Override
    public void onVerifyStart() {

    }

    @Override
    public void onVerifyResult(String s) {

    }

    @Override
    public void onVerifyError() {

    }

    @Override
    public void onNetworkError() {

        dismissLoading();

        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(@NonNull SignInContract.SignInPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null");
    }

    @Override
    public boolean isViewActive() {
        // Inactive once the fragment is destroyed, as reported by the base class.
        return !isFragmentDestroyed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the share library so it can complete an authorisation
        // started by doOauthVerify.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        Logger.debug("onStart share_media : " + platform);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
        Logger.debug("onComplete share_media : " + platform);

        if (platform == SHARE_MEDIA.WEIXIN) {

            String openId = map.get("openid");
            String accessToken = map.get("access_token");

            showLoading(getString(R.string.tip_loging));
            presenter.login(openId, accessToken, "oauth.weixin");

        } else if (platform == SHARE_MEDIA.QQ) { // qq

            String openId = map.get("openid");
            String accessToken = map.get("access_token");

            showLoading(getString(R.string.tip_loging));
            presenter.login(openId, accessToken, "oauth.qq");

        } else if (platform == SHARE_MEDIA.SINA) {// sina

            String openId = map.get("uid");
            String accessToken = map.get("access_token");

            if (TextUtils.isEmpty(accessToken)) { // 兼容 accessToken 键名
                accessToken = map.get("accessToken");
            }

            showLoading(getString(R.string.tip_loging));
            presenter.login(openId, accessToken, "oauth.weibo");
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
        // Authorisation failures and cancels are only logged; no loading dialog has been shown yet
        // at that point.
        Logger.error("onError i : " + action + ", share_media : " + platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Logger.debug("onCancel i : " + action + ", share_media : " + platform);
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        AppUtil.finishActivity(getActivity());
    }

    @OnClick(R.id.btnWechatLogin)
    void doWechatSign() {

        // Shows a toast instead when the WeChat app is not installed.
        if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            ToastHelper.getInstance().showToast(R.string.wechat_install_error);
        } else {
            // Any earlier authorisation is deleted first, so doOauthVerify starts a fresh one.
            UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
            UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, this);
        }
    }

    @OnClick(R.id.btnQQLogin)
    void doQQSign() {

        if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
            ToastHelper.getInstance().showToast(R.string.qq_install_error);
        } else {
            UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, null);
            UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, this);
        }
    }

    @OnClick(R.id.btnWeiBoLogin)
    void doSinaSign() {
        // Unlike WeChat and QQ, Weibo is not checked for an installed app.
        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.SINA, null);
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.SINA, this);
    }

    @OnClick(R.id.btnLogin)
    void doPhoneSign() {

        // Checks run in order: empty username, empty password, then length under 6, which only
        // refocuses the password field. The username is sent with type "mobile".
        String username = inputUsername.getContent();

        if (TextUtils.isEmpty(username)) {
            ToastHelper.getInstance().showToast(R.string.login_username_empty);
            inputUsername.requestFocus();
            return;
        }

        String pwd = inputPassword.getContent();

        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.getInstance().showToast(R.string.login_password_empty);
            inputPassword.requestFocus();
            return;
        }

        if (pwd.length() < 6) {
            inputPassword.requestFocus();
            return;
        }

        showLoading(getString(R.string.tip_loging));

        presenter.login(username, pwd, "mobile");
    }

    @OnClick(R.id.btnRegister)
    void goRegister() {

        // Shows SignUpFragment in the activity's layoutFragment container with open animations.
        SignUpFragment fragment = new SignUpFragment();
        fragment.showWithAnimation(getActivity().getSupportFragmentManager(), R.id.layoutFragment, null, R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @OnClick(R.id.btnFindPwd)
    void findPwd() {
        // Shown through the child fragment manager, so it belongs to this fragment.
        PasswordResetFragment.newInstance().show(getChildFragmentManager(), "passwordReset");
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

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Enables login only for a username of exactly 11 characters and a password of at least 6. For
     * example, 11 and 6 characters enable it, while 10 characters, or a 5-character password,
     * disable it. Only lengths are checked here, not the content.
     */
    private void updateLoginButton() {
        String username = inputUsername.getContent();
        String password = inputPassword.getContent();

        // Keeps the typed name so a rebuilt view can restore it.
        this.username = username;

        boolean isValidUsername = username != null && username.length() == 11;
        boolean isValidPassword = password != null && password.length() >= 6;

        if(isValidUsername && isValidPassword) {
            btnLogin.setEnabled(true);
            btnLogin.setTextAppearance(getContext(), R.style.AuthPrimaryButtonEnableStyle);

        } else {
            btnLogin.setEnabled(false);
            btnLogin.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);
        }
    }

    /**
     * Closes any loading dialog still open first, so only one exists at a time.
     */
    private void showLoading(String tip) {
        dismissLoading();

        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissLoading() {
        // The field is cleared after dismissing, so a second call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
