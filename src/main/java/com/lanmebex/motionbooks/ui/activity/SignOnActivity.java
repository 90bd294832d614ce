/*
 * A login screen with mobile-and-password login plus WeChat, QQ and Weibo logins. The password and
 * QQ routes, and a Weibo answer that carries a uid, build a ModelSignOnRequest with a value type
 * code ("mobile", "qq" or "weibo") and pass it to doSignOn. doSignOn sends it to AuthHandler, and
 * SignOnCallback stores the session and closes the screen with RESULT_OK. WeChat only sends an
 * auth request from here. The nested static listeners each hold this activity and use its
 * package-visible fields: the edit texts, the login button and the QQ credentials.
 * onActivityResult passes SSO results to the Umeng handler and the QQ SDK, and closes this screen
 * when the sign-up started with request 275 returns RESULT_OK.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignOnRequest;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.dataaccess.preference.AuthPreference;
import com.lanmebex.motionbooks.service.AuthHandler;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import com.lanmebex.webcommon.model.ModelApiError;

import org.json.JSONException;
import org.json.JSONObject;

public class SignOnActivity extends BaseToolBarActivity implements GestureLayout.GestureListener {
    private TextView pageTitleView;
    private Toolbar toolbar;
    private GestureLayout gestureLayout;
    EditText mobileEdit;
    EditText pwdEdit;
    TextView weixinView;
    TextView qqView;
    TextView weiboView;
    CheckBox showPwdCheck;
    Button loginButton;
    private Button signUpButton;
    private Button forgetPwdButton;
    private CompoundButton.OnCheckedChangeListener showPwdListener=new SignOnShowPwdListener(this);
    private View.OnClickListener clickListener=new SignOnClickListener(this);
    /**
     * Used for Weibo OAuth, and again in onActivityResult to look up the SSO handler for a request
     * code.
     */
    UMSocialService umService= UMServiceFactory.getUMSocialService("com.umeng.login");
    //qq用户资料
    String openId;
    String accessToken;
    String expiresIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_signon);
        initViews();
        // With both fields empty at start, this leaves the login button disabled.
        updateLoginButton();
    }

    private void initViews(){
        gestureLayout= (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);
        gestureLayout.setEnabled(true);
        pageTitleView= (TextView) findViewById(R.id.tvPageTitle);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new SignOnBackListener(this));
        pageTitleView.setText(getString(R.string.topbar_title_signon));
        mobileEdit= (EditText) findViewById(R.id.edtMobile);
        pwdEdit= (EditText) findViewById(R.id.edtPwd);
        loginButton= (Button) findViewById(R.id.btnLogin);
        signUpButton= (Button) findViewById(R.id.btnSignUp);
        forgetPwdButton= (Button) findViewById(R.id.btnForgetPassword);
        weixinView= (TextView) findViewById(R.id.tvWeiXin);
        qqView= (TextView) findViewById(R.id.tvQQ);
        weiboView= (TextView) findViewById(R.id.tvSinaWeibo);
        showPwdCheck= (CheckBox) findViewById(R.id.checkBoxShowPwd);
        //设置监听器
        loginButton.setOnClickListener(clickListener);
        signUpButton.setOnClickListener(clickListener);
        forgetPwdButton.setOnClickListener(clickListener);
        weixinView.setOnClickListener(clickListener);
        qqView.setOnClickListener(clickListener);
        weiboView.setOnClickListener(clickListener);
        showPwdCheck.setOnCheckedChangeListener(showPwdListener);
        // Each watcher calls updateLoginButton, which reads both fields whichever one changed.
        mobileEdit.addTextChangedListener(new InputWatcher(R.id.edtMobile));
        pwdEdit.addTextChangedListener(new InputWatcher(R.id.edtPwd));
        pwdEdit.setOnEditorActionListener(new EditorActionListener(SignOnActivity.this));
        mobileEdit.setOnFocusChangeListener(new MobileFocusListener(SignOnActivity.this));
    }

    /**
     * 执行登录
     */
    final void doLogin(){
        // The mobile number is trimmed but the password is not, so spaces around the password are
        // sent as typed.
        String mobile=mobileEdit.getText().toString().trim();
        String pwd=pwdEdit.getText().toString();
        ModelSignOnRequest request=new ModelSignOnRequest();
        request.setValueTypeCode("mobile");
        request.setAuthValue(mobile);
        request.setAuthPwd(pwd);
        doSignOn(request);
    }

    /**
     * 微信第三方登录
     */
    final void loginWeixin(){
        final IWXAPI weixinApi= WXAPIFactory.createWXAPI(this, MotionBooksApplication.wechatAppId,true);//Application ID
        // Without WeChat installed, only a warning toast is shown and no request is sent.
        if(!weixinApi.isWXAppInstalled()){
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning,getString(R.string.toast_signon_weixin_error),Toast.LENGTH_SHORT);
        }else{
            SendAuth.Req req = new SendAuth.Req();
            // The scope and state come from ApplicationUtil.getAppMetaData under the keys SCOPE
            // and STATE.
            req.scope = ApplicationUtil.Instance.getAppMetaData("SCOPE");
            req.state = ApplicationUtil.Instance.getAppMetaData("STATE");
            // The request is only sent here; no WeChat answer is handled in this class.
            weixinApi.sendReq(req);
        }
    }

    /**
     * *QQ第三方登录
     */
    final void loginQq(){
        // Each QQ tap creates a new Tencent instance that replaces the shared one in
        // MotionBooksApplication.
        MotionBooksApplication.tencent = Tencent.createInstance(MotionBooksApplication.qqAppId,
                getApplicationContext());
        // Saved credentials, if there are any, are loaded into the SDK before login.
        JSONObject qqInfo= AuthPreference.Instance.getQQSignOnInfo();
        if(qqInfo!=null){
            // A missing key throws before the two SDK setters run, so the instance gets no saved
            // credentials, but login still starts below.
            try {
                openId=qqInfo.getString("openid");
                accessToken=qqInfo.getString("access_token");
                expiresIn=qqInfo.getString("expires_in");
                MotionBooksApplication.tencent.setOpenId(openId);
                MotionBooksApplication.tencent.setAccessToken(accessToken, expiresIn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        QqLoginListener listener=new QqLoginListener(this);
        // QqLoginListener gets the answer to this request.
        MotionBooksApplication.tencent.login(this,"get_user_info",listener);
    }

    /**
     * 微博第三方登录
     */
    final void loginWeibo(){
        // The Sina handler is set before each verify so onActivityResult can find it by request
        // code.
        umService.getConfig().setSsoHandler(new SinaSsoHandler());
        umService.doOauthVerify(this, SHARE_MEDIA.SINA,new SinaOauthListener(this));
    }

    /**
     * 执行登录
     * @param request 登录请求
     */
    final void doSignOn(ModelSignOnRequest request){
        AuthHandler.Instance.signOn(request,new SignOnCallback(this));
    }

    @Override
    public void onSwipeLeft() {
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {

    }

    /**
     * 更新登录按钮的状态
     */
    private void updateLoginButton(){
        String mobile=mobileEdit.getText().toString().trim();
        String pwd=pwdEdit.getText().toString();
        // Only the length is checked here, e.g. " 13800000000 " trims to 11 characters and, with
        // any non-empty password, enables the button, while 10 characters disable it. The number's
        // format is checked by MobileFocusListener when focus leaves the field.
        boolean enabled=!TextUtils.isEmpty(mobile)&&mobile.length()==11&&!TextUtils.isEmpty(pwd);
        if(enabled){
            loginButton.setEnabled(true);
        }else{
            loginButton.setEnabled(false);
        }
    }

    /**
     * 描述：输入框文本监听器. <br>
     */
    private class InputWatcher implements TextWatcher {
        private int viewId;
        private InputWatcher(int viewId){
            this.viewId=viewId;
        }
        @Override
        public void beforeTextChanged(CharSequence s,int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A Umeng SSO handler registered for this request code, if there is one, gets the result
        // before the QQ and sign-up codes are checked.
        UMSsoHandler ssoHandler=umService.getConfig().getSsoHandler(requestCode);
        if(ssoHandler!=null){
            ssoHandler.authorizeCallBack(requestCode,resultCode,data);
        }
        // Request 10100 with result 10101 is handed to Tencent.handleResultData, with a
        // QqResultListener getting the parsed answer.
        if(requestCode==10100){
            if(resultCode==10101)
                Tencent.handleResultData(data,new QqResultListener(this));
            super.onActivityResult(requestCode,resultCode,data);
        }else if(requestCode==275){
            if(resultCode==Activity.RESULT_OK){
                ApplicationUtil.Instance.finishActivity(this);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This plays the reverse of the slide-in used when screens open.
        overridePendingTransition(android.R.anim.fade_in,R.anim.slide_right_out);
    }

    /** Shows or hides the password as the box is checked. */
    static class SignOnShowPwdListener implements CompoundButton.OnCheckedChangeListener {
        private final SignOnActivity activity;

        SignOnShowPwdListener(SignOnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            EditText edit = activity.pwdEdit;
            // HideReturnsTransformationMethod shows the text as typed;
            // PasswordTransformationMethod masks it.
            edit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // The cursor goes back to the end of the text after the display changes.
            edit.setSelection(edit.getText().length());
        }
    }

    /** Login, sign-up, forgotten password and the three third-party logins. */
    static class SignOnClickListener implements View.OnClickListener {
        private final SignOnActivity activity;

        SignOnClickListener(SignOnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnLogin:
                    activity.doLogin();
                    break;
                case R.id.btnSignUp:
                    // A finished sign-up answers RESULT_OK to request 275, which closes this screen.
                    activity.startActivityForResult(new Intent(activity, SignUpActivity.class), 275);
                    activity.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                    break;
                case R.id.btnForgetPassword:
                    // This screen is started without a result, so coming back from it leaves the
                    // login screen open.
                    activity.startActivity(new Intent(activity, ResetPwdActivity.class));
                    activity.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                    break;
                case R.id.tvWeiXin:
                    activity.loginWeixin();
                    break;
                case R.id.tvQQ:
                    activity.loginQq();
                    break;
                case R.id.tvSinaWeibo:
                    activity.loginWeibo();
                    break;
                default:
                    break;
            }
        }
    }

    static class SignOnBackListener implements View.OnClickListener {
        private final SignOnActivity activity;

        SignOnBackListener(SignOnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }

    /** The keyboard's done key logs in once the button is enabled. */
    static class EditorActionListener implements TextView.OnEditorActionListener {
        private final SignOnActivity activity;

        EditorActionListener(SignOnActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // DONE and GO are consumed (true) even while the button is disabled, so the key does
            // nothing then; other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                if (activity.loginButton.isEnabled()) {
                    activity.doLogin();
                }
                return true;
            }
            return false;
        }
    }

    /** Leaving the mobile field with a number that isn't one marks it. */
    static class MobileFocusListener implements View.OnFocusChangeListener {
        private final SignOnActivity activity;

        MobileFocusListener(SignOnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String mobile = activity.mobileEdit.getText().toString().trim();
            // An empty field is never marked; a wrong number is marked only when focus leaves the
            // field, not while typing.
            if (!hasFocus && !TextUtils.isEmpty(mobile) && !CommonUtils.Instance.isMobileNo(mobile)) {
                activity.mobileEdit.setError(activity.getString(R.string.toast_mobile_error));
            }
        }
    }

    /** QQ answers with openid, access_token and expires_in: kept, then signed on with them. */
    static class QqLoginListener implements IUiListener {
        final SignOnActivity activity;

        QqLoginListener(SignOnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            // An answer that is not a JSONObject is dropped with no message.
            if (!(response instanceof JSONObject)) {
                return;
            }
            JSONObject json = (JSONObject) response;
            try {
                activity.openId = json.getString("openid");
                activity.accessToken = json.getString("access_token");
                activity.expiresIn = json.getString("expires_in");
                // They are saved so the next loginQq can load them into the SDK before it logs in.
                AuthPreference.Instance.saveQQSignOnInfo(activity.openId, activity.accessToken, activity.expiresIn);
                MotionBooksApplication.tencent.setOpenId(activity.openId);
                MotionBooksApplication.tencent.setAccessToken(activity.accessToken, activity.expiresIn);
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key stops here, before any sign-on request is made.
                return;
            }
            ModelSignOnRequest request = new ModelSignOnRequest();
            // The QQ openid is sent as the auth value and the access token as the password.
            request.setValueTypeCode("qq");
            request.setAuthValue(activity.openId);
            request.setAuthPwd(activity.accessToken);
            activity.doSignOn(request);
        }

        @Override
        public void onError(UiError error) {
            // A QQ error shows the generic failure toast; a cancel does nothing.
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, activity.getString(R.string.toast_signon_fail), Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
        }
    }

    /** The result handed back to onActivityResult goes the same way as a direct QQ login. */
    static class QqResultListener extends QqLoginListener {
        /**
         * It only inherits, so a result from onActivityResult follows exactly the QqLoginListener
         * path.
         */
        QqResultListener(SignOnActivity activity) {
            super(activity);
        }
    }

    /** Weibo answers with uid and access_token in a Bundle. */
    static class SinaOauthListener implements SocializeListeners.UMAuthListener {
        private final SignOnActivity activity;

        SinaOauthListener(SignOnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            // A null Bundle is handled like a missing uid: a failure toast and no request.
            String uid = value == null ? null : value.getString("uid");
            if (TextUtils.isEmpty(uid)) {
                PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, activity.getString(R.string.toast_signon_fail), Toast.LENGTH_SHORT);
                return;
            }
            ModelSignOnRequest request = new ModelSignOnRequest();
            request.setValueTypeCode("weibo");
            request.setAuthValue(uid);
            // Bundle.getString returns null for a missing key, so the request can carry a null
            // password.
            request.setAuthPwd(value.getString("access_token"));
            activity.doSignOn(request);
        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, activity.getString(R.string.toast_signon_fail), Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

    /** A session from the server is stored and made current; the screen then closes. */
    static class SignOnCallback implements ObjectCallback<ModelAccountSession> {
        private final SignOnActivity activity;

        SignOnCallback(SignOnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(ModelAccountSession result) {
            // The session is saved to preferences and also made the in-memory session that
            // SettingActivity.onResume reads.
            AuthPreference.Instance.setAccountSession(result);
            MotionBooksApplication.setAccountSession(result);
            PromptUtil.Instance.showToast(R.drawable.icon_deal_success, activity.getString(R.string.toast_signon_success), Toast.LENGTH_SHORT);
            // RESULT_OK tells the screen that started this one that login succeeded.
            activity.setResult(Activity.RESULT_OK);
            ApplicationUtil.Instance.finishActivity(activity);
        }

        @Override
        public void fail(ModelApiError result) {
            // The server's message is used when there is one; a null error or an empty message
            // falls back to the generic failure text.
            String message = result == null ? null : result.getMessage();
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning,
                    TextUtils.isEmpty(message) ? activity.getString(R.string.toast_signon_fail) : message, Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
            // No request reached the server, so the network error text is shown.
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, activity.getString(R.string.error_network), Toast.LENGTH_SHORT);
        }
    }
}
