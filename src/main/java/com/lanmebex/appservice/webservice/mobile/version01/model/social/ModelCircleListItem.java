/*
 * Carries one circle's data for a mobile list response: identifier, title, subtitle, cover images,
 * description, activity counts, a hotness value, the caller's follow and manage relations, the
 * circle's position in a line, the caller's relation with notice counts, and two publishing flags.
 * It implements five interfaces, each a narrow view over one group of these properties, so code
 * that fills or reads one group can take any class that implements that view. All five views
 * declare getCircleNo(), and the single getter here satisfies each of them. Every setter just
 * stores its argument and every getter returns the field, so callers may fill the groups in any
 * order.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * Jackson leaves out properties whose value is null, so unset Strings, Dates, status objects and
 * the covers list are dropped from the JSON. The int, long and boolean fields can never be null,
 * so they are always written and show 0 or false when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelCircleListItem implements ModelICircleInLine, ModelICircleInSocial, ModelICircleListItemWithStats, ModelICircleWithContentPrivilege, ModelICircleWithSocialStatus {

    private String circleNo;
    private String title;
    private String subtitle;

    /**
     * A null list is omitted from the JSON, but an empty list is kept and written as an empty
     * array, because NON_NULL drops only nulls.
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
     * Primitive, so it is false until set and always appears in the JSON, unlike manageStatus and
     * the two manage dates, which vanish while null.
     */
    private boolean managePrivilege;

    /**
     * lineOrder, lineStatus and lineDate make up the ModelICircleInLine view. Being a long,
     * lineOrder is written as 0 when never set, so an unset order can't be told apart from a real
     * 0.
     */
    private long lineOrder;
    private ModelStatus lineStatus;
    private Date lineDate;

    //用户关系
    private ModelRelationStatus relationStatus;
    /**
     * relationStatus, relationDate and the three notice counts below make up the
     * ModelICircleInSocial view. The counts start at 0 and are always serialized.
     */
    private Date relationDate;
    private int episodeNoticeAmount;//对话提醒数量
    private int genericNoticeAmount;//帖子提醒数量
    private int managerNoticeAmount;//管理提醒数量

    /**
     * Both flags make up the ModelICircleWithContentPrivilege view and default to false, so an
     * item whose flags are never set reports false for both in the JSON.
     */
    private boolean allowPublishGeneral;
    private boolean allowPublishMoboo;

    @Override
    public String getCircleNo() {
        return circleNo;
    }

    /**
     * No implemented interface declares this setter, so code holding the item through any of its
     * views can read the identifier but can't change it.
     */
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
     * The count pairs from here to setAppliedManagerAmount, together with the hotSum pair,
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

    @Override
    public int getHotSum() {
        return hotSum;
    }

    @Override
    public void setHotSum(int hotSum) {
        this.hotSum = hotSum;
    }

    /**
     * The follow and manage pairs from here to setManagePrivilege implement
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
     * Returns the stored Date itself, not a copy, so a caller that mutates it also changes this
     * item. The same holds for every Date getter in this class.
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
     * The line pairs from here to setLineDate implement ModelICircleInLine.
     */
    @Override
    public long getLineOrder() {
        return lineOrder;
    }

    @Override
    public void setLineOrder(long lineOrder) {
        this.lineOrder = lineOrder;
    }

    @Override
    public ModelStatus getLineStatus() {
        return lineStatus;
    }

    @Override
    public void setLineStatus(ModelStatus lineStatus) {
        this.lineStatus = lineStatus;
    }

    @Override
    public Date getLineDate() {
        return lineDate;
    }

    @Override
    public void setLineDate(Date lineDate) {
        this.lineDate = lineDate;
    }

    /**
     * The relation and notice pairs from here to setManagerNoticeAmount implement
     * ModelICircleInSocial.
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

    /**
     * These two boolean pairs implement ModelICircleWithContentPrivilege.
     */
    @Override
    public boolean isAllowPublishGeneral() {
        return allowPublishGeneral;
    }

    @Override
    public void setAllowPublishGeneral(boolean allowPublishGeneral) {
        this.allowPublishGeneral = allowPublishGeneral;
    }

    @Override
    public boolean isAllowPublishMoboo() {
        return allowPublishMoboo;
    }

    @Override
    public void setAllowPublishMoboo(boolean allowPublishMoboo) {
        this.allowPublishMoboo = allowPublishMoboo;
    }

}
