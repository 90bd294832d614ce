/*
 * Holds three upload settings as JSON in the "UploadTokenPreferences" file, with one key each for
 * image, audio and episode. Save methods serialize with the non-null binder and overwrite their
 * key. Get methods read the key with an empty-string default and parse it with the non-empty,
 * annotation-aware binder, so writing and reading use different binder configurations.
 */
package com.lanmebex.motionbooks.dataaccess.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelUploadSetting;

public enum UploadFilePreference {

    Instance;

    public void saveImageUploadSetting(ModelUploadSetting modelUploadSetting) {

        // The context is read from MotionBooksApplication.appContext at each call, not held in a
        // field.
        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("UploadTokenPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("image", AndroidJsonBinder.buildNonNullBinder().toJson(modelUploadSetting));

        editor.apply();
    }

    public ModelUploadSetting getImageUploadSetting() {
        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("UploadTokenPreferences", Context.MODE_PRIVATE);

        // A missing key gives the binder an empty string rather than null.
        String uploadSetting = sp.getString("image", "");
        return AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(uploadSetting, ModelUploadSetting.class);
    }


    public void saveAudioUploadSetting(ModelUploadSetting modelUploadSetting) {

        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("UploadTokenPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("audio", AndroidJsonBinder.buildNonNullBinder().toJson(modelUploadSetting));

        editor.apply();
    }

    public ModelUploadSetting getAudioUploadSetting() {
        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("UploadTokenPreferences", Context.MODE_PRIVATE);

        String uploadSetting = sp.getString("audio", "");
        return AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(uploadSetting, ModelUploadSetting.class);
    }


    public void saveEpisodeUploadSetting(ModelUploadSetting modelUploadSetting) {

        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("UploadTokenPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The key includes a trailing space, and getEpisodeUploadSetting reads the same spaced
        // key, so both strings must change together.
        editor.putString("episode ", AndroidJsonBinder.buildNonNullBinder().toJson(modelUploadSetting));

        editor.apply();
    }

    public ModelUploadSetting getEpisodeUploadSetting() {
        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("UploadTokenPreferences", Context.MODE_PRIVATE);

        String uploadSetting = sp.getString("episode ", "");
        return AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(uploadSetting, ModelUploadSetting.class);
    }

}
