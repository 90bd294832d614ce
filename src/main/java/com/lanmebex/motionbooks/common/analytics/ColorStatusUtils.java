/*
 * Two small static helpers: one turns a color string into an ARGB int with a fallback, and the
 * other builds a relation status whose source and destination both come from ApplyStatus code 1
 * and whose build flag is off.
 */
package com.lanmebex.motionbooks.common.analytics;

import android.graphics.Color;

import com.lanmebex.motionbooks.common.codes.ApplyStatus;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.ModelStatus;

public class ColorStatusUtils {
    ////////////////////////////////////////////////////
    /////////////////////颜色相关工具//////////////////////
    ////////////////////////////////////////////////////
    public static int parseColorOrDefault(String colorStr) {
        // The fallback is opaque black, and it is returned only when Color.parseColor throws, for
        // example for an unrecognized name or malformed hex.
        int color = 0xFF000000;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
        }
        return color;
    }

    ////////////////////////////////////////////////////
    /////////////////////状态相关工具//////////////////////
    ////////////////////////////////////////////////////

    public static ModelRelationStatus createRelationStatus() {

        ModelStatus srcModel = ApplyStatus.toStatus(1);
        ModelStatus destModel = ApplyStatus.toStatus(1);
        ModelRelationStatus relationStatus = new ModelRelationStatus();
        relationStatus.setSrcStatus(srcModel);
        relationStatus.setDestStatus(destModel);
        relationStatus.setBuild(false);

        return relationStatus;
    }

}
