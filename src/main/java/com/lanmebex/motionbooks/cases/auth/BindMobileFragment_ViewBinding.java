/*
 * Connects BindMobileFragment to its layout. The constructor looks up each required view by id,
 * fills the fragment's fields and installs click listeners that call the fragment's handler
 * methods. This object is the Unbinder that ButterKnife.bind returns in the fragment's
 * onCreateView. unbind, called from onDestroyView, reverses all of it, and the four clickable
 * views are kept in fields so it can detach their listeners.
 */
package com.lanmebex.motionbooks.cases.auth;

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

public class BindMobileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private BindMobileFragment target;

  private View viewSendVerifyCode;

  private View viewSubmit;

  private View viewBack;

  private View viewTogglePassword;

  @UiThread
  public BindMobileFragment_ViewBinding(final BindMobileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and its message names the field.
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", InputAreaView.class);
    target.inputVerifyCode = Utils.findRequiredViewAsType(source, R.id.inputVerifyCode, "field 'inputVerifyCode'", InputAreaView.class);
    // tvSendVerifyCode is both a field and a click target, so it is found once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode' and method 'sendVerifyCode'");
    target.tvSendVerifyCode = Utils.castView(view, R.id.tvSendVerifyCode, "field 'tvSendVerifyCode'", TextView.class);
    viewSendVerifyCode = view;
    view.setOnClickListener(new SendCodeClickListener(this, target));
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layoutPassword, "field 'layoutPassword'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
    // The back and eye buttons only have click handlers, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnViewPassword, "method 'togglePasswordView'");
    viewTogglePassword = view;
    view.setOnClickListener(new ToggleClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it no longer points at the destroyed views.
    target.tvPageTitle = null;
    target.inputPhone = null;
    target.inputVerifyCode = null;
    target.tvSendVerifyCode = null;
    target.inputPassword = null;
    target.layoutPassword = null;
    target.btnSubmit = null;

    // Removing the listeners drops their references to the fragment.
    viewSendVerifyCode.setOnClickListener(null);
    viewSendVerifyCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTogglePassword.setOnClickListener(null);
    viewTogglePassword = null;
  }

  /**
   * DebouncingOnClickListener ignores clicks that follow one another in quick succession, so a
   * fast double tap sends one code request.
   */
  static final class SendCodeClickListener extends DebouncingOnClickListener {
    private final BindMobileFragment target;

    SendCodeClickListener(BindMobileFragment_ViewBinding binding, BindMobileFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.sendVerifyCode();
    }
  }

  static final class SubmitClickListener extends DebouncingOnClickListener {
    private final BindMobileFragment target;

    SubmitClickListener(BindMobileFragment_ViewBinding binding, BindMobileFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.submit();
    }
  }

  static final class BackClickListener extends DebouncingOnClickListener {
    private final BindMobileFragment target;

    BackClickListener(BindMobileFragment_ViewBinding binding, BindMobileFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onBackClicked();
    }
  }

  static final class ToggleClickListener extends DebouncingOnClickListener {
    private final BindMobileFragment target;

    ToggleClickListener(BindMobileFragment_ViewBinding binding, BindMobileFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.togglePasswordView();
    }
  }
}
