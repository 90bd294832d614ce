/*
 * Article view for activity-type content that fills the ModelIArticleFull contract and adds
 * activity data: participation and interest counts, start and end dates, whether the viewer
 * joined, and an activity status. The interface accessors cover identity, text, media, taxonomy,
 * counters and the viewer's like, favorite and complaint state. Each is a plain field read or
 * write, except the voted pair, which keeps no state. The class-level JsonInclude setting drops
 * null fields when Jackson writes the object out.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.webcommon.model.ModelOpsTag;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * NON_NULL only drops null references. The int and boolean fields, such as the counters, joined
 * and favored, are always written, so a zero count still appears in the JSON.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelActivityArticleFull implements ModelIArticleFull {

    private String articleNo;
    /**
     * Parent and root article numbers are stored independently. Nothing here checks that they
     * belong to the same chain or that they differ from articleNo.
     */
    private String parentArticleNo;
    private String rootArticleNo;
    private String title;
    private String subtitle;
    private List<ModelGenericImage> covers;
    private ModelProfileSimpleWithFollowStatus author;
    private List<ModelOpsTag> opsTags;
    private List<ModelCategory> categories;
    private List<ModelTopic> topics;

    private ModelType functionType;
    private ModelType formatType;
    /**
     * Typed as Object, so any value can be stored and its JSON form depends on its runtime type.
     * Readers must cast to whatever type the writer put there.
     */
    private Object bodyText;

    private List<ModelGenericImage> images;

    /**
     * Activity-only counters and dates follow. Their accessors carry no Override, so they can be
     * reached only through this class, not through ModelIArticleFull.
     */
    private int partInCount;
    private int interestInCount;

    /**
     * No check keeps startDate before endDate. Either date can be null, in which case the JSON
     * output leaves it out.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Defaults to false, so an instance built without the viewer's state reports not joined and
     * writes false to JSON.
     */
    private boolean joined;

    /**
     * Independent of validStatus; setting one of the two status values never changes the other.
     */
    private ModelStatus activityStatus;

    private int pageTimes;

    /**
     * <p>
     * 浏览数
     * </p>
     */
    private int viewTimes;
    /**
     * <p>
     * 点赞数
     * </p>
     */
    private int likeTimes;
    /**
     * <p>
     * 点踩数
     * </p>
     */
    private int unlikeTimes;
    /**
     * <p>
     * 收藏数
     * </p>
     */
    private int favTimes;
    /**
     * <p>
     * 评论数
     * </p>
     */
    private int commentTimes;
    /**
     * <p>
     * 弹幕数
     * </p>
     */
    private int bulletTimes;
    /**
     * <p>
     * 转发数
     * </p>
     */
    private int forwardTimes;
    /**
     * <p>
     * 答题数
     * </p>
     */
    private int replyTimes;
    /**
     * <p>
     * 分享数
     * </p>
     */
    private int shareTimes;
    /**
     * <p>
     * 被举报次数
     * </p>
     */
    private int complainTimes;
    /**
     * <p>
     * 热度
     * </p>
     */
    private int hot;

    /**
     * Unlike favored and complained, the like state is a ModelType rather than a boolean. It can
     * therefore be null, which drops it from the JSON, while the boolean flags default to false
     * and are always written.
     */
    private ModelType liked;

    private boolean favored;

    private boolean complained;

    private String articleDesc;

    private Date createDate;
    private Date lastUpdateDate;
    private ModelStatus validStatus;


    @Override
    public String getArticleNo() {
        return articleNo;
    }

    @Override
    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    @Override
    public String getParentArticleNo() {
        return parentArticleNo;
    }

    @Override
    public void setParentArticleNo(String parentArticleNo) {
        this.parentArticleNo = parentArticleNo;
    }

    @Override
    public String getRootArticleNo() {
        return rootArticleNo;
    }

    @Override
    public void setRootArticleNo(String rootArticleNo) {
        this.rootArticleNo = rootArticleNo;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public List<ModelGenericImage> getCovers() {
        return covers;
    }

    @Override
    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
    }

    @Override
    public ModelProfileSimpleWithFollowStatus getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(ModelProfileSimpleWithFollowStatus author) {
        this.author = author;
    }

    @Override
    public List<ModelOpsTag> getOpsTags() {
        return opsTags;
    }

    @Override
    public void setOpsTags(List<ModelOpsTag> opsTags) {
        this.opsTags = opsTags;
    }

    @Override
    public List<ModelCategory> getCategories() {
        return categories;
    }

    @Override
    public void setCategories(List<ModelCategory> categories) {
        this.categories = categories;
    }

    @Override
    public List<ModelTopic> getTopics() {
        return topics;
    }

    @Override
    public void setTopics(List<ModelTopic> topics) {
        this.topics = topics;
    }

    @Override
    public ModelType getFunctionType() {
        return functionType;
    }

    @Override
    public void setFunctionType(ModelType functionType) {
        this.functionType = functionType;
    }

    @Override
    public ModelType getFormatType() {
        return formatType;
    }

    @Override
    public void setFormatType(ModelType formatType) {
        this.formatType = formatType;
    }

    @Override
    public Object getBodyText() {
        return bodyText;
    }

    @Override
    public void setBodyText(Object bodyText) {
        this.bodyText = bodyText;
    }

    @Override
    public List<ModelGenericImage> getImages() {
        return images;
    }

    @Override
    public void setImages(List<ModelGenericImage> images) {
        this.images = images;
    }

    public int getPartInCount() {
        return partInCount;
    }

    public void setPartInCount(int partInCount) {
        // Counts accept any int, including negatives. Nothing here increments them, so callers
        // load the totals they want shown.
        this.partInCount = partInCount;
    }

    public int getInterestInCount() {
        return interestInCount;
    }

    public void setInterestInCount(int interestInCount) {
        this.interestInCount = interestInCount;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public ModelStatus getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(ModelStatus activityStatus) {
        this.activityStatus = activityStatus;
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
    public int getViewTimes() {
        return viewTimes;
    }

    @Override
    public void setViewTimes(int viewTimes) {
        this.viewTimes = viewTimes;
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
    public int getUnlikeTimes() {
        return unlikeTimes;
    }

    @Override
    public void setUnlikeTimes(int unlikeTimes) {
        this.unlikeTimes = unlikeTimes;
    }

    /**
     * The accessor pair is named favorTimes while the backing field is favTimes. Code that binds
     * through getters and setters sees favorTimes, and code that reads fields by name sees
     * favTimes.
     */
    @Override
    public int getFavorTimes() {
        return favTimes;
    }

    @Override
    public void setFavorTimes(int favTimes) {
        this.favTimes = favTimes;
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
    public int getBulletTimes() {
        return bulletTimes;
    }

    @Override
    public void setBulletTimes(int bulletTimes) {
        this.bulletTimes = bulletTimes;
    }

    @Override
    public int getForwardTimes() {
        return forwardTimes;
    }

    @Override
    public void setForwardTimes(int forwardTimes) {
        this.forwardTimes = forwardTimes;
    }

    @Override
    public int getReplyTimes() {
        return replyTimes;
    }

    @Override
    public void setReplyTimes(int replyTimes) {
        this.replyTimes = replyTimes;
    }

    @Override
    public int getShareTimes() {
        return shareTimes;
    }

    @Override
    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    @Override
    public int getComplainTimes() {
        return complainTimes;
    }

    @Override
    public void setComplainTimes(int complainTimes) {
        this.complainTimes = complainTimes;
    }

    @Override
    public int getHot() {
        // Stored like the other counters; nothing here derives hot from views, likes or shares, so
        // it holds whatever the caller computed.
        return hot;
    }

    @Override
    public void setHot(int hot) {
        this.hot = hot;
    }

    @Override
    public ModelType getLiked() {
        return liked;
    }

    @Override
    public void setLiked(ModelType liked) {
        this.liked = liked;
    }

    @Override
    public boolean isFavored() {
        return favored;
    }

    @Override
    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    @Override
    public boolean isComplained() {
        return complained;
    }

    @Override
    public void setComplained(boolean complained) {
        this.complained = complained;
    }

    /**
     * Voting is not stored for this type: the getter returns false whatever was passed to setVoted
     * earlier.
     */
    @Override
    public boolean isVoted() {
        return false;
    }

    /**
     * Discards its argument, so a voted flag set through ModelIArticleFull is lost and isVoted
     * keeps returning false.
     */
    @Override
    public void setVoted(boolean voted) {

    }

    @Override
    public String getArticleDesc() {
        return articleDesc;
    }

    @Override
    public void setArticleDesc(String articleDesc) {
        this.articleDesc = articleDesc;
    }

    @Override
    public Date getCreateDate() {
        // Both dates are set only by callers. No setter here touches lastUpdateDate, so it changes
        // only when it is set explicitly.
        return createDate;
    }

    @Override
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    @Override
    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public ModelStatus getValidStatus() {
        return validStatus;
    }

    @Override
    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }
}
