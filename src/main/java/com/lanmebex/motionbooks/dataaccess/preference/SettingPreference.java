/*
 * Stores on/off flags in two preferences files. Arbitrary caller-named keys go to
 * "MOTIONBOOKS.SETTING" through setValue, getBooleanValue and removeValue. Fixed keys for network
 * notifications, barrage, auto-play and system notifications go to "EPPreferences". Each setter
 * opens an editor, writes one boolean and applies it, and each getter supplies its own default
 * when the key is absent.
 */
package com.lanmebex.motionbooks.dataaccess.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmebex.motionbooks.MotionBooksApplication;

public enum SettingPreference {


    Instance;

    private Context context;

    private SettingPreference() {

        // The context is captured once, when the enum is first loaded, so
        // MotionBooksApplication.appContext must be set before any call.
        this.context = MotionBooksApplication.appContext;
    }

    public void setValue(String key, boolean isOpen) {

        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.SETTING", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, isOpen);

        editor.apply();
    }

    public boolean getBooleanValue(String key) {
        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.SETTING", Context.MODE_PRIVATE);
        // Keys that were never set, or were removed by removeValue, read as false.
        return sp.getBoolean(key, false);
    }

    public void removeValue(String key) {
        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.SETTING", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);

        editor.apply();
    }




    public void setNetNotification(boolean enabled) {

        SharedPreferences sp = context.getSharedPreferences("EPPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("netNotifications", enabled);

        editor.apply();
    }

    public boolean getNetNotifications() {
        SharedPreferences sp = context.getSharedPreferences("EPPreferences", Context.MODE_PRIVATE);
        // Defaults to true, so network notifications count as on until they are set otherwise.
        return sp.getBoolean("netNotifications", true);
    }

    public void setBarrageClose(boolean off) {

        SharedPreferences sp = context.getSharedPreferences("EPPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        // The stored value is true when the barrage is closed, not when it is shown.
        editor.putBoolean("closeBarrage", off);

        editor.apply();
    }

    public boolean isBarrageClosed() {
        SharedPreferences sp = context.getSharedPreferences("EPPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("closeBarrage", false);
    }


    public void setAutoPlayClose(boolean off) {

        SharedPreferences sp = context.getSharedPreferences("EPPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("closeAutoPlay", off);

        editor.apply();
    }

    public boolean isAutoPlayClosed() {

        SharedPreferences sp = context.getSharedPreferences("EPPreferences", Context.MODE_PRIVATE);
        // Unlike the barrage flag, this defaults to true, so auto-play reads as closed until
        // setAutoPlayClose(false) is called.
        return sp.getBoolean("closeAutoPlay", true);
    }


    public void setCloseSystemNotifications(boolean off) {

        SharedPreferences sp = context.getSharedPreferences("EPPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        // Stored under "notifications" with true meaning closed; the default of false reads as
        // notifications on.
        editor.putBoolean("notifications", off);

        editor.apply();
    }

    public boolean getCloseSystemNotifications() {
        SharedPreferences sp = context.getSharedPreferences("EPPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("notifications", false);
    }
}
