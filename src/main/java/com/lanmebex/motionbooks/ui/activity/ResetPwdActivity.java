/*
 * Two-step password reset by mobile number. In step one, Next asks CheckHandler whether the number
 * is still unique. A unique number has no account and is flagged; otherwise goToSecondStep locks
 * the number, sends a recovery code, shows the code field and sets secondStep. In step two, Next
 * first checks the typed code under the "password.recover.mobile" purpose and only then submits a
 * ModelPwdResetRequest through AuthHandler. secondStep decides both what Next does and which rule
 * updateNextButtonState applies, and every text change and step change recomputes that state. A
 * successful code send posts to ResetHandler, which drives the button countdown through
 * countdownSeconds.
 */
package com.lanmebex.motionbooks.ui.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelPwdResetRequest;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.AuthHandler;
import com.lanmebex.motionbooks.service.CheckHandler;
import com.lanmebex.motionbooks.service.VerifyCodeHandler;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.listener.UniqueCheckListener;
import com.lanmebex.motionbooks.service.listener.VerifyCodeCheckListener;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.webcommon.model.ModelApiError;

/**
 * 重置登陆密码界面
 */
public class ResetPwdActivity extends BaseToolBarActivity implements GestureLayout.GestureListener {
    private GestureLayout gestureLayout;
    private Toolbar toolbar;
    TextView titleView;
    EditText mobileEdit;
    Button nextButton;
    // 验证码
    RelativeLayout vcodeLayer;
    private EditText vcodeEdit;
    Button obtainVcodeButton;
    // 密码
    EditText pwdEdit;
    CheckBox showPwdCheck;

    /**
     * Starts false and is only ever set to true, in goToSecondStep, so the screen stays in step
     * two once it gets there.
     */
    boolean secondStep = false;
    /**
     * Seconds left on the verify-code button; each ResetHandler message replaces it with the value
     * VerifyCodeScreens.countDown returns.
     */
    int countdownSeconds = 60;
    /**
     * Created during construction on the main thread, so countdown steps run on the thread that
     * may change the button.
     */
    Handler handler = new ResetHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_reset_pwd);

        initViews();
        // The step-one rule is applied at once, so Next starts disabled unless the number field
        // already holds a valid number.
        updateNextButtonState();
    }

    private void initViews() {
        gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);

        titleView = (TextView) findViewById(R.id.tvPageTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new ResetBackListener(this));
        titleView.setText(getString(R.string.topbar_title_reset_first));

        mobileEdit = (EditText) findViewById(R.id.edtMobile);
        vcodeEdit = (EditText) findViewById(R.id.edtVcode);
        pwdEdit = (EditText) findViewById(R.id.edtPwd);

        vcodeLayer = (RelativeLayout) findViewById(R.id.layerVcode);
        nextButton = (Button) findViewById(R.id.btnNext);
        obtainVcodeButton = (Button) findViewById(R.id.btnObtainVcode);

        showPwdCheck = (CheckBox) findViewById(R.id.checkBoxShowPwd);

        obtainVcodeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        showPwdCheck.setOnCheckedChangeListener(checkedListener);

        // Each watcher carries its field's id, so one class can run the right check for that field
        // and then recompute the Next state.
        mobileEdit.addTextChangedListener(new FieldTextWatcher(R.id.edtMobile));
        vcodeEdit.addTextChangedListener(new FieldTextWatcher(R.id.edtVcode));
        pwdEdit.addTextChangedListener(new FieldTextWatcher(R.id.edtPwd));
    }

    /**
     * 点击下一步
     */
    final void goToSecondStep() {
        // The number is checked again here after the uniqueness reply. If it fails, the screen
        // stays in step one and only the button state is refreshed.
        String mobile = mobileEdit.getText().toString().trim();

        // 判断手机号合法性
        if (!(TextUtils.isEmpty(mobile)) && CommonUtils.Instance.isMobileNo(mobile)) {
            // Locking the number keeps the code sent below, the later code check and the submit
            // all tied to the same mobile.
            mobileEdit.setEnabled(false);// 手机号不能进行编辑
            nextButton.setText(getResources().getString(R.string.btn_reset_pwd));// 确认
            sendVerifyCode();// 发送验证码
            titleView.setText(getResources().getString(R.string.topbar_title_reset_second));// 重置登陆密码二
            vcodeLayer.setVisibility(View.VISIBLE);// 显示验证码输入
            secondStep = true;
        }
        // After the switch the step-two rule applies, so Next turns off until a code and a
        // password of 6 to 16 characters are typed.
        updateNextButtonState();
    }

    /**
     * 验证手机号是否唯一
     */
    final void verifyMobileUnique() {
        String mobile = mobileEdit.getText().toString().trim();
        // A unique result means no account uses this number; MobileUniqueCallback decides what
        // follows.
        CheckHandler.Instance.checkMobileUnique(mobile, new MobileUniqueCallback(this));
    }

    /**
     * 验证码验证
     */
    final void checkVerifyCode() {
        String mobile = mobileEdit.getText().toString().trim();
        String code = vcodeEdit.getText().toString().trim();
        // The code is checked under the "password.recover.mobile" purpose, and only an existing
        // code leads on to submitResetPassword.
        CheckHandler.Instance.checkVerifyCodeExist(mobile, "password.recover.mobile",
                code, new VerifyCodeCallback(this));
    }

    /**
     * 发送验证码到指定手机
     */
    final void sendVerifyCode() {
        String mobile = mobileEdit.getText().toString().trim();
        // Called automatically when step two opens and again from the obtain-code button; each
        // successful send posts message 0 to ResetHandler.
        VerifyCodeHandler.Instance.sendRecoverPwdVerifyCodeToMobile(mobile, new SendCodeCallback(this));
    }

    /**
     * 提交密码修改
     */
    final void submitResetPassword() {
        // All three values are trimmed before sending, the same trimmed forms that
        // updateNextButtonState judged.
        String mobile = mobileEdit.getText().toString().trim();
        String code = vcodeEdit.getText().toString().trim();
        String newPwd = pwdEdit.getText().toString().trim();

        ModelPwdResetRequest pwdResetRequest = new ModelPwdResetRequest();
        // 值类型
        pwdResetRequest.setValueTypeCode("mobile");
        pwdResetRequest.setAuthValue(mobile);
        pwdResetRequest.setVerifyCode(code);
        pwdResetRequest.setAuthPwd(newPwd);

        AuthHandler.Instance.resetPassword(pwdResetRequest, new ResetResultCallback(this));
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe closes the screen like the back arrow; right swipes do nothing.
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {

    }

    /**
     * 根据手机号和验证码和密码是否为空，同时手机号合法，更新下部按钮状态
     */
    final void updateNextButtonState() {
        String mobile = mobileEdit.getText().toString().trim();
        String code = vcodeEdit.getText().toString().trim();
        String newPwd = pwdEdit.getText().toString().trim();

        // Both rules are computed each time, but only the one for the current step is applied.
        // Example: code "1234" with password "abc12" fails at 5 characters, while "abc123" passes;
        // the length is taken after trimming.
        boolean firstStepValid = false, secondStepValid = false;

        // Step one needs a non-empty number that CommonUtils accepts as a mobile number.
        firstStepValid = !(TextUtils.isEmpty(mobile)) && CommonUtils.Instance.isMobileNo(mobile);
        secondStepValid = !(TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwd)) && newPwd.length() >= 6
                && newPwd.length() <= 16;

        if (!secondStep) {// 第一步
            setNextEnabled(firstStepValid);
        } else {// 第二步
            setNextEnabled(secondStepValid);
        }
    }

    private void setNextEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition must follow finish() to replace the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown messages, so a pending countdown step does not run after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 按钮触摸监听事件
     */
    private View.OnClickListener clickListener = new ResetClickListener(this);

    /**
     * checkbox监听事件
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new ShowPwdListener(this);

    /**
     * 编辑框内容变更监听事件
     */
    private class FieldTextWatcher implements TextWatcher {
        /**
         * A non-static inner class, so it reads the activity's fields and resources directly.
         */
        private int fieldId;

        private FieldTextWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (fieldId) {
                case R.id.edtMobile:
                    // The format check runs only when the raw text is exactly 11 characters, so
                    // partial input shows no error. For example, 10 digits pass silently, while 11
                    // digits that CommonUtils rejects get the error.
                    String mobile = mobileEdit.getText().toString().trim();
                    // 判断手机号合法性
                    if (s.length() == 11) {
                        if (!(TextUtils.isEmpty(mobile)) && !CommonUtils.Instance.isMobileNo(mobile)) {// 手机号不为空并且不合法的情况
                            mobileEdit.setError(getResources().getString(R.string.toast_mobile_error));
                        }
                    }
                    break;
                case R.id.edtVcode:
                    // 验证码
                    String code = vcodeEdit.getText().toString().trim();
                    // An empty code gets an error as soon as the field is cleared.
                    if (TextUtils.isEmpty(code)) {
                        vcodeEdit.setError(getResources().getString(R.string.toast_vcode_error));
                    }
                    break;
                case R.id.edtPwd:
                    // 密码的合法性,长度为6-16位字符之间
                    String newPwd = pwdEdit.getText().toString();
                    // The password is checked untrimmed here, while updateNextButtonState trims it
                    // before its own 6 to 16 check.
                    if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6 || newPwd.length() > 16) {
                        pwdEdit.setError(getResources().getString(R.string.toast_pwd_error));
                    }
                    break;
            }
            // Runs for every field after that field's own check, keeping Next in step with all
            // three inputs.
            updateNextButtonState();
        }
    }

    /** Counts the verify-code button down from 60, once a second, then frees it again. */
    static class ResetHandler extends Handler {
        private final ResetPwdActivity activity;

        ResetHandler(ResetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message passes the handler, the button and the current count to
            // VerifyCodeScreens.countDown and stores the count it returns.
            activity.countdownSeconds = VerifyCodeScreens.countDown(this, activity.obtainVcodeButton, activity.countdownSeconds);
        }
    }

    static class ResetBackListener implements View.OnClickListener {
        private final ResetPwdActivity activity;

        ResetBackListener(ResetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }

    /** Step one goes on only for a number that has an account; step two checks the code first. */
    static class ResetClickListener implements View.OnClickListener {
        private final ResetPwdActivity activity;

        ResetClickListener(ResetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnNext:
                    if (!activity.secondStep) {
                        activity.verifyMobileUnique();
                    } else {
                        activity.checkVerifyCode();
                    }
                    break;
                case R.id.btnObtainVcode:
                    activity.sendVerifyCode();
                    break;
                default:
                    break;
            }
        }
    }

    static class ShowPwdListener implements CompoundButton.OnCheckedChangeListener {
        private final ResetPwdActivity activity;

        ShowPwdListener(ResetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            EditText edit = activity.pwdEdit;
            // HideReturnsTransformationMethod shows the password as plain text and
            // PasswordTransformationMethod masks it. The selection is then put back at the end, so
            // the cursor stays after the last character after the switch.
            edit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            edit.setSelection(edit.getText().length());
        }
    }

    /** A number still unique has no account to reset. */
    static class MobileUniqueCallback implements UniqueCheckListener {
        private final ResetPwdActivity activity;

        MobileUniqueCallback(ResetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUniqueChecked(boolean unique) {
            if (unique) {
                activity.mobileEdit.setError(activity.getString(R.string.toast_mobile_unregistered));
            } else {
                // A registered number moves on to step two, which also sends the code.
                activity.goToSecondStep();
            }
        }

        @Override
        public void onCheckFailed(String message) {
            // Check failures pass the given message together with the network-error text.
            VerifyCodeScreens.showWarning(message, activity.getString(R.string.error_network));
        }
    }

    static class VerifyCodeCallback implements VerifyCodeCheckListener {
        private final ResetPwdActivity activity;

        VerifyCodeCallback(ResetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onVerifyCodeChecked(boolean exist) {
            // Only an existing code submits; a missing one shows the code-error text without any
            // server message.
            if (exist) {
                activity.submitResetPassword();
            } else {
                VerifyCodeScreens.showWarning(null, activity.getString(R.string.toast_vcode_error));
            }
        }

        @Override
        public void onCheckFailed(String message) {
            VerifyCodeScreens.showWarning(message, activity.getString(R.string.error_network));
        }
    }

    static class SendCodeCallback implements com.lanmebex.motionbooks.service.callback.VerifyCodeCallback {
        private final ResetPwdActivity activity;

        SendCodeCallback(ResetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Result result) {
            // The message's what value is never read, so any message advances the countdown.
            activity.handler.sendEmptyMessage(0);
        }

        @Override
        public void fail(ModelApiError result) {
            VerifyCodeScreens.showWarning(result == null ? null : result.getMessage(), activity.getString(R.string.toast_vcode_send_fail));
        }
    }

    static class ResetResultCallback implements ObjectCallback<Boolean> {
        private final ResetPwdActivity activity;

        ResetResultCallback(ResetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Boolean result) {
            // Only a true result counts: null or false show the same failure text as fail(). On
            // success a toast is shown and the screen closes through ApplicationUtil.
            if (result != null && result) {
                PromptUtil.Instance.showToast(R.drawable.icon_deal_success, activity.getString(R.string.toast_reset_pwd_success), Toast.LENGTH_SHORT);
                ApplicationUtil.Instance.finishActivity(activity);
            } else {
                VerifyCodeScreens.showWarning(null, activity.getString(R.string.toast_reset_pwd_fail));
            }
        }

        @Override
        public void fail(ModelApiError result) {
            // A null error passes null as the message, leaving only the localized failure text.
            VerifyCodeScreens.showWarning(result == null ? null : result.getMessage(), activity.getString(R.string.toast_reset_pwd_fail));
        }

        @Override
        public void onNetworkUnavailable() {
            VerifyCodeScreens.showWarning(null, activity.getString(R.string.error_network));
        }
    }
}
