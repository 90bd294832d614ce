/*
 * Dialog fragment base that hides the soft keyboard for a subclass-assigned input view before it
 * dismisses, tracks a destroyed flag, and holds at most one loading dialog reference at a time.
 */
package com.lanmebex.motionbooks.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmebex.motionbooks.utils.DialogUtils;

/**
 * 基本dialogfragment，可以收起软键盘
 */
public class BaseEditDialogFragment extends DialogFragment {

    /**
     * Set by subclasses; hideKeyboard does nothing while it is null or not attached to a window.
     */
    protected View inputView;
    protected boolean destroyed;
    private Dialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed = false;
    }

    protected void hideKeyboard() {
        if (inputView != null && inputView.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    public void showLoadingDialog(String tip) {
        // Any loading dialog already showing is dismissed first, so only the newest one is
        // referenced.
        dismissLoadingDialog();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    protected void dismissLoadingDialog() {
        // Only a dialog that is still showing is dismissed and released.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss, while inputView still has its window token.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

}
