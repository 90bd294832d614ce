/*
 * Serializable view model of one private chat message as seen from its owner's side. It holds the
 * owner and related user profiles, who sent it, the format, the text, attachments, a validity
 * status, and send and read details. Two fields have defaults: selfSent starts true and the
 * attachment set starts empty. A fresh object therefore reads as an owner-sent message with no
 * attachments. Java serialization of a whole instance also needs the profile, attachment and
 * status objects to be serializable.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelAttachment;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class ModelPrivateChat implements Serializable {

    private long chatId; //记录编号

    private ModelProfile ownerUser; //所属人档案

    private ModelProfile relatedUser; //关联人档案

    /**
     * Defaults to true, so code that builds a chat must set false explicitly for messages not sent
     * by the owner.
     */
    private boolean selfSent = true; //是否为所有人发送

    private ModelType formatType; //格式类型
    
    private String chatText; //文本

    /**
     * LinkedHashSet keeps insertion order and drops entries that are equal by equals/hashCode. The
     * getter returns this live set, and setAttachments swaps in the caller's set, which may be
     * null or unordered.
     */
    private Set<ModelAttachment> attachments = new LinkedHashSet<>(); //附件集合

    private ModelStatus validStatus; //有效状态 Valid Invalid
    
    private Date sendDate; //发送日期

    private ModelStatus readStatus; //读取状态
    
    /**
     * Set apart from readStatus; nothing keeps the two consistent.
     */
    private Date readDate; //读取日期

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public ModelProfile getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(ModelProfile ownerUser) {
        this.ownerUser = ownerUser;
    }

    public ModelProfile getRelatedUser() {
        return relatedUser;
    }

    public void setRelatedUser(ModelProfile relatedUser) {
        this.relatedUser = relatedUser;
    }

    public boolean isSelfSent() {
        return selfSent;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public ModelType getFormatType() {
        return formatType;
    }

    public void setFormatType(ModelType formatType) {
        this.formatType = formatType;
    }

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public Set<ModelAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(Set<ModelAttachment> attachments) {
        this.attachments = attachments;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public ModelStatus getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(ModelStatus readStatus) {
        this.readStatus = readStatus;
    }

    public Date getReadDate() {
        return readDate;
    }

    public void setReadDate(Date readDate) {
        this.readDate = readDate;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
    
}
