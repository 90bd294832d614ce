/*
 * Holds one chat message as a serializable bean: the chat id, the two profiles involved, the text
 * and attachments, and validity and read state with their dates. Every field goes through plain
 * accessors, and toString renders the object through ReflectUtil.fieldsToString.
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

public class ModelPushMessage implements Serializable {

    /**
     * Zero until setChatId is called, since a primitive long can't be null.
     */
    private long chatId;
    private ModelProfile ownerUser;
    private ModelProfile relatedUser;

    /**
     * Starts true, so a message built without calling setSelfSent reports isSelfSent() as true.
     */
    private boolean selfSent = true;
    private ModelType formatType;
    private String chatText;
    /**
     * Starts as an empty LinkedHashSet, so getAttachments returns null only after setAttachments
     * was given null. Attachments keep their insertion order, and duplicates, judged by
     * ModelAttachment equality, are dropped.
     */
    private Set<ModelAttachment> attachments = new LinkedHashSet<ModelAttachment>();
    private ModelStatus validStatus;
    private Date sendDate;
    private ModelStatus readStatus;
    private Date readDate;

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

    /**
     * Returns the held set itself, so adding to the result changes this message.
     */
    public Set<ModelAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Replaces the whole set, including the default empty one; a null argument is stored as is.
     */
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
