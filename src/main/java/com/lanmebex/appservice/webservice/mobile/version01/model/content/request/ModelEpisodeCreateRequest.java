/*
 * Request body for creating an item. Validation requires a title and body text that are not blank.
 * Every other field is optional: subtitle, format code, cover image details, album, category, tag
 * and circle lists, draft number, and a resource file id with a size. Tags arrive as ModelIdValue
 * entries and circles as ModelNoValue entries. The class has no toString override, so logging it
 * shows only the default Object form.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelIdValue;
import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.ModelNoValue;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;

public class ModelEpisodeCreateRequest implements ModelJsonRequestData {

    @NotBlank
    private String title;
    private String subtitle;
    private String formatTypeCode;
    @NotBlank
    private String bodyText;
    /**
     * providerCode, coverFileId, coverAve, coverResolution and bucketCode are independent optional
     * strings; no check here ties one to another.
     */
    private String providerCode;
    private String coverFileId;
    private String coverAve;
    private String coverResolution;
    private String bucketCode;
    private String albumNo;
    /**
     * As an int, an omitted categoryId binds as 0, so a missing category reads the same as
     * category id 0.
     */
    private int categoryId;
    /**
     * Null when omitted; otherwise entries keep the order they were sent in.
     */
    private List<ModelIdValue> tagIdValues;
    private List<ModelNoValue> circleNoValues;
    /**
     * Optional; null when the request does not come from a draft number.
     */
    private String draftNo;
    private String resourceFileId;
    /**
     * An omitted fileSize reads as 0, and as an int it holds at most 2,147,483,647.
     */
    private int fileSize;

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

    public String getBucketCode() {
        return bucketCode;
    }

    public void setBucketCode(String bucketCode) {
        this.bucketCode = bucketCode;
    }

    public String getAlbumNo() {
        return albumNo;
    }

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<ModelIdValue> getTagIdValues() {
        return tagIdValues;
    }

    public void setTagIdValues(List<ModelIdValue> tagIdValues) {
        this.tagIdValues = tagIdValues;
    }

    public List<ModelNoValue> getCircleNoValues() {
        return circleNoValues;
    }

    public void setCircleNoValues(List<ModelNoValue> circleNoValues) {
        this.circleNoValues = circleNoValues;
    }

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    public String getResourceFileId() {
        return resourceFileId;
    }

    public void setResourceFileId(String resourceFileId) {
        this.resourceFileId = resourceFileId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
