/*
 * Serializable row of a notice list. It holds the notice id, the kind, number and name of the
 * content it points at, display text, how many notices the row groups, when the latest arrived,
 * and a list of cover images. Unlike the other message models in this package, it doesn't override
 * toString, so it prints in Object's default form.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelNoticeListItem implements Serializable {

    private long noticeId; //通知编号

    private ModelType contentDomain; //通知关联内容类型

    private String contentNo; //通知关联内容编号

    private String contentName; //通知关联名称

    private String title; //标题
    
    private String noticeDesc; //描述
    
    /**
     * No rule links this count to the covers list or to lastNoticeDate; each is set on its own.
     */
    private int noticeCount; //通知数量
    
    private Date lastNoticeDate; //最后一次通知时间
    
    /**
     * Starts as an empty list rather than null, so callers can add through getCovers() straight
     * away. setCovers replaces it with whatever reference is passed, null included.
     */
    private List<ModelGenericImage> covers = new ArrayList<>();

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public List<ModelGenericImage> getCovers() {
        return covers;
    }

    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
    }

    public ModelType getContentDomain() {
        return contentDomain;
    }

    public void setContentDomain(ModelType contentDomain) {
        this.contentDomain = contentDomain;
    }

    public String getContentNo() {
        return contentNo;
    }

    public void setContentNo(String contentNo) {
        this.contentNo = contentNo;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public Date getLastNoticeDate() {
        return lastNoticeDate;
    }

    public void setLastNoticeDate(Date lastNoticeDate) {
        this.lastNoticeDate = lastNoticeDate;
    }

}
