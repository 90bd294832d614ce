/*
 * Carries one article's list-view data to the mobile client as a mutable bean whose fields Jackson
 * writes out, leaving out any reference field that is null. Identity depends only on articleNo:
 * equals and hashCode compare nothing else, so the number has to be set before an item is compared
 * or placed in a hash-based collection. Every interface method is a plain field accessor except
 * the voted pair, which keeps no state. An item can hold a whole parent item of the same class, so
 * one article's JSON can nest another.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.webcommon.model.ModelOpsTag;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.Date;
import java.util.List;

/**
 * Generic article list item model
 *
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelGenericArticleListItem implements ModelArticleWithComments, ModelIArticleListItem {

    /*
     Article No.
     */
    private String articleNo;

    /*
     Root Article No.
     */
    private String rootArticleNo;

    /*
     Parent Article No.
     */
    private String parentArticleNo;

    /*
     Post type.
     */
    private ModelType postType;

    /*
     Child index.
     */
    private int childIndex;

    /*
     Episode index in the page.
     */
    private int episodePageIndex;

    /*
     Article title
     */
    private String title;

    /**
     * Sub title
     */
    private String subtitle;

    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show up in this item and in its JSON.
     */
    private List<ModelGenericImage> covers;

    /*
     Article functionType
     */
    private ModelType functionType;

    /*
     Article format type
     */
    private ModelType formatType;

    /*
     Author
     */
    private ModelProfileSimpleWithFollowStatus author;

    /*
     Article body text
     */
    private Object bodyText;

    /*
     Image part of the episode
     */
    private List<ModelGenericImage> images;

    /*
     Brief Text part of the episode
     */
    private String briefText;

    /*
     Image count in the episode
     */
    private int imageCount;

    /*
     Image list to be shown
     */
    private List<ModelGenericImage> briefImages;

    /*
     Audio count in the episode
     */
    private int audioCount;

    /*
     Audio list to be shown
     */
    private List<ModelGenericMedia> briefAudios;

    /*
     Tag Info List
     */
    private List<ModelOpsTag> opsTags;

    /*
     Article categories
     */
    private List<ModelCategory> categories;

    /*
     Topics the article belongs to
     */
    private List<ModelTopic> topics;

    /*
     Is taken as hot article
     */
    private int hot;

    /*
     Is taken as favored article
     */
    private boolean favored;

    /*
     Is complained by current visitor
     */
    private boolean complained;

    /**
     * Current visitor's direction to the content.
     */
    private ModelType liked;

    /*
     Page times
     */
    private int pageTimes;

    /*
     Note. The number of article browse count.
     */
    private int viewTimes;

    /*
     Note. The number of article like count.
     */
    private int likeTimes;

    /*
     Note. The number of article unlike count.
     */
    private int unlikeTimes;

    /*
     Note. The number of article favor count.
     */
    private int favorTimes;

    /*
     Note. The number of article comment count.
     */
    private int commentTimes;

    /**
     * Comments related to the article.
     */
    private List<ModelComment> relatedComments;

    /*
     Note. The number of article bullet count.
     */
    private int bulletTimes;

    /*
     Note. The number of article reply count.
     */
    private int replyTimes;

    /*
     Note. The number of article forward count.
     */
    private int forwardTimes;

    /*
     Note. The number of article share count.
     */
    private int shareTimes;

    /*
     Note. The number of article complain count.
     */
    private int complainTimes;

    /*
     Article description
     */
    private String articleDesc;

    /*
     Create date
     */
    private Date createDate;

    /*
     Last update date
     */
    private Date lastUpdateDate;

    /*
     Is on top at article list
     */
    private boolean onTop;

    /*
     Valid status.
     */
    private ModelStatus validStatus;

    /**
     * A full parent item, kept apart from the parentArticleNo string; no setter checks that the
     * two agree, and since equals looks only at articleNo, a parent matches by number, not by
     * content.
     */
    private ModelGenericArticleListItem parentArticle;

    @Override
    public String getArticleNo() {
        return articleNo;
    }

    @Override
    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    /**
     * Parent and root numbers are plain strings supplied by the caller; nothing here derives
     * either one from the other or from parentArticle.
     */
    public String getParentArticleNo() {
        return parentArticleNo;
    }

    public void setParentArticleNo(String parentArticleNo) {
        this.parentArticleNo = parentArticleNo;
    }

    public String getRootArticleNo() {
        return rootArticleNo;
    }

    public void setRootArticleNo(String rootArticleNo) {
        this.rootArticleNo = rootArticleNo;
    }

    public ModelType getPostType() {
        return postType;
    }

    public void setPostType(ModelType postType) {
        this.postType = postType;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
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

    /**
     * Declared as Object, so Jackson writes whatever runtime type was stored, and a null body is
     * dropped from the JSON.
     */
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
     * The brief fields and the image and audio counts are set independently, so nothing keeps
     * imageCount equal to the size of briefImages or audioCount equal to the size of briefAudios.
     */
    public String getBriefText() {
        return briefText;
    }

    public void setBriefText(String briefText) {
        this.briefText = briefText;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ModelGenericImage> getBriefImages() {
        return briefImages;
    }

    public void setBriefImages(List<ModelGenericImage> briefImages) {
        this.briefImages = briefImages;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public List<ModelGenericMedia> getBriefAudios() {
        return briefAudios;
    }

    public void setBriefAudios(List<ModelGenericMedia> briefAudios) {
        this.briefAudios = briefAudios;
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

    /**
     * Each counter is a primitive int with no null state, so NON_NULL never drops it; a counter
     * that was never set is sent as 0, not omitted.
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

    /**
     * Unlike favored and complained, which are primitives and always written, liked is a ModelType
     * reference that is omitted when no value was set.
     */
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
     * Returns false on every call because no field backs it, so every item's JSON reports voted as
     * false.
     */
    @Override
    public boolean isVoted() {
        return false;
    }

    /**
     * Discards its argument, so the voted flag cannot be turned on through this class.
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
     * The status is a reference and is left out of the JSON while null.
     */
    @Override
    public ModelStatus getValidStatus() {
        return validStatus;
    }

    @Override
    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Serializing an item writes its parent as a nested object, then that parent's own parent,
     * until a null parent ends the chain.
     */
    public ModelGenericArticleListItem getParentArticle() {
        return parentArticle;
    }

    public void setParentArticle(ModelGenericArticleListItem parentArticle) {
        this.parentArticle = parentArticle;
    }

    public boolean isOnTop() {
        return onTop;
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    /**
     * Both this index and childIndex are primitive ints, so an index that was never set is sent as
     * 0 and reads the same as a real index of 0.
     */
    public int getEpisodePageIndex() {
        return episodePageIndex;
    }

    public void setEpisodePageIndex(int episodePageIndex) {
        this.episodePageIndex = episodePageIndex;
    }

    /**
     * Returns the list reference given to the setter, with no copy and no null replacement.
     */
    @Override
    public List<ModelComment> getRelatedComments() {
        return this.relatedComments;
    }

    @Override
    public void setRelatedComments(List<ModelComment> comments) {
        this.relatedComments = comments;
    }

    /**
     * Hashes articleNo alone, in line with equals; with a null number it throws
     * NullPointerException. Two items both numbered A1 share a hash even when their titles differ,
     * so a HashSet keeps only one of them.
     */
    @Override
    public int hashCode() {
        return getArticleNo().hashCode();
    }

    /**
     * Delegates entirely to ReflectUtil.fieldsToString on this instance, so the text it produces
     * is whatever that helper builds.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

    /**
     * True when the other object is this class or a subclass and its articleNo is equal; all other
     * fields are ignored. A null articleNo on this item throws NullPointerException, while a null
     * articleNo on the other item gives false.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof ModelGenericArticleListItem && getArticleNo().equals(((ModelGenericArticleListItem)o).getArticleNo());
    }
}
