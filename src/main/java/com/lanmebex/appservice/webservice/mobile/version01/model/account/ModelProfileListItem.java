/*
 * Carries one user's profile as a list entry in JSON: identity, avatar, description,
 * certification, circles, activity counts, a complaint flag, and relation and follow status toward
 * that user. It implements four interfaces, so code that knows only the stats, interaction or
 * social-status view can read and write the matching fields. Nothing here derives one field from
 * another. Each field holds exactly what its setter was given. toString builds its text by
 * reflection through ReflectUtil.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelIProfileWithInteractStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelIProfileWithSocialStatus;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelGender;
import com.lanmebex.webcommon.model.ModelMultiItemType;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * NON_NULL leaves null reference fields, such as an unset headIcon, circles or relationDate, out
 * of the JSON. The int counts and complained are primitives, so they are always written, as 0 or
 * false when no setter ran.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelProfileListItem implements ModelIProfileInSocial,
        ModelIProfileListItemWithStats,
        ModelIProfileWithInteractStatus,
        ModelIProfileWithSocialStatus {

    private String userNo; //用户编号
    private ModelMultiItemType profileDomain; //用户域

    private String nickname; //昵称
    private ModelGender gender; //性别

    private ModelGenericImage headIcon; //头像
    private String profileDesc; //个人说明

    private ModelType certificateType; //认证类型枚举
    private String certificateName; //认证名称
    private String certificateDesc; //认证说明

    /**
     * setCircles stores the caller's list itself, not a copy, so later changes to that list also
     * show up in this item.
     */
    private List<ModelCircleMini> circles; //圈子区域

    /**
     * All five counts start at 0, and their setters store any int as given.
     */
    private int followAmount; //关注数
    private int followTagAmount; //关注标签数
    private int fanAmount; //粉丝数
    private int validGenericAmount; //日刊总数(仅用户发布的日刊数)
    private int validEpisodeAmount; //剧集总数(仅用户发布的剧集数)

    //for interaction status get
    private boolean complained; //是否有投诉标记

    //for social status get
    private Date relationDate; //关联变更日期
    private ModelRelationStatus relationStatus; // 关联状态
    private Date followDate; //关注日期
    private ModelRelationStatus followStatus; //关注状态
    private Date followLastAccessDate; //最后访问日期

    @Override
    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public ModelMultiItemType getProfileDomain() {
        return profileDomain;
    }

    public void setProfileDomain(ModelMultiItemType profileDomain) {
        this.profileDomain = profileDomain;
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

    public String getProfileDesc() {
        return profileDesc;
    }

    public void setProfileDesc(String profileDesc) {
        this.profileDesc = profileDesc;
    }

    public ModelType getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(ModelType certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getCertificateDesc() {
        return certificateDesc;
    }

    public void setCertificateDesc(String certificateDesc) {
        this.certificateDesc = certificateDesc;
    }

    public List<ModelCircleMini> getCircles() {
        return circles;
    }

    public void setCircles(List<ModelCircleMini> circles) {
        this.circles = circles;
    }

    /**
     * The count accessors, both getters and setters, override interface methods, so code holding
     * the item only as a stats interface can fill the counts.
     */
    @Override
    public int getFollowAmount() {
        return followAmount;
    }

    @Override
    public void setFollowAmount(int followAmount) {
        this.followAmount = followAmount;
    }

    @Override
    public int getFollowTagAmount() {
        return followTagAmount;
    }

    @Override
    public void setFollowTagAmount(int followTagAmount) {
        this.followTagAmount = followTagAmount;
    }

    @Override
    public int getFanAmount() {
        return fanAmount;
    }

    @Override
    public void setFanAmount(int fanAmount) {
        this.fanAmount = fanAmount;
    }

    @Override
    public int getValidGenericAmount() {
        return validGenericAmount;
    }

    @Override
    public void setValidGenericAmount(int validGenericAmount) {
        this.validGenericAmount = validGenericAmount;
    }

    @Override
    public int getValidEpisodeAmount() {
        return validEpisodeAmount;
    }

    @Override
    public void setValidEpisodeAmount(int validEpisodeAmount) {
        this.validEpisodeAmount = validEpisodeAmount;
    }

    /**
     * The status, date and complaint accessors below are overrides too, so code can set them
     * through an interface view after the item is built.
     */
    @Override
    public ModelRelationStatus getFollowStatus() {
        return followStatus;
    }

    @Override
    public void setFollowStatus(ModelRelationStatus followStatus) {
        this.followStatus = followStatus;
    }

    @Override
    public Date getFollowDate() {
        return followDate;
    }

    @Override
    public void setFollowDate(Date followDate) {
        this.followDate = followDate;
    }

    @Override
    public Date getFollowLastAccessDate() {
        return followLastAccessDate;
    }

    @Override
    public void setFollowLastAccessDate(Date followLastAccessDate) {
        this.followLastAccessDate = followLastAccessDate;
    }

    @Override
    public boolean isComplained() {
        return complained;
    }

    @Override
    public void setComplained(boolean complained) {
        this.complained = complained;
    }

    @Override
    public ModelRelationStatus getRelationStatus() {
        return relationStatus;
    }

    @Override
    public void setRelationStatus(ModelRelationStatus relationStatus) {
        this.relationStatus = relationStatus;
    }

    @Override
    public Date getRelationDate() {
        return relationDate;
    }

    @Override
    public void setRelationDate(Date relationDate) {
        this.relationDate = relationDate;
    }

    /**
     * The text comes from ReflectUtil.fieldsToString on this instance, not from a hand-written
     * list of fields.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
