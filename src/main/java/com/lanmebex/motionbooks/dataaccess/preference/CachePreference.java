/*
 * Caches one template-configuration object as JSON under "templateConfigs" in the
 * "MOTIONBOOKS.CACHE" preferences file; setUGCTemplateConfigs overwrites the stored value and
 * getUGCTemplateConfigs parses it back.
 */
package com.lanmebex.motionbooks.dataaccess.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.motionbooks.template.ModelTemplateConfigs;

public enum
        CachePreference {

    Instance;

    public void setUGCTemplateConfigs(ModelTemplateConfigs configs) {

        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("MOTIONBOOKS.CACHE", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("templateConfigs", AndroidJsonBinder.buildNonNullBinder().toJson(configs));

        editor.apply();
    }

    public ModelTemplateConfigs getUGCTemplateConfigs() {

        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("MOTIONBOOKS.CACHE", Context.MODE_PRIVATE);
        // An empty string is passed to the binder when nothing has been cached yet.
        return AndroidJsonBinder.buildNonNullBinder().fromJson(sp.getString("templateConfigs", ""), ModelTemplateConfigs.class);
    }
}
