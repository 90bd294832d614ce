/*
 * Holds a tag for the mobile API: id, value, description, cover images, three counters, a validity
 * status, creation and update dates, and a follow status with its dates. It implements
 * ModelITagItemWithStats for the counters and ModelITagItemWithSocialStatus for the follow fields,
 * so separate code can fill each group through its interface without knowing this class. Jackson
 * omits null references, but tagId and the counters are primitives and are always written, as 0
 * when unset.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelITagItemWithSocialStatus;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelTagItem implements ModelITagItemWithStats, ModelITagItemWithSocialStatus {

    /**
     * Both interfaces only read the id, so setTagId is the one way to change it; an unset id is 0,
     * not null, and still appears in the JSON.
     */
    private long tagId;
    private String tagValue;
    private String itemDesc;
    /**
     * Kept by reference, so changes the caller makes to the list later show through this object.
     */
    private List<ModelGenericImage> covers;
    /**
     * These three counters are the ones ModelITagItemWithStats reads and writes; each defaults to
     * 0.
     */
    private int episodeAmount;
    private int genericAmount;
    private int fanAmount;
    private ModelStatus validStatus;
    private Date createDate;
    private Date lastUpdateDate;
    /**
     * The three follow fields belong to ModelITagItemWithSocialStatus; a null followStatus is left
     * out of the JSON rather than sent as a default.
     */
    private ModelRelationStatus followStatus;
    private Date followDate;
    private Date followLastAccessDate;

    @Override
    public long getTagId() {
        return tagId;
    }

    /**
     * Not declared by either interface, so callers need the concrete type to set the id.
     */
    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public List<ModelGenericImage> getCovers() {
        return covers;
    }

    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
    }

    /**
     * Counter accessors implement ModelITagItemWithStats and store any int as given, with no range
     * check.
     */
    @Override
    public int getEpisodeAmount() {
        return episodeAmount;
    }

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
    public int getFanAmount() {
        return fanAmount;
    }

    @Override
    public void setFanAmount(int fanAmount) {
        this.fanAmount = fanAmount;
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

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * Follow accessors from here down implement ModelITagItemWithSocialStatus and only store or
     * return the field.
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

}
