package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 发布评论请求数据转换类。
 *
 */
public class ModelArticleCommentRequest extends AbstractModelJsonRequestData {
    
    /** 文章编号 */
    @NotBlank
    private String articleNo;
    
    /** 发表的评论内容 */
    @NotBlank
    private String bodyText;
    
    /** 回复的父评论编号。如果为主评论则该值为空 */
    private String parentCommentNo;

    /** 评论所在的页码 */
    private int pageIndex;

    /**
     * @return the articleNo
     */
    public String getArticleNo() {
        // @NotBlank on this field and on bodyText rejects null, empty and whitespace-only values
        // when the request is validated.
        return articleNo;
    }

    /**
     * @param articleNo the articleNo to set
     */
    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    /**
     * @return the bodyText
     */
    public String getBodyText() {
        return bodyText;
    }

    /**
     * @param bodyText the bodyText to set
     */
    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    /**
     * @return the parentCommentNo
     */
    public String getParentCommentNo() {
        // Carries no constraint, so null, empty and blank values all pass validation; callers must
        // tell a reply from a top-level comment themselves.
        return parentCommentNo;
    }

    /**
     * @param parentCommentNo the parentCommentNo to set
     */
    public void setParentCommentNo(String parentCommentNo) {
        this.parentCommentNo = parentCommentNo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
