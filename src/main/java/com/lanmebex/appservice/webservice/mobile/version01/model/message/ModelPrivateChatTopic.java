/*
 * Serializable summary of one private chat conversation between an owner and a related user. It
 * holds the total and unread message counts, who wrote first and when, who wrote last and when,
 * and a list of the latest messages as ModelPrivateChat objects. The class only stores values;
 * callers fill in each field.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelPrivateChatTopic implements Serializable {

    private long topicId; //主题编号

    private ModelProfile ownerUser; //所属人档案

    private ModelProfile relatedUser; //关联人档案

    private int totalChatNum; //会话总消息条数

    /**
     * Nothing checks that this stays between 0 and totalChatNum, or that either count matches
     * latestChats.size().
     */
    private int unReadChatNum; //未读消息条数

    /**
     * No order between firstChatDate and lastChatDate is enforced.
     */
    private Date firstChatDate; //第一次消息日期
    
    private ModelProfile firstChatUser; //第一次会话人资料

    /**
     * Starts empty rather than null. The getter hands out the live list, so additions through it
     * change this topic, and the setter stores the passed reference as is. Its length is
     * independent of totalChatNum.
     */
    private List<ModelPrivateChat> latestChats = new ArrayList<>(); //最新私聊消息

    private Date lastChatDate; //最近一次消息日期
    
    private ModelProfile lastChatUser; //最近一次会话人资料

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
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

    public int getTotalChatNum() {
        return totalChatNum;
    }

    public void setTotalChatNum(int totalChatNum) {
        this.totalChatNum = totalChatNum;
    }

    public int getUnReadChatNum() {
        return unReadChatNum;
    }

    public void setUnReadChatNum(int unReadChatNum) {
        this.unReadChatNum = unReadChatNum;
    }

    public Date getFirstChatDate() {
        return firstChatDate;
    }

    public void setFirstChatDate(Date firstChatDate) {
        this.firstChatDate = firstChatDate;
    }

    public ModelProfile getFirstChatUser() {
        return firstChatUser;
    }

    public void setFirstChatUser(ModelProfile firstChatUser) {
        this.firstChatUser = firstChatUser;
    }

    public List<ModelPrivateChat> getLatestChats() {
        return latestChats;
    }

    public void setLatestChats(List<ModelPrivateChat> latestChats) {
        this.latestChats = latestChats;
    }

    public Date getLastChatDate() {
        return lastChatDate;
    }

    public void setLastChatDate(Date lastChatDate) {
        this.lastChatDate = lastChatDate;
    }

    public ModelProfile getLastChatUser() {
        return lastChatUser;
    }

    public void setLastChatUser(ModelProfile lastChatUser) {
        this.lastChatUser = lastChatUser;
    }
    
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
    
}
