/*
 * Shows user feedback through one shared instance: plain and icon toasts built from the
 * application context, a guide toast cut short after one second, login and generic confirmation
 * dialogs, and snackbars restyled with a fixed background and white text. Toasts need no Activity.
 * The dialogs take one because they are shown over it, and the login dialogs finish it after
 * starting SignOnActivity.
 */
package com.lanmebex.motionbooks.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.activity.SignOnActivity;
import com.lanmebex.motionbooks.ui.widget.ConfirmDialog;

public enum PromptUtil {
    Instance;

    public void showToast(final String msg, int duration) {
        // Null or empty text shows nothing.
        if (msg != null && !msg.equals("")) {
            Context context = MotionBooksApplication.appContext;
            Toast.makeText(context, msg, duration).show();
        }
    }

    public void showToast(int msg_Id, int duration) {
        // The resolved string then goes through the same empty check.
        String msg = MotionBooksApplication.appContext.getString(msg_Id);
        showToast(msg, duration);
    }

    public void showToast(int icon, final String msg, int duration) {
        if (msg != null && !msg.equals("")) {
            Context context = MotionBooksApplication.appContext;
            // The view is inflated without a parent because the toast takes ownership of it; the
            // icon is placed above the text.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_info, null);
            TextView textView_msg = (TextView) view.findViewById(R.id.tvToastContent);
            textView_msg.setText(msg);
            Drawable drawable = context.getResources().getDrawable(icon);
            // setCompoundDrawables uses the bounds already on the drawable, so they are set here
            // to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView_msg.setCompoundDrawables(null, drawable, null, null);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);

            toast.show();
        }
    }

    public void showToast(int icon, int msgId, int duration) {
        // Same layout as the icon toast above but with no empty-message check, so an empty string
        // resource still shows a toast.
        Context context = MotionBooksApplication.appContext;
        String msg = context.getString(msgId);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_info, null);
        TextView textView_msg = (TextView) view.findViewById(R.id.tvToastContent);
        textView_msg.setText(msg);
        Drawable drawable = context.getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView_msg.setCompoundDrawables(null, drawable, null, null);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);

        toast.show();
    }

    public void showPlayGuideToast(int msgId) {
        Context context = MotionBooksApplication.appContext;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_play_guide_info, null);
        TextView textView_msg = (TextView) view.findViewById(R.id.tvToastContent);
        textView_msg.setText(context.getString(msgId));

        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);

        toast.show();

        // Cancels the toast after 1000 ms, before LENGTH_SHORT would end it; the runnable is
        // posted on the toast's own view.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    public void showDefault() {
        // Fixed placeholder text shown as a long toast.
        showToast("工程师正在攻城!", Toast.LENGTH_LONG);
    }

    /**
     * Confirm runs the caller's listener before SignOnActivity starts and the current activity
     * finishes.
     */
    public void showLoginConfirmDialog(final Activity activity, String message, final View.OnClickListener cancelClickListener, final View.OnClickListener loginClickListener) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        // Back press and outside touch both cancel the dialog, which triggers the OnCancelListener
        // below.
        dialog.setCanceledOnTouchOutside(true);
        // An empty message falls back to the default login tip.
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        } else {
            dialog.setMessage(activity.getResources().getString(R.string.dialog_login_tip));
        }

        dialog.setConfirmButton(activity.getResources().getString(R.string.dialog_login_confirm_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the caller's listener runs, so the listener sees the dialog
                // already closed.
                dialog.dismiss();
                if (loginClickListener != null)
                    loginClickListener.onClick(v);
                Intent intent = new Intent(activity, SignOnActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        dialog.setCancelButton(activity.getResources().getString(R.string.dialog_cancel_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null)
                    cancelClickListener.onClick(v);
            }
        });
        // Cancelling without the buttons still reaches the cancel listener, with a null View since
        // no button was clicked.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (cancelClickListener != null)
                    cancelClickListener.onClick(null);
            }
        });
        dialog.show();
    }

    //跳转到LoginActivity
    public void showLoginConfirmDialog(final Activity activity, String message) {
        // An empty message falls back to the default login tip; confirming opens SignOnActivity
        // and finishes the activity.
        final String msg = TextUtils.isEmpty(message) ? activity.getResources().getString(R.string.dialog_login_tip) : message;
        DialogUtil.showDialog(activity, activity.getString(R.string.dialog_default_title), msg, true,
                activity.getString(R.string.dialog_cancel_tip), null, true, activity.getString(R.string.dialog_confirm_tip), new DialogConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        Intent intent = new Intent(activity, SignOnActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }, true, true);
    }

    public void showConfirmDialog(Activity activity, String message, final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        // No fallback text here, unlike the login dialog.
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setConfirmButton(activity.getResources().getString(R.string.dialog_confirm_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmClickListener != null)
                    confirmClickListener.onClick(v);
            }
        });
        dialog.setCancelButton(activity.getResources().getString(R.string.dialog_cancel_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null)
                    cancelClickListener.onClick(v);
            }
        });
        // As in the login dialog, dismissal by back press or outside touch calls the cancel
        // listener with null.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (cancelClickListener != null)
                    cancelClickListener.onClick(null);
            }
        });
        dialog.show();
    }



    public Snackbar showActionSnackBar(View view, String message, String actionMessage, View.OnClickListener onClickListener) {
        // Indefinite length keeps the bar up until it is dismissed or its action is tapped; the
        // Snackbar is returned so the caller can dismiss it.
        Snackbar snackBar = getCommonSnackBar(view, message, Snackbar.LENGTH_INDEFINITE);
        snackBar.setAction(actionMessage, onClickListener).show();
        return snackBar;
    }

    public Snackbar getCommonSnackBar(View view, CharSequence msg, int duration) {
        Snackbar snackBar = Snackbar.make(view, msg, duration);
        // The cast relies on the design library's snackbar view being a SnackbarLayout; its
        // message view is found by the library's snackbar_text id.
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackBar.getView();
        layout.setBackgroundColor(MotionBooksApplication.appContext.getResources().getColor(R.color.bg_ff007a));
        TextView text = (TextView) layout.findViewById(R.id.snackbar_text);
        text.setTextColor(Color.WHITE);
        snackBar.setActionTextColor(Color.WHITE);
        return snackBar;
    }


}
