/*
 * Data object for a circle that Jackson turns into JSON. Besides the members it implements for its
 * four interfaces, it holds display data: titles, cover, share and QR-code images, a description,
 * certificate details, tags and status. Methods marked Override implement methods declared in
 * those interfaces. Every accessor is a plain field read or write with no checks or copying. The
 * class-level NON_NULL rule decides which properties reach the output.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagListItem;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.content.ModelShareContent;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * 圈子完整数据（全部字段）
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelCircle implements ModelICircleInSocial, ModelICircleWithShareContent, ModelICircleWithSocialStatus, ModelICircleWithStats {

    private String circleNo;
    private String title;
    private String subtitle;
    /**
     * covers and shares are lists stored by reference. Under NON_NULL a null list is left out of
     * the JSON, but an empty list is still written, as an empty array.
     */
    private List<ModelGenericImage> covers;
    private List<ModelGenericImage> shares;
    /**
     * A single image that is dropped from the output while it is null.
     */
    private ModelGenericImage qrCodeImage;
    private String circleDesc;
    /**
     * The certificate type, name and description are separate fields with no rule here tying them
     * together. Any of them may be null on its own and is then omitted.
     */
    private ModelType certificateType;
    private String certificateName;
    private String certificateDesc;
    private List<ModelTagListItem> tags;
    private ModelStatus validStatus;
    /**
     * The counters are primitive ints, so NON_NULL never hides them. A counter that was never set
     * is written as 0, for example episodeAmount 0, rather than being omitted.
     */
    private int episodeAmount;
    private int genericAmount;
    private int memberAmount;
    private int fanAmount;
    /**
     * Each valid count is its own field; nothing here derives it from, or bounds it by, the
     * matching total count.
     */
    private int validEpisodeAmount;
    private int validGenericAmount;
    private int validMemberAmount;
    private int validFanAmount;
    private int manageOpsAmount;
    private int appliedEpisodeAmount;
    private int readyEpisodeAmount;
    private int appliedManagerAmount;
    /**
     * hotSum is an int like the other counters, and its setter accepts any int, including negative
     * values.
     */
    private int hotSum;
    /**
     * shareContent is held by reference and omitted from the JSON when null.
     */
    private ModelShareContent shareContent;
    /**
     * Follow, manage and relation data each pair a ModelRelationStatus with Date fields. They are
     * set independently, so a status can be present while its dates are null, and then only the
     * status is serialized.
     */
    private ModelRelationStatus followStatus;
    private Date followDate;
    private Date followLastAccessDate;
    private ModelRelationStatus manageStatus;
    private Date manageDate;
    private Date manageLastAccessDate;
    /**
     * managePrivilege is a primitive boolean, so it is always serialized and reads false until
     * set.
     */
    private boolean managePrivilege;
    private ModelRelationStatus relationStatus;
    private Date relationDate;
    /**
     * The notice counters are ints as well and appear as 0 when never set.
     */
    private int episodeNoticeAmount;
    private int genericNoticeAmount;
    private int managerNoticeAmount;

    @Override
    public String getCircleNo() {
        return circleNo;
    }

    public void setCircleNo(String circleNo) {
        this.circleNo = circleNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * object.
     */
    public List<ModelGenericImage> getCovers() {
        return covers;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up here and in later
     * serialized output.
     */
    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
    }

    public List<ModelGenericImage> getShares() {
        return shares;
    }

    public void setShares(List<ModelGenericImage> shares) {
        this.shares = shares;
    }

    public ModelGenericImage getQrCodeImage() {
        return qrCodeImage;
    }

    public void setQrCodeImage(ModelGenericImage qrCodeImage) {
        this.qrCodeImage = qrCodeImage;
    }

    public String getCircleDesc() {
        return circleDesc;
    }

    public void setCircleDesc(String circleDesc) {
        this.circleDesc = circleDesc;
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

    public List<ModelTagListItem> getTags() {
        return tags;
    }

    public void setTags(List<ModelTagListItem> tags) {
        this.tags = tags;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    @Override
    public ModelShareContent getShareContent() {
        return shareContent;
    }

    /**
     * Because this setter implements an interface method, code typed against that interface can
     * attach share content without knowing the concrete class.
     */
    @Override
    public void setShareContent(ModelShareContent shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public int getEpisodeAmount() {
        return episodeAmount;
    }

    /**
     * Like the other counter setters, this one stores the value directly, without rejecting
     * negatives or comparing it with related counts.
     */
    @Override
    public void setEpisodeAmount(int episodeAmount) {
        this.episodeAmount = episodeAmount;
    }

    @Override
    public int getGenericAmount() {
        return genericAmount;
    }

    @Override
    public void setGenericAmount(int genericAmount) {
        this.genericAmount = genericAmount;
    }

    @Override
    public int getMemberAmount() {
        return memberAmount;
    }

    @Override
    public void setMemberAmount(int memberAmount) {
        this.memberAmount = memberAmount;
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
    public int getValidEpisodeAmount() {
        return validEpisodeAmount;
    }

    @Override
    public void setValidEpisodeAmount(int validEpisodeAmount) {
        this.validEpisodeAmount = validEpisodeAmount;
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
    public int getValidMemberAmount() {
        return validMemberAmount;
    }

    @Override
    public void setValidMemberAmount(int validMemberAmount) {
        this.validMemberAmount = validMemberAmount;
    }

    @Override
    public int getValidFanAmount() {
        return validFanAmount;
    }

    @Override
    public void setValidFanAmount(int validFanAmount) {
        this.validFanAmount = validFanAmount;
    }

    @Override
    public int getManageOpsAmount() {
        return manageOpsAmount;
    }

    @Override
    public void setManageOpsAmount(int manageOpsAmount) {
        this.manageOpsAmount = manageOpsAmount;
    }

    @Override
    public int getAppliedEpisodeAmount() {
        return appliedEpisodeAmount;
    }

    @Override
    public void setAppliedEpisodeAmount(int appliedEpisodeAmount) {
        this.appliedEpisodeAmount = appliedEpisodeAmount;
    }

    @Override
    public int getReadyEpisodeAmount() {
        return readyEpisodeAmount;
    }

    @Override
    public void setReadyEpisodeAmount(int readyEpisodeAmount) {
        this.readyEpisodeAmount = readyEpisodeAmount;
    }

    @Override
    public int getAppliedManagerAmount() {
        return appliedManagerAmount;
    }

    @Override
    public void setAppliedManagerAmount(int appliedManagerAmount) {
        this.appliedManagerAmount = appliedManagerAmount;
    }

    @Override
    public int getHotSum() {
        return hotSum;
    }

    @Override
    public void setHotSum(int hotSum) {
        this.hotSum = hotSum;
    }

    @Override
    public ModelRelationStatus getFollowStatus() {
        return followStatus;
    }

    @Override
    public void setFollowStatus(ModelRelationStatus followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Date is mutable and stored by reference, so this getter returns the same instance the setter
     * received.
     */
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
    public ModelRelationStatus getManageStatus() {
        return manageStatus;
    }

    @Override
    public void setManageStatus(ModelRelationStatus manageStatus) {
        this.manageStatus = manageStatus;
    }

    @Override
    public Date getManageDate() {
        return manageDate;
    }

    @Override
    public void setManageDate(Date manageDate) {
        this.manageDate = manageDate;
    }

    @Override
    public Date getManageLastAccessDate() {
        return manageLastAccessDate;
    }

    @Override
    public void setManageLastAccessDate(Date manageLastAccessDate) {
        this.manageLastAccessDate = manageLastAccessDate;
    }

    /**
     * Returns false for a circle whose privilege was never set, because the field is a primitive.
     */
    @Override
    public boolean isManagePrivilege() {
        return managePrivilege;
    }

    @Override
    public void setManagePrivilege(boolean managePrivilege) {
        this.managePrivilege = managePrivilege;
    }

    /**
     * Has no default; the relation status is null, and so omitted from JSON, until a caller sets
     * it.
     */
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

    @Override
    public int getEpisodeNoticeAmount() {
        return episodeNoticeAmount;
    }

    @Override
    public void setEpisodeNoticeAmount(int episodeNoticeAmount) {
        this.episodeNoticeAmount = episodeNoticeAmount;
    }

    @Override
    public int getGenericNoticeAmount() {
        return genericNoticeAmount;
    }

    @Override
    public void setGenericNoticeAmount(int genericNoticeAmount) {
        this.genericNoticeAmount = genericNoticeAmount;
    }

    @Override
    public int getManagerNoticeAmount() {
        return managerNoticeAmount;
    }

    @Override
    public void setManagerNoticeAmount(int managerNoticeAmount) {
        this.managerNoticeAmount = managerNoticeAmount;
    }

}
