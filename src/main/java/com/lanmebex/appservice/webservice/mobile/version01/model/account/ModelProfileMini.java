/*
 * Carries a reduced profile in JSON: identity, avatar, description and the same five activity
 * counts as the full list item. It has no certification, circles, complaint flag or relation
 * status. It implements only the stats interface, so code written against that interface can fill
 * the counts of either class. toString builds its text by reflection through ReflectUtil.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelGender;
import com.lanmebex.webcommon.model.ModelMultiItemType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

/**
 * Null references such as headIcon or profileDesc are left out of the JSON, while the five int
 * counts are always written, as 0 when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelProfileMini implements ModelIProfileListItemWithStats {

    private String userNo; //用户编号
    private ModelMultiItemType profileDomain; //用户域

    private String nickname; //昵称
    private ModelGender gender; //性别

    private ModelGenericImage headIcon; //头像
    private String profileDesc; //个人说明

    /**
     * The counts default to 0, and each setter stores its value unchanged.
     */
    private int followAmount; //关注数
    private int followTagAmount; //关注标签数
    private int fanAmount; //粉丝数
    private int validGenericAmount; //日刊总数(仅用户发布的日刊数)
    private int validEpisodeAmount; //剧集总数(仅用户发布的剧集数)

    /**
     * getUserNo overrides an interface method, so code typed to the stats interface can still
     * identify whose counts these are.
     */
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

    /**
     * The getters and setters for the counts both come from the stats interface, matching
     * ModelProfileListItem.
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
     * The text form comes from ReflectUtil.fieldsToString, not from hand-built concatenation.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
