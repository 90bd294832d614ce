/*
 * Request body for creating a vote. Validation requires a title, provider code, bucket code, body
 * text, select type code and option type code that are not blank, and at least one option. Cover
 * file ids, format code, tag id values and a tag filter value are optional. The type codes travel
 * here as strings, whereas ModelVoteDetail exposes them as ModelType values.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelIdValue;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class ModelVoteCreateRequest implements ModelJsonRequestData {

    @NotBlank
    private String title;
    /**
     * providerCode and bucketCode are required here, unlike the episode requests where both are
     * optional.
     */
    @NotBlank
    private String providerCode;
    @NotBlank
    private String bucketCode;
    /**
     * Allows several cover file ids, where the episode requests take a single coverFileId; the
     * list may be null or empty.
     */
    private List<String> coverFileIds;
    private String formatTypeCode;
    @NotBlank
    private String bodyText;
    /**
     * Both type codes are checked only for being non-blank; nothing here limits them to known
     * values.
     */
    @NotBlank
    private String selectTypeCode;
    @NotBlank
    private String optionTypeCode;
    @NotEmpty
    private List<ModelVoteOptionRequest> options;
    private List<ModelIdValue> tagIdValues;
    /**
     * A plain optional string; null when omitted.
     */
    private String tagFilterValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<String> getCoverFileIds() {
        return coverFileIds;
    }

    public void setCoverFileIds(List<String> coverFileIds) {
        this.coverFileIds = coverFileIds;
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

    public String getSelectTypeCode() {
        return selectTypeCode;
    }

    public void setSelectTypeCode(String selectTypeCode) {
        this.selectTypeCode = selectTypeCode;
    }

    public String getOptionTypeCode() {
        return optionTypeCode;
    }

    public void setOptionTypeCode(String optionTypeCode) {
        this.optionTypeCode = optionTypeCode;
    }

    public List<ModelVoteOptionRequest> getOptions() {
        return options;
    }

    public void setOptions(List<ModelVoteOptionRequest> options) {
        this.options = options;
    }

    public List<ModelIdValue> getTagIdValues() {
        return tagIdValues;
    }

    public void setTagIdValues(List<ModelIdValue> tagIdValues) {
        this.tagIdValues = tagIdValues;
    }

    public String getTagFilterValue() {
        return tagFilterValue;
    }

    public void setTagFilterValue(String tagFilterValue) {
        this.tagFilterValue = tagFilterValue;
    }

}
