/*
 * Runs the phone sign-up screen: the user enters a phone number, requests a verification code,
 * enters that code and a password, and submits them to a SignInContract presenter. The presenter
 * is created in onCreate and talks back only through a dynamic proxy of the view interface. The
 * proxy's callbacks dismiss the loading dialog and toast the outcome, and a successful sign-up
 * resets stored article progress and opens ProfileInitActivity. View fields are bound in
 * onCreateView and cleared in onDestroyView, while the presenter and the countdown Timer are
 * released in onDestroy. Because of this split, background callbacks check for a destroyed
 * fragment or null views before touching the screen.
 */
package com.lanmebex.motionbooks.cases.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.utils.ArticleProgressStore;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ThreadUtils;

import java.lang.reflect.Proxy;
import java.util.Timer;

/** 注册Fragment */
public class SignUpFragment extends BaseFragment implements SignInContract.SignInView, TextWatcher {

  /**
   * Filled by SignUpFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and set back
   * to null by unbind in onDestroyView.
   */
  @BindView(R.id.inputPhone)
  InputAreaView inputPhone;
  @BindView(R.id.inputVerifyCode)
  InputAreaView inputVerifyCode;
  @BindView(R.id.tvSendVerifyCode)
  TextView tvSendVerifyCode;
  @BindView(R.id.inputPassword)
  InputAreaView inputPassword;
  @BindView(R.id.btnSubmit)
  Button btnSubmit;
  @BindView(R.id.tvAgreement)
  TextView tvAgreement;

  /**
   * Returned by ButterKnife.bind, and onDestroyView relies on onCreateView having set it.
   */
  Unbinder unbinder;

  private SignInContract.SignInPresenter presenter;


  private SignInContract.SignInView viewProxy;

  /** The presenter talks to this proxy, which forwards calls through ViewInvocationHandler. */
  public SignInContract.SignInView getViewProxy() {
    if (this.viewProxy == null) {
      // Built once and cached, so the presenter passed in onCreate and any later caller share one
      // proxy whose EventInvocationHandler wraps this fragment.
      this.viewProxy = (SignInContract.SignInView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(), new Class[]{SignInContract.SignInView.class}, new EventInvocationHandler(this));
    }
    return this.viewProxy;
  }

  /** 加载进度 */
  private Dialog progressDialog;
  /**
   * Starts false, so the first toggle masks the password and sets this flag to true.
   */
  private boolean passwordHidden;

  /**
   * Holds the seconds left before a new code may be requested. It is reset to 60 on each
   * successful send and decremented by CountdownTask on the Timer thread.
   */
  int          countdownSeconds = 60;
  Timer        countdownTimer;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Context context = getContext();
    // The presenter receives the proxy rather than this fragment, so its view calls go through the
    // invocation handler.
    presenter = new SignInPresenterImpl(ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideSignOnTask(context),
        ServiceLocator.provideSignUpTask(context), ServiceLocator.provideVerifyCodeSendTask(context),
        ServiceLocator.provideCheckAuthValueExistUseCase(context), ServiceLocator.provideCheckVerifyCodeExistUseCase(context), getViewProxy());
    presenter.start();
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated with no parent and bound immediately, so every @BindView field is set before
    // onViewCreated uses them.
    View view = inflater.inflate(R.layout.fragment_signup, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    MainHelper.applyLoginAgreement(getActivity(), tvAgreement);

    inputPhone.setShowClean(false);
    inputPassword.setShowClean(false);
    inputVerifyCode.setShowClean(false);
    // All three fields report edits to this fragment, so every change re-evaluates the submit
    // button.
    inputPhone.addTextWatcher(this);
    inputPassword.addTextWatcher(this);
    inputVerifyCode.addTextWatcher(this);

    // Keyboard actions chain the form: Next on the code field moves to the password, and Done on
    // the password field submits.
    inputVerifyCode.setOnEditorActionListener(new VerifyCodeEditorActionListener(this));
    inputPassword.setOnEditorActionListener(new PasswordEditorActionListener(this));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this call the bound fields are null, and CountdownTask checks for that before updating
    // the send-code label.
    unbinder.unbind();
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.stop();
      presenter = null;
    }

    // Cancelling the timer stops further ticks once the fragment is gone.
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }

    super.onDestroy();
  }

  @OnClick(R.id.iBtnBack)
  void closeSelf() {
    popFromManager(getActivity().getSupportFragmentManager());
  }

  @OnClick(R.id.btnSubmit)
  void submit(){
    // Checks run in the order phone, code, empty password, then password length, and stop at the
    // first failure with a toast and focus on that field. For example, a valid phone, code 1234
    // and password abc12 stop at the length check, because five is under six.
    String phone = inputPhone.getContent();
    if (validatePhone(phone)) {
      String validateCode = inputVerifyCode.getContent();
      if (TextUtils.isEmpty(validateCode)) {
        ToastHelper.getInstance().showToast(R.string.verify_code_empty);
        inputVerifyCode.requestFocus();
        return;
      }

      String password = inputPassword.getContent();
      if (TextUtils.isEmpty(password)) {
        ToastHelper.getInstance().showToast(R.string.register_password_empty);
        inputPassword.requestFocus();
        return;
      }

      if (password.length() < 6) {
        ToastHelper.getInstance().showToast(R.string.register_password_length_unreach);
        inputPassword.requestFocus();
        return;
      }
      // The dialog is dismissed by whichever result callback the presenter sends. register
      // receives the password before the code, unlike the order of the fields on screen.
      showProgressDialog(getString(R.string.registing));
      this.presenter.register(phone, password, validateCode);
    }
  }

  @OnClick(R.id.tvSendVerifyCode)
  void sendVerifyCode(){
    String phone = inputPhone.getContent();
    if (validatePhone(phone)) {
      // No dialog is shown here, so the dismiss in the send callbacks finds nothing and returns
      // early.
      presenter.sendVerifyCode(phone, "auth.confirm.mobile");
    }
  }

  @OnClick(R.id.btnViewPassword)
  void togglePasswordView(){
    if (passwordHidden) {
      inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      passwordHidden = false;
    } else {
      inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
      passwordHidden = true;
    }
  }

  @Override
  public void setLoading(boolean loading) {

  }

  @Override
  public void onFinished() {

  }

  @Override
  public void onVerifyCodeSent() {
    dismissProgressDialog();

    ToastHelper.getInstance().showToast(R.string.verify_code_send_success);

    inputVerifyCode.requestFocus();
    // The send label stays disabled until CountdownTask reaches zero.
    tvSendVerifyCode.setEnabled(false);
    countdownSeconds = 60;
    // Any earlier countdown is cancelled so that only one Timer ticks the shared counter.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
    countdownTimer = new Timer();
    CountdownTask task = new CountdownTask(this);
    task.timer = countdownTimer;
    // The first tick runs at once and then every 1000 ms. The task holds the Timer so it can
    // cancel it when the count runs out.
    countdownTimer.schedule(task, 0, 1000);
  }

  @Override
  public void onVerifyCodeSendFailed() {
    dismissProgressDialog();
    ToastHelper.getInstance().showToast(R.string.verify_code_send_error);
  }

  @Override
  public void onMobileRegistered() {
    dismissProgressDialog();
    ToastHelper.getInstance().showToast(R.string.register_mobile_exist);
  }
  @Override
  public void onVerifyCodeInvalid() {
    dismissProgressDialog();
    ToastHelper.getInstance().showToast(R.string.verify_code_not_exist);
  }

  @Override
  public void onError(String code) {
    dismissProgressDialog();
    // The error code is not used, so every error shows the same message.
    ToastHelper.getInstance().showToast(R.string.register_error);
  }

  @Override
  public void onRegisterSuccess() {
    dismissProgressDialog();

    ArticleProgressStore.reset(getContext());

    // The current activity is finished, and ProfileInitActivity is started with custom open and
    // close animations.
    AppUtil.finishActivity(getActivity());
    Intent intent = new Intent(getContext(), ProfileInitActivity.class);
    getActivity().startActivity(intent);
    getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
  }

  @Override
  public void onNetworkError() {
    dismissProgressDialog();
    ToastHelper.getInstance().showToast(R.string.network_error);
  }

  @Override
  public void setPresenter(@NonNull SignInContract.SignInPresenter presenter) {
    // A null presenter makes Guava's checkNotNull throw NullPointerException with this message.
    this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null");
  }

  @Override
  public boolean canSubmit() {
    // Reports false once the fragment has been destroyed.
    return !isFragmentDestroyed();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    updateSubmitButton();
  }

  /**
   * Submit is enabled only when the phone passes MainHelper.isPhoneNumber, the password has at least 6 characters
   * and the code is non-empty. For example, password "12345" keeps it disabled. The text style
   * follows the enabled state.
   */
  private void updateSubmitButton() {
    String phone = inputPhone.getContent();
    String pwd = inputPassword.getContent();
    String validCode = inputVerifyCode.getContent();
    if(phone != null && MainHelper.isPhoneNumber(phone) && pwd!= null && pwd.length()>=6
        && !TextUtils.isEmpty(validCode)) {
      btnSubmit.setEnabled(true);
      btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonEnableStyle);
    } else {
      btnSubmit.setEnabled(false);
      btnSubmit.setTextAppearance(getContext(), R.style.AuthPrimaryButtonDisableStyle);
    }
  }

  /**
   * Returns true only for a non-empty phone that passes MainHelper.isPhoneNumber. Otherwise it
   * toasts the reason, focuses the phone field and returns false.
   */
  private boolean validatePhone(String phone) {
    if (TextUtils.isEmpty(phone)) {
      ToastHelper.getInstance().showToast(R.string.register_mobile_empty);
      inputPhone.requestFocus();
    } else if (!MainHelper.isPhoneNumber(phone)) {
      ToastHelper.getInstance().showToast(R.string.register_mobile_error);
      inputPhone.requestFocus();
    } else {
      return true;
    }
    return false;
  }

  private void showProgressDialog(String message) {
    // Any earlier dialog is dismissed first, so the field never drops a dialog that is still
    // showing.
    dismissProgressDialog();
    this.progressDialog = DialogUtils.showLoadingDialog(getContext());
  }

  private void dismissProgressDialog() {
    // A dialog that exists but is no longer showing stays in the field until the next
    // showProgressDialog replaces it.
    if (this.progressDialog == null || !this.progressDialog.isShowing()) return;

    this.progressDialog.dismiss();
    this.progressDialog = null;
  }

  /**
   * One countdown tick: shows the seconds left; at 0 resending is enabled again and the timer
   * ends.
   */
  static class CountdownTask extends java.util.TimerTask {
    private final SignUpFragment fragment;
    Timer timer;

    CountdownTask(SignUpFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      // This is a post-decrement: the first tick reads 60 and leaves 59, so the labels count from
      // 60 down to 1. The tick that reads 0 ends the countdown, about 60 seconds after the send.
      final int seconds = fragment.countdownSeconds--;
      // At zero both the task and its Timer are cancelled, so no further ticks run, but the UI
      // update below still happens for this last tick.
      if (seconds <= 0) {
        cancel();
        if (timer != null) {
          timer.cancel();
        }
      }
      // A TimerTask runs on the Timer's background thread, so the label change is posted to the UI
      // thread.
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          TextView tvSendCode = fragment.tvSendVerifyCode;
          // Skipped when the fragment is destroyed or its views were unbound after the tick was
          // posted.
          if (fragment.isFragmentDestroyed() || tvSendCode == null) {
            return;
          }
          if (seconds <= 0) {
            tvSendCode.setEnabled(true);
            tvSendCode.setText(R.string.verify_code_resend);
          } else {
            tvSendCode.setText(String.format(fragment.getString(R.string.verify_code_resend_senconds), seconds));
          }
        }
      });
    }
  }

  /**
   * "Next" on the code field moves on to the password.
   */
  static class VerifyCodeEditorActionListener implements TextView.OnEditorActionListener {
    private final SignUpFragment fragment;

    VerifyCodeEditorActionListener(SignUpFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
      if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_NEXT) {
        fragment.inputPassword.requestContentFocus();
        // Returning true consumes the action, while other actions return false and get the default
        // handling.
        return true;
      }
      return false;
    }
  }

  /**
   * "Done" on the password field submits.
   */
  static class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    private final SignUpFragment fragment;

    PasswordEditorActionListener(SignUpFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
      if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
        fragment.submit();
        return true;
      }
      return false;
    }
  }
}
