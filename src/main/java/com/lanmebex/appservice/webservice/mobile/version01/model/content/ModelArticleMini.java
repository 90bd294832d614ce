/*
 * Holds a compact article record for the mobile API: identifiers, titles, cover and share images,
 * link and creator data, a validity status and a set of int counters, written to JSON by Jackson.
 * It implements ModelIArticleListItemWithStats, so code that fills in counters can work through
 * that interface without knowing this class. Equality and hashing rest on articleNo alone, so two
 * instances with the same number count as one in sets and map keys, whatever their other fields
 * hold.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * Only null references are left out of the JSON; the int counters are primitives, so they are
 * always written, as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelArticleMini implements ModelIArticleListItemWithStats {

    /**
     * These seven counters are exactly the ones the stats interface reads and writes; their
     * setters store any int as given, negatives included.
     */
    private int episodeAmount;
    private int validEpisodeAmount;
    private int pageTimes;
    private int readTimes;
    private int likeTimes;
    private int commentTimes;
    private int hot;
    /**
     * articleNo is the identity key for equals and hashCode, so it must be set before the object
     * is compared or hashed, otherwise those calls throw NullPointerException.
     */
    private String articleNo;
    private ModelType postType;
    private String title;
    private String subtitle;
    /**
     * The list setters keep the caller's list reference, so later changes to that list show
     * through this object.
     */
    private List<ModelGenericImage> covers;
    private List<ModelGenericImage> shares;
    private ModelGenericImage qrCodeImage;
    private ModelType functionType;
    private ModelType linkDomain;
    private String linkDomainSrcNo;
    private String createUserNo;
    /**
     * createDate is a mutable Date held by reference, like the lists.
     */
    private Date createDate;
    private ModelStatus validStatus;

    @Override
    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public ModelType getPostType() {
        return postType;
    }

    public void setPostType(ModelType postType) {
        this.postType = postType;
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

    public ModelType getFunctionType() {
        return functionType;
    }

    public void setFunctionType(ModelType functionType) {
        this.functionType = functionType;
    }

    public ModelType getLinkDomain() {
        return linkDomain;
    }

    public void setLinkDomain(ModelType linkDomain) {
        this.linkDomain = linkDomain;
    }

    public String getLinkDomainSrcNo() {
        return linkDomainSrcNo;
    }

    public void setLinkDomainSrcNo(String linkDomainSrcNo) {
        this.linkDomainSrcNo = linkDomainSrcNo;
    }

    public String getCreateUserNo() {
        return createUserNo;
    }

    public void setCreateUserNo(String createUserNo) {
        this.createUserNo = createUserNo;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Counter accessors from here on implement ModelIArticleListItemWithStats and only store or
     * return the field.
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
    public int getValidEpisodeAmount() {
        return validEpisodeAmount;
    }

    @Override
    public void setValidEpisodeAmount(int validEpisodeAmount) {
        this.validEpisodeAmount = validEpisodeAmount;
    }

    @Override
    public int getPageTimes() {
        return pageTimes;
    }

    @Override
    public void setPageTimes(int pageTimes) {
        this.pageTimes = pageTimes;
    }

    @Override
    public int getReadTimes() {
        return readTimes;
    }

    @Override
    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    @Override
    public int getLikeTimes() {
        return likeTimes;
    }

    @Override
    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    @Override
    public int getCommentTimes() {
        return commentTimes;
    }

    @Override
    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    @Override
    public int getHot() {
        return hot;
    }

    @Override
    public void setHot(int hot) {
        this.hot = hot;
    }

    /**
     * Matches equals by hashing the same single field; changing articleNo after the object is
     * stored in a HashSet or used as a HashMap key leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return articleNo.hashCode();
    }

    @Override
    public String toString() {
        // Only the article number is printed, so logs show no titles or counters.
        return "ModelArticleListItem: articleNo=" + articleNo;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects of any other class fail here, even ones implementing the same stats interface
        // with the same articleNo; subclasses of this class pass.
        if (obj == null || !(obj instanceof ModelArticleMini)) {
            return false;
        }

        // Two instances with articleNo "A1" are equal even if their titles or counters differ;
        // this side's articleNo must be non-null or the call throws.
        return articleNo.equals(((ModelArticleMini) obj).getArticleNo());
    }

}
