/*
 * Carries an edit to an existing draft. It holds the draft number, the text fields, format and
 * provider codes, the cover file id with ave, resolution and back code, a resource prefix file id,
 * a bucket code, a project description and an optional ModelDraftRoot detail tree. Only draftNo is
 * annotated @NotBlank, so a validated request must name the draft, while every other field may be
 * null. Nothing in the class can tell a field the client left out from one it set to null, so the
 * code that applies the save decides what a null means.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;

import org.hibernate.validator.constraints.NotBlank;

public class ModelDraftSaveRequest implements ModelJsonRequestData {

    /**
     * A blank value fails validation, which means null, an empty string or whitespace only.
     */
    @NotBlank
    private String draftNo;
    private String title;
    private String subtitle;
    private String formatTypeCode;
    private String bodyText;
    private String providerCode;
    private String coverFileId;
    private String coverAve;
    private String coverResolution;
    private String coverBackCode;
    /**
     * Sent here as a file id string, whereas ModelDraft exposes the prefix as a ModelGenericMedia
     * object.
     */
    private String resourcePrefixFileId;
    private ModelDraftRoot detail;
    private String bucketCode;
    private String projectDesc;

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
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

    public String getCoverBackCode() {
        return coverBackCode;
    }

    public void setCoverBackCode(String coverBackCode) {
        this.coverBackCode = coverBackCode;
    }

    public String getResourcePrefixFileId() {
        return resourcePrefixFileId;
    }

    public void setResourcePrefixFileId(String resourcePrefixFileId) {
        this.resourcePrefixFileId = resourcePrefixFileId;
    }

    public String getBucketCode() {
        return bucketCode;
    }

    public void setBucketCode(String bucketCode) {
        this.bucketCode = bucketCode;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public ModelDraftRoot getDetail() {
        return detail;
    }

    public void setDetail(ModelDraftRoot detail) {
        this.detail = detail;
    }

    /**
     * Builds the string form by passing this instance to ReflectUtil.fieldsToString instead of
     * listing the fields by hand.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
