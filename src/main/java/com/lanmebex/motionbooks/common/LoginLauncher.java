package com.lanmebex.motionbooks.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanmebex.motionbooks.AppNavigator;

/**
 * Sends the user to sign in: either the auth screen itself, or the main screen on a given tab
 * (tab 4, the profile tab, offers sign-in when nobody is logged in).
 */
public class LoginLauncher {

    /**
     * Opens the auth screen through its "moboo://auth" route. A null activity opens nothing.
     */
    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        AppNavigator.openAuthScreen(activity);
    }

    /**
     * Opens the main screen on the given tab through its "moboo://main/{tabPosition}" route, which
     * brings an existing MainActivity to the front.
     */
    public static void launch(Activity activity, int tabPosition) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("moboo://main/" + tabPosition));
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
