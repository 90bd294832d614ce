/*
 * Serializable bean describing a group: its number, owner and related numbers, icon, subject,
 * extension data, tags, description, creation date, privacy status, and member and article counts.
 * Fields are read and written only through plain accessors, and toString goes through
 * ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.appservice.webservice.mobile.version01.model.ModelExtDataMap;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelTags;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;
import java.util.Date;

/**
 * 群信息
 */
public class ModelGroup implements Serializable {

    private String groupNo;
    private String ownerNo;
    /**
     * False until setJoined(true) is called.
     */
    private boolean joined;
    private String relatedNo;
    /**
     * Null until setIcon runs.
     */
    private ModelGenericImage icon;
    private String subject;
    /**
     * Null until setExtData runs; the getter hands back the held object, so changes made through
     * it show here.
     */
    private ModelExtDataMap extData;//扩展参数
    private ModelTags tags;
    private String circleDesc;
    /**
     * Stored as the given Date reference, so later changes to that Date object show here too.
     */
    private Date createDate;
    /**
     * Null until set; there is no default privacy status.
     */
    private ModelStatus privacyStatus;
    /**
     * Both counts are plain ints that start at 0 and are stored as given, with no check against
     * negative values.
     */
    private int memberCount;
    private int articleCount;

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getOwnerNo() {
        return ownerNo;
    }

    public void setOwnerNo(String ownerNo) {
        this.ownerNo = ownerNo;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getRelatedNo() {
        return relatedNo;
    }

    public void setRelatedNo(String relatedNo) {
        this.relatedNo = relatedNo;
    }

    public ModelGenericImage getIcon() {
        return icon;
    }

    public void setIcon(ModelGenericImage icon) {
        this.icon = icon;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 扩展参数
     * @return
     */
    public ModelExtDataMap getExtData() {
        return extData;
    }

    public void setExtData(ModelExtDataMap extData) {
        this.extData = extData;
    }

    public ModelTags getTags() {
        return tags;
    }

    public void setTags(ModelTags tags) {
        this.tags = tags;
    }

    public String getCircleDesc() {
        return circleDesc;
    }

    public void setCircleDesc(String circleDesc) {
        this.circleDesc = circleDesc;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public ModelStatus getPrivacyStatus() {
        return privacyStatus;
    }

    /**
     * 圈子私密状态
     * @param privacyStatus
     */
    public void setPrivacyStatus(ModelStatus privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    /**
     * The text comes from ReflectUtil.fieldsToString(this), so a new field reaches it only as that
     * utility decides.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
