/*
 * Settings screen that turns taps into presenter calls and shows the presenter's results as
 * toasts, dialogs and navigation. The presenter is built in onCreate with use cases from
 * ServiceLocator and receives a dynamic proxy of this fragment rather than the fragment itself, so
 * every view callback passes through EventInvocationHandler. Password check, feedback and sign-off
 * show a loading dialog before calling the presenter, and their result callbacks dismiss it. The
 * presenter lives from onCreate to onDestroy, while bound views live from onCreateView to
 * onDestroyView. Changing the password takes two steps: a dialog collects the current password,
 * and only a positive check opens the change form.
 */
package com.lanmebex.motionbooks.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.auth.BindAuthActivity;
import com.lanmebex.motionbooks.auth.ModifyPasswordFragment;
import com.lanmebex.motionbooks.auth.PasswordResetFragment;
import com.lanmebex.motionbooks.common.Callbacks;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.MultipleLineInputFragment;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.codes.PushType;
import com.lanmebex.motionbooks.common.web.WebActivity;
import com.lanmebex.motionbooks.profile.ProfileModifyActivity;
import com.lanmebex.motionbooks.setting.widgets.NotificationCheckedView;
import com.lanmebex.utils.AppUtil;

import java.lang.reflect.Proxy;

/**
 * 设置页面
 */
public class SettingFragment extends BaseFragment implements SettingContract.SettingView {

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvSetProfile)
    TextView tvSetProfile;
    @BindView(R.id.tvBindAccount)
    TextView tvBindAccount;
    @BindView(R.id.tvModifyPsw)
    TextView tvModifyPsw;
    @BindView(R.id.tvAboutMoboo)
    TextView tvAboutMoboo;
    @BindView(R.id.tvContactUs)
    TextView tvContactUs;
    @BindView(R.id.tvPraiseMoboo)
    TextView tvPraiseMoboo;
    @BindView(R.id.btnLogout)
    Button btnLogout;
    @BindView(R.id.tvDevelopSetting)
    TextView tvDevelopSetting;

    @BindView(R.id.layoutCleanCache)
    LinearLayout layoutCleanCache;

    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;

    @BindView(R.id.tvMobooNotification)
    NotificationCheckedView tvMobooNotification;

    @BindView(R.id.tvMailNotification)
    NotificationCheckedView tvMailNotification;

    @BindView(R.id.tvArticleNotification)
    NotificationCheckedView tvArticleNotification;

    @BindView(R.id.tvSystemNotification)
    NotificationCheckedView tvSystemNotification;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, so the bound fields are usable
     * only while the view exists.
     */
    Unbinder unbinder;
    private SettingContract.SettingPresenter presenter;
    private SettingContract.SettingView viewProxy;

    /**
     * At most one loading dialog is tracked at a time; showLoading replaces it and the result
     * callbacks dismiss it.
     */
    private Dialog progressDialog;
    /**
     * Kept so that a successful password check can close the input dialog; it is null when no
     * dialog is open or when the activity was finishing.
     */
    private AlertDialog passwordDialog;

    public SettingContract.SettingView getViewProxy() {
        // Created once and reused, so the presenter and all later calls see the same proxy
        // instance; it implements only SettingView and forwards each call to an
        // EventInvocationHandler that wraps this fragment.
        if (viewProxy == null) {
            viewProxy = (SettingContract.SettingView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(), new Class[]{SettingContract.SettingView.class}, new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingPresenterImpl(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideCheckPasswordUseCase(getContext()),
                ServiceLocator.provideFeedbackTask(getContext()),
                ServiceLocator.provideSignOffTask(getContext()),
                getViewProxy());

        // Started here and stopped in onDestroy, so the presenter outlives any recreation of the
        // view.
        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Each notification switch is given the push type it controls.
        tvMobooNotification.setSettingType(PushType.MOBOO);
        tvMailNotification.setSettingType(PushType.PRIVATE_MESSAGE);
        tvArticleNotification.setSettingType(PushType.GENERIC);
        tvSystemNotification.setSettingType(PushType.SYSTEM_MESSAGE);

        // The developer entry is hidden each time the view is created.
        tvDevelopSetting.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the cache size each time the screen becomes visible; the value comes back
        // through showCacheSize.
        presenter.loadCacheSize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, so the two calls stay paired for each
        // visible period.
        Analytics.onPageStart("minesettings");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("minesettings");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onDestroy();
    }

    @OnClick(R.id.tvSetProfile)
    void modifyProfile() {
        Intent intent = new Intent(getContext(), ProfileModifyActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    @OnClick(R.id.tvBindAccount)
    void bindAccount() {
        Intent intent = new Intent(getContext(), BindAuthActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    @OnClick(R.id.tvModifyPsw)
    void modifyPasword() {
        ModelAccountSession accountSession = SessionManager.getInstance().getSession();
        // Returns early only when a session exists without mobile auth; with no session at all,
        // the dialog still opens.
        if (accountSession != null && accountSession.getMobileAuth() == null) {
            return;
        }

        passwordDialog = showPasswordDialog(getActivity(), getChildFragmentManager(), new Callbacks.StringConsumer() {
            @Override
            public void accept(String s) {
                // The check result arrives in onPasswordChecked, which dismisses this loading
                // dialog.
                showLoading();
                presenter.checkPassword(s);
            }
        });
    }

    @OnClick(R.id.tvAboutMoboo)
    void openAboutMoboo() {
        // Nothing opens when the URL constant is empty or null.
        if(!TextUtils.isEmpty(Constants.aboutUsUrl))
        {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", Constants.aboutUsUrl);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    @OnClick(R.id.tvContactUs)
    void contactUs() {
        // The feedback input is created with 144 and set not to allow empty input; the entered
        // text goes to presenter.sendFeedback, whose result arrives in onFeedbackSent or
        // onFeedbackFailed.
        MultipleLineInputFragment fragment = MultipleLineInputFragment.newInstance(144);
        fragment.setAllowEmpty(false);
        fragment.setCallback(new MultipleLineInputFragment.InputCallback() {
            @Override
            public void onInput(String input) {
                showLoading();
                presenter.sendFeedback(input);
            }
        });
        fragment.show(getChildFragmentManager(), "contactUs");

    }

    @OnClick(R.id.layoutCleanCache)
    void clearCache() {
        // Cache clearing runs only from the confirmation dialog's listener and, unlike the other
        // actions, shows no loading dialog.
        DialogUtils.showTwoButtonDialog(getActivity(), getString(R.string.setting_cache_clean_confirm), null, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearCache();
            }
        }, true);
    }


    @OnClick(R.id.btnLogout)
    void logout() {
        // Tapping logout without a session does nothing.
        if (SessionManager.getInstance().isLoggedIn()) {
            showLoading();
            presenter.signOff();
        }
    }

    @OnClick(R.id.iBtnBack)
    void closeSelf() {
        AppUtil.finishActivity(getActivity());
    }

    @OnClick(R.id.tvDevelopSetting)
    void openDevelopSetting() {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);

        // Opens whichever activity handles this custom-scheme URI, through an implicit view
        // intent.
        intent.setData(Uri.parse("moboo://develop.setting"));

        getActivity().startActivity(intent);
    }

    @Override
    public void showCacheSize(String size) {
        // An empty size leaves the previous text in place.
        if (!TextUtils.isEmpty(size)) {
            tvCacheSize.setText(size);
        }
    }

    @Override
    public void onPasswordChecked(boolean pass, String psw) {
        dismissLoading();
        // A wrong password keeps the input dialog open for another try; a correct one opens the
        // change form with the checked password and then closes the input dialog.
        if (!pass) {
            ToastHelper.getInstance().showToast(R.string.password_mismatch);
        } else {
            ModifyPasswordFragment modifyPasswordFragment = ModifyPasswordFragment.newInstance(psw);
            modifyPasswordFragment.show(getChildFragmentManager(), "modifyPassword");
            passwordDialog.dismiss();
            passwordDialog = null;
        }
    }

    @Override
    public void showUnknownError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.operate_error);
    }

    @Override
    public void onFeedbackSent() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.feedback_send_success);
    }

    @Override
    public void onFeedbackFailed() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.feedback_send_failed);
    }

    @Override
    public void onSignOffSucceeded() {
        dismissLoading();
        SessionManager.getInstance().logout();
        LoginLauncher.launch(getActivity(), 4);
        AppUtil.finishActivity(getActivity());
    }

    @Override
    public void onSignOffFailed() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.signoff_failed);
    }

    @Override
    public void showErrorInfo(Label label) {
        dismissLoading();
        // Shows the label's text through DialogUtils.showTokenInvalidDialog, then clears the local
        // session; the screen itself stays open.
        DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText());
        SessionManager.getInstance().logout();
    }

    @Override
    public void navigateToLogin() {
        // Reuses the sign-off success path: dismiss the loading dialog, clear the session, open
        // login with 4 and finish this activity.
        onSignOffSucceeded();
    }

    @Override
    public void showNetworkError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(SettingContract.SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        // Reports the fragment as attached until BaseFragment marks it destroyed.
        return !isFragmentDestroyed();
    }

    private void showLoading() {
        // Dismisses any current dialog first, so an earlier one is never left showing without a
        // reference.
        dismissLoading();
        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissLoading() {
        // The reference is cleared only when the dialog was showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private AlertDialog showPasswordDialog(Activity activity, FragmentManager fragmentManager, Callbacks.StringConsumer callback) {
        // A finishing activity gets no dialog, and the method returns null.
        if (activity.isFinishing()) {
            return null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window is sized and filled, and the views below are
        // looked up in that window after setContentView.
        dialog.show();
        Window window = DialogUtils.getSizedWindow(dialog);
        window.setContentView(R.layout.dialog_psw_input);
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the password field; an
        // AlertDialog created without focusable content sets this flag.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText editText = (EditText) window.findViewById(R.id.edtPassword);
        Button btnFindPwd = (Button) window.findViewById(R.id.btnFindPwd);
        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts the Done action or Enter, either on key down or with no event, so one
                // press submits once; empty input is left unhandled.
                if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String input = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        if (callback != null) {
                            callback.accept(input);
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog; it stays open until onPasswordChecked
                // reports a match.
                String input = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    if (callback != null) {
                        callback.accept(input);
                    }
                }
            }
        });

        btnFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before showing the reset form through the given fragment
                // manager.
                dialog.dismiss();
                PasswordResetFragment fragment = PasswordResetFragment.newInstance();
                fragment.show(fragmentManager, "passwordReset");
            }
        });

        // The back key and touches outside the dialog dismiss it without calling the callback.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
