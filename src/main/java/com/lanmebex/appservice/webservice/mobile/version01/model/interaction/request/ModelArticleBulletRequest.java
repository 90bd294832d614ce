/*
 * JSON request that posts one bullet comment against an article page, optionally linked to earlier
 * comments through a root and a parent comment number. Only the article number and body text are
 * required. The numeric fields are plain primitives that default to 0, or to 1 for the page index,
 * and have no range checks.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

import org.hibernate.validator.constraints.NotBlank;

public class ModelArticleBulletRequest extends AbstractModelJsonRequestData {

    @NotBlank
    private String articleNo; //创意点编号

    private int pageIndex = 1; //当前页码

    /**
     * Both comment numbers are optional and may be null. Nothing here checks that they match each
     * other or belong to the article.
     */
    private String rootCommentNo; //弹幕对话起始评论编号
    
    private String parentCommentNo; //上一条评论编号

    /**
     * No bounds are checked on x, y or timing; an unset value stays 0.
     */
    private int x;

    private int y;

    private long timing;

    /**
     * Blank text fails validation, so a bullet of whitespace alone can't be posted.
     */
    @NotBlank
    private String bodyText; //弹幕正文

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getRootCommentNo() {
        return rootCommentNo;
    }

    public void setRootCommentNo(String rootCommentNo) {
        this.rootCommentNo = rootCommentNo;
    }

    public String getParentCommentNo() {
        return parentCommentNo;
    }

    public void setParentCommentNo(String parentCommentNo) {
        this.parentCommentNo = parentCommentNo;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public long getTiming() {
        return timing;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
