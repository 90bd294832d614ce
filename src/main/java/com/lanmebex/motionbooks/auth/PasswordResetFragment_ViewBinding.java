/*
 * Binds PasswordResetFragment's five view fields to its layout and attaches debouncing click
 * listeners for sending the code, submitting, closing and toggling password visibility. The
 * fragment's ButterKnife.bind call creates it, and unbind, called from onDestroyView, nulls the
 * fields and removes the four listeners.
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

public class PasswordResetFragment_ViewBinding implements Unbinder {
  private PasswordResetFragment target;

  /**
   * The back and view-password buttons have no fragment fields; these references exist only so
   * unbind can remove their listeners.
   */
  private View iBtnBackView;

  private View tvSendVerifyCodeView;

  private View btnViewPasswordView;

  private View btnSubmitView;

  @UiThread
  public PasswordResetFragment_ViewBinding(final PasswordResetFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an InputAreaView.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", InputAreaView.class);
    target.inputVerifyCode = Utils.findRequiredViewAsType(source, R.id.inputVerifyCode, "field 'inputVerifyCode'", InputAreaView.class);
    view = Utils.findRequiredView(source, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode' and method 'sendVerifyCode'");
    target.tvSendVerifyCode = Utils.castView(view, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode'", TextView.class);
    tvSendVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // Bound as a method only: the description names closeSelf and no field is assigned.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'closeSelf'");
    iBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSelf();
      }
    });
    // Clicking toggles the fragment's password masking through togglePasswordView.
    view = Utils.findRequiredView(source, R.id.btnViewPassword, "method 'togglePasswordView'");
    btnViewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePasswordView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordResetFragment target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's null checks on tvSendVerifyCode and
    // inputPhone take effect after the view is destroyed.
    target.inputPhone = null;
    target.inputVerifyCode = null;
    target.tvSendVerifyCode = null;
    target.inputPassword = null;
    target.btnSubmit = null;

    // Each of the four listeners is detached, so the views no longer reference the fragment.
    tvSendVerifyCodeView.setOnClickListener(null);
    tvSendVerifyCodeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    iBtnBackView.setOnClickListener(null);
    iBtnBackView = null;
    btnViewPasswordView.setOnClickListener(null);
    btnViewPasswordView = null;
  }
}
