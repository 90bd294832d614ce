/*
 * Holds the summary form of an album article used in list responses, as a mutable bean that
 * Jackson serializes with null object properties left out. Its accessors match
 * ModelAlbumArticleFull for identity, text, images, counters and viewer flags. It adds keyword
 * tags and drops the parent and root numbers, the introduce images, the selected article and the
 * paged episode and fan lists. It also stores albumStatus as a ModelStatus. Every accessor only
 * stores or returns a field, and the vote accessors always report false.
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
 * As in the detail model, nulls are omitted per property, but ints and booleans are always
 * written. A list item whose counters were never filled still reports each one as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelAlbumArticleListItem implements ModelIArticleListItem {

    /**
     * Only articleNo identifies the item here. The parent and root numbers of the detail model are
     * not carried, so a list client cannot see where the item sits in a hierarchy.
     */
    private String articleNo;//内容唯一编码
    private String title;//标题
    private String subtitle;//副标题
    private String articleDesc;//文章摘要
    private List<ModelGenericImage> covers;//宣传照
    private List<ModelGenericImage> images;//内容中使用的照片
    private ModelProfileSimpleWithFollowStatus author;//作者
    /**
     * Keyword tags exist only on this list form, because the detail model has no tags property.
     * Mapping a list item to a full article has nowhere to put them.
     */
    private List<ModelTagItem> tags;//关键字
    private List<ModelCategory> categories;//内容所属分类
    private List<ModelOpsTag> opsTags;//当前页面的坑位TAG
    private List<ModelTopic> topics;//内容所属主题

    private ModelType functionType;//器功能类型
    private ModelType formatType;//器格式类型
    /**
     * Kept as Object as in the detail model, so a list item can carry a body of any shape. A null
     * body is dropped from the JSON.
     */
    private Object bodyText;//内容body
    private ModelStatus validStatus;//内容审核状态

    private Date createDate;//内容创建时间
    private Date lastUpdateDate;//内容最后更新时间

    /**
     * hot and the counters below are primitive ints with no checks. They start at 0 and take any
     * value a caller sets, including negative ones.
     */
    private int hot;//热点计数

    private int pageTimes;//页面查看计数
    private int viewTimes;//内容查看计数
    private int likeTimes;//喜欢计数
    private int unlikeTimes;//踩计数
    private int favorTimes;//收藏计数
    private int commentTimes;//评论计数
    private int bulletTimes;//弹幕数量
    private int forwardTimes;//转推荐数
    private int replyTimes;//回复计数
    private int shareTimes;//分享计数
    private int complainTimes;//投诉计数

    /**
     * The sum-prefixed counters are not derived from the per-item counters above. Each group must
     * be filled on its own, otherwise it stays at 0.
     */
    private int sumPageTimes;//单篇查看计数
    private int sumViewTimes;//查看计数
    private int sumLikeTimes;//喜欢计数
    private int sumUnlikeTimes;//踩计数
    private int sumFavorTimes;//收藏计数
    private int sumCommentTimes;//评论计数
    private int sumBulletTimes;//弹幕数量
    private int sumForwardTimes;//转推荐数
    private int sumReplyTimes;//回复计数
    private int sumShareTimes;//分享计数
    private int sumComplainTimes;//投诉计数

    /**
     * Both amounts are stored values. This item has no episode or fan list, so these numbers are
     * the only counts of those a list client receives.
     */
    private int funsAmount;//粉丝数量
    private int episodesAmount;//集数

    /**
     * Typed as ModelStatus here but as AlbumStatus in ModelAlbumArticleFull. Building both models
     * from one source needs a conversion between the two types.
     */
    private ModelStatus albumStatus;//专辑当前状态

    /**
     * favored and complained are per-viewer flags defaulting to false, so an item filled for one
     * user should not be reused in another user's list.
     */
    private ModelType liked;//被喜欢情况
    private boolean favored;//是否被当前用户收藏
    private boolean complained;//是否被当前用户投诉

    @Override
    public String getArticleNo() {
        return articleNo;
    }

    @Override
    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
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

    /**
     * Returns the same List instance the setter stored, without copying. Changes to that list
     * elsewhere show up in this item's JSON.
     */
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

    /**
     * Tags follow the same rule: the stored list is returned as is, and a null omits the property.
     */
    public List<ModelTagItem> getTags() {
        return tags;
    }

    public void setTags(List<ModelTagItem> tags) {
        this.tags = tags;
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

    /**
     * Counters are replaced outright by each setter call. There is no increment method, so any
     * counting is done before the value is set here.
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
     * episodesAmount is set directly by the builder, and nothing here counts episodes.
     */
    public int getEpisodesAmount() {
        return episodesAmount;
    }

    public void setEpisodesAmount(int episodesAmount) {
        this.episodesAmount = episodesAmount;
    }

    public int getFunsAmount() {
        return funsAmount;
    }

    public void setFunsAmount(int funsAmount) {
        this.funsAmount = funsAmount;
    }

    public int getSumPageTimes() {
        return sumPageTimes;
    }

    public void setSumPageTimes(int sumPageTimes) {
        this.sumPageTimes = sumPageTimes;
    }

    public int getSumViewTimes() {
        return sumViewTimes;
    }

    public void setSumViewTimes(int sumViewTimes) {
        this.sumViewTimes = sumViewTimes;
    }

    public int getSumLikeTimes() {
        return sumLikeTimes;
    }

    public void setSumLikeTimes(int sumLikeTimes) {
        this.sumLikeTimes = sumLikeTimes;
    }

    public int getSumUnlikeTimes() {
        return sumUnlikeTimes;
    }

    public void setSumUnlikeTimes(int sumUnlikeTimes) {
        this.sumUnlikeTimes = sumUnlikeTimes;
    }

    public int getSumFavorTimes() {
        return sumFavorTimes;
    }

    public void setSumFavorTimes(int sumFavorTimes) {
        this.sumFavorTimes = sumFavorTimes;
    }

    public int getSumCommentTimes() {
        return sumCommentTimes;
    }

    public void setSumCommentTimes(int sumCommentTimes) {
        this.sumCommentTimes = sumCommentTimes;
    }

    public int getSumBulletTimes() {
        return sumBulletTimes;
    }

    public void setSumBulletTimes(int sumBulletTimes) {
        this.sumBulletTimes = sumBulletTimes;
    }

    public int getSumForwardTimes() {
        return sumForwardTimes;
    }

    public void setSumForwardTimes(int sumForwardTimes) {
        this.sumForwardTimes = sumForwardTimes;
    }

    public int getSumReplyTimes() {
        return sumReplyTimes;
    }

    public void setSumReplyTimes(int sumReplyTimes) {
        this.sumReplyTimes = sumReplyTimes;
    }

    public int getSumShareTimes() {
        return sumShareTimes;
    }

    public void setSumShareTimes(int sumShareTimes) {
        this.sumShareTimes = sumShareTimes;
    }

    public int getSumComplainTimes() {
        return sumComplainTimes;
    }

    public void setSumComplainTimes(int sumComplainTimes) {
        this.sumComplainTimes = sumComplainTimes;
    }

    /**
     * Returns the ModelStatus as set. Null when unset, in which case the property is omitted.
     */
    public ModelStatus getAlbumStatus() {
        return albumStatus;
    }

    public void setAlbumStatus(ModelStatus albumStatus) {
        this.albumStatus = albumStatus;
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
     * Returns a constant false, and setVoted keeps nothing, so voted always serializes as false
     * and an incoming value is ignored.
     */
    @Override
    public boolean isVoted() {
        return false;
    }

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

    /**
     * The Date references are stored and returned without copying. Mutating a Date after passing
     * it in changes this item too.
     */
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
     * validStatus and albumStatus share the ModelStatus type but are separate fields, so setting
     * one never changes the other.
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
