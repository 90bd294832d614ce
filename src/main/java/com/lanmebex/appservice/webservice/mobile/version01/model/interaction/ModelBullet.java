/*
 * Serializable response model for one bullet comment. It carries the author, an optional parent
 * comment, like and complaint state, timing, position, page and validity status. The class is a
 * plain bean with no logic, so every value is set by the code that builds it.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;

/**
 * NON_NULL drops null object fields such as author, parentComment, liked, createDate, position and
 * validStatus from the JSON. Primitive fields like complained, likeTimes, timing and pageIndex are
 * always written, even when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelBullet implements Serializable {

    private String commentNo;
    private ModelProfileSimpleWithFollowStatus author;
    /**
     * The type refers to itself, so a reply carries its parent inline, and the depth of the JSON
     * follows the depth of the parent chain.
     */
    private ModelBullet parentComment;
    /**
     * Held as a ModelType object rather than a boolean flag, and omitted from JSON when null.
     */
    private ModelType liked;
    /**
     * Primitive, so it defaults to false and is always serialized.
     */
    private boolean complained;
    private String bodyText;
    private int likeTimes;
    private Date createDate;
    /**
     * Primitive long that serializes as 0 when never set; its unit is not fixed here.
     */
    private long timing;
    private ModelBulletPosition position;
    /**
     * Starts at 1 rather than 0, so a bullet built without an explicit page index reports the
     * first page.
     */
    private int pageIndex = 1; // 弹幕页码
    private ModelStatus validStatus;

    public ModelBullet() {

    }

    public String getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(String commentNo) {
        this.commentNo = commentNo;
    }

    public ModelProfileSimpleWithFollowStatus getAuthor() {
        return author;
    }

    public void setAuthor(ModelProfileSimpleWithFollowStatus author) {
        this.author = author;
    }

    public ModelBullet getParentComment() {
        return parentComment;
    }

    public void setParentComment(ModelBullet parentComment) {
        this.parentComment = parentComment;
    }

    public ModelType getLiked() {
        return liked;
    }

    public void setLiked(ModelType liked) {
        this.liked = liked;
    }

    public boolean isComplained() {
        return complained;
    }

    public void setComplained(boolean complained) {
        this.complained = complained;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public long getTiming() {
        return timing;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public ModelBulletPosition getPosition() {
        return position;
    }

    public void setPosition(ModelBulletPosition position) {
        this.position = position;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    @Override
    public String toString() {
        // Delegates to the same reflective field formatter used by the request models.
        return ReflectUtil.fieldsToString(this);
    }

}
