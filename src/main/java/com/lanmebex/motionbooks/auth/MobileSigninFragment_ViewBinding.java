/*
 * Connects MobileSigninFragment's view fields and click handlers to its layout, and undoes that on
 * unbind. The constructor finds each id in the source view and assigns the input, agreement and
 * login views to the fragment. It gives the login, back, register and find-password views
 * debouncing listeners that call the matching fragment methods. unbind clears those fields and
 * listeners and throws if it is called again.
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

public class MobileSigninFragment_ViewBinding implements Unbinder {

    private MobileSigninFragment target;

    private View loginView;
    private View backView;
    private View registerView;
    private View findPwdView;

    @UiThread
    public MobileSigninFragment_ViewBinding(final MobileSigninFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type.
        target.inputUsername = Utils.findRequiredViewAsType(source, R.id.inputUsername, "field 'inputUsername'", InputAreaView.class);
        target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        View view;
        // The login view is both the btnLogin field and the click target for doPhoneSign, so it is
        // looked up once.
        view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'doPhoneSign'");
        target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
        loginView = view;
        // DebouncingOnClickListener filters out a rapid second click, so one tap starts one
        // sign-in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doPhoneSign();
            }
        });
        backView = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onBackClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClicked();
            }
        });
        // The register and find-password views are click targets only and set no fragment field.
        registerView = Utils.findRequiredView(source, R.id.btnRegister, "method 'goRegister'");
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goRegister();
            }
        });
        findPwdView = Utils.findRequiredView(source, R.id.btnFindPwd, "method 'findPwd'");
        findPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.findPwd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileSigninFragment target = this.target;
        // Calling unbind a second time throws an IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once these are null, updateLoginButton returns early.
        target.inputUsername = null;
        target.inputPassword = null;
        target.tvAgreement = null;
        target.btnLogin = null;

        // Detaching the listeners drops the views' references to the fragment.
        loginView.setOnClickListener(null);
        loginView = null;
        backView.setOnClickListener(null);
        backView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        findPwdView.setOnClickListener(null);
        findPwdView = null;
    }
}
