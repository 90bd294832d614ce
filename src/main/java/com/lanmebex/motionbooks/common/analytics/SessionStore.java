/*
 * Persists the account session and a circle-recommend flag in two private SharedPreferences files.
 * The user file records the current user number and, for each user, the session as JSON under that
 * number plus a fixed suffix. loadSession follows the current number to its JSON, and saveSession
 * either writes both or blanks the current user's entry. The creation file holds only the boolean
 * flag.
 */
package com.lanmebex.motionbooks.common.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.util.AndroidJsonBinder;

public class SessionStore {

    private static final String USER_SESSION_SUFFIX = ".user.session";

    private static final String KEY_USER_NOS = "user.nos";
    private static final String KEY_CURRENT_USER_NO = "user.no.current";

    private static final String KEY_CIRCLE_RECOMMEND = "circle.recommand.key";

    public static void saveSession(@NonNull Context context, ModelAccountSession session) {

        SharedPreferences preferences = getUserPrefs(context);
        if (preferences == null) return;

        SharedPreferences.Editor editor = preferences.edit();

        if (session != null && session.getProfile() != null) {
            String sessionString = AndroidJsonBinder.buildNonNullBinder().toJson(session);
            String currentUserNo = session.getProfile().getUserNo();
            editor.putString(KEY_CURRENT_USER_NO, currentUserNo);
            // The key is the user number plus the suffix, so user 1001 is stored under
            // "1001.user.session". Sessions of earlier users stay in the file.
            editor.putString(currentUserNo + USER_SESSION_SUFFIX, sessionString);
        } else {
            // For a null session or a missing profile, the current user number is kept and only
            // that user's JSON is replaced by an empty string.
            String currentUserNo = preferences.getString(KEY_CURRENT_USER_NO, "");

            if (!TextUtils.isEmpty(currentUserNo)) {
                editor.putString(currentUserNo + USER_SESSION_SUFFIX, "");
            }
        }

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static ModelAccountSession loadSession(@NonNull Context context) {

        ModelAccountSession session = null;

        SharedPreferences preferences = getUserPrefs(context);
        if (preferences == null) return session;

        String currentUserNo = preferences.getString(KEY_CURRENT_USER_NO, "");
        // Returns null when no current user number has been saved.
        if (TextUtils.isEmpty(currentUserNo)) return session;

        String sessionJson = preferences.getString(currentUserNo + USER_SESSION_SUFFIX, null);
        session = AndroidJsonBinder.buildNonNullBinder().fromJson(sessionJson, ModelAccountSession.class);

        return session;
    }

    public static void setCircleRecommend(@NonNull Context context, boolean flag) {
        SharedPreferences preferences = SessionStore.getCreationPrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_CIRCLE_RECOMMEND, flag);
            editor.apply();
        }
    }

    public static boolean isCircleRecommend(@NonNull Context context) {
        SharedPreferences preferences = SessionStore.getCreationPrefs(context);
        if (preferences != null) {
            // Defaults to false until setCircleRecommend has stored a value.
            return preferences.getBoolean(KEY_CIRCLE_RECOMMEND, false);
        }
        return false;
    }

    private static SharedPreferences getCreationPrefs(@NonNull Context context) {
        return context.getSharedPreferences("com.mmw.creation", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getUserPrefs(@NonNull Context context) {
        return context.getSharedPreferences("com.mmw.user", Context.MODE_PRIVATE);
    }
}
