/*
 * Returns the REST API base URL stored under the REST_API_URL metadata key, read through AppUtil.
 */
package com.lanmebex.motionbooks;

import android.content.Context;

import com.lanmebex.utils.AppUtil;

public class ApiUrl {

    public static final String getRestApiUrl(Context context) {
        return AppUtil.getMetaData("REST_API_URL");
    }
}
