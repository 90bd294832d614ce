/*
 * Holds the current visitor's account session: the auth token, identity and profile fields, the
 * authentication outcome and cached notification counts. Jackson leaves out null fields and the
 * @JsonIgnore fields userSerial, auth and authErrorId when writing JSON; the int counters are
 * primitives and are always written. Notification counts are refreshed on a time window: callers
 * ask needNoticeReload, store fresh counts through the setters, then call resetLastNoticeTime to
 * start a new 10-second window.
 */
package com.lanmebex.webcommon.model.session;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelAuthValueType;
import com.lanmebex.webcommon.model.ModelGender;
import com.lanmebex.webcommon.model.ModelMultiItemType;
import com.lanmebex.webcommon.model.account.ModelProfileNoviceGuide;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;

/**
 * 当前访问账户的Session信息
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AccountSession implements Serializable {

    /**
     * Serialized like the profile fields, but left out of the JSON whenever it is null.
     */
    private ModelAuthToken token;

    @JsonIgnore
    private String userSerial;

    /**
     * Starts false, so a newly built session reads as not authenticated until setAuth(true) is
     * called.
     */
    @JsonIgnore
    private boolean auth = false;

    /**
     * Starts at 0 and, like auth, is never written to JSON.
     */
    @JsonIgnore
    private int authErrorId = 0;

    /**
     * 账号No
     */
    private String userNo;

    /**
     * 关联账号编号
     */
    private String relatedNo;

    /**
     * 领域
     */
    private ModelMultiItemType profileDomain;

    /**
     * 简介
     */
    private String profileDesc;

    /**
     * 初次引导阅读的记录
     */
    private ModelProfileNoviceGuide profileNoviceGuide;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 性别
     */
    private ModelGender gender;

    /**
     * 头像
     */
    private ModelGenericImage headIcon;

    /**
     * 认证值类型
     */
    private ModelAuthValueType valueType;

    /**
     * 邀请码
     */
    private String inviteCode;

    /**
     * 消息通知数量
     */
    private int messageNoticeAmount = 0;

    /**
     * 圈子通知数量
     */
    private int circleNoticeAmount = 0;

    /**
     * 最后一次更新通知数量的时间
     */
    private long lastNoticeTime = 0;

    public ModelAuthToken getToken() {
        return token;
    }

    public void setToken(ModelAuthToken token) {
        this.token = token;
    }

    public String getUserSerial() {
        return userSerial;
    }

    public void setUserSerial(String userSerial) {
        this.userSerial = userSerial;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public int getAuthErrorId() {
        return authErrorId;
    }

    public void setAuthErrorId(int authErrorId) {
        this.authErrorId = authErrorId;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getRelatedNo() {
        return relatedNo;
    }

    public void setRelatedNo(String relatedNo) {
        this.relatedNo = relatedNo;
    }

    public ModelMultiItemType getProfileDomain() {
        return profileDomain;
    }

    public void setProfileDomain(ModelMultiItemType profileDomain) {
        this.profileDomain = profileDomain;
    }

    public String getProfileDesc() {
        return profileDesc;
    }

    public void setProfileDesc(String profileDesc) {
        this.profileDesc = profileDesc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ModelGender getGender() {
        return gender;
    }

    public void setGender(ModelGender gender) {
        this.gender = gender;
    }

    public ModelGenericImage getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(ModelGenericImage headIcon) {
        this.headIcon = headIcon;
    }

    public ModelAuthValueType getValueType() {
        return valueType;
    }

    public void setValueType(ModelAuthValueType valueType) {
        this.valueType = valueType;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getMessageNoticeAmount() {
        return messageNoticeAmount;
    }

    public void setMessageNoticeAmount(int messageNoticeAmount) {
        this.messageNoticeAmount = messageNoticeAmount;
    }

    public int getCircleNoticeAmount() {
        return circleNoticeAmount;
    }

    public void setCircleNoticeAmount(int circleNoticeAmount) {
        this.circleNoticeAmount = circleNoticeAmount;
    }

    /**
     * Stamps the current wall-clock time in milliseconds. Call it after storing refreshed counts
     * so that needNoticeReload returns false for the next 10 seconds.
     */
    public void resetLastNoticeTime() {
        this.lastNoticeTime = System.currentTimeMillis();
    }

    /**
     * Returns true once the last stamp is more than 10000 ms old. A new session has lastNoticeTime
     * 0, so the first check is true. With a stamp of 50000, a check at 59000 gives 50000 < 49000,
     * which is false. A check at 60001 gives 50000 < 50001, which is true.
     */
    public boolean needNoticeReload() {
        return this.lastNoticeTime < System.currentTimeMillis() - 10000;
    }

    public ModelProfileNoviceGuide getProfileNoviceGuide() {
        return profileNoviceGuide;
    }

    public void setProfileNoviceGuide(ModelProfileNoviceGuide profileNoviceGuide) {
        this.profileNoviceGuide = profileNoviceGuide;
    }

    @Override
    public String toString() {
        // Builds the text with ReflectUtil.fieldsToString and does not use the Jackson rules.
        return ReflectUtil.fieldsToString(this);
    }

}
