/*
 * Holds a reduced form of a circle: the same identifier, display, cover, count, hotness and
 * follow/manage fields as ModelCircleListItem, without the line position, relation and notice
 * counts, or publishing flags. It implements only ModelICircleListItemWithStats and
 * ModelICircleWithSocialStatus, so code written against those two views can fill either class.
 * Code that needs ModelICircleInLine, ModelICircleInSocial or ModelICircleWithContentPrivilege
 * accepts only the fuller item. Every method just stores or returns a field.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * Null Strings, Dates, status objects and a null covers list are left out of the JSON. The counts,
 * hotSum and managePrivilege are primitives, so they are always written, as 0 or false when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelCircleMini implements ModelICircleListItemWithStats, ModelICircleWithSocialStatus {

    private String circleNo;
    private String title;
    private String subtitle;

    /**
     * An empty list is still serialized as an empty array; only null is omitted.
     */
    private List<ModelGenericImage> covers;
    private String circleDesc;

    //统计
    private int validEpisodeAmount;//有效对话数量
    private int validGenericAmount;//有效帖子数量
    private int validMemberAmount;//有效成员数量
    private int validFanAmount;//有效粉丝数量
    private int manageOpsAmount;//管理员操作次数
    private int appliedEpisodeAmount;//已应用对话数量
    private int readyEpisodeAmount;//就绪对话数量
    private int appliedManagerAmount;//已应用管理员数量

    //热度值
    private int hotSum;

    //关注关系
    private ModelRelationStatus followStatus;
    private Date followDate;
    private Date followLastAccessDate;

    //管理权限
    private ModelRelationStatus manageStatus;
    private Date manageDate;
    private Date manageLastAccessDate;
    /**
     * Defaults to false and, being primitive, is always present in the JSON, unlike the manage
     * status and dates beside it.
     */
    private boolean managePrivilege;

    /**
     * Satisfies getCircleNo() for both implemented interfaces. setCircleNo and the display
     * accessors below belong to neither, so only code holding the concrete class can reach them.
     */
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

    public List<ModelGenericImage> getCovers() {
        return covers;
    }

    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
    }

    public String getCircleDesc() {
        return circleDesc;
    }

    public void setCircleDesc(String circleDesc) {
        this.circleDesc = circleDesc;
    }

    /**
     * The count pairs from here through setAppliedManagerAmount, plus the hotSum pair at the end,
     * implement ModelICircleListItemWithStats.
     */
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

    /**
     * The follow and manage pairs through setManagePrivilege implement
     * ModelICircleWithSocialStatus.
     */
    @Override
    public ModelRelationStatus getFollowStatus() {
        return followStatus;
    }

    @Override
    public void setFollowStatus(ModelRelationStatus followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Hands back the stored Date instance, not a copy; mutating it changes this object. Every Date
     * getter here behaves the same way.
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

    @Override
    public boolean isManagePrivilege() {
        return managePrivilege;
    }

    @Override
    public void setManagePrivilege(boolean managePrivilege) {
        this.managePrivilege = managePrivilege;
    }

    /**
     * Placed last here, but still part of ModelICircleListItemWithStats together with the counts
     * above.
     */
    @Override
    public int getHotSum() {
        return hotSum;
    }

    @Override
    public void setHotSum(int hotSum) {
        this.hotSum = hotSum;
    }

}
