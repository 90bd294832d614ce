/*
 * Runs the sign-in screen: the user can authorize through WeChat, QQ or Weibo using the UMShareAPI
 * SDK, or open the mobile sign-up and sign-in fragments. A successful OAuth result reaches
 * onComplete, which shows a loading dialog and passes the platform id, the access token and a type
 * string to the presenter. The presenter answers through the proxied AuthView callbacks. These
 * hide the dialog and then either show a follow-up fragment or finish with RESULT_OK. The SDK
 * needs activity results and saved state forwarded to it and is released in onDestroy, where the
 * presenter is also stopped.
 */
package com.lanmebex.motionbooks.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.PushManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Proxy;
import java.util.Map;

@DeepLink("moboo://auth")
public class AuthActivity extends BaseActivity
        implements AuthContract.AuthView, UMAuthListener {

    /**
     * ButterKnife.bind in onCreate assigns these view fields, so they are null before that call.
     */
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvWechatSign)
    TextView tvWechatSign;
    @BindView(R.id.tvQQSign)
    TextView tvQQSign;
    @BindView(R.id.tvWeiboSign)
    TextView tvWeiboSign;
    @BindView(R.id.tvMobileSignup)
    TextView tvMobileSignup;
    @BindView(R.id.tvMobileSignin)
    TextView tvMobileSignin;

    /**
     * Built in onCreate, replaceable through setPresenter, and set to null in onDestroy after it
     * is stopped.
     */
    private AuthContract.AuthPresenter presenter;
    /**
     * Created lazily by getViewProxy and then reused, so every caller gets the same proxy
     * instance.
     */
    private AuthContract.AuthView viewProxy;

    /**
     * Holds the loading dialog that is showing, or null; showProgress keeps it to a single dialog
     * at a time.
     */
    private Dialog progressDialog;

    // The presenter talks to this activity through a proxy handled by EventInvocationHandler.
    public AuthContract.AuthView getViewProxy() {
        // The proxy is created on first use with the application class loader, and each call on it
        // is routed to an EventInvocationHandler that wraps this activity.
        if (viewProxy == null) {
            viewProxy = (AuthContract.AuthView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(), new Class[]{AuthContract.AuthView.class}, new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the SDK write its own state into the same bundle the activity saves.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.error("AuthActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Must follow setContentView, because binding looks views up in the layout that was just
        // inflated.
        ButterKnife.bind(this);

        // Give the third-party sign-in buttons the same width as the mobile sign-up button.
        tvMobileSignup.post(new Runnable() {
            @Override
            public void run() {
                int width = tvMobileSignup.getWidth();
                // Changing the layout params alone does not trigger a new measure, so each change
                // is followed by requestLayout.
                tvWechatSign.getLayoutParams().width = width;
                tvWechatSign.requestLayout();
                tvQQSign.getLayoutParams().width = width;
                tvQQSign.requestLayout();
                tvWeiboSign.getLayoutParams().width = width;
                tvWeiboSign.requestLayout();
            }
        });

        setupMobileSigninLink();

        Context context = AppUtil.appContext;
        // The presenter gets getViewProxy() rather than this, so all of its view callbacks pass
        // through the proxy handler.
        presenter = new LoginPresenter(ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideSignOnTask(context), ServiceLocator.provideVerifyCodeSendTask(context), ServiceLocator.provideSignUpTask(context), ServiceLocator.provideCheckAuthValueExistUseCase(context), ServiceLocator.provideCheckVerifyCodeExistUseCase(context), getViewProxy());
        presenter.onStart();
    }

    @Override
    protected void onStart() {
        Logger.error("AuthActivity onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.error("AuthActivity onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.error("AuthActivity onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.error("AuthActivity onStop");
        super.onStop();
    }

    /**
     * Stops the presenter before the SDK is released, and nulls it so the stop is not repeated.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onStop();
            presenter = null;
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the SDK, which completes the authorization started by doOauthVerify
        // and then calls this activity's UMAuthListener methods.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        // RESULT_CANCELED tells the calling screen that no sign-in took place.
        setResult(RESULT_CANCELED);
        AppUtil.finishActivity(AuthActivity.this);
    }

    @OnClick(R.id.tvWechatSign)
    void doWechatSign() {
        // If the platform's client app is missing, a toast is shown and authorization does not
        // start.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastHelper.getInstance().showToast(R.string.wechat_install_error);
            return;
        }
        // Removing any stored authorization for the platform first makes doOauthVerify run a fresh
        // authorization, with this activity as the listener.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, this);
    }

    @OnClick(R.id.tvQQSign)
    void doQQSign() {
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
            ToastHelper.getInstance().showToast(R.string.qq_install_error);
            return;
        }
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, this);
    }

    @OnClick(R.id.tvWeiboSign)
    void doSinaSign() {
        // Weibo, unlike WeChat and QQ, has no check that a client app is installed.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null);
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, this);
    }

    @OnClick(R.id.tvMobileSignup)
    void goMobileSignup() {
        // Shows the sign-up fragment in the layoutFragment container with an enter animation.
        new MobileSignUpFragment().showWithAnimation(getSupportFragmentManager(), R.id.layoutFragment, null, R.anim.activity_open_enter, 0);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.debug("onStart share_media : " + share_media);
    }

    /**
     * Picks the credentials out of the SDK's result map for each platform. WeChat and QQ read
     * "openid" and "access_token"; Weibo reads "uid". A platform outside these three is ignored
     * and no dialog is shown. For example, a WEIXIN result calls presenter.resetPassword(openid,
     * token, "oauth.weixin").
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        Logger.debug("onComplete map : " + map + ", share_media : " + share_media);
        if (share_media == SHARE_MEDIA.WEIXIN) {
            String unionid = map.get("openid");
            String accessToken = map.get("access_token");
            // The dialog shown here is hidden by whichever presenter callback arrives next:
            // success, profile loaded, registration error or send-code error.
            showProgress();
            presenter.resetPassword(unionid, accessToken, "oauth.weixin");
        } else if (share_media == SHARE_MEDIA.QQ) {
            String unionid = map.get("openid");
            String accessToken = map.get("access_token");
            showProgress();
            presenter.resetPassword(unionid, accessToken, "oauth.qq");
        } else if (share_media == SHARE_MEDIA.SINA) {
            String unionid = map.get("uid");
            String accessToken = map.get("access_token");
            // TextUtils.isEmpty is true for both null and "", so a missing "access_token" key also
            // falls back to "accessToken".
            if (TextUtils.isEmpty(accessToken)) {
                accessToken = map.get("accessToken");
            }
            showProgress();
            presenter.resetPassword(unionid, accessToken, "oauth.weibo");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // Errors and cancels are only logged; showProgress runs only in onComplete, so no dialog
        // is open at this point.
        Logger.error("onError i : " + i + ", share_media : " + share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Logger.debug("onCancel i : " + i + ", share_media : " + share_media);
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onOperateError() {

    }

    /**
     * Final success path, also reached from the onSuccess of both follow-up fragments: syncs push
     * settings, returns RESULT_OK and finishes.
     */
    @Override
    public void onSendCodeSuccess() {
        hideProgress();
        PushManager.syncPushSettings(AuthActivity.this);
        setResult(RESULT_OK);
        AppUtil.finishActivity(AuthActivity.this);
    }

    /**
     * Shows ImproveMobileFragment tagged "bind". Cancelling it finishes with RESULT_CANCELED, and
     * success goes through onSendCodeSuccess.
     */
    @Override
    public void onProfileLoaded(ModelAuth authModel, ModelProfile modelProfile) {
        hideProgress();
        ImproveMobileFragment fragment = ImproveMobileFragment.newInstance(authModel, modelProfile);
        fragment.setListener(new ImproveMobileFragment.Listener() {
            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                AppUtil.finishActivity(AuthActivity.this);
            }

            @Override
            public void onSuccess() {
                onSendCodeSuccess();
            }
        });
        fragment.show(getSupportFragmentManager(), "bind");
    }

    /**
     * Shows ImproveProfileFragment tagged "profile", with the same cancel and success handling as
     * onProfileLoaded.
     */
    @Override
    public void onAuthSuccess(ModelAuth model) {
        hideProgress();

        ImproveProfileFragment fragment = ImproveProfileFragment.newInstance(model);
        fragment.setListener(new ImproveProfileFragment.ProfileListener() {
            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                AppUtil.finishActivity(AuthActivity.this);
            }

            @Override
            public void onSuccess() {
                onSendCodeSuccess();
            }
        });
        fragment.show(getSupportFragmentManager(), "profile");
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onRegisterError() {
        // Hides the dialog and shows a network error toast.
        hideProgress();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void onSendCodeError() {
        // Hides the dialog and shows a login error toast.
        hideProgress();
        ToastHelper.getInstance().showToast(R.string.login_error);
    }

    @Override
    public void onMobileNotExist() {

    }

    @Override
    public void onVerifyCodeNotExist() {
    }

    @Override
    public void onResetSuccess() {

    }

    /**
     * Replaces the presenter that onCreate built. checkNotNull throws NullPointerException with
     * the given message when the argument is null, and returns it otherwise.
     */
    @Override
    public void setPresenter(@NonNull AuthContract.AuthPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null");
    }

    @Override
    public boolean isAttached() {
        // isDestroyed becomes true once onDestroy has run, so the activity reports it is detached
        // after that.
        return !isDestroyed();
    }

    // Makes the last two characters of the sign-in hint a link that opens MobileSigninFragment.
    private void setupMobileSigninLink() {
        // The clickable span covers the last two characters: for a 10-character string it spans
        // [8, 10). The string must be at least two characters long, or setSpan gets a negative
        // start.
        String content = getString(R.string.auth_mobile_signin);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new MobileSigninFragment().showWithAnimation(getSupportFragmentManager(), R.id.layoutFragment, null, R.anim.activity_open_enter, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link look with color_8 and no underline.
                ds.setColor(getResources().getColor(R.color.color_8));
                ds.setUnderlineText(false);
            }
        }, content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        tvMobileSignin.setMovementMethod(LinkMovementMethod.getInstance());
        tvMobileSignin.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so two loading dialogs never
     * stack.
     */
    private void showProgress() {
        hideProgress();
        progressDialog = DialogUtils.showLoadingDialog(this);
    }

    private void hideProgress() {
        // The dialog is dismissed and the field cleared only while it is showing; otherwise the
        // field is left as it is.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
