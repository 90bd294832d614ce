/*
 * Carries upload settings as three string properties: a provider code, the URL to upload to and
 * the storage URL. It implements Serializable, so it can go through standard Java serialization;
 * no field is checked or given a default.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.upload;

import java.io.Serializable;

/**
 * 上传设置
 */
public class ModelUploadConfig implements Serializable {

    /**
     * 編碼.<br>
     */
    private String providerCode;
    /**
     * 上传URL.<br>
     */
    private String uploadUrl;
    /**
     * 存储地址.<br>
     */
    private String storeUrl;

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

}
