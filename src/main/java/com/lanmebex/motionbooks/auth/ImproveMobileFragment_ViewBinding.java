/*
 * Connects an ImproveMobileFragment to its inflated layout: it fills the fragment's view fields
 * and sends clicks on four views to fragment methods. The constructor looks up each view in the
 * given source view and casts it when the field has a specific type. It keeps every clickable view
 * in its own field so that unbind can remove the listeners later. unbind then clears the
 * fragment's fields and those listeners, and it may run only once.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;

public class ImproveMobileFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ImproveMobileFragment target;

    private View sendVerifyCodeView;
    private View submitView;
    private View backView;
    private View viewPasswordView;

    @UiThread
    public ImproveMobileFragment_ViewBinding(final ImproveMobileFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once if the id is missing from the source layout, and the
        // quoted description names the member the view was meant for.
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", InputAreaView.class);
        target.inputVerifyCode = Utils.findRequiredViewAsType(source, R.id.inputVerifyCode, "field 'inputVerifyCode'", InputAreaView.class);
        // This view is both a field and a click target, so it is looked up once as a plain View
        // and then cast, and the description mentions both uses.
        view = Utils.findRequiredView(source, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode' and method 'sendVerifyCode'");
        target.tvSendVerifyCode = Utils.castView(view, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode'", TextView.class);
        // Kept only so unbind can detach this listener after the fragment's field has been
        // cleared.
        sendVerifyCodeView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap cannot trigger the
        // handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendVerifyCode();
            }
        });
        target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
        target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layoutPassword, "field 'layoutPassword'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        // The back button has no field in the fragment, only a click handler, so this binding
        // holds the only reference to it.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        // The password toggle is likewise bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.btnViewPassword, "method 'togglePasswordView'");
        viewPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.togglePasswordView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImproveMobileFragment target = this.target;
        // A second unbind finds target already null and fails here instead of clearing things
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below so that a repeated call hits the check above.
        this.target = null;

        target.tvPageTitle = null;
        target.inputPhone = null;
        target.inputVerifyCode = null;
        target.tvSendVerifyCode = null;
        target.inputPassword = null;
        target.layoutPassword = null;
        target.btnSubmit = null;

        // Detaching the listeners matters because each anonymous listener captures the fragment
        // and would otherwise keep it reachable from the views.
        sendVerifyCodeView.setOnClickListener(null);
        sendVerifyCodeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
        viewPasswordView.setOnClickListener(null);
        viewPasswordView = null;
    }
}
