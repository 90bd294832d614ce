/*
 * Carries the fields a client submits to publish a draft. These are the article and draft numbers,
 * title, subtitle, format code, body text, provider code, the cover file id with its ave and
 * resolution strings, the album number, the bucket code, and lists of tag id-value and circle
 * number-value pairs. Only title and coverFileId are annotated @NotBlank, so when bean validation
 * runs, a request fails if either is null, empty or whitespace only. Every other field may be
 * absent and then stays null. The class holds data and performs no checks of its own.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.webcommon.model.ModelIdValue;
import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.ModelNoValue;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;

public class ModelDraftPublishRequest implements ModelJsonRequestData {

    private String articleNo;
    private String draftNo;
    /**
     * This is the Hibernate Validator constraint. It applies only where the request is validated;
     * setTitle itself accepts any value.
     */
    @NotBlank
    private String title;
    private String subtitle;
    private String formatTypeCode;
    private String bodyText;
    private String providerCode;
    /**
     * The cover file id is the only other required value; coverAve and coverResolution next to it
     * are optional and unchecked.
     */
    @NotBlank
    private String coverFileId;
    private String coverAve;
    private String coverResolution;
    private String albumNo;
    private String bucketCode;
    /**
     * Both lists are null until set rather than empty, so code that reads them must handle null
     * before iterating.
     */
    private List<ModelIdValue> tagIdValues;
    private List<ModelNoValue> circleNoValues;

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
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

}
