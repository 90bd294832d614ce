/*
 * Base dialog fragment for editing screens that hides the soft keyboard before any dismiss, can
 * show and replace one loading dialog, and provides a main-thread handler for delayed MSG_DISMISS
 * messages from subclasses. The handler holds the fragment only through a weak reference and
 * checks the destroyed flag set in onDestroy. A pending message therefore neither keeps a finished
 * fragment alive nor acts on it after destruction. Subclasses must assign rootView for
 * hideKeyboard to work; onDestroyView clears it.
 */
package com.lanmebex.motionbooks.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmebex.motionbooks.common.analytics.DialogUtils;

import java.lang.ref.WeakReference;

public class BaseEditDialogFragment extends DialogFragment {

    protected static final int MSG_DISMISS = 1;


    protected boolean destroyed;

    protected DismissHandler handler;

    protected View rootView;

    private Dialog loadingDialog;


    public BaseEditDialogFragment() {
        // Built in the constructor so the handler already exists before any lifecycle callback
        // posts to it.
        handler = new DismissHandler(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    protected void hideKeyboard() {
        // Needs a view attached to a window; before rootView is set, or after onDestroyView,
        // nothing happens.
        if (rootView != null && rootView.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    protected void showLoading(String tag) {
        // Any loading dialog already showing is closed first, so this fragment holds at most one
        // at a time.
        dismissLoading();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    protected void dismissLoading() {
        // A dialog that exists but no longer shows keeps its reference; only a showing one is
        // dismissed and dropped.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss, while rootView still has its window token.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        hideKeyboard();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later hideKeyboard skips instead of using a detached view.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public static class DismissHandler extends Handler{

        private WeakReference<BaseEditDialogFragment> fragmentRef;

        DismissHandler(@NonNull BaseEditDialogFragment fragment) {
            // The main looper makes handleMessage run on the UI thread, whichever thread posted
            // the message.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseEditDialogFragment fragment = fragmentRef.get();
            // A collected or destroyed fragment makes the message a no-op.
            if (fragment == null || fragment.destroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS:
                    // A delayed message can arrive after the state was saved (the user left the
                    // app), when a plain dismiss would throw.
                    fragment.dismissAllowingStateLoss();
                    break;
            }
        }
    }
}
