/*
 * Holds the JSON body for editing a profile: nickname, gender code, description, and an avatar
 * given as five separate strings. It has no validation annotations, so any field can be null, and
 * the class itself does not decide what null means. All values are raw strings, including
 * genderCode, and turning them into typed values happens outside this class.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

public class ModelProfileModifyRequest implements ModelJsonRequestData {

    private String nickname; //昵称
    private String genderCode; //性别
    /**
     * providerCode, bucketCode, headIconFileId, headIconAve and headIcoResolution together
     * describe one avatar image, but nothing here requires them to be sent together.
     */
    private String providerCode; //头像提供者
    private String bucketCode; //头像空间
    private String headIconFileId; //头像文件编号
    private String headIconAve; //头像平均值
    /**
     * The name is spelled headIco, not headIcon. Jackson takes the property name from
     * getHeadIcoResolution, so the JSON key must be "headIcoResolution".
     */
    private String headIcoResolution; //图像标准
    private String profileDesc; //个人介绍

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getBucketCode() {
        return bucketCode;
    }

    public void setBucketCode(String bucketCode) {
        this.bucketCode = bucketCode;
    }

    public String getHeadIconFileId() {
        return headIconFileId;
    }

    public void setHeadIconFileId(String headIconFileId) {
        this.headIconFileId = headIconFileId;
    }

    public String getHeadIconAve() {
        return headIconAve;
    }

    public void setHeadIconAve(String headIconAve) {
        this.headIconAve = headIconAve;
    }

    public String getHeadIcoResolution() {
        return headIcoResolution;
    }

    public void setHeadIcoResolution(String headIcoResolution) {
        this.headIcoResolution = headIcoResolution;
    }

    public String getProfileDesc() {
        return profileDesc;
    }

    public void setProfileDesc(String profileDesc) {
        this.profileDesc = profileDesc;
    }

}
