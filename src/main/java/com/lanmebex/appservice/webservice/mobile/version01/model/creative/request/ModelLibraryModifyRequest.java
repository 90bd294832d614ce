/*
 * Carries the changes for an existing library item, found by itemNo. It has the same text, code,
 * file, cover, extension, description and tag fields as the create request. Validation requires
 * itemNo and title to be non-blank. Unlike creation, fileId is optional here and there is no item
 * type field. All other fields default to null, and the class cannot tell an omitted field from
 * one the client sent as null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.webcommon.model.ModelIdValue;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;

public class ModelLibraryModifyRequest implements ModelJsonRequestData {

    /**
     * itemNo selects the item to change, so a null, empty or whitespace-only value fails
     * validation.
     */
    @NotBlank
    private String itemNo;
    /**
     * Title is still required here, so every modify request that is validated must resend it even
     * if it has not changed.
     */
    @NotBlank
    private String title;
    private String subtitle;
    private String formatTypeCode;
    private String bodyText;
    private String providerCode;
    private String bucketCode;
    private String fileId;
    private String extStr01;
    private String extStr02;
    private String coverFileId;
    private String coverAve;
    private String coverResolution;
    private String coverBucketCode;
    private String itemDesc;
    /**
     * The tag list is null until set and has no size constraint.
     */
    private List<ModelIdValue> tagIdValues;

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFormatTypeCode() {
        return formatTypeCode;
    }

    public void setFormatTypeCode(String formatTypeCode) {
        this.formatTypeCode = formatTypeCode;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getBucketCode() {
        return bucketCode;
    }

    public void setBucketCode(String bucketCode) {
        this.bucketCode = bucketCode;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getExtStr01() {
        return extStr01;
    }

    public void setExtStr01(String extStr01) {
        this.extStr01 = extStr01;
    }

    public String getExtStr02() {
        return extStr02;
    }

    public void setExtStr02(String extStr02) {
        this.extStr02 = extStr02;
    }

    public String getCoverFileId() {
        return coverFileId;
    }

    public void setCoverFileId(String coverFileId) {
        this.coverFileId = coverFileId;
    }

    public String getCoverAve() {
        return coverAve;
    }

    public void setCoverAve(String coverAve) {
        this.coverAve = coverAve;
    }

    public String getCoverResolution() {
        return coverResolution;
    }

    public void setCoverResolution(String coverResolution) {
        this.coverResolution = coverResolution;
    }

    public String getCoverBucketCode() {
        return coverBucketCode;
    }

    public void setCoverBucketCode(String coverBucketCode) {
        this.coverBucketCode = coverBucketCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public List<ModelIdValue> getTagIdValues() {
        return tagIdValues;
    }

    public void setTagIdValues(List<ModelIdValue> tagIdValues) {
        this.tagIdValues = tagIdValues;
    }

}
