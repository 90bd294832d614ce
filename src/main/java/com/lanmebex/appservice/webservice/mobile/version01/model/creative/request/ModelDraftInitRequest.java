/*
 * Carries the two inputs for starting a new draft: a narrative format code and a flag that selects
 * the default theme.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

public class ModelDraftInitRequest implements ModelJsonRequestData {

    /**
     * 作品格式编码
     */
    private String narrateTypeCode;
    /**
     * 是否使用默认主题
     */
    private boolean userDefaultTheme = false;

    public String getNarrateTypeCode() {
        return narrateTypeCode;
    }

    public void setNarrateTypeCode(String narrateTypeCode) {
        this.narrateTypeCode = narrateTypeCode;
    }

    /**
     * Stays false unless the setter is called, so a request that never sets it reads as false.
     */
    public boolean isUserDefaultTheme() {
        return userDefaultTheme;
    }

    public void setUserDefaultTheme(boolean userDefaultTheme) {
        this.userDefaultTheme = userDefaultTheme;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
