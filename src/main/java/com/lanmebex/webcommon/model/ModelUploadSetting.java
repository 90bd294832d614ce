/*
 * Bean carrying the settings for one file upload: destination, provider and bucket codes, a token,
 * naming prefixes, a size limit, an expiry in seconds and a media type code. Callers fill it
 * through setters and turn it into JSON with toJson. Nothing is validated or derived, so each
 * getter returns exactly what was last set.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.JsonBinder;

/**
 * Null reference fields are left out of the JSON, but fileLimit and expireSecs are primitives, so
 * they are always written and show 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelUploadSetting {
    private String uploadUrl;
    private String bucketCode;
    private String providerCode;
    private String uploadToken;
    private String viewUrlPrefix;
    private String storeFileNamePrefix;
    /**
     * The code does not state a unit for this limit; it is passed through unchanged.
     */
    private long fileLimit;
    /**
     * Defaults to 0 until set.
     */
    private int expireSecs;
    private String mediaTypeCode;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getBucketCode() {
        return bucketCode;
    }

    public void setBucketCode(String bucketCode) {
        this.bucketCode = bucketCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getViewUrlPrefix() {
        return viewUrlPrefix;
    }

    public void setViewUrlPrefix(String viewUrlPrefix) {
        this.viewUrlPrefix = viewUrlPrefix;
    }

    public String getStoreFileNamePrefix() {
        return storeFileNamePrefix;
    }

    public void setStoreFileNamePrefix(String storeFileNamePrefix) {
        this.storeFileNamePrefix = storeFileNamePrefix;
    }

    public long getFileLimit() {
        return fileLimit;
    }

    public void setFileLimit(long fileLimit) {
        this.fileLimit = fileLimit;
    }

    public int getExpireSecs() {
        return expireSecs;
    }

    public void setExpireSecs(int expireSecs) {
        this.expireSecs = expireSecs;
    }

    public String getMediaTypeCode() {
        return mediaTypeCode;
    }

    public void setMediaTypeCode(String mediaTypeCode) {
        this.mediaTypeCode = mediaTypeCode;
    }

    /**
     * Serializes the current field values through the shared non-null binder. Together with the
     * class annotation, this means unset strings do not appear in the output at all.
     */
    public String toJson() {
        return JsonBinder.buildNonNullBinder().toJson(this);
    }
}
