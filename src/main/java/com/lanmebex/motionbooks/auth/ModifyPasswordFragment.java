/*
 * Shows a full-screen dialog where a signed-in user types a new password twice and submits it with
 * the old password given at creation. onCreate restores the old password, builds a
 * ModifyPasswordPresenter around the view proxy and starts it; onDestroy stops it. Typing enables
 * the submit button once both fields hold six characters. submit checks the input, shows a loading
 * dialog and calls the presenter. The AccountCheckView callbacks close the loading dialog and
 * report the outcome with a toast, or with a dialog plus logout.
 */
package com.lanmebex.motionbooks.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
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
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;
import com.lanmebex.model.Label;
import com.lanmebex.utils.AppUtil;

import java.lang.reflect.Proxy;

/**
 * Implements AccountCheckView itself, but the presenter is handed getViewProxy() rather than this,
 * so results arrive through EventInvocationHandler.
 */
public class ModifyPasswordFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener
        , TextWatcher, AccountCheckContract.AccountCheckView {

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvPublish)
    TextView tvPublish;

    @BindView(R.id.inputPassword)
    InputAreaView inputPassword;

    @BindView(R.id.inputRePassword)
    InputAreaView inputRePassword;

    Unbinder unbinder;

    /**
     * Created in onCreate; setPresenter can replace it, and it must not be null by onDestroy,
     * which calls onStop on it.
     */
    private AccountCheckContract.Presenter presenter;

    /**
     * Read from the arguments on first creation and from saved state after recreation. It is sent
     * unchanged as the first argument of checkAccountExist.
     */
    private String oldPassword;

    private AccountCheckContract.AccountCheckView viewProxy;

    // View callbacks from the presenter are routed through this proxy
    public AccountCheckContract.AccountCheckView getViewProxy() {
        if (null == viewProxy) {
            // Built lazily on first call and then reused, so every later caller gets the same
            // proxy wrapping this fragment.
            viewProxy = (AccountCheckContract.AccountCheckView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class<?>[]{AccountCheckContract.AccountCheckView.class}, new EventInvocationHandler(this));
        }

        return viewProxy;
    }

    public static ModifyPasswordFragment newInstance(@NonNull String oldPassword) {
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        Bundle args = new Bundle();
        // A null old password leaves the key absent, so onCreate reads null and dismisses the
        // dialog.
        if (null != oldPassword) {
            args.putString("oldPassword", oldPassword);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved here so a recreated fragment restores it in onCreate instead of rereading the
        // arguments.
        if (null != oldPassword) {
            outState.putString("oldPassword", oldPassword);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Saved state wins over the arguments whenever the fragment is being recreated.
        if (savedInstanceState != null) {
            oldPassword = savedInstanceState.getString("oldPassword");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                oldPassword = args.getString("oldPassword");
            }
        }

        // A null or empty old password dismisses the dialog; execution still continues below to
        // create and start the presenter.
        if (TextUtils.isEmpty(oldPassword)) {
            dismiss();
        }

        // The presenter only ever sees the proxy, never the fragment directly.
        presenter = new ModifyPasswordPresenter(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.providePasswordModifyTask(getContext()), getViewProxy());

        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window above the soft keyboard, and STATE_ALWAYS_VISIBLE opens
        // the keyboard when the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The null check guards against the binding being cleared by onDestroyView before
                // the dialog shows.
                if (inputPassword != null) {
                    inputPassword.requestFocus();
                }
            }
        });
        getDialog().setOnKeyListener(this);

        rootView = inflater.inflate(R.layout.fragment_modify_password, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Starts disabled; only updateSubmitButton, run after every text change in either field,
        // turns it on.
        tvPublish.setEnabled(false);

        inputPassword.addTextWatcher(this);
        inputRePassword.addTextWatcher(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeSelf();
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    @OnClick(R.id.tvPublish)
    void submit() {
        String password = inputPassword.getContent();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.getInstance().showToast(R.string.modify_password_empty);
            inputPassword.requestContentFocus();
            return;
        }

        String rePassword = inputRePassword.getContent();
        if (TextUtils.isEmpty(rePassword)) {
            ToastHelper.getInstance().showToast(R.string.modify_password_re_empty);
            inputRePassword.requestContentFocus();
            return;
        }

        // Plain String.equals, so "abc123" against "abc124" or "ABC123" shows the mismatch toast
        // and sends nothing.
        if (!password.equals(rePassword)) {
            ToastHelper.getInstance().showToast(R.string.modify_password_mismatch);
            return;
        }

        showLoading(getString(R.string.modify_password_ing));
        // Sends the old password and then the new one. The loading dialog is dismissed by
        // whichever AccountCheckView callback answers.
        presenter.checkAccountExist(oldPassword, password);
    }

    @OnClick(R.id.iBtnBack)
    void closeSelf() {
        hideKeyboard();
        dismiss();
    }

    private void updateSubmitButton() {
        String password = inputPassword.getContent();
        String rePassword = inputRePassword.getContent();

        // Both fields must reach six characters: a 6-character password with a 5-character repeat
        // keeps the button disabled.
        if (password.length() >= 6 && rePassword.length() >= 6) {
            tvPublish.setEnabled(true);
        } else {
            tvPublish.setEnabled(false);
        }
    }

    @Override
    public void showSuccess() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.modify_password_success);
        // MSG_DISMISS is posted to the inherited handler 2000 ms after the success toast.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000L);
    }

    @Override
    public void showAccountNotExist() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.operate_error);
    }

    @Override
    public void showError(Label label) {
        dismissLoading();
        DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText());
        SessionManager.getInstance().logout();
    }

    @Override
    public void showAccountExist() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(AccountCheckContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }

    @Override
    public boolean isAttached() {
        return !destroyed;
    }
}
