/*
 * Pairs an option number with an optional comment for one vote. Because of NON_NULL inclusion,
 * Jackson leaves any null field out of the serialized JSON.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * 意见投票信息模型类。
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelOptionVote implements Serializable {
    
    /** 选项编号 */
    private String optionNo;
    
    /** 评论内容 */
    private String comment;

    public String getOptionNo() {
        return optionNo;
    }

    public void setOptionNo(String optionNo) {
        this.optionNo = optionNo;
    }

    /**
     * Returns null when no comment was set, and the comment field is then omitted from JSON
     * output.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    
}
