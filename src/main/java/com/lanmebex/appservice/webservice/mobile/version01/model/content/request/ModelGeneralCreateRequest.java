/*
 * Request body whose bodyText is typed Object, so Jackson binds whatever JSON shape arrives: a
 * string, a number, an object as a map, or an array as a list. Validation demands only that
 * bodyText is non-null. The title, parent article number, format code, tag list and circle list
 * are all optional.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelIdValue;
import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.ModelNoValue;

import java.util.List;

import javax.validation.constraints.NotNull;

public class ModelGeneralCreateRequest implements ModelJsonRequestData {

    private String title;
    /**
     * Optional and null when absent; nothing here checks that it names an existing article.
     */
    private String parentArticleNo;
    @NotNull
    private Object bodyText;
    private String formatTypeCode;
    private List<ModelIdValue> tagIdValues;
    private List<ModelNoValue> circleNoValues;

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

    public String getFormatTypeCode() {
        return formatTypeCode;
    }

    public void setFormatTypeCode(String formatTypeCode) {
        this.formatTypeCode = formatTypeCode;
    }

    public Object getBodyText() {
        return bodyText;
    }

    public void setBodyText(Object bodyText) {
        this.bodyText = bodyText;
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
