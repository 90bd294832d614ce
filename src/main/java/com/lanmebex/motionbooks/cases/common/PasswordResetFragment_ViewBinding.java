/*
 * Connects the fragment's layout to its fields and click handlers in the shape ButterKnife
 * generates. The constructor looks up each view by id, stores the typed views in the fragment's
 * fields and sets a click listener on four of them. unbind undoes all of this. Views that carry
 * listeners are also kept here so that unbind can detach them.
 */
package com.lanmebex.motionbooks.cases.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.InputAreaView;

public class PasswordResetFragment_ViewBinding implements Unbinder {
    private PasswordResetFragment target;
    private View sendCodeView;
    private View submitView;
    private View closeView;
    private View passwordToggleView;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type. The quoted text
     * names the field and method the view serves and appears in that error.
     */
    @UiThread
    public PasswordResetFragment_ViewBinding(PasswordResetFragment target, View source) {
        this.target = target;
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", InputAreaView.class);
        target.inputVerifyCode = Utils.findRequiredViewAsType(source, R.id.inputVerifyCode, "field 'inputVerifyCode'", InputAreaView.class);
        View tvSendVerifyCodeView = Utils.findRequiredView(source, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode' and method 'sendVerifyCode'");
        target.tvSendVerifyCode = Utils.castView(tvSendVerifyCodeView, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode'", TextView.class);
        this.sendCodeView = tvSendVerifyCodeView;
        tvSendVerifyCodeView.setOnClickListener(new SendCodeClickListener(this, target));
        target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
        View btnSubmitView = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = Utils.castView(btnSubmitView, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        this.submitView = btnSubmitView;
        btnSubmitView.setOnClickListener(new SubmitClickListener(this, target));
        // The back and view-password buttons have no field on the fragment, only a click listener,
        // so only this class holds them.
        this.closeView = Utils.findRequiredView(source, R.id.iBtnBack, "method 'closeSelf'");
        closeView.setOnClickListener(new CloseClickListener(this, target));
        this.passwordToggleView = Utils.findRequiredView(source, R.id.btnViewPassword, "method 'togglePasswordView'");
        passwordToggleView.setOnClickListener(new PasswordToggleClickListener(this, target));
    }

    /**
     * Subclasses that override this must call it. A second call throws, because target is cleared
     * first. After that, the fragment's fields are nulled and each click listener is removed
     * before its view reference is dropped.
     */
    @CallSuper
    @Override
    public void unbind() {
        PasswordResetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.inputPhone = null;
        target.inputVerifyCode = null;
        target.tvSendVerifyCode = null;
        target.inputPassword = null;
        target.btnSubmit = null;
        sendCodeView.setOnClickListener(null);
        this.sendCodeView = null;
        submitView.setOnClickListener(null);
        this.submitView = null;
        closeView.setOnClickListener(null);
        this.closeView = null;
        passwordToggleView.setOnClickListener(null);
        this.passwordToggleView = null;
    }
}
