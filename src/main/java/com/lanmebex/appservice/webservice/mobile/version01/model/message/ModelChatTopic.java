package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 对话
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelChatTopic implements Serializable {

    /**
     * Null fields are left out of the JSON. topicId and the two counts are primitives, so they are
     * always sent, as 0 when never set.
     */
    private long topicId;
    private ModelType topicType;
    private ModelProfileMini relatedProfile;
    /**
     * The counts are plain ints with no checks, so the setters accept any value, negatives
     * included.
     */
    private int totalMemberNum;
    private int totalMessageNum;
    private Date firstChatDate;
    private String firstChatUserNo;
    private Date lastChatDate;
    private String lastChatUserNo;

    /**
     * Stored and returned by reference. A null list is left out of the JSON, while an empty list
     * is sent as [], so the two cases reach the client differently.
     */
    private List<ModelChatMessage> lastChatMessages;

    private String topicDesc;

    /**
     * validStatus is omitted when null, so the key is not always present in the output.
     */
    private ModelStatus validStatus;

    private Date createDate;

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

    public ModelProfileMini getRelatedProfile() {
        return relatedProfile;
    }

    public void setRelatedProfile(ModelProfileMini relatedProfile) {
        this.relatedProfile = relatedProfile;
    }

    public int getTotalMemberNum() {
        return totalMemberNum;
    }

    public void setTotalMemberNum(int totalMemberNum) {
        this.totalMemberNum = totalMemberNum;
    }

    public int getTotalMessageNum() {
        return totalMessageNum;
    }

    public void setTotalMessageNum(int totalMessageNum) {
        this.totalMessageNum = totalMessageNum;
    }

    public Date getFirstChatDate() {
        return firstChatDate;
    }

    public void setFirstChatDate(Date firstChatDate) {
        this.firstChatDate = firstChatDate;
    }

    public String getFirstChatUserNo() {
        return firstChatUserNo;
    }

    public void setFirstChatUserNo(String firstChatUserNo) {
        this.firstChatUserNo = firstChatUserNo;
    }

    public Date getLastChatDate() {
        return lastChatDate;
    }

    public void setLastChatDate(Date lastChatDate) {
        this.lastChatDate = lastChatDate;
    }

    public String getLastChatUserNo() {
        return lastChatUserNo;
    }

    public void setLastChatUserNo(String lastChatUserNo) {
        this.lastChatUserNo = lastChatUserNo;
    }

    public List<ModelChatMessage> getLastChatMessages() {
        return lastChatMessages;
    }

    public void setLastChatMessages(List<ModelChatMessage> lastChatMessages) {
        this.lastChatMessages = lastChatMessages;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
