/*
 * Models a vote-style article response: the common article fields that ModelIArticleFull requires,
 * plus vote-only data that the interface does not declare, namely start and end times, the vote
 * detail, and a linked episode with its index. Every method only reads or assigns one field, with
 * no checks, copying or derived values. Code holding the object as a ModelIArticleFull can reach
 * the vote-only accessors only after casting to this class. Under the NON_NULL rule, unset
 * objects, lists and dates drop out of the JSON, while the primitive counters, flags and index are
 * always written.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.webcommon.model.ModelOpsTag;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.search.ModelArticleSearchItem;

import java.util.Date;
import java.util.List;

/**
 * 投票形式的文章返回模型
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelVoteArticleFull implements ModelIArticleFull {

    /**
     * 文章编号
     */
    private String                           articleNo;
    /**
     * 父级的文章编号
     */
    private String                           parentArticleNo;
    /**
     * 原文章编号
     */
    private String                           rootArticleNo;
    /**
     * 文章标题
     */
    private String                           title;
    /**
     * 文章副标题
     */
    private String                           subtitle;
    /**
     * 文章封面
     */
    private List<ModelGenericImage>          covers;
    /**
     * 文章作者资料
     */
    private ModelProfileSimpleWithFollowStatus author;
    /**
     * 文章所属运营Tag
     */
    private List<ModelOpsTag>                opsTags;
    /**
     * 文章类别
     */
    private List<ModelCategory>              categories;
    /**
     * 文章所在主题集合
     */
    private List<ModelTopic>                 topics;
    /**
     * 当前用户对文章的赞状态
     */
    private ModelType                        liked;
    /**
     * 当前用户是否收藏了文章
     */
    private boolean                          favored;
    /**
     * 当前用户是否举报了文章
     */
    private boolean                          complained;
    /**
     * 当前用户是否投票了
     */
    private boolean                          voted;
    /**
     * 文章功能类型
     */
    private ModelType                        functionType;
    /**
     * 文章格式类型
     */
    private ModelType                        formatType;
    /**
     * 文章正文文本内容
     */
    private Object                           bodyText;
    /**
     * 文章中插入的所有图片
     */
    private List<ModelGenericImage>          images;
    /**
     * 投票的开始时间
     */
    private Date                             startDate;
    /**
     * 投票的结束时间
     */
    private Date                             endDate;

    /**
     * 投票类文章详细
     */
    private ModelVoteDetail                  voteDetail;

    /**
     * 相关联的集
     */
    private ModelArticleSearchItem           relatedEpisode;
    /**
     * 相关联的集在话题下的序号
     */
    private int                              relatedEpisodeIndex;
    /**
     * 文章页面被浏览的次数
     */
    private int                              pageTimes;
    /**
     * 文章内容被浏览的次数
     */
    private int                              viewTimes;
    /**
     * 文章被喜欢的次数
     */
    private int                              likeTimes;
    /**
     * 文章被不喜欢的次数
     */
    private int                              unlikeTimes;
    /**
     * 文章被收藏的次数
     */
    private int                              favorTimes;
    /**
     * 文章被评论的次数
     */
    private int                              commentTimes;
    /**
     * 文章被弹幕的次数
     */
    private int                              bulletTimes;
    /**
     * 文章被转发的次数
     */
    private int                              forwardTimes;
    /**
     * 文章被回复的次数
     */
    private int                              replyTimes;
    /**
     * 文章被分享的次数
     */
    private int                              shareTimes;
    /**
     * 文章被举报的次数
     */
    private int                              complainTimes;
    /**
     * 文章热度排序值
     */
    private int                              hot;
    /**
     * 文章简述
     */
    private String                           articleDesc;
    /**
     * 文章创建时间
     */
    private Date                             createDate;
    /**
     * 文章最后一次更新时间
     */
    private Date                             lastUpdateDate;
    /**
     * 当前文章的状态
     */
    private ModelStatus                      validStatus;

    /**
     * Nothing here keeps articleNo, parentArticleNo and rootArticleNo consistent with one another,
     * so whoever builds the object must set each of the three itself.
     */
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

    /**
     * Covers and images are separate lists, each stored by reference. Setting one leaves the other
     * unchanged, and the other stays null, and so omitted, unless it is set too.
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
     * The liked state is an object type rather than a boolean. Unlike favored, complained and
     * voted, it can be null, and then it is left out of the JSON entirely.
     */
    @Override
    public ModelType getLiked() {
        return liked;
    }

    @Override
    public void setLiked(ModelType liked) {
        this.liked = liked;
    }

    /**
     * Because of the is-prefix, Jackson names this property favored. As a primitive it is written
     * as false when never set.
     */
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
     * This is part of the interface, so a holder of the generic article type can read the vote
     * flag without casting, unlike the vote dates and detail further down.
     */
    @Override
    public boolean isVoted() {
        return voted;
    }

    @Override
    public void setVoted(boolean voted) {
        this.voted = voted;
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
     * The body is typed Object, so Jackson serializes whatever runtime value is stored: a String
     * becomes a JSON string, and a Map or bean becomes a JSON object.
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
     * This is not an interface override and is reachable only through this class. Dates are stored
     * as given, with no check that startDate precedes endDate. With Jackson's defaults, a Date is
     * written as epoch milliseconds.
     */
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

    /**
     * The detail is stored by reference, so changes made to the passed object after setting appear
     * in this article's output.
     */
    public ModelVoteDetail getVoteDetail() {
        return voteDetail;
    }

    public void setVoteDetail(ModelVoteDetail voteDetail) {
        this.voteDetail = voteDetail;
    }

    /**
     * relatedEpisode is nullable and dropped from the JSON when unset. relatedEpisodeIndex is a
     * primitive, so it is still written, as 0 when never set.
     */
    public ModelArticleSearchItem getRelatedEpisode() {
        return relatedEpisode;
    }

    public void setRelatedEpisode(ModelArticleSearchItem relatedEpisode) {
        this.relatedEpisode = relatedEpisode;
    }

    public int getRelatedEpisodeIndex() {
        return relatedEpisodeIndex;
    }

    public void setRelatedEpisodeIndex(int relatedEpisodeIndex) {
        this.relatedEpisodeIndex = relatedEpisodeIndex;
    }

    /**
     * The counters from here through hot are plain ints with no range check, so whatever value the
     * caller sets is returned and serialized unchanged. Unset counters read and serialize as 0.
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

    /**
     * commentTimes, bulletTimes, forwardTimes and replyTimes are independent fields, and none is
     * computed from another. Each must be filled in separately by whoever builds the object.
     */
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

    /**
     * hot is stored exactly as supplied, and this class computes no ranking of its own. Sorting
     * articles by it depends on the caller having filled it in.
     */
    @Override
    public int getHot() {
        return hot;
    }

    @Override
    public void setHot(int hot) {
        this.hot = hot;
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
     * createDate and lastUpdateDate are independent. Nothing here refreshes lastUpdateDate when
     * another setter runs, and nothing keeps it later than createDate.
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
     * The status is an object, so an unset status is omitted from the JSON rather than written
     * with a default value.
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
