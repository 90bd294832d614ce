package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;
import com.lanmebex.webcommon.model.content.colrmsg.ModelMessageBodyText;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Chat message as sent to the mobile client. Null fields are left out of the JSON, but the long
 * and boolean fields are primitives and so are always written: an unset messageId goes out as 0
 * and an unset selfSent as false.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelChatMessage implements Serializable {

    private long messageId;
    private long topicId;
    private ModelType topicType;
    private ModelType senderDomain;
    private ModelProfileMini senderProfile;
    /**
     * Defaults to false, so a message counts as someone else's unless setSelfSent(true) is called.
     */
    private boolean selfSent = false;
    private String subject;
    private ModelType formatType;
    /**
     * Three body forms are held side by side. Only the non-null ones are written to JSON, so a
     * client sees whichever forms were filled.
     */
    private String bodyText;
    private ModelJsonBodyText jsonBodyText;
    private ModelMessageBodyText messageBodyText;

    /**
     * contentDomain sits beside four content holders, and nothing here keeps them in step. Setting
     * one holder does not clear the others, and every non-null one is serialized.
     */
    private ModelType contentDomain;
    private ModelArticleListItem contentArticle;
    private ModelCircleListItem contentCircle;
    private ModelProfileListItem contentProfile;
    private ModelComment contentComment;

    private String linkDomainCode;
    private String linkDomainSrcNo;

    private String messageOps;
    /**
     * The map is stored and returned as is, not copied. Changes made through the getter, or by the
     * caller after setting, show up in this message.
     */
    private Map<String, String> messageOpsData;
    private boolean read;

    /**
     * createDate is also shared by reference, so mutating the returned Date changes this message.
     */
    private Date createDate;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public ModelType getTopicType() {
        return topicType;
    }

    public void setTopicType(ModelType topicType) {
        this.topicType = topicType;
    }

    public ModelType getSenderDomain() {
        return senderDomain;
    }

    public void setSenderDomain(ModelType senderDomain) {
        this.senderDomain = senderDomain;
    }

    public ModelProfileMini getSenderProfile() {
        return senderProfile;
    }

    public void setSenderProfile(ModelProfileMini senderProfile) {
        this.senderProfile = senderProfile;
    }

    /**
     * 判段当前消息是否由本人发出
     *
     * @return true if the message sent by me
     */
    public boolean isSelfSent() {
        return selfSent;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ModelType getFormatType() {
        return formatType;
    }

    public void setFormatType(ModelType formatType) {
        this.formatType = formatType;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public ModelJsonBodyText getJsonBodyText() {
        return jsonBodyText;
    }

    public void setJsonBodyText(ModelJsonBodyText jsonBodyText) {
        this.jsonBodyText = jsonBodyText;
    }

    public ModelMessageBodyText getMessageBodyText() {
        return messageBodyText;
    }

    public void setMessageBodyText(ModelMessageBodyText messageBodyText) {
        this.messageBodyText = messageBodyText;
    }

    public ModelType getContentDomain() {
        return contentDomain;
    }

    public void setContentDomain(ModelType contentDomain) {
        this.contentDomain = contentDomain;
    }

    public ModelArticleListItem getContentArticle() {
        return contentArticle;
    }

    public void setContentArticle(ModelArticleListItem contentArticle) {
        this.contentArticle = contentArticle;
    }

    public ModelCircleListItem getContentCircle() {
        return contentCircle;
    }

    public void setContentCircle(ModelCircleListItem contentCircle) {
        this.contentCircle = contentCircle;
    }

    public ModelProfileListItem getContentProfile() {
        return contentProfile;
    }

    public void setContentProfile(ModelProfileListItem contentProfile) {
        this.contentProfile = contentProfile;
    }

    public ModelComment getContentComment() {
        return contentComment;
    }

    public void setContentComment(ModelComment contentComment) {
        this.contentComment = contentComment;
    }

    public String getLinkDomainCode() {
        return linkDomainCode;
    }

    public void setLinkDomainCode(String linkDomainCode) {
        this.linkDomainCode = linkDomainCode;
    }

    public String getLinkDomainSrcNo() {
        return linkDomainSrcNo;
    }

    public void setLinkDomainSrcNo(String linkDomainSrcNo) {
        this.linkDomainSrcNo = linkDomainSrcNo;
    }

    public String getMessageOps() {
        return messageOps;
    }

    public void setMessageOps(String messageOps) {
        this.messageOps = messageOps;
    }

    public Map<String, String> getMessageOpsData() {
        return messageOpsData;
    }

    public void setMessageOpsData(Map<String, String> messageOpsData) {
        this.messageOpsData = messageOpsData;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        // Delegates to ReflectUtil; this class keeps no field list of its own for it.
        return ReflectUtil.fieldsToString(this);
    }

}
