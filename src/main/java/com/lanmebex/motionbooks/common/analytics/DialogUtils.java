/*
 * Builds the app's modal dialogs: a non-cancelable loading spinner, a menu fragment fed from two
 * string arrays, and custom-layout AlertDialogs for confirmations, two-button warnings, permission
 * denial and an invalid login. Every AlertDialog here follows one order: create, show, size the
 * window through getSizedWindow, swap in a layout with a transparent background, and wire buttons
 * that dismiss the dialog before running the follow-up action. showPermissionDeniedDialog and
 * showTwoButtonDialog both funnel into showWarningDialog. The AlertDialog builders return the
 * shown dialog, or null when the activity is already finishing.
 */
package com.lanmebex.motionbooks.common.analytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.codes.PermissionCode;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.ui.widget.LoadingView;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.DeviceFeatures;
import com.lanmebex.utils.ScreenUtil;

import java.util.Arrays;

public class DialogUtils {

    /**
     * Shows the dialog at once and returns it. It cannot be canceled by back press or outside
     * touch, so the caller has to keep the returned dialog and dismiss it.
     */
    public static Dialog showLoadingDialog(Context context) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

        LoadingView loadingView = (LoadingView) layout.findViewById(R.id.loadingView);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_loading);
        loadingView.startAnimation(animation);

        Dialog loadingDialog = new Dialog(context, R.style.Dialog_Loading);
        // The content wraps to its own size rather than filling the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setCancelable(false);

        loadingDialog.show();

        return loadingDialog;
    }

    /**
     * Both arrays are read from resources and handed to showMenuDialog unchanged, in resource
     * order.
     */
    public static void showMenuDialogByResId(final Context context, @NonNull FragmentManager fm, @ArrayRes int labels_res_id, @ArrayRes int values_res_id, MenuDialogFragment.OnItemSelectedListener listener) {

        String[] labelArray = context.getResources().getStringArray(labels_res_id);
        String[] valueArray = context.getResources().getStringArray(values_res_id);

        showMenuDialog(context, fm, labelArray, valueArray, listener);
    }

    public static void showMenuDialog(Context context, @NonNull FragmentManager fm, String[] labelArray, String[] valueArray, MenuDialogFragment.OnItemSelectedListener listener) {
        // Arrays.asList wraps each array in a fixed-size list view backed by that array. The
        // fragment is shown under the tag "menu" in the supplied FragmentManager.
        MenuDialogFragment menuDialogFragment = MenuDialogFragment.newInstance(Arrays.asList(labelArray), Arrays.asList(valueArray));
        menuDialogFragment.setListener(listener);
        menuDialogFragment.show(fm, "menu");
    }

    public static AlertDialog showPermissionDeniedDialog(final Activity activity, @PermissionCode.Permission int permission) {

        // This stays empty for any permission code other than the three handled, which gives a
        // dialog with no message text.
        String message = "";
        switch (permission) {
            case PermissionCode.CAMERA:
                message = activity.getString(R.string.camera_permission_deny);
                break;
            case PermissionCode.MICROPHONE:
                message = activity.getString(R.string.microphone_permission_deny);
                break;
            case PermissionCode.STORAGE:
                message = activity.getString(R.string.storage_permission_deny);
                break;
        }

        // Cancel text and listener are null, so the negative button keeps the layout's label and
        // only dismisses. The positive button opens settings, and the dialog is cancelable.
        return showTwoButtonDialog(activity, message, null, null, activity.getString(R.string.button_go_setting), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a device that DeviceFeatures matches to this system flag, the system's own
                // permission editor for this package is tried first. It is started only if some
                // activity resolves the intent, which avoids an ActivityNotFoundException.
                if (DeviceFeatures.isSystem("sys_miui")) {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        activity.startActivity(intent);
                        return;
                    }
                }

                // This is the fallback path. setAction on the next line replaces the action, so
                // the intent opens the standard app-details settings screen for this package.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        }, true);
    }

    public static AlertDialog showConfirmDialog(final Activity activity, final CharSequence message, String confirmText, final View.OnClickListener listener, final boolean cancelable) {

        // Returns null without showing anything when the activity is missing or going away.
        // Activity.isDestroyed exists only from API 17, hence the version guard.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return null;
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        // One flag controls cancelation by both back press and outside touches.
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();

        // Sizing and setContentView come after show() because AlertDialog installs its own content
        // when first shown, and setting the layout afterwards replaces it.
        Window window = getSizedWindow(alertDialog);
        window.setContentView(R.layout.dialog_confirm);
        // Removes the default window background so only the custom layout draws.
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        tvContent.setText(message == null ? "" : message);

        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        // A null or empty confirmText leaves the button label defined in the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so the caller's listener runs after this dialog
                // is gone.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });


        return alertDialog;
    }

    /**
     * Supplies the negative and positive button styles and passes every other argument through to
     * showWarningDialog unchanged.
     */
    public static AlertDialog showTwoButtonDialog(final Activity activity, final CharSequence message, String cancelText, final View.OnClickListener cancelListener, String confirmText, final View.OnClickListener confirmListener, final boolean cancelable) {
        return showWarningDialog(activity, message, cancelText, R.style.WarningDialogNegativeStyle, cancelListener, confirmText, R.style.WarningDialogPositiveStyle, confirmListener, cancelable);
    }

    public static AlertDialog showWarningDialog(final Activity activity, final CharSequence message, String cancelText, @StyleRes int cancelStyle, final View.OnClickListener cancelListener, String confirmText, @StyleRes int confirmStyle, final View.OnClickListener confirmListener, final boolean cancelable) {

        // The activity is dereferenced directly, so it must be non-null. A finishing activity gets
        // null and no dialog.
        if (activity.isFinishing()) {
            return null;
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.show();

        Window window = getSizedWindow(alertDialog);
        window.setContentView(R.layout.dialog_warning);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);

        // Each button takes its text appearance from the style id passed in, for example the
        // negative and positive styles that showTwoButtonDialog supplies.
        btnCancel.setTextAppearance(activity, cancelStyle);
        btnConfirm.setTextAppearance(activity, confirmStyle);

        tvContent.setText(message == null ? "" : message);

        // Null or empty texts leave the layout's default labels in place.
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        // Both buttons dismiss the dialog before calling their optional listener. With a null
        // listener, the button only closes the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });

        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });


        // Cancelability is applied after the dialog is already showing, and it covers both back
        // press and outside touches.
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);

        return alertDialog;
    }

    /**
     * Same as the three-argument form with restart set to false.
     */
    public static AlertDialog showTokenInvalidDialog(final Activity activity, String message) {
       return showTokenInvalidDialog(activity, message, false);
    }

    public static AlertDialog showTokenInvalidDialog(final Activity activity, String message, final boolean restart) {

        if (activity.isFinishing()) {
            return null;
        }

        ModelAccountSession session = SessionManager.getInstance().getSession();
        if (session != null && session.getMobileAuth() != null) {
            session.getMobileAuth().getAuthValue();
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        // Back press and outside touch cannot cancel this dialog, so the confirm button is the
        // only way to close it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window window = getSizedWindow(alertDialog);
        window.setContentView(R.layout.dialog_token_invalid);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        tvContent.setText(message == null ? "" : message);

        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog, then launches login with code 4, and restarts the app
                // afterwards only when restart is true.
                alertDialog.dismiss();
                LoginLauncher.launch(activity, 4);

                if (restart) {
                    AppUtil.restartApp(activity);
                }
            }
        });

        return alertDialog;
    }

    /**
     * Sets the window width to five sixths of the screen's short side, but never below 300, with
     * the height wrapping its content. For example, a short side of 1080 gives 1080*5/6 = 900,
     * while 240 gives 200, which is raised to 300. Multiplying before dividing keeps integer
     * precision.
     */
    public static Window getSizedWindow(AlertDialog alertDialog) {
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ScreenUtil.getShortSide() * 5 / 6;
        lp.width = width >= 300 ? width : 300;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return window;
    }

}
