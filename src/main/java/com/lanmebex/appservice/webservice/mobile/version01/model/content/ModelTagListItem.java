/*
 * Holds a tag as a list entry, joining its own fields with counters, follow state, line placement
 * and relation state. It implements four interfaces, each covering one group of fields:
 * ModelITagItemInLine for order, line status and line date; ModelITagItemInSocial for relation
 * status and date; ModelITagListItemWithStats for the counters; ModelITagItemWithSocialStatus for
 * the follow fields, as ModelTagItem does. All four read getTagId, and one field backs it, so they
 * always agree on the id. Null references are dropped from the JSON; tagId, the counters and
 * lineOrder are primitives and are always written.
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
public class ModelTagListItem implements ModelITagItemInLine, ModelITagItemInSocial, ModelITagListItemWithStats, ModelITagItemWithSocialStatus {

    /**
     * Defaults to 0; none of the four interfaces can set it, only setTagId on this class.
     */
    private long tagId;
    private String tagValue;
    private String itemDesc;
    /**
     * Kept by reference, as in ModelTagItem.
     */
    private List<ModelGenericImage> covers;
    private int episodeAmount;
    private int genericAmount;
    private int fanAmount;
    /**
     * followStatus and relationStatus have the same type but are separate fields, so setting one
     * through its interface leaves the other unchanged.
     */
    private ModelRelationStatus followStatus;
    private Date followDate;
    private Date followLastAccessDate;
    /**
     * A long defaulting to 0, so an entry with no assigned order sorts as 0 under any code that
     * orders by it.
     */
    private long lineOrder;
    private ModelStatus lineStatus;
    private Date lineDate;
    /**
     * These two back ModelITagItemInSocial alone, apart from the follow fields above.
     */
    private ModelRelationStatus relationStatus;
    private Date relationDate;

    @Override
    public long getTagId() {
        return tagId;
    }

    /**
     * Not part of any implemented interface.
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
     * Counter accessors implement ModelITagListItemWithStats and store any int without checks.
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

    /**
     * Line accessors from here down implement ModelITagItemInLine.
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
     * Relation accessors implement ModelITagItemInSocial and touch only the relation fields.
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

}
