/*
 * Holds one content entity as shown in a list or feed. It is a slimmer view than the detail model,
 * using mini owner and circle types and a list-item JSON body, and it adds link-domain fields,
 * vote and form flags, list-line ordering data, a pin flag and a draft reference. It implements
 * the line, list-stats, mini-owner, share, comments and interaction-status interfaces, so feed
 * code can set ordering, status and interaction data through those interfaces. Unlike the detail
 * model, it bases equality, hashing and its text form on articleNo alone, so two items for the
 * same entity count as one element in sets and maps whatever else they hold. Accessors read and
 * write fields directly, without checks or copies.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelIArticleWithComments;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelIArticleWithInteractStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.webcommon.model.ModelOpsTag;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.content.ModelShareContent;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyTextListItem;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * 内容域-内容实体数据模型（用于列表）。
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelArticleListItem implements ModelIArticleInLine, ModelIArticleListItemWithStats, ModelIArticleWithOwnerMini, ModelIArticleWithShareContent, ModelIArticleWithComments, ModelIArticleWithInteractStatus {

    /**
     * articleNo is the only identity used by equals and hashCode. It must be set to a non-null
     * value before an item is compared or put into a hash-based collection, since both methods
     * call methods on it directly.
     */
    private String articleNo;
    private ModelType postType; //内容发表类型
    private String title; //标题
    private String subtitle; //副标题
    /**
     * As in the detail model, list setters keep the caller's list reference; null lists are
     * dropped from the JSON, while empty ones are written as empty arrays.
     */
    private List<ModelGenericImage> covers; //封面图片
    private List<ModelGenericImage> shares; //分享图片
    private ModelGenericImage qrCodeImage; //二维码图
    /**
     * voted and formed are primitive flags that default to false and are always serialized;
     * nothing in this class sets them from functionType.
     */
    private boolean voted; //是否已投票
    private boolean formed; //是否已填表
    private ModelType ownerDomain; //拥有者域
    private String ownerNo; //拥有者域对象编号
    /**
     * profileOwner and circleOwner use the mini types rather than the list-item types of the
     * detail model, and the class does not enforce that only one owner is filled.
     */
    private ModelProfileMini profileOwner; //拥有者profile
    private ModelCircleMini circleOwner; //圈子拥有者
    private List<ModelCircleMini> circles; //在圈子集合中曝光列表
    private List<ModelOpsTag> opsTags; //运营标签
    private List<ModelTagListItem> tags; //标签
    private ModelType functionType; //功能类型
    /**
     * linkDomainCode and linkDomainSrcNo are a pair of plain strings; the class does not check
     * that both are set together.
     */
    private String linkDomainCode; //关联域Domain Code
    private String linkDomainSrcNo; //关联域对象编号
    private ModelType formatType; //内容格式类型
    private String bodyText; //内容体（格式化文本）
    /**
     * The body here is a ModelJsonBodyTextListItem rather than the full JSON body type of the
     * detail model, so the two models cannot share a body object through these setters.
     */
    private ModelJsonBodyTextListItem jsonBodyText; //内容体（JSON格式）
    private String createUserNo; //创建用户编号
    private Date createDate; //创建时间
    /**
     * lastPostCircleNo is a plain string and is not checked against circles or circleOwner.
     */
    private String lastPostCircleNo; //最后一次发表的圈子编号
    private ModelStatus validStatus; //有效状态
    private ModelShareContent shareContent; //分享内容体
    private boolean read; //是否已阅读
    private boolean liked; //是否已赞
    private boolean favored; //是否已收藏
    private boolean commented; //是否已评论
    private boolean complained; //是否已投诉
    private List<ModelComment> relatedComments; //相关评论记录
    /**
     * The counters are ints that default to 0, are always serialized, and are stored as given,
     * with no range checks.
     */
    private int episodeAmount; //期数
    private int validEpisodeAmount; //有效期数
    private int pageTimes; //浏览指标
    private int readTimes; //阅读指标
    private int likeTimes; //点赞指标
    private int commentTimes; //评论指标
    private int hot; //热度
    /**
     * lineOrder is a long, so ordering keys beyond the int range fit. The class only stores it and
     * does not sort or compare by it, and equals and hashCode ignore it.
     */
    private long lineOrder; //列线排序号
    private Date lineDate; //列线时间
    /**
     * lineAuditStatus and lineStatus are separate ModelStatus references, each omitted from the
     * JSON when null.
     */
    private ModelStatus lineAuditStatus; //列线审计状态
    private ModelStatus lineStatus; //列线状态
    /**
     * onTop defaults to false and is always written out, so an item never pinned serializes as not
     * on top.
     */
    private boolean onTop; //置顶

    /**
     * draftNo is a string kept apart from articleNo, and equals and hashCode ignore it.
     */
    private String draftNo; //引用此草稿的编号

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

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public boolean isFormed() {
        return formed;
    }

    public void setFormed(boolean formed) {
        this.formed = formed;
    }

    @Override
    public ModelType getOwnerDomain() {
        return ownerDomain;
    }

    @Override
    public void setOwnerDomain(ModelType ownerDomain) {
        this.ownerDomain = ownerDomain;
    }

    @Override
    public String getOwnerNo() {
        return ownerNo;
    }

    @Override
    public void setOwnerNo(String ownerNo) {
        this.ownerNo = ownerNo;
    }

    @Override
    public ModelProfileMini getProfileOwner() {
        return profileOwner;
    }

    @Override
    public void setProfileOwner(ModelProfileMini profileOwner) {
        this.profileOwner = profileOwner;
    }

    @Override
    public ModelCircleMini getCircleOwner() {
        return circleOwner;
    }

    @Override
    public void setCircleOwner(ModelCircleMini circleOwner) {
        this.circleOwner = circleOwner;
    }

    public List<ModelCircleMini> getCircles() {
        return circles;
    }

    public void setCircles(List<ModelCircleMini> circles) {
        this.circles = circles;
    }

    public List<ModelOpsTag> getOpsTags() {
        return opsTags;
    }

    public void setOpsTags(List<ModelOpsTag> opsTags) {
        this.opsTags = opsTags;
    }

    public List<ModelTagListItem> getTags() {
        return tags;
    }

    public void setTags(List<ModelTagListItem> tags) {
        this.tags = tags;
    }

    public ModelType getFunctionType() {
        return functionType;
    }

    public void setFunctionType(ModelType functionType) {
        this.functionType = functionType;
    }

    public String getLinkDomainCode() {
        return linkDomainCode;
    }

    public void setLinkDomainCode(String linkDomainCode) {
        this.linkDomainCode = linkDomainCode;
    }

    public String getLinkDomainSrcNo() {
        return linkDomainSrcNo;
    }

    public void setLinkDomainSrcNo(String linkDomainSrcNo) {
        this.linkDomainSrcNo = linkDomainSrcNo;
    }

    public ModelType getFormatType() {
        return formatType;
    }

    public void setFormatType(ModelType formatType) {
        this.formatType = formatType;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public ModelJsonBodyTextListItem getJsonBodyText() {
        return jsonBodyText;
    }

    public void setJsonBodyText(ModelJsonBodyTextListItem jsonBodyText) {
        this.jsonBodyText = jsonBodyText;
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

    @Override
    public ModelShareContent getShareContent() {
        return shareContent;
    }

    @Override
    public void setShareContent(ModelShareContent shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    @Override
    public void setLiked(boolean liked) {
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
    public boolean isCommented() {
        return commented;
    }

    @Override
    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    @Override
    public boolean isComplained() {
        return complained;
    }

    @Override
    public void setComplained(boolean complained) {
        this.complained = complained;
    }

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

    @Override
    public List<ModelComment> getRelatedComments() {
        return relatedComments;
    }

    @Override
    public long getLineOrder() {
        return lineOrder;
    }

    @Override
    public void setLineOrder(long lineOrder) {
        this.lineOrder = lineOrder;
    }

    /**
     * setLineDate appears further down and writes the same lineDate field read here, storing the
     * caller's Date by reference.
     */
    @Override
    public Date getLineDate() {
        return lineDate;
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
    public ModelStatus getLineAuditStatus() {
        return lineAuditStatus;
    }

    @Override
    public void setLineAuditStatus(ModelStatus lineAuditStatus) {
        this.lineAuditStatus = lineAuditStatus;
    }

    @Override
    public void setLineDate(Date lineDate) {
        this.lineDate = lineDate;
    }

    @Override
    public boolean isOnTop() {
        return onTop;
    }

    @Override
    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    @Override
    public void setRelatedComments(List<ModelComment> relatedComments) {
        this.relatedComments = relatedComments;
    }

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    /**
     * The hash is the hash of the articleNo string alone, which matches equals. For example, two
     * items that both have articleNo "A1" but different titles give the same hash and count as one
     * entry in a HashSet. A null articleNo makes this throw NullPointerException.
     */
    @Override
    public int hashCode() {
        return articleNo.hashCode();
    }

    /**
     * Prints only the class label and articleNo, for example "ModelArticleListItem: articleNo=A1";
     * all other fields are left out, and a null articleNo prints as null.
     */
    @Override
    public String toString() {
        return "ModelArticleListItem: articleNo=" + articleNo;
    }

    public String getLastPostCircleNo() {
        return lastPostCircleNo;
    }

    public void setLastPostCircleNo(String lastPostCircleNo) {
        this.lastPostCircleNo = lastPostCircleNo;
    }

    /**
     * Equality rests on articleNo alone: o must be a ModelArticleListItem or a subclass, and its
     * articleNo must equal this one. An item with articleNo "A1" therefore equals a copy with
     * changed counters or flags.
     */
    @Override
    public boolean equals(Object o) {
        // A null or foreign-typed argument returns false before any field is touched. Past this
        // check, a null articleNo on o gives false, while a null articleNo on this object throws
        // NullPointerException.
        if (o == null || !(o instanceof ModelArticleListItem)) {
            return false;
        }

        return this.articleNo.equals(((ModelArticleListItem) o).getArticleNo());
    }

}
