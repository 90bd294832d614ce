/*
 * Request body carrying one media type code as a string; it stays null until setMediaTypeCode
 * runs.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.upload.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

public class ModelUploadSettingRequest implements ModelJsonRequestData {

    private String mediaTypeCode;

    public String getMediaTypeCode() {
        return mediaTypeCode;
    }

    public void setMediaTypeCode(String mediaTypeCode) {
        this.mediaTypeCode = mediaTypeCode;
    }

}
