/*
 * Request body for fetching upload settings, carrying a media type code, a bucket code and an
 * optional prefix for the stored file name. The first two are marked with Hibernate Validator's
 * @NotBlank, so a validation run over this object reports them when null, empty or only
 * whitespace. The prefix has no constraint and may be null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.upload.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 获取上传设置请求参数.<br>
 * 
 */
public class ModelSettingUploadGetRequest implements ModelJsonRequestData {
    /**
     * 上傳文件類型.<br>
     */
    @NotBlank
    private String mediaTypeCode;
    /**
     * 上传区域.<br>
     */
    @NotBlank
    private String bucketCode;
    /**
     * 存储文件名称前缀.<br>
     */
    private String storeFileNamePrefix;

    public String getMediaTypeCode() {
        return mediaTypeCode;
    }

    public void setMediaTypeCode(String mediaTypeCode) {
        this.mediaTypeCode = mediaTypeCode;
    }

    public String getBucketCode() {
        return bucketCode;
    }

    public void setBucketCode(String bucketCode) {
        this.bucketCode = bucketCode;
    }

    public String getStoreFileNamePrefix() {
        return storeFileNamePrefix;
    }

    public void setStoreFileNamePrefix(String storeFileNamePrefix) {
        this.storeFileNamePrefix = storeFileNamePrefix;
    }
}
