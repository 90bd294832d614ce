/*
 * Holds one article's full details as a mutable data object bound to JSON: its own key and the
 * parent and root keys, type codes, body and images, author, tag, category and topic lists,
 * counters, the viewer's interaction flags, status and dates. Each getter and setter reads or
 * writes one field directly, with no checks or conversions. The vote pair is the exception and
 * keeps no state. Callers fill an instance through the setters and then serialize it, and NON_NULL
 * drops any object field that was never set.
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
 * Jackson drops only null properties. The int counters default to 0 and the booleans to false, so
 * they are always written even if never set. A reader of the JSON cannot tell an unset count from
 * a real zero.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelArticleFull implements ModelIArticleFull {

    /**
     * Key of this article. parentArticleNo and rootArticleNo hold the keys of linked articles,
     * stay null when not set, and are then left out of the JSON.
     */
    private String articleNo;
    private String parentArticleNo;
    private String rootArticleNo;
    private ModelType functionType;
    private ModelType formatType;
    /**
     * Declared as Object, so any value can be stored. Jackson writes it according to its runtime
     * type: a String becomes a JSON string, a Map a JSON object, a List an array.
     */
    private Object bodyText;
    /**
     * Lists are kept by reference. The setter stores the caller's list and the getter returns that
     * same list, so later changes on either side show in the output. A null list is omitted from
     * the JSON, while an empty one is written as [].
     */
    private List<ModelGenericImage> images;
    /**
     * Counters are plain ints with no bounds or sign checks. Each setter stores exactly what it is
     * given, negative values included.
     */
    private int favorTimes;
    private int commentTimes;
    private int bulletTimes;
    private int replyTimes;
    private int shareTimes;
    private int complainTimes;
    private int hot;
    /**
     * Viewer-specific state. liked is a ModelType rather than a boolean, so it can hold more than
     * two states. favored and complained are false until set.
     */
    private ModelType liked;
    private boolean favored;
    private boolean complained;
    private ModelStatus validStatus;
    private String articleDesc;
    private ModelProfileSimpleWithFollowStatus author;
    private String title;
    private String subtitle;
    private List<ModelGenericImage> covers;
    private List<ModelOpsTag> opsTags;
    private List<ModelCategory> categories;
    private List<ModelTopic> topics;
    private int pageTimes;
    private int viewTimes;
    private int likeTimes;
    private int unlikeTimes;
    /**
     * Both dates are mutable java.util.Date objects, stored and handed back as the same instance.
     */
    private Date createDate;
    private Date lastUpdateDate;
    private int forwardTimes;
    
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

    /**
     * These counters follow the same rule as the ones above: the value is stored as given, and no
     * code here increments it or derives it from another field.
     */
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

    @Override
    public int getFavorTimes() {
        return favorTimes;
    }

    @Override
    public void setFavorTimes(int favorTimes) {
        this.favorTimes = favorTimes;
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
     * Voting is not tracked for this type. isVoted returns false whatever setVoted received, so
     * setting true and reading back yields false. Jackson therefore always writes voted as false.
     */
    @Override
    public boolean isVoted() {
        return false;
    }

    /**
     * Takes the value and discards it. No field backs the vote flag, so nothing changes.
     */
    @Override
    public void setVoted(boolean voted) {
        //do nothing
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

    /**
     * ModelStatus object set by the caller. Nothing in this class derives it from the counters,
     * the dates or the interaction flags.
     */
    @Override
    public ModelStatus getValidStatus() {
        return validStatus;
    }

    @Override
    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }
}
