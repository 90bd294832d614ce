/*
 * Lists the QQ, WeChat, Weibo and mobile authentications of the current session and lets the user
 * bind or unbind them. Tapping an unbound provider starts a UMShareAPI OAuth flow; tapping a bound
 * one opens a confirm dialog. onComplete turns the OAuth result into a presenter.bindAuth call.
 * The presenter reports back through a dynamic-proxy view that wraps this fragment. Bind and
 * unbind successes update both the shown text and the shared session and then save it through
 * SessionManager, while mobile changes arrive as EventBus events instead.
 */
package com.lanmebex.motionbooks.cases.auth;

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
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.Logger;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.events.MobileAuthBoundEvent;
import com.lanmebex.motionbooks.model.events.MobileAuthUnboundEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindAuthFragment extends BaseFragment
        implements View.OnClickListener, BindMobileContract.BindMobileView, UMAuthListener {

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


    BindMobileContract.BindMobilePresenter presenter;

    private Dialog progressDialog;

    private ModelAccountSession session;

    private BindMobileContract.BindMobileView viewProxy;


    /**
     * Created lazily once and cached. The presenter receives this java.lang.reflect.Proxy, not the
     * fragment itself, so every callback to the view passes through ViewInvocationHandler, which
     * wraps this fragment.
     */
    public BindMobileContract.BindMobileView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (BindMobileContract.BindMobileView) Proxy.newProxyInstance(
                    ActivityNavigator.context.getClassLoader(),
                    new Class<?>[]{BindMobileContract.BindMobileView.class},
                    new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // UMShareAPI keeps its own state across recreation, so it receives the same bundle.
        UMShareAPI.get(getActivity()).onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the event handlers below can fire for
        // the fragment's whole lifetime, including while it has no view.
        EventBus.getDefault().register(this);

        presenter = new BindMobilePresenterImpl(
                ServiceLocator.getAccountRepository(),
                ServiceLocator.getAuthRepository(getContext()),
                ServiceLocator.getMobileRepository(getContext()),
                ServiceLocator.getShareRepository(getContext()),
                ServiceLocator.getUserRepository(getContext()),
                getViewProxy()
        );
        // start runs in onCreate, before onCreateView, so any callback it triggers at once arrives
        // before the views and the session are set.
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        backButton.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWechatLayout.setOnClickListener(this);
        bindSinaLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The session is read once and then shared by the click handlers and callbacks. Without a
        // session the host activity is finished and the labels are left unset.
        session = SessionManager.getInstance().getSession();
        if (session == null) {
            ActivityNavigator.finishActivity(getActivity());
            return;
        }
        // A null auth shows the "unbind" label. The mobile value is the only one passed through
        // CountFormatter.format.
        qqBindInfo.setText(session.getQqAuth() == null ? getString(R.string.auth_bind_info_unbind) : session.getQqAuth().getAuthValue());
        wechatBindInfo.setText(session.getWeiXinAuth() == null ? getString(R.string.auth_bind_info_unbind) : session.getWeiXinAuth().getAuthValue());
        sinaBindInfo.setText(session.getWeiBoAuth() == null ? getString(R.string.auth_bind_info_unbind) : session.getWeiBoAuth().getAuthValue());
        mobileBindInfo.setText(session.getMobileAuth() == null ? getString(R.string.auth_bind_info_unbind) : CountFormatter.format(session.getMobileAuth().getAuthValue()));
    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate: the event subscription, the UMShareAPI instance and the presenter are
        // all released before super.onDestroy.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(getActivity()).release();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Feeds the result back to UMShareAPI so it can finish the OAuth flow and invoke
        // onComplete, onError or onCancel below; the host activity delivers results here.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                ActivityNavigator.finishActivity(getActivity());
                break;

            case R.id.layoutBindQQ:
                // An unbound provider starts OAuth. A bound one opens the unbind confirmation only
                // when canUnbind allows it; otherwise the tap does nothing.
                if (session.getQqAuth() == null) {
                    startQqOauth();
                } else if (canUnbind()) {
                    confirmUnbind(session.getQqAuth().getAuthValue(), "oauth.qq");
                }
                break;

            case R.id.layoutBindWechat:
                if (session.getWeiXinAuth() == null) {
                    startWeixinOauth();
                } else if (canUnbind()) {
                    confirmUnbind(session.getWeiXinAuth().getAuthValue(), "oauth.weixin");
                }
                break;

            case R.id.layoutBindSina:
                if (session.getWeiBoAuth() == null) {
                    startSinaOauth();
                } else if (canUnbind()) {
                    confirmUnbind(session.getWeiBoAuth().getAuthValue(), "oauth.weibo");
                }
                break;

            case R.id.layoutBindMobile:
                // The same dialog is used to bind and to unbind the mobile number, but once a
                // number is bound it opens only if another authentication remains.
                if (session.getMobileAuth() == null || canUnbind()) {
                    new BindMobileFragment().show(getChildFragmentManager(), "mobileBind");
                }
                break;
        }
    }

    @Override
    public void onBindSuccess(String authType, ModelAuth modelAuth) {
        dismissProgressDialog();
        if("oauth.weixin".equals(authType)) {
            session.setWeiXinAuth(modelAuth);
            wechatBindInfo.setText(modelAuth.getAuthValue());
        } else if("oauth.weibo".equals(authType)) {
            session.setWeiBoAuth(modelAuth);
            sinaBindInfo.setText(modelAuth.getAuthValue());
        } else if("oauth.qq".equals(authType)) {
            session.setQqAuth(modelAuth);
            qqBindInfo.setText(modelAuth.getAuthValue());
        }
        SessionManager.getInstance().saveSession(session);
    }

    @Override
    public void onBindError(String authType, String msg) {
        dismissProgressDialog();
        ToastUtils.getInstance().show(msg);
    }

    @Override
    public void onUnbindSuccess(String authType) {
        dismissProgressDialog();
        if("oauth.weixin".equals(authType)) {
            session.setWeiXinAuth(null);
            wechatBindInfo.setText(R.string.auth_bind_info_unbind);
        } else if("oauth.weibo".equals(authType)) {
            session.setWeiBoAuth(null);
            sinaBindInfo.setText(R.string.auth_bind_info_unbind);
        } else if("oauth.qq".equals(authType)) {
            session.setQqAuth(null);
            qqBindInfo.setText(R.string.auth_bind_info_unbind);
        }
        SessionManager.getInstance().saveSession(session);
    }

    @Override
    public void onUnbindError(String msg) {
        dismissProgressDialog();
        ToastUtils.getInstance().show(R.string.auth_unbind_error);
    }

    /**
     * The mobile-code callbacks below do nothing on this screen.
     */
    @Override
    public void onMobileExists() {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onCodeSendError() {

    }

    @Override
    public void onServerError(ErrorInfo errorInfo) {
        // Besides showing the error, this clears the stored session, although the fragment keeps
        // its own reference to it.
        dismissProgressDialog();
        DialogUtils.showErrorDialog(getActivity(),  errorInfo.getMessage());
        SessionManager.getInstance().clearSession();
    }

    @Override
    public void onNetworkError() {
        dismissProgressDialog();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    @Override
    public void setPresenter(BindMobileContract.BindMobilePresenter presenter) {
        // Replaces the presenter built in onCreate and rejects null with a NullPointerException.
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }

    @Override
    public boolean isViewActive() {
        // The proxy view can use this to tell whether the fragment is still alive.
        return !isDestroyed();
    }

    /**
     * 接收手机认证绑定成功事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileBind(MobileAuthBoundEvent event) {
        // Only the label changes here; the local session object is not updated, so canUnbind and
        // the mobile click still use its old mobile auth.
        mobileBindInfo.setText(CountFormatter.format(event.getAuth().getAuthValue()));
    }


    /**
     * 接收手机认证解除绑定事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileUbBind(MobileAuthUnboundEvent event) {
        mobileBindInfo.setText(R.string.auth_bind_info_unbind);
    }

    /* ----------------------oauth callback start---------------------- */

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.info("onStart share_media : " + share_media);
    }

    /**
     * WeChat and QQ take the open id from "openid", while Weibo takes it from "uid". For example,
     * a Weibo map with "uid" and only an "accessToken" key falls back to that key for the token.
     * Other media do nothing, and no dialog is shown for them.
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        Logger.info("onComplete map : " + map + ", share_media : " + share_media);

        if(share_media == SHARE_MEDIA.WEIXIN) {
            String openId = map.get("openid");
            String accessToken = map.get("access_token");
            showProgressDialog(getString(R.string.auth_wechat_binding));
            presenter.bindAuth(openId, accessToken, "oauth.weixin", null, null);
        } else if (share_media == SHARE_MEDIA.QQ) {
            String openId = map.get("openid");
            String accessToken = map.get("access_token");
            showProgressDialog(getString(R.string.auth_qq_binding));
            presenter.bindAuth(openId, accessToken, "oauth.qq", null, null);
        } else if (share_media == SHARE_MEDIA.SINA) {
            String openId = map.get("uid");
            String accessToken = map.get("access_token");
            if (TextUtils.isEmpty(accessToken)) {
                accessToken = map.get("accessToken");
            }
            showProgressDialog(getString(R.string.auth_sina_binding));
            presenter.bindAuth(openId, accessToken, "oauth.weibo", null, null);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // Only logs. No progress dialog has been shown at this point, because one is opened only
        // in onComplete.
        Logger.error("onError i : " + i + ", share_media : " + share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Logger.info("onCancel i : " + i + ", share_media : " + share_media);
    }

    /* ----------------------oauth callback end---------------------- */


    /* -------------------------------common method start------------------------------ */

    private void startWeixinOauth() {
        // WeChat and QQ require their app to be installed and show a toast when it is missing; the
        // Weibo flow has no such check.
        if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            ToastUtils.getInstance().show(R.string.wechat_install_error);
        } else {
            // Removes any existing authorization for the platform before asking for a new one, so
            // the result always comes from a fresh verification.
            UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
            UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, this);
        }
    }

    private void startQqOauth() {
        if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
            ToastUtils.getInstance().show(R.string.qq_install_error);
        } else {
            UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, null);
            UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, this);
        }
    }

    private void startSinaOauth() {
        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.SINA, null);
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.SINA, this);
    }

    private void confirmUnbind(String authValue, String authType) {
        // What happens on confirm is delegated to UnbindConfirmListener, which receives this
        // fragment together with the value and type of the auth being removed.
        DialogUtils.showConfirmDialog(
                getActivity(),
                getString(R.string.auth_unbind_warning),
                null,
                null,
                null,
                new UnbindConfirmListener(this, authValue, authType),
                true);
    }

    /**
     * Counts the non-null authentications and allows unbinding only when there are at least two,
     * so the last login method can never be removed. For example, mobile plus QQ gives 2 and
     * returns true; QQ alone gives 1 and returns false.
     */
    private boolean canUnbind() {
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
     * Any dialog still open is dismissed first, so at most one loading dialog is tracked in
     * progressDialog.
     */
    final void showProgressDialog(String msg) {
        dismissProgressDialog();

        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissProgressDialog() {
        // The reference is cleared only when a showing dialog was dismissed; a dialog that is no
        // longer showing stays referenced until the next call replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /* --------------------------------common method end-------------------------------- */

}
