/*
 * Builds and shows support-library AlertDialogs through one full-parameter showDialog, which every
 * other method calls. The short showDialog shows both buttons and lets the back key or a touch
 * outside cancel the dialog. showConfirmDialog and showStyledDialog pass their arguments on
 * unchanged, so they behave exactly like the full form. Each method returns the dialog it showed,
 * or null when nothing could be shown.
 */
package com.lanmebex.motionbooks.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Two-button alert dialogs. A button is shown only when its flag is set; a null listener just
 * closes the dialog.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static AlertDialog showDialog(Activity activity, String title, String message, boolean showCancel, String cancelText,
                                         DialogInterface.OnClickListener cancelListener, boolean showConfirm, String confirmText,
                                         DialogInterface.OnClickListener confirmListener, boolean cancelable, boolean canceledOnTouchOutside) {
        // A dialog needs a live window, and showing one on a finishing activity can fail. In that
        // case nothing is shown, so callers must allow for a null return.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // cancelable decides whether the back key closes the dialog. The touch-outside rule is
        // applied separately, after create.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (showCancel) {
            // Cancel takes the negative slot and confirm the positive one, so the platform places
            // the buttons in its usual order.
            builder.setNegativeButton(cancelText, cancelListener);
        }
        if (showConfirm) {
            builder.setPositiveButton(confirmText, confirmListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showDialog(Activity activity, String title, String message, String cancelText,
                                         DialogInterface.OnClickListener cancelListener, String confirmText,
                                         DialogInterface.OnClickListener confirmListener) {
        // Both buttons are shown, and the dialog is cancelable and canceled on a touch outside.
        return showDialog(activity, title, message, true, cancelText, cancelListener, true, confirmText, confirmListener, true, true);
    }

    public static AlertDialog showConfirmDialog(Activity activity, String title, String message, boolean showCancel, String cancelText,
                                                DialogInterface.OnClickListener cancelListener, boolean showConfirm, String confirmText,
                                                DialogInterface.OnClickListener confirmListener, boolean cancelable, boolean canceledOnTouchOutside) {
        return showDialog(activity, title, message, showCancel, cancelText, cancelListener, showConfirm, confirmText, confirmListener, cancelable, canceledOnTouchOutside);
    }

    public static AlertDialog showStyledDialog(Activity activity, String title, String message, boolean showCancel, String cancelText,
                                               DialogInterface.OnClickListener cancelListener, boolean showConfirm, String confirmText,
                                               DialogInterface.OnClickListener confirmListener, boolean cancelable, boolean canceledOnTouchOutside) {
        return showDialog(activity, title, message, showCancel, cancelText, cancelListener, showConfirm, confirmText, confirmListener, cancelable, canceledOnTouchOutside);
    }
}
