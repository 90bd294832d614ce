/*
 * JSON request that sets or clears the unlike flag on one comment, identified by its comment
 * number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

import org.hibernate.validator.constraints.NotBlank;

public class ModelCommentUnLikeRequest extends AbstractModelJsonRequestData {

    /**
     * Validation turns away null, empty or whitespace-only values.
     */
    @NotBlank
    private String commentNo;

    /**
     * Defaults to false, so leaving it out is the same as clearing the flag.
     */
    private boolean unLiked;

    public String getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(String commentNo) {
        this.commentNo = commentNo;
    }

    public boolean isUnLiked() {
        return unLiked;
    }

    public void setUnLiked(boolean unLiked) {
        this.unLiked = unLiked;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
