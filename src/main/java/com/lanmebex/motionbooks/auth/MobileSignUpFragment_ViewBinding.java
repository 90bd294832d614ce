/*
 * Connects MobileSignUpFragment's view fields and click handlers to the views of its inflated
 * layout, and undoes that on unbind. The constructor looks up each id in the source view and casts
 * it to the field's type. For clickable views it also installs a debouncing listener that calls
 * the matching fragment method, and it keeps those views so unbind can detach their listeners.
 * unbind clears the fragment's view fields and can run only once.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;

public class MobileSignUpFragment_ViewBinding implements Unbinder {

    private MobileSignUpFragment target;

    private View sendVerifyCodeView;
    private View submitView;
    private View backView;
    private View togglePasswordView;

    @UiThread
    public MobileSignUpFragment_ViewBinding(final MobileSignUpFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type.
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", InputAreaView.class);
        target.inputVerifyCode = Utils.findRequiredViewAsType(source, R.id.inputVerifyCode, "field 'inputVerifyCode'", InputAreaView.class);
        View view;
        // The send-code view is both a field and a click target, so it is looked up once, cast for
        // the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode' and method 'sendVerifyCode'");
        target.tvSendVerifyCode = Utils.castView(view, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode'", TextView.class);
        sendVerifyCodeView = view;
        // DebouncingOnClickListener filters out a rapid second click, so one tap makes one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendVerifyCode();
            }
        });
        target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        // The back button and the password toggle are click targets only and set no fragment
        // field.
        backView = Utils.findRequiredView(source, R.id.iBtnBack, "method 'closeSelf'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeSelf();
            }
        });
        togglePasswordView = Utils.findRequiredView(source, R.id.btnViewPassword, "method 'togglePasswordView'");
        togglePasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.togglePasswordView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileSignUpFragment target = this.target;
        // Calling unbind a second time throws an IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once these are null, the fragment's null checks on its views see the unbound state.
        target.inputPhone = null;
        target.inputVerifyCode = null;
        target.tvSendVerifyCode = null;
        target.inputPassword = null;
        target.btnSubmit = null;
        target.tvAgreement = null;

        // Listeners are detached so the views no longer hold references to the fragment.
        sendVerifyCodeView.setOnClickListener(null);
        sendVerifyCodeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
        togglePasswordView.setOnClickListener(null);
        togglePasswordView = null;
    }
}
