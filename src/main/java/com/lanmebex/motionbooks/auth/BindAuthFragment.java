/*
 * Shows which sign-in methods (QQ, WeChat, Weibo and mobile) are linked to the signed-in account,
 * and lets the user link or unlink them. Tapping an unlinked third-party row starts a UMeng OAuth
 * flow. Its onComplete callback passes the returned id and token to the presenter's bindAuth, and
 * the presenter answers through the AuthBindView methods. Unlinking needs a confirmation dialog,
 * then presenter.unbindAuth, and is offered only while more than one method is linked. The session
 * read in onViewCreated is the shared state: success callbacks change it, refresh the matching
 * label and save it through SessionManager, while mobile label changes arrive as EventBus events.
 */
package com.lanmebex.motionbooks.auth;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.cases.auth.BindMobileFragment;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.model.events.MobileAuthBoundEvent;
import com.lanmebex.motionbooks.model.events.MobileAuthUnboundEvent;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the presenter's view and as the UMAuthListener handed to doOauthVerify, so OAuth
 * results come back to this fragment.
 */
public class BindAuthFragment extends BaseFragment implements View.OnClickListener, AuthBindContract.AuthBindView, UMAuthListener {

    /**
     * Built in onCreate and stopped in onDestroy; setPresenter can replace it.
     */
    private AuthBindContract.Presenter presenter;
    /**
     * Null until onViewCreated. onClick, hasMultipleAuths and the success callbacks dereference
     * it, so they depend on a session having been found there.
     */
    private ModelAccountSession session;

    private View rootView;
    private ImageButton backButton;
    private LinearLayout bindQqLayout;
    private LinearLayout bindWechatLayout;
    private LinearLayout bindSinaLayout;
    private LinearLayout bindMobileLayout;
    private TextView qqBindInfo;
    private TextView wechatBindInfo;
    private TextView sinaBindInfo;
    private TextView mobileBindInfo;
    private Dialog progressDialog;

    /**
     * Built lazily and cached, so the presenter and later calls share one proxy instance.
     */
    private AuthBindContract.AuthBindView viewProxy;

    /**
     * On first call, builds a java.lang.reflect.Proxy that implements only AuthBindView, with an
     * EventInvocationHandler wrapping this fragment, and hands that proxy to the presenter instead
     * of the fragment itself.
     */
    public AuthBindContract.AuthBindView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (AuthBindContract.AuthBindView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{AuthBindContract.AuthBindView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the UMeng SDK store its own state in the same bundle as the fragment's.
        UMShareAPI.get(this.getActivity()).onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so the two @Subscribe handlers
        // receive mobile events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        presenter = new AuthBindPresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideBindAuthUseCase(getContext()),
                ServiceLocator.provideUnbindAuthUseCase(getContext()),
                ServiceLocator.provideVerifyCodeSendTask(getContext()),
                ServiceLocator.provideCheckAuthValueExistUseCase(getContext()),
                getViewProxy());
        // Paired with presenter.onStop in onDestroy.
        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_bind_auth, container, false);
        backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
        bindQqLayout = (LinearLayout) rootView.findViewById(R.id.layoutBindQQ);
        bindWechatLayout = (LinearLayout) rootView.findViewById(R.id.layoutBindWechat);
        bindSinaLayout = (LinearLayout) rootView.findViewById(R.id.layoutBindSina);
        bindMobileLayout = (LinearLayout) rootView.findViewById(R.id.layoutBindMobile);
        qqBindInfo = (TextView) rootView.findViewById(R.id.tvQQBindInfo);
        wechatBindInfo = (TextView) rootView.findViewById(R.id.tvWechatBindInfo);
        sinaBindInfo = (TextView) rootView.findViewById(R.id.tvSinaBindInfo);
        mobileBindInfo = (TextView) rootView.findViewById(R.id.tvMobileBindInfo);

        // All five click targets go to onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWechatLayout.setOnClickListener(this);
        bindSinaLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // When there is no session, the activity is finished and the labels keep their layout
        // text.
        session = SessionManager.getInstance().getSession();
        if (session == null) {
            AppUtil.finishActivity(getActivity());
        } else {
            qqBindInfo.setText(session.getQqAuth() == null ? getString(R.string.auth_bind_info_unbind) : session.getQqAuth().getAuthValue());
            wechatBindInfo.setText(session.getWeiXinAuth() == null ? getString(R.string.auth_bind_info_unbind) : session.getWeiXinAuth().getAuthValue());
            sinaBindInfo.setText(session.getWeiBoAuth() == null ? getString(R.string.auth_bind_info_unbind) : session.getWeiBoAuth().getAuthValue());
            // Only the mobile number is masked through MainHelper; the other providers show their
            // raw auth value.
            mobileBindInfo.setText(session.getMobileAuth() == null ? getString(R.string.auth_bind_info_unbind) : MainHelper.maskPhoneNumber(session.getMobileAuth().getAuthValue()));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the UMeng instance tied to this activity before the presenter is stopped and
        // the base class tears down.
        UMShareAPI.get(this.getActivity()).release();
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to UMShareAPI so it can finish OAuth flows started in bindWechat,
        // bindQq and bindSina and report through onComplete, onError or onCancel.
        UMShareAPI.get(this.getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                AppUtil.finishActivity(getActivity());
                break;
            case R.id.layoutBindQQ:
                // An unlinked provider starts binding, and a linked one offers unbinding. When
                // that provider is the only linked method, hasMultipleAuths is false and the tap
                // does nothing.
                if (session.getQqAuth() == null) {
                    bindQq();
                } else {
                    if (hasMultipleAuths()) {
                        // The provider key must match the strings that showAuthLinked and
                        // showUnbindSuccess compare, or the session and label will not update.
                        unbindWithConfirm(session.getQqAuth().getAuthValue(), "oauth.qq");
                    }
                }
                break;
            case R.id.layoutBindWechat:
                if (session.getWeiXinAuth() == null) {
                    bindWechat();
                } else {
                    if (hasMultipleAuths()) {
                        unbindWithConfirm(session.getWeiXinAuth().getAuthValue(), "oauth.weixin");
                    }
                }
                break;
            case R.id.layoutBindSina:
                if (session.getWeiBoAuth() == null) {
                    bindSina();
                } else {
                    if (hasMultipleAuths()) {
                        unbindWithConfirm(session.getWeiBoAuth().getAuthValue(), "oauth.weibo");
                    }
                }
                break;
            case R.id.layoutBindMobile:
                // The bind/unbind screen opens when no mobile is bound, or when another auth would
                // still sign the account in after unbinding it.
                if (session.getMobileAuth() == null || hasMultipleAuths()) {
                    // Shown with the child fragment manager, so the dialog belongs to this
                    // fragment.
                    new BindMobileFragment().show(getChildFragmentManager(), "mobileBind");
                }
                break;
        }
    }

    @Override
    public void showBindSuccess() {
    }

    /**
     * Picks the session field and label from the provider key. An unknown key changes nothing, but
     * the session is still saved.
     */
    @Override
    public void showAuthLinked(String authProvider, ModelAuth auth) {
        // The loading dialog was opened in onComplete before bindAuth, so it is closed first.
        dismissProgress();
        if ("oauth.weixin".equals(authProvider)) {
            session.setWeiXinAuth(auth);
            wechatBindInfo.setText(auth.getAuthValue());
        } else if ("oauth.weibo".equals(authProvider)) {
            session.setWeiBoAuth(auth);
            sinaBindInfo.setText(auth.getAuthValue());
        } else if ("oauth.qq".equals(authProvider)) {
            session.setQqAuth(auth);
            qqBindInfo.setText(auth.getAuthValue());
        }
        // Saves the updated session so the new link outlasts this screen.
        SessionManager.getInstance().saveSession(session);
    }

    @Override
    public void showBindFailure(String message) {
        dismissProgress();
        ToastHelper.getInstance().showToast(R.string.auth_unbind_error);
    }

    @Override
    public void showUnbindSuccess(String authProvider) {
        // Same key mapping as showAuthLinked, but clears the field and resets the label to the
        // unbound text.
        dismissProgress();
        if ("oauth.weixin".equals(authProvider)) {
            session.setWeiXinAuth(null);
            wechatBindInfo.setText(R.string.auth_bind_info_unbind);
        } else if ("oauth.weibo".equals(authProvider)) {
            session.setWeiBoAuth(null);
            sinaBindInfo.setText(R.string.auth_bind_info_unbind);
        } else if ("oauth.qq".equals(authProvider)) {
            session.setQqAuth(null);
            qqBindInfo.setText(R.string.auth_bind_info_unbind);
        }
        SessionManager.getInstance().saveSession(session);
    }

    @Override
    public void showUnbindFailure() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showBindError(String authProvider, String errorMessage) {
        dismissProgress();
        // The error text comes from the presenter and is shown as is.
        ToastHelper.getInstance().showToast(errorMessage);
    }

    @Override
    public void showValidationError(Label message) {
        dismissProgress();
        // Shows the invalid-token dialog and then logs out through SessionManager.
        DialogUtils.showTokenInvalidDialog(getActivity(), message.getLabelText());
        SessionManager.getInstance().logout();
    }

    @Override
    public void showSessionExpired() {
        dismissProgress();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(AuthBindContract.Presenter presenter) {
        // Guava's checkNotNull throws NullPointerException with this message when given null.
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }

    @Override
    public boolean isAttached() {
        // Reports attached for as long as the base class does not flag the fragment as destroyed.
        return !isFragmentDestroyed();
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the TextView can be touched.
     * Only the label changes here; the session object is not updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileBind(MobileAuthBoundEvent event) {
        mobileBindInfo.setText(MainHelper.maskPhoneNumber(event.getAuth().getAuthValue()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileUbBind(MobileAuthUnboundEvent event) {
        mobileBindInfo.setText(R.string.auth_bind_info_unbind);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.debug("onStart share_media : " + share_media);
    }

    /**
     * Reads each platform's own keys from the map the SDK returns. For Weibo, when "access_token"
     * is null or empty, the token is read from "accessToken" instead; for example, a map holding
     * only "uid" and "accessToken" yields that uid and token. The last two bindAuth arguments are
     * always null here.
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        Logger.debug("onComplete share_media : " + share_media);
        if (share_media == SHARE_MEDIA.WEIXIN) {
            String openid = map.get("openid");
            String accessToken = map.get("access_token");
            // The progress dialog opens only once OAuth has succeeded, so onError and onCancel
            // have nothing to dismiss.
            showProgress(getString(R.string.auth_wechat_binding));
            presenter.bindAuth(openid, accessToken, "oauth.weixin", null, null);
        } else if (share_media == SHARE_MEDIA.QQ) {
            String openid = map.get("openid");
            String accessToken = map.get("access_token");
            showProgress(getString(R.string.auth_qq_binding));
            presenter.bindAuth(openid, accessToken, "oauth.qq", null, null);
        } else if (share_media == SHARE_MEDIA.SINA) {
            String uid = map.get("uid");
            String tempAT = map.get("access_token");
            String accessToken = TextUtils.isEmpty(tempAT) ? map.get("accessToken") : tempAT;
            showProgress(getString(R.string.auth_sina_binding));
            presenter.bindAuth(uid, accessToken, "oauth.weibo", null, null);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // OAuth failures and cancels are only logged; the user sees no message.
        Logger.error("onError i : " + i + ", share_media : " + share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Logger.debug("onCancel i : " + i + ", share_media : " + share_media);
    }

    //*******************************************************************************************************//
    // ************************************************第三方绑定************************************************//
    //*******************************************************************************************************//
    private void bindWechat() {
        // WeChat and QQ are checked for installation first, with a toast when missing; bindSina
        // skips that check.
        if (UMShareAPI.get(this.getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            // deleteOauth, with no listener, clears any stored authorization for the platform
            // before doOauthVerify starts a new one that reports to this fragment.
            UMShareAPI.get(this.getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
            UMShareAPI.get(this.getActivity()).doOauthVerify(this.getActivity(), SHARE_MEDIA.WEIXIN, this);
        } else {
            ToastHelper.getInstance().showToast(R.string.wechat_install_error);
        }
    }

    private void bindQq() {
        if (UMShareAPI.get(this.getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
            UMShareAPI.get(this.getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, null);
            UMShareAPI.get(this.getActivity()).doOauthVerify(this.getActivity(), SHARE_MEDIA.QQ, this);
        } else {
            ToastHelper.getInstance().showToast(R.string.qq_install_error);
        }
    }

    private void bindSina() {
        UMShareAPI.get(this.getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.SINA, null);
        UMShareAPI.get(this.getActivity()).doOauthVerify(this.getActivity(), SHARE_MEDIA.SINA, this);
    }

    /**
     * The progress dialog and unbindAuth run only when the confirm button's click lambda fires;
     * dismissing the dialog any other way leaves the link in place.
     */
    private void unbindWithConfirm(String authValue, String authProvider) {
        DialogUtils.showTwoButtonDialog(this.getActivity(),
                getString(R.string.auth_unbind_warning),
                null, null, null,
                view -> {
                    showProgress(getString(R.string.auth_unbinding));
                    presenter.unbindAuth(authValue, authProvider, null, null);
                }, true);
    }

    /**
     * Counts the four auth fields that are non-null and returns true when there are at least two.
     * For example, mobile and QQ give 2 and true; WeChat alone gives 1 and false.
     */
    private boolean hasMultipleAuths() {
        int count = 0;
        if (session.getMobileAuth() != null) {
            count++;
        }

        if (session.getQqAuth() != null) {
            count++;
        }

        if (session.getWeiBoAuth() != null) {
            count++;
        }

        if (session.getWeiXinAuth() != null) {
            count++;
        }

        if (count <= 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any open dialog is closed first, so the field only ever holds the latest loading dialog.
     */
    private void showProgress(String message) {
        dismissProgress();
        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    /**
     * Closes the dialog only when it is showing, then clears the field.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
