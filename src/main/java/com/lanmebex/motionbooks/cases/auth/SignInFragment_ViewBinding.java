/*
 * Connects a SignInFragment to its inflated layout. The constructor looks up each required view by
 * id, stores the typed ones into the fragment's fields, and wires seven clickable views to
 * fragment methods through small listener classes. It also keeps its own references to those
 * clickable views so that unbind can detach their listeners later. Construction and unbind run as
 * a pair: unbind clears the fragment fields and removes every listener. A second unbind throws
 * IllegalStateException because the target reference is already gone.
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

public class SignInFragment_ViewBinding implements Unbinder {

  /**
   * Stays non-null from construction until unbind, and unbind uses it as the marker that the
   * bindings are still live.
   */
  private SignInFragment target;

  private View btnLoginView;

  private View backView;

  private View wechatLoginView;

  private View qqLoginView;

  private View weiboLoginView;

  private View registerView;

  private View findPwdView;

  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    this.target = target;

    // Each lookup is required. The quoted description names the field or method in the error
    // ButterKnife raises when the id is missing from source, so a layout without one of these ids
    // fails here rather than later with a null field.
    target.inputUsername = Utils.findRequiredViewAsType(source, R.id.inputUsername, "field 'inputUsername'", InputAreaView.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    View view;
    // btnLogin is both a field and a click target. The view is found once, cast to Button for the
    // field, and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'doPhoneSign'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    this.btnLoginView = view;
    view.setOnClickListener(new PhoneSignListener(this, target));
    // Views bound only for clicks are never stored in the fragment, so this binding's own field is
    // the only reference used to detach them.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onBackClicked'");
    this.backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnWechatLogin, "method 'doWechatSign'");
    this.wechatLoginView = view;
    view.setOnClickListener(new WechatSignListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnQQLogin, "method 'doQQSign'");
    this.qqLoginView = view;
    view.setOnClickListener(new QqSignListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnWeiBoLogin, "method 'doSinaSign'");
    this.weiboLoginView = view;
    view.setOnClickListener(new WeiboSignListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'goRegister'");
    this.registerView = view;
    view.setOnClickListener(new RegisterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnFindPwd, "method 'findPwd'");
    this.findPwdView = view;
    view.setOnClickListener(new FindPwdClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the work below so that a repeated unbind hits the guard above.
    this.target = null;

    target.inputUsername = null;
    target.inputPassword = null;
    target.tvAgreement = null;
    target.btnLogin = null;

    // Detaching each listener drops that listener's reference to the fragment, so the views no
    // longer call into it.
    this.btnLoginView.setOnClickListener(null);
    this.btnLoginView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.wechatLoginView.setOnClickListener(null);
    this.wechatLoginView = null;
    this.qqLoginView.setOnClickListener(null);
    this.qqLoginView = null;
    this.weiboLoginView.setOnClickListener(null);
    this.weiboLoginView = null;
    this.registerView.setOnClickListener(null);
    this.registerView = null;
    this.findPwdView.setOnClickListener(null);
    this.findPwdView = null;
  }

  /**
   * Each listener holds only the fragment. The debouncing base collapses rapid repeated taps, so
   * doClick, and with it the sign-in call, runs once per burst.
   */
  static final class PhoneSignListener extends DebouncingOnClickListener {
    private final SignInFragment target;

    PhoneSignListener(SignInFragment_ViewBinding binding, SignInFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.doPhoneSign();
    }
  }

  static final class BackClickListener extends DebouncingOnClickListener {
    private final SignInFragment target;

    BackClickListener(SignInFragment_ViewBinding binding, SignInFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onBackClicked();
    }
  }

  static final class WechatSignListener extends DebouncingOnClickListener {
    private final SignInFragment target;

    WechatSignListener(SignInFragment_ViewBinding binding, SignInFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.doWechatSign();
    }
  }

  static final class QqSignListener extends DebouncingOnClickListener {
    private final SignInFragment target;

    QqSignListener(SignInFragment_ViewBinding binding, SignInFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.doQQSign();
    }
  }

  static final class WeiboSignListener extends DebouncingOnClickListener {
    private final SignInFragment target;

    WeiboSignListener(SignInFragment_ViewBinding binding, SignInFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // The btnWeiBoLogin view routes to doSinaSign, not to a method named after the view.
      target.doSinaSign();
    }
  }

  static final class RegisterClickListener extends DebouncingOnClickListener {
    private final SignInFragment target;

    RegisterClickListener(SignInFragment_ViewBinding binding, SignInFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.goRegister();
    }
  }

  static final class FindPwdClickListener extends DebouncingOnClickListener {
    private final SignInFragment target;

    FindPwdClickListener(SignInFragment_ViewBinding binding, SignInFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.findPwd();
    }
  }
}
