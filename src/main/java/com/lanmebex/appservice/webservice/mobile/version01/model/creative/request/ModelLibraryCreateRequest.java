/*
 * Carries the data for creating a library item. It holds title and subtitle, format, provider,
 * item type and bucket codes, and the file id of the main resource. It also holds an optional
 * cover with its own file id, ave, resolution and bucket code, two extension strings, a
 * description and a list of tag id-value pairs. Three fields are annotated @NotBlank: title,
 * libraryItemTypeCode and fileId, so a validated request cannot omit the item's title, type or
 * main file. The cover has its own coverBucketCode beside the main bucketCode, so the two are set
 * independently.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.webcommon.model.ModelIdValue;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;

public class ModelLibraryCreateRequest implements ModelJsonRequestData {

    @NotBlank
    private String title;
    private String subtitle;
    private String formatTypeCode;
    private String bodyText;
    private String providerCode;
    /**
     * The item type is required here but has no counterpart in ModelLibraryModifyRequest, so a
     * modify request cannot carry a new type.
     */
    @NotBlank
    private String libraryItemTypeCode;
    private String bucketCode;
    /**
     * fileId is required when creating an item, but coverFileId below is optional and stays null
     * if it is not given.
     */
    @NotBlank
    private String fileId;
    private String coverFileId;
    private String extStr01;
    private String extStr02;
    private String coverAve;
    private String coverResolution;
    private String coverBucketCode;
    private String itemDesc;
    private List<ModelIdValue> tagIdValues;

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

    public String getLibraryItemTypeCode() {
        return libraryItemTypeCode;
    }

    public void setLibraryItemTypeCode(String libraryItemTypeCode) {
        this.libraryItemTypeCode = libraryItemTypeCode;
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

    public String getCoverFileId() {
        return coverFileId;
    }

    public void setCoverFileId(String coverFileId) {
        this.coverFileId = coverFileId;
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
