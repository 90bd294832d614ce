/*
 * Connects a SignUpFragment to its inflated layout. The constructor finds each required view by
 * id, assigns six fragment fields, and attaches debouncing click listeners to four views. Those
 * listeners call the fragment's sendVerifyCode, submit, closeSelf and togglePasswordView. The
 * binding keeps its own references to the four clickable views so that unbind can detach their
 * listeners. unbind clears the fragment fields and listeners once, and a repeated call throws
 * IllegalStateException.
 */
package com.lanmebex.motionbooks.cases.auth;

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

public class SignUpFragment_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and cleared by unbind, so null means the bindings are gone.
   */
  private SignUpFragment target;

  private View sendCodeView;

  private View submitView;

  private View backView;

  private View viewPasswordView;

  @UiThread
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;

    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", InputAreaView.class);
    target.inputVerifyCode = Utils.findRequiredViewAsType(source, R.id.inputVerifyCode, "field 'inputVerifyCode'", InputAreaView.class);
    View view;
    // tvSendVerifyCode and btnSubmit are both fields and click targets. Each view is found once,
    // cast for the field, and kept untyped for its listener.
    view = Utils.findRequiredView(source, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode' and method 'sendVerifyCode'");
    target.tvSendVerifyCode = Utils.castView(view, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode'", TextView.class);
    this.sendCodeView = view;
    view.setOnClickListener(new SendCodeClickListener(this, target));
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    this.submitView = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    // The back and view-password buttons are bound only for clicks, so the fragment holds no field
    // for them.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'closeSelf'");
    this.backView = view;
    view.setOnClickListener(new CloseClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnViewPassword, "method 'togglePasswordView'");
    this.viewPasswordView = view;
    view.setOnClickListener(new TogglePasswordClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a second unbind hits the guard above.
    this.target = null;

    target.inputPhone = null;
    target.inputVerifyCode = null;
    target.tvSendVerifyCode = null;
    target.inputPassword = null;
    target.btnSubmit = null;
    target.tvAgreement = null;

    // Removing the listeners drops their fragment references, so taps after unbind reach nothing.
    this.sendCodeView.setOnClickListener(null);
    this.sendCodeView = null;
    this.submitView.setOnClickListener(null);
    this.submitView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.viewPasswordView.setOnClickListener(null);
    this.viewPasswordView = null;
  }

  /**
   * Each listener holds only the fragment, and the debouncing base collapses rapid repeated taps
   * into one doClick.
   */
  static final class SendCodeClickListener extends DebouncingOnClickListener {
    private final SignUpFragment target;

    SendCodeClickListener(SignUpFragment_ViewBinding binding, SignUpFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.sendVerifyCode();
    }
  }

  static final class SubmitClickListener extends DebouncingOnClickListener {
    private final SignUpFragment target;

    SubmitClickListener(SignUpFragment_ViewBinding binding, SignUpFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.submit();
    }
  }

  static final class CloseClickListener extends DebouncingOnClickListener {
    private final SignUpFragment target;

    CloseClickListener(SignUpFragment_ViewBinding binding, SignUpFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.closeSelf();
    }
  }

  static final class TogglePasswordClickListener extends DebouncingOnClickListener {
    private final SignUpFragment target;

    TogglePasswordClickListener(SignUpFragment_ViewBinding binding, SignUpFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.togglePasswordView();
    }
  }
}
