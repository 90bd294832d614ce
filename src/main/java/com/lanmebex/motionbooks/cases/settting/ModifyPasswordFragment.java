/*
 * Shows a full-screen dialog where the user types a new password twice and submits it along with
 * the old password given to newInstance. onCreate restores the old password from saved state or
 * arguments, then builds and starts the presenter around the view proxy. Both inputs share one
 * text watcher that enables submit only while each holds at least six characters. submit validates
 * the pair, opens a loading dialog and calls presenter.modifyPassword. Every presenter callback
 * first dismisses that loading dialog.
 */
package com.lanmebex.motionbooks.cases.settting;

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
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.InputAreaView;

import java.lang.reflect.Proxy;

public class ModifyPasswordFragment extends BaseEditDialogFragment
        implements DialogInterface.OnKeyListener, TextWatcher, ModifyPasswordContract.ModifyPasswordView {

    /**
     * Created and started in onCreate and destroyed in onDestroy; setPresenter can replace it.
     */
    private ModifyPasswordContract.ModifyPasswordPresenter presenter;

    /**
     * Set when views are bound in onCreateView and released in onDestroyView, so the bound view
     * fields are usable only between those calls.
     */
    Unbinder unbinder;

    /**
     * Cached so that the presenter and any later caller share one proxy instance.
     */
    private ModifyPasswordContract.ModifyPasswordView viewProxy;

    // Dynamic proxy of this view, handed to the presenter instead of the fragment itself
    public ModifyPasswordContract.ModifyPasswordView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (ModifyPasswordContract.ModifyPasswordView) Proxy.newProxyInstance(
                    ActivityNavigator.appContext.getClassLoader(),
                    new Class[]{ModifyPasswordContract.ModifyPasswordView.class},
                    new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * Stores the old password under the "oldPassword" key that onCreate reads back; a null
     * password leaves the key absent.
     */
    public static ModifyPasswordFragment newInstance(@NonNull String oldPassword) {
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        Bundle args = new Bundle();
        if (oldPassword != null) {
            args.putString("oldPassword", oldPassword);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key as the arguments, so a recreated fragment restores the value from
        // saved state.
        if (oldPassword != null) {
            outState.putString("oldPassword", oldPassword);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        // Saved state wins over arguments, since it holds the value the fragment had when it was
        // torn down.
        if (savedInstanceState != null) {
            oldPassword = savedInstanceState.getString("oldPassword");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                oldPassword = args.getString("oldPassword");
            }
        }
        // With no old password, the dialog is dismissed right away.
        if (TextUtils.isEmpty(oldPassword)) {
            dismiss();
        }
        presenter = new ModifyPasswordPresenterImpl(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideModifyPassword(getContext()),
                getViewProxy());
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resize mode keeps the window above the keyboard, and the always-visible flag opens the
        // keyboard as soon as the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setOnShowListener(new ModifyPasswordShowListener(this));
        getDialog().setOnKeyListener(this);
        inputView = inflater.inflate(R.layout.fragment_modify_password, container, false);
        unbinder = ButterKnife.bind(this, inputView);
        // Submit stays disabled until updateSubmitState finds both inputs long enough.
        tvPublish.setEnabled(false);
        // Edits to either input rerun updateSubmitState through afterTextChanged.
        inputPassword.addTextChangedListener(this);
        inputRePassword.addTextChangedListener(this);
        return inputView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key is handled; closeSelf hides the keyboard and dismisses.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeSelf();
                break;
        }
        // Returning false leaves the event unconsumed, so the dialog's own key handling still
        // runs.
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
        updateSubmitState();
    }

    @OnClick(R.id.tvPublish)
    void submit() {
        // The checks run in order, and the first one that fails shows a toast and stops. An empty
        // new password or an empty repeat refocuses that input, while a mismatch keeps focus where
        // it is. For example, "secret1" against "secret2" shows the mismatch toast and sends
        // nothing.
        String password = inputPassword.getContent();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().show(R.string.modify_password_empty);
            inputPassword.requestInputFocus();
            return;
        }
        String rePassword = inputRePassword.getContent();
        if (TextUtils.isEmpty(rePassword)) {
            ToastUtils.getInstance().show(R.string.modify_password_re_empty);
            inputRePassword.requestInputFocus();
            return;
        }
        if (!password.equals(rePassword)) {
            ToastUtils.getInstance().show(R.string.modify_password_mismatch);
            return;
        }

        showLoadingDialog(getString(R.string.modify_password_ing));
        presenter.modifyPassword(oldPassword, password);
    }

    @OnClick(R.id.iBtnBack)
    void closeSelf() {
        // The keyboard is hidden first, because the window asked for it to be always visible.
        hideKeyboard();
        dismiss();
    }

    /**
     * Checks length only and leaves matching to submit. For example, "abcdef" with "abcde" keeps
     * submit disabled; one more character in the second input enables it.
     */
    private void updateSubmitState() {
        String password = inputPassword.getContent();
        String rePassword = inputRePassword.getContent();
        if (password.length() >= 6 && rePassword.length() >= 6) {
            tvPublish.setEnabled(true);
        } else {
            tvPublish.setEnabled(false);
        }
    }

    @Override
    public void onModifySuccess() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.modify_password_success);
        // The success toast stays up for 2000 ms before ModifyPasswordCloseTask runs for this
        // fragment.
        DelayedRunner.runDelayed(new ModifyPasswordCloseTask(this), 2000L);
    }

    @Override
    public void onModifyError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.operate_error);
    }

    /**
     * Besides showing the server message in an error dialog, this also clears the stored session.
     */
    @Override
    public void onServerError(ErrorInfo errorInfo) {
        dismissLoadingDialog();
        DialogUtils.showErrorDialog(getActivity(), errorInfo.getMessage());
        SessionManager.getInstance().clearSession();
    }

    @Override
    public void onNetworkError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    @Override
    public void setPresenter(ModifyPasswordContract.ModifyPasswordPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }

    @Override
    public boolean isActive() {
        return !destroyed;
    }

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.inputPassword)
    InputAreaView inputPassword;
    @BindView(R.id.inputRePassword)
    InputAreaView inputRePassword;

    /**
     * Restored in onCreate and sent unchanged with each modifyPassword call.
     */
    private String oldPassword;
}
