/*
 * One option inside a vote-create request: an icon file id, a subject and a comment flag. Jackson
 * omits the null strings when writing it, and toString uses ReflectUtil.fieldsToString. Neither
 * string is constrained, so an option with a blank subject passes validation.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelVoteOptionRequest implements ModelJsonRequestData {

    /**
     * A file id string, whereas ModelVoteOption holds a ModelGenericImage icon instead.
     */
    private String iconFileId;
    private String subject;
    /**
     * Defaults to false when the JSON omits it, and it is always written because a primitive is
     * never null.
     */
    private boolean allowComment = false;

    public String getIconFileId() {
        return iconFileId;
    }

    public void setIconFileId(String iconFileId) {
        this.iconFileId = iconFileId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
