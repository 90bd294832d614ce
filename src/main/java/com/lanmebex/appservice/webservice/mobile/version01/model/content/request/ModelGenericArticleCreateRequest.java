/*
 * Payload for creating an article. Only the title, provider code and body text carry non-blank
 * constraints. The parent article, cover file ids, format code, episode placement, tag and topic
 * lists and topic filter are optional and arrive null, or 0 for the int, when absent. The bean
 * holds no logic, so any defaulting or cross-field checks must happen in the code that reads it.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelIdValue;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;

public class ModelGenericArticleCreateRequest implements  ModelJsonRequestData {

    /**
     * Not validated, so it may be null or blank.
     */
    private String parentArticleNo;
    /**
     * Title, provider code and body text are the fields that must be non-blank for the request to
     * pass validation.
     */
    @NotBlank
    private String title;
    /**
     * No annotation covers this list, so null, empty and duplicate ids all pass validation.
     */
    private List<String> coverFileIds;
    @NotBlank
    private String providerCode;
    private String formatTypeCode;
    @NotBlank
    private String bodyText;
    private String episodeNo;
    /**
     * Defaults to 0 when omitted, and nothing here tells an omitted value apart from an explicit
     * 0.
     */
    private int episodePageIndex;
    /**
     * The tag and topic lists are unvalidated, so an omitted list is null rather than empty, and
     * readers must handle both cases.
     */
    private List<ModelIdValue> tagIdValues;
    private List<ModelIdValue> topicIdValues;
    private String topicFilterValue;

    public ModelGenericArticleCreateRequest() {

    }

    public String getParentArticleNo() {
        return parentArticleNo;
    }

    public void setParentArticleNo(String parentArticleNo) {
        this.parentArticleNo = parentArticleNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getCoverFileIds() {
        return coverFileIds;
    }

    public void setCoverFileIds(List<String> coverFileIds) {
        this.coverFileIds = coverFileIds;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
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

    public String getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(String episodeNo) {
        this.episodeNo = episodeNo;
    }

    public int getEpisodePageIndex() {
        return episodePageIndex;
    }

    public void setEpisodePageIndex(int episodePageIndex) {
        this.episodePageIndex = episodePageIndex;
    }

    public List<ModelIdValue> getTagIdValues() {
        return tagIdValues;
    }

    public void setTagIdValues(List<ModelIdValue> tagIdValues) {
        this.tagIdValues = tagIdValues;
    }

    public List<ModelIdValue> getTopicIdValues() {
        return topicIdValues;
    }

    public void setTopicIdValues(List<ModelIdValue> topicIdValues) {
        this.topicIdValues = topicIdValues;
    }

    public String getTopicFilterValue() {
        return topicFilterValue;
    }

    public void setTopicFilterValue(String topicFilterValue) {
        this.topicFilterValue = topicFilterValue;
    }

}
