/*
 * Runs a two-step flow for binding a mobile number: the user first enters a number, then a
 * verification code and a password. updateButtons enables Next by checking the number while
 * vcodeSent is false, and the code and password once it is true. Every text change in the three
 * fields re-runs that check through ValidationWatcher. When the number is valid, onNextClick locks
 * the mobile field, relabels the button, requests a code through VerifyCodeHandler and reveals the
 * code layer. checkMobile and verifyCode pass the trimmed inputs to CheckHandler, together with
 * callback objects built with this activity.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CheckHandler;
import com.lanmebex.motionbooks.service.VerifyCodeHandler;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;

/**
 * 绑定手机号
 *
 */
public class BindMobileActivity extends BaseActivity<View, TextView, View> {

    EditText mobileInput;
    private EditText vcodeInput;
    private EditText pwdInput;

    RelativeLayout vcodeLayer;

    Button nextButton;
    Button obtainVcodeButton;
    private ImageButton backButton;

    /**
     * Switches updateButtons from checking the mobile number to checking the code and the
     * password; it is set by onNextClick.
     */
    boolean vcodeSent = false;

    int countdown = 60;

    /**
     * Built with this activity; all of its pending work is removed in onDestroy.
     */
    Handler handler = new CountdownHandler(this);

    /**
     * One listener instance serves the vcode, next and back buttons.
     */
    private View.OnClickListener clickListener = new BindMobileClickListener(this);

    @Override
    public void onCreate(Bundle bundle) {
        this.setContentView(R.layout.activity_bind_mobile);
        super.onCreate(bundle);
        ApplicationUtil.Instance.addActivity(this);
        initViews();
        // With vcodeSent false and an empty number, mobileValid is false, so Next starts out
        // disabled.
        updateButtons();
    }

    private void initViews() {
        mobileInput = (EditText) findViewById(R.id.edtMobile);
        vcodeInput = (EditText) findViewById(R.id.edtVcode);
        pwdInput = (EditText) findViewById(R.id.edtPwd);

        vcodeLayer = (RelativeLayout) findViewById(R.id.layerVcode);

        nextButton = (Button) findViewById(R.id.btnNext);

        obtainVcodeButton = (Button) findViewById(R.id.btnObtainVcode);

        backButton = (ImageButton) findViewById(R.id.btnBack);

        centerView.setText(this.getResources().getString(R.string.topbar_title_bind_first));

        obtainVcodeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        // Each watcher keeps its field's id so that one class can branch per field in
        // afterTextChanged.
        mobileInput.addTextChangedListener(new ValidationWatcher(R.id.edtMobile));
        vcodeInput.addTextChangedListener(new ValidationWatcher(R.id.edtVcode));
        pwdInput.addTextChangedListener(new ValidationWatcher(R.id.edtPwd));
    }

    final void onNextClick() {
        String mobile = mobileInput.getText().toString().trim();
        // The number is trimmed first, so surrounding spaces do not affect the isMobileNo check.
        if (!TextUtils.isEmpty(mobile) && CommonUtils.Instance.isMobileNo(mobile)) {

            mobileInput.setEnabled(false);

            nextButton.setText(this.getResources().getString(R.string.btn_bind));

            sendVerifyCode();

            centerView.setText(this.getResources().getString(R.string.topbar_title_bind_second));
            vcodeLayer.setVisibility(View.VISIBLE);

        }

        vcodeSent = true;

        // Now in the second step: with the code and password fields still empty, Next is disabled
        // until both are filled.
        updateButtons();
    }

    final void checkMobile() {
        String mobile = mobileInput.getText().toString().trim();
        CheckHandler.Instance.checkMobileUnique(mobile, new MobileCheckCallback(this));
    }

    final void verifyCode() {
        String mobile = mobileInput.getText().toString().trim();
        String vcode = vcodeInput.getText().toString().trim();
        CheckHandler.Instance.checkVerifyCodeExist(mobile, "auth.bind.mobile", vcode, new VerifyCodeCheckCallback(this));
    }

    final void sendVerifyCode() {
        String mobile = mobileInput.getText().toString().trim();
        VerifyCodeHandler.Instance.sendBindVerifyCodeToMobile(mobile, new VerifyCodeSendCallback(this));
    }

    final void readInputs() {
        String mobile = mobileInput.getText().toString().trim();
        String vcode = vcodeInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
    }

    final void updateButtons() {
        String mobile = mobileInput.getText().toString().trim();
        String vcode = vcodeInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();

        // Both flags are computed on every call, but only one decides the button. For example,
        // after a code is sent, a code "1234" and a password "abc" make credValid true; this check
        // looks only at emptiness.
        boolean mobileValid = !TextUtils.isEmpty(mobile) && CommonUtils.Instance.isMobileNo(mobile);

        boolean credValid = !TextUtils.isEmpty(vcode) && !TextUtils.isEmpty(pwd);

        if (!vcodeSent) {
            setNextEnabled(mobileValid);
        } else {
            setNextEnabled(credValid);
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
        // Applied after super.finish: the screen underneath fades in while this one slides out to
        // the right.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        // A null token makes removeCallbacksAndMessages drop every pending callback and message of
        // handler before the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This is a non-static inner class, so it reads the activity's input fields directly rather
     * than only the Editable it is given.
     */
    private class ValidationWatcher implements TextWatcher {

        private int viewId;

        private ValidationWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobile;
            String pwd;

            switch (viewId) {
                case R.id.edtMobile:
                    mobile = mobileInput.getText().toString().trim();
                    // The length comes from the raw Editable, while the isMobileNo check uses the
                    // trimmed text. Typing the 11th character of a number that isIsMobileNo
                    // rejects sets the error; lengths 10 or 12 set none.
                    if (s.length() == 11) {
                        if (!TextUtils.isEmpty(mobile) && !CommonUtils.Instance.isMobileNo(mobile)) {
                            mobileInput.setError(getResources().getString(R.string.toast_mobile_error));
                        }
                    }
                    break;
                case R.id.edtVcode:
                    String vcode = vcodeInput.getText().toString().trim();
                    // Fires whenever the trimmed code becomes empty, for example after deleting
                    // its last digit.
                    if (TextUtils.isEmpty(vcode)) {
                        vcodeInput.setError(getResources().getString(R.string.toast_vcode_error));
                    }
                    break;
                case R.id.edtPwd:
                    //flag the password as too short once the input reaches five characters
                    pwd = pwdInput.getText().toString().trim();
                    // Typing "abcde" sets the error, while shorter or longer input passes through
                    // this branch without calling setError.
                    if (s.length() == 5) {
                        if (s.length() < 6) {
                            if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                                pwdInput.setError(getResources().getString(R.string.toast_pwd_error));
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            // Runs after every branch, so any edit in any of the three fields re-evaluates the
            // Next button.
            updateButtons();
        }
    }

}
