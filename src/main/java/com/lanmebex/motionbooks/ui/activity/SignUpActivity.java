/*
 * A two-step sign-up screen. On step one (firstStep true) the user enters a mobile number and
 * ticks the protocol. Next asks the server whether the number is free; if it is, onNextClick locks
 * the number, sends a code unless the number is already recorded, shows the code row and moves to
 * step two. On step two, Finish checks the code with the server and only then does doSignUp send
 * the mobile auth, password and nickname. Success stores the session and returns RESULT_OK.
 * updateButtonState runs again after every text change, protocol toggle and step change, and
 * enables only the current step's button. countdownHandler and countdown drive the resend-code
 * button.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Toast;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignUpRequest;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.dataaccess.preference.AuthPreference;
import com.lanmebex.motionbooks.service.AuthHandler;
import com.lanmebex.motionbooks.service.CheckHandler;
import com.lanmebex.motionbooks.service.VerifyCodeHandler;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.callback.VerifyCodeCallback;
import com.lanmebex.motionbooks.service.listener.UniqueCheckListener;
import com.lanmebex.motionbooks.service.listener.VerifyCodeCheckListener;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.auth.ModelSignUpAuth;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;

import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends BaseToolBarActivity implements GestureLayout.GestureListener {
    private TextView pageTitleView;
    private Toolbar toolbar;
    private GestureLayout gestureLayout;
    EditText mobileEdit;
    private EditText vcodeEdit;
    EditText nickEdit;
    EditText pwdEdit;
    CheckBox protocolCheck;
    CheckBox showPwdCheck;
    RelativeLayout vcodeLayer;
    Button nextButton;
    private Button finishButton;
    Button obtainVcodeButton;
    /**
     * This is set to false only in onNextClick and never set back to true.
     */
    boolean firstStep=true;
    private LinearLayout dealLayer;
    /**
     * It starts at 60 and is replaced by the value VerifyCodeScreens.countDown returns on each
     * handler message.
     */
    int countdown=60;
    /**
     * It is created with the activity, so it is bound to the looper of the thread that builds the
     * activity.
     */
    Handler countdownHandler=new CountdownHandler(this);

    private View.OnClickListener clickListener=new SignUpClickListener(this);
    private CompoundButton.OnCheckedChangeListener pwdCheckListener=new SignUpShowPwdListener(this);
    private CompoundButton.OnCheckedChangeListener protocolListener=new ProtocolCheckListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_signup);
        initViews();
        // With empty fields this disables Next; Finish is left as the layout sets it until step
        // two.
        updateButtonState();
    }

    private void initViews(){
        gestureLayout= (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);
        pageTitleView= (TextView) findViewById(R.id.tvPageTitle);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new SignUpBackListener(this));
        // Only the first-step title is set in this class.
        pageTitleView.setText(getString(R.string.topbar_title_signup_first));
        dealLayer= (LinearLayout) findViewById(R.id.layerSignUpDeal);
        mobileEdit= (EditText) findViewById(R.id.edtMobile);
        nickEdit= (EditText) findViewById(R.id.edtNickName);
        vcodeEdit= (EditText) findViewById(R.id.edtVcode);
        pwdEdit= (EditText) findViewById(R.id.edtPwd);
        vcodeLayer= (RelativeLayout) findViewById(R.id.layerVcode);
        nextButton= (Button) findViewById(R.id.btnNext);
        obtainVcodeButton= (Button) findViewById(R.id.btnObtainVcode);
        finishButton= (Button) findViewById(R.id.btnFinish);
        protocolCheck= (CheckBox) findViewById(R.id.checkboxProtocol);
        showPwdCheck=(CheckBox) findViewById(R.id.checkBoxShowPwd);
        //设置监听器
        dealLayer.setOnClickListener(clickListener);
        obtainVcodeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        protocolCheck.setOnCheckedChangeListener(protocolListener);
        showPwdCheck.setOnCheckedChangeListener(pwdCheckListener);
        mobileEdit.addTextChangedListener(new SignUpActivity.ValidationWatcher(R.id.edtMobile));
        vcodeEdit.addTextChangedListener(new SignUpActivity.ValidationWatcher(R.id.edtVcode));
        nickEdit.addTextChangedListener(new SignUpActivity.ValidationWatcher(R.id.edtNickName));
        pwdEdit.addTextChangedListener(new SignUpActivity.ValidationWatcher(R.id.edtPwd));
        // The nickname's uniqueness is checked against the server on blur, not on each keystroke.
        nickEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
    }

    /**
     * 下一步
     */
    final void onNextClick(){
        String mobile=mobileEdit.getText().toString().trim();
        // The number and protocol are checked again even after the uniqueness check. On failure
        // the screen stays on step one, and updateButtonState below still runs.
        if(TextUtils.isEmpty(mobile)||!CommonUtils.Instance.isMobileNo(mobile)||!protocolCheck.isChecked()){
           //提示：验证警告
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning,getString(R.string.toast_signup_warnings),Toast.LENGTH_SHORT);
        }else{
            // The number is locked so the code and the later sign-up both use the same number.
            mobileEdit.setEnabled(false);
            nextButton.setVisibility(View.GONE);
            // A number already recorded in AuthPreference gets no new code here, e.g. after coming
            // back to sign up again with the same number; the resend button still sends one.
            if(!AuthPreference.Instance.hasSignUpMobile(mobile)){
                sendVerifyCode();
            }
            // The number is recorded before the send answer comes back;
            // SendVerifyCodeCallback.fail removes it again.
            AuthPreference.Instance.addSignUpMobile(mobile);
            vcodeLayer.setVisibility(View.VISIBLE);
            firstStep=false;
        }
        updateButtonState();
    }

    /**
     * 手机号码唯一性校验方法
     */
    final void checkMobileUnique(){
        String mobile=mobileEdit.getText().toString().trim();
        CheckHandler.Instance.checkMobileUnique(mobile,new MobileCheckCallback(this));
    }

    /**
     * 验证码存在性校验方法
     */
    final void checkVerifyCode(){
        String mobile=mobileEdit.getText().toString().trim();
        String code=vcodeEdit.getText().toString().trim();
        // It checks the code against the same trimmed number that doSignUp will send.
        CheckHandler.Instance.checkVerifyCodeExist(mobile,"auth.confirm.mobile",code,new VerifyCodeCheckCallback(this));
    }

    /**
     * 昵称唯一性校验方法
     */
    final void checkNickname(){
        String nickname=nickEdit.getText().toString().trim();
        CheckHandler.Instance.checkNicknameUnique(nickname,new NicknameCheckCallback(this));
    }

    /**
     * 发送验证码
     */
    final void sendVerifyCode(){
        String mobile=mobileEdit.getText().toString().trim();
        // The number is kept in the callback so a failed send clears exactly that number.
        VerifyCodeHandler.Instance.sendSignUpVerifyCodeToMobile(mobile,new SendVerifyCodeCallback(this,mobile));
    }

    /**
     * 注册
     */
    final void doSignUp(){
        String mobile=mobileEdit.getText().toString().trim();
        String vcode=vcodeEdit.getText().toString().trim();
        String nickname=nickEdit.getText().toString().trim();
        String pwd=pwdEdit.getText().toString();
        ModelSignUpRequest request=new ModelSignUpRequest();
        //构建认证信息
        ArrayList<ModelSignUpAuth> auths=new ArrayList<>();
        // The list gets one entry: the mobile number with its code.
        buildAuthList(mobile,vcode,auths);
        request.setAuths(auths);
        request.setAuthPwd(pwd);
        //用户资料
        ModelSignUpProfile profile=new ModelSignUpProfile();
        profile.setNickname(nickname);
        request.setProfile(profile);
        // The number is kept in the callback so success can clear it from AuthPreference.
        AuthHandler.Instance.signUp(request,new SignUpCallback(this,mobile));
    }

    /**
     * 构建注册认证列表
     */
    private void buildAuthList(String mobile,String vcode,List<ModelSignUpAuth> authList){
        ModelSignUpAuth mobileAuth=new ModelSignUpAuth();
        mobileAuth.setValueTypeCode("mobile");
        mobileAuth.setAuthValue(mobile);
        mobileAuth.setVerifyCode(vcode);
        authList.add(mobileAuth);
    }

    @Override
    public void onSwipeLeft() {
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {

    }

    public boolean isValidNickname(String nickname){
        String pattern="^[\\w\\-Z0-9-\u4e00-\u9fa5\uff21-\uff3a\uff41-\uff5a]+$";//昵称由字母、数字、下划线、连字符、中文及全角字母构成
        boolean isValid=CommonUtils.Instance.matches(pattern,nickname);
        if(isValid){
            // The nickname must match the pattern and have a length from 4 to 20 as
            // CommonUtils.getStrLength counts it.
            int length=CommonUtils.Instance.getStrLength(nickname);
            // E.g. a length of 3 or 21 is rejected, while 4 and 20 are accepted.
            if(length<4||length>20){
                isValid=false;
            }
        }
        return isValid;
    }

    /**
     * 更新按钮状态
     */
    final void updateButtonState(){
        String mobile=mobileEdit.getText().toString().trim();
        String vcode=vcodeEdit.getText().toString().trim();
        String nickname=nickEdit.getText().toString().trim();
        String pwd=pwdEdit.getText().toString().trim();
        boolean mobileValid=!TextUtils.isEmpty(mobile)&&CommonUtils.Instance.isMobileNo(mobile);
        boolean nicknameValid=isValidNickname(nickname);
        // The code and nickname must be non-empty, the nickname must pass isValidNickname, and the
        // trimmed password must be 6 to 16 long, e.g. "abc123" passes and a 17-character password
        // fails.
        boolean otherValid=!TextUtils.isEmpty(vcode)&&!TextUtils.isEmpty(nickname)&&nicknameValid&&!TextUtils.isEmpty(pwd)&&pwd.length()>=6&&pwd.length()<=16;
        // Only the current step's button is changed; the other keeps its last state.
        if(firstStep){
            setButtonsEnabled(true,mobileValid);
        }else{
            setButtonsEnabled(false, otherValid);
        }
    }

    /**
     * 设置各按钮的状态
     */
    private void setButtonsEnabled(boolean isFirstStep,boolean isValid){
        if(isFirstStep){
            if(isValid){
                nextButton.setEnabled(true);
            }else{
                nextButton.setEnabled(false);
            }
        }else{
            if(isValid){
                finishButton.setEnabled(true);
            }else{
                finishButton.setEnabled(false);
            }
        }
    }

    private class ValidationWatcher implements TextWatcher {
        private int viewId;
        private ValidationWatcher(int viewId){
            this.viewId=viewId;
        }
        @Override
        public void beforeTextChanged(CharSequence s,int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            switch(viewId){
                case R.id.edtMobile:
                    String mobile=mobileEdit.getText().toString().trim();
                    // The error is raised only at exactly 11 characters, so a half-typed number
                    // isn't marked.
                    if(s.length()==11&&!TextUtils.isEmpty(mobile)&&!CommonUtils.Instance.isMobileNo(mobile)){//验证手机号码合法性
                        mobileEdit.setError(getResources().getString(R.string.toast_mobile_error));
                    }
                    break;
                case R.id.edtVcode:
                    String vcode=vcodeEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(vcode)){//验证码非空校验
                        vcodeEdit.setError(getResources().getString(R.string.toast_vcode_error));
                    }
                    break;
                case R.id.edtPwd:
                    String pwd=pwdEdit.getText().toString();
                    // Unlike updateButtonState, this check uses the untrimmed password.
                    if(TextUtils.isEmpty(pwd)||pwd.length()<6||pwd.length()>16){//密码由6~16个字符组成
                        pwdEdit.setError(getResources().getString(R.string.toast_pwd_error));
                    }
                    break;
                case R.id.edtNickName:
                    String nickname=nickEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(nickname)){
                        nickEdit.setError(getResources().getString(R.string.toast_nickname_error));
                    }
                    break;
                default:
                    break;
            }
            // The button state is worked out again after a change to any of the four fields.
            updateButtonState();
        }
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        // This drops pending countdown messages so the handler no longer touches the button after
        // the screen is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Counts the verify-code button down from 60, once a second, then frees it again. */
    static class CountdownHandler extends Handler {
        private final SignUpActivity activity;

        CountdownHandler(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message hands the handler, the button and the seconds left to
            // VerifyCodeScreens.countDown and stores the count it returns.
            activity.countdown = VerifyCodeScreens.countDown(this, activity.obtainVcodeButton, activity.countdown);
        }
    }

    static class SignUpClickListener implements View.OnClickListener {
        private final SignUpActivity activity;

        SignUpClickListener(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layerSignUpDeal:
                    // A tap on the whole protocol row toggles the box, which fires
                    // ProtocolCheckListener.
                    activity.protocolCheck.toggle();
                    break;
                case R.id.btnObtainVcode:
                    // The resend button sends a code at once, without the AuthPreference check
                    // that onNextClick makes.
                    activity.sendVerifyCode();
                    break;
                case R.id.btnNext:
                    // A number that has an account already stays on step one.
                    activity.checkMobileUnique();
                    break;
                case R.id.btnFinish:
                    // The account is made only once the code checks out.
                    activity.checkVerifyCode();
                    break;
                default:
                    break;
            }
        }
    }

    static class SignUpShowPwdListener implements CompoundButton.OnCheckedChangeListener {
        private final SignUpActivity activity;

        SignUpShowPwdListener(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            EditText edit = activity.pwdEdit;
            edit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // The cursor goes back to the end of the text after the display changes.
            edit.setSelection(edit.getText().length());
        }
    }

    static class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
        private final SignUpActivity activity;

        ProtocolCheckListener(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Any change to the protocol box recomputes the button state.
            activity.updateButtonState();
        }
    }

    static class SignUpBackListener implements View.OnClickListener {
        private final SignUpActivity activity;

        SignUpBackListener(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }

    /** Leaving the nickname field asks whether the name is still free. */
    static class NicknameFocusListener implements View.OnFocusChangeListener {
        private final SignUpActivity activity;

        NicknameFocusListener(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only a nickname that already passes isValidNickname is sent to the server.
            if (!hasFocus && activity.isValidNickname(activity.nickEdit.getText().toString().trim())) {
                activity.checkNickname();
            }
        }
    }

    static class MobileCheckCallback implements UniqueCheckListener {
        private final SignUpActivity activity;

        MobileCheckCallback(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUniqueChecked(boolean unique) {
            // A free number continues to onNextClick, which checks the number and protocol again
            // before moving to step two.
            if (unique) {
                activity.onNextClick();
            } else {
                // A taken number is marked on the field and the screen stays on step one.
                activity.mobileEdit.setError(activity.getString(R.string.toast_mobile_registered));
            }
        }

        @Override
        public void onCheckFailed(String message) {
            VerifyCodeScreens.showWarning(message, activity.getString(R.string.error_network));
        }
    }

    static class VerifyCodeCheckCallback implements VerifyCodeCheckListener {
        private final SignUpActivity activity;

        VerifyCodeCheckCallback(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onVerifyCodeChecked(boolean exist) {
            if (exist) {
                activity.doSignUp();
            } else {
                // When the server does not know the code, a warning shows and the screen stays on
                // step two with no account made.
                VerifyCodeScreens.showWarning(null, activity.getString(R.string.toast_vcode_error));
            }
        }

        @Override
        public void onCheckFailed(String message) {
            VerifyCodeScreens.showWarning(message, activity.getString(R.string.error_network));
        }
    }

    static class NicknameCheckCallback implements UniqueCheckListener {
        private final SignUpActivity activity;

        NicknameCheckCallback(SignUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUniqueChecked(boolean unique) {
            if (!unique) {
                activity.nickEdit.setError(activity.getString(R.string.toast_nickname_used));
            }
        }

        /**
         * A failed nickname check shows nothing; the server still checks the nickname when
         * doSignUp sends it.
         */
        @Override
        public void onCheckFailed(String message) {
        }
    }

    /** A sent code starts the countdown; a refused one frees the number for another try. */
    static class SendVerifyCodeCallback implements VerifyCodeCallback {
        private final SignUpActivity activity;
        private final String mobile;

        SendVerifyCodeCallback(SignUpActivity activity, String mobile) {
            this.activity = activity;
            this.mobile = mobile;
        }

        @Override
        public void success(Result result) {
            // Message 0 starts the countdown on the resend button.
            activity.countdownHandler.sendEmptyMessage(0);
        }

        @Override
        public void fail(ModelApiError result) {
            // Removing the number lets the next onNextClick with it send a code again.
            AuthPreference.Instance.removeSignUpMobile(mobile);
            VerifyCodeScreens.showWarning(result == null ? null : result.getMessage(), activity.getString(R.string.toast_vcode_send_fail));
        }
    }

    /** The new account's session is stored and made current; RESULT_OK closes the login screen too. */
    static class SignUpCallback implements ObjectCallback<ModelAccountSession> {
        private final SignUpActivity activity;
        private final String mobile;

        SignUpCallback(SignUpActivity activity, String mobile) {
            this.activity = activity;
            this.mobile = mobile;
        }

        @Override
        public void success(ModelAccountSession result) {
            // The number is no longer needed once the account exists.
            AuthPreference.Instance.removeSignUpMobile(mobile);
            AuthPreference.Instance.setAccountSession(result);
            MotionBooksApplication.setAccountSession(result);
            PromptUtil.Instance.showToast(R.drawable.icon_deal_success, activity.getString(R.string.toast_signup_success), Toast.LENGTH_SHORT);
            // SignOnActivity waits for RESULT_OK on request 275 and then closes as well.
            activity.setResult(Activity.RESULT_OK);
            ApplicationUtil.Instance.finishActivity(activity);
        }

        @Override
        public void fail(ModelApiError result) {
            VerifyCodeScreens.showWarning(result == null ? null : result.getMessage(), activity.getString(R.string.toast_signup_fail));
        }

        @Override
        public void onNetworkUnavailable() {
            // The network error text is shown when no request could be sent.
            VerifyCodeScreens.showWarning(null, activity.getString(R.string.error_network));
        }
    }
}
