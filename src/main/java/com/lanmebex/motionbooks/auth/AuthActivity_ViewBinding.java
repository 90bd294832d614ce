/*
 * Binds AuthActivity's views by id and wires their clicks to the activity's handler methods, then
 * undoes all of it in unbind. The single-argument constructor uses the window's decor view as the
 * root and delegates to the two-argument one. Each view that gets a click listener is kept in its
 * own field so unbind can remove that listener. unbind clears the target's view fields and may run
 * only once.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;

public class AuthActivity_ViewBinding implements Unbinder {
    private AuthActivity target;

    private View viewBack;
    private View viewWechatSign;
    private View viewQQSign;
    private View viewWeiboSign;
    private View viewMobileSignup;

    @UiThread
    public AuthActivity_ViewBinding(AuthActivity target) {
        // The decor view is the root of the whole window, so views set by setContentView can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthActivity_ViewBinding(final AuthActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string is used in that
        // error message; castView checks that the view has the expected type.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        viewBack = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before calling the activity's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWechatSign, "field 'tvWechatSign' and method 'doWechatSign'");
        target.tvWechatSign = Utils.castView(view, R.id.tvWechatSign, "field 'tvWechatSign'", TextView.class);
        viewWechatSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doWechatSign();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvQQSign, "field 'tvQQSign' and method 'doQQSign'");
        target.tvQQSign = Utils.castView(view, R.id.tvQQSign, "field 'tvQQSign'", TextView.class);
        viewQQSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doQQSign();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWeiboSign, "field 'tvWeiboSign' and method 'doSinaSign'");
        target.tvWeiboSign = Utils.castView(view, R.id.tvWeiboSign, "field 'tvWeiboSign'", TextView.class);
        viewWeiboSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSinaSign();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMobileSignup, "field 'tvMobileSignup' and method 'goMobileSignup'");
        target.tvMobileSignup = Utils.castView(view, R.id.tvMobileSignup, "field 'tvMobileSignup'", TextView.class);
        viewMobileSignup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goMobileSignup();
            }
        });
        // tvMobileSignin gets no click listener and no kept field, because its link is a span that
        // AuthActivity sets up.
        target.tvMobileSignin = Utils.findRequiredViewAsType(source, R.id.tvMobileSignin, "field 'tvMobileSignin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthActivity target = this.target;
        // Setting target to null marks the binding as cleared, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iBtnBack = null;
        target.tvWechatSign = null;
        target.tvQQSign = null;
        target.tvWeiboSign = null;
        target.tvMobileSignup = null;
        target.tvMobileSignin = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewWechatSign.setOnClickListener(null);
        viewWechatSign = null;
        viewQQSign.setOnClickListener(null);
        viewQQSign = null;
        viewWeiboSign.setOnClickListener(null);
        viewWeiboSign = null;
        viewMobileSignup.setOnClickListener(null);
        viewMobileSignup = null;
    }
}
