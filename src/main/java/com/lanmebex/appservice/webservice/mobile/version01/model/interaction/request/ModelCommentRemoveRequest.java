/*
 * Names the single comment to remove by its number, and validation rejects a null, empty or
 * whitespace-only number. It declares no toString of its own, so its string form comes from the
 * superclass.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 移除评论请求数据转换类。
 *
 */
public class ModelCommentRemoveRequest extends AbstractModelJsonRequestData {
    
    /** 移除的评论编号 */
    @NotBlank
    private String commentNo;

    /**
     * @return the commentNo
     */
    public String getCommentNo() {
        return commentNo;
    }

    /**
     * @param commentNo the commentNo to set
     */
    public void setCommentNo(String commentNo) {
        this.commentNo = commentNo;
    }
    
}
