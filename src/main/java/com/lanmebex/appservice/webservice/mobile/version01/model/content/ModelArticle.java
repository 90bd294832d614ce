/*
 * Holds one content entity for detail responses. It carries identity and tree links, display
 * fields, the owner, exposure and classification lists, a typed function extension, the body text
 * in two forms, status data, the viewer's interaction flags, related comments and counters. The
 * type parameter T lets one class carry a different extension body, while functionType sits beside
 * it as a separate ModelType value. It implements the owner, share, stats, comments and
 * interaction-status interfaces, so code written against those interfaces can fill or read this
 * entity. Every accessor reads or writes its field directly, with no validation or copying.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelIArticleWithComments;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelIArticleWithInteractStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.webcommon.model.ModelOpsTag;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.content.ModelShareContent;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * 内容域-内容实体数据模型。
 *
 * @param <T> 功能扩展体的类型
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelArticle<T> implements ModelIArticleWithOwner, ModelIArticleWithShareContent, ModelIArticleWithStats, ModelIArticleWithComments, ModelIArticleWithInteractStatus {

    /**
     * articleNo, parentArticleNo and rootArticleNo are independent strings; the class does not
     * check that a parent or root is set, or that either differs from articleNo.
     */
    private String articleNo; //内容实体编号
    private String parentArticleNo; //父内容实体编号     
    private String rootArticleNo; //根内容实体编号
    private ModelType postType; //内容发表类型
    private String title; //标题
    private String subtitle; //副标题
    /**
     * List setters keep the caller's list reference, so later changes to that list show up in this
     * object and in its serialized output. A null list is left out of the JSON, while an empty
     * list is written as an empty array.
     */
    private List<ModelGenericImage> covers; //封面图片
    private List<ModelGenericImage> shares; //分享图片  
    private ModelGenericImage qrCodeImage; //二维码
    private ModelType ownerDomain; //拥有者域
    private String ownerNo; //拥有者域对象编号
    /**
     * profileOwner and circleOwner are separate slots next to ownerDomain and ownerNo; the class
     * does not enforce that only one is filled, or that either matches ownerNo.
     */
    private ModelProfileListItem profileOwner; //域拥有者
    private ModelCircleListItem circleOwner; //圈子拥有者
    private List<ModelCircleListItem> circles; //在圈子集合中曝光列表
    private List<ModelOpsTag> opsTags; //运营标签
    private List<ModelCategory> categories; //分类集合
    private List<ModelTagListItem> tags; //标签集合   
    private ModelType functionType; //功能项类型
    /**
     * Jackson writes functionDetail according to the runtime class of the object stored, so one
     * class serves every extension type; no check ties the stored object to functionType.
     */
    private T functionDetail; //功能项扩展体
    private ModelType formatType; //内容格式类型
    /**
     * bodyText and jsonBodyText are two independent forms of the body; the class does not keep
     * them in step, so either, both or neither may be set, and null ones are left out of the JSON.
     */
    private String bodyText; //内容体（格式化文本）
    private ModelJsonBodyText jsonBodyText; //内容体（JSON格式）
    /**
     * privacyStatus and validStatus are ModelStatus references stored as given; each is omitted
     * from the response while null.
     */
    private ModelStatus privacyStatus; //隐私状态
    private String createUserNo; //创建用户编号
    /**
     * createDate is a mutable Date stored by reference, so changing the Date passed to
     * setCreateDate afterwards also changes this object.
     */
    private Date createDate; //创建时间
    private ModelStatus validStatus; //有效状态
    /**
     * managePrivilege and the interaction flags below are primitives. They default to false and,
     * unlike null reference fields, are always written to the JSON even when never set.
     */
    private boolean managePrivilege; //是否可管理此实体
    private ModelShareContent shareContent; //分享内容体
    private boolean read; //是否已阅读
    private boolean liked; //是否已赞    
    private boolean favored; //是否已收藏
    private boolean commented; //是否已评论
    private boolean complained; //是否已投诉    
    private List<ModelComment> relatedComments; //相关评论记录
    /**
     * The counters are plain ints that default to 0 and are always serialized; their setters store
     * any value, including negatives, without range checks.
     */
    private int episodeAmount; //期数
    private int validEpisodeAmount; //有效期数
    private int pageTimes; //浏览指标
    private int readTimes; //阅读指标
    private int likeTimes; //点赞指标
    private int favorTimes; //收藏指标
    private int commentTimes; //评论指标
    private int hot; //热度

    @Override
    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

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
    public ModelProfileListItem getProfileOwner() {
        return profileOwner;
    }

    @Override
    public void setProfileOwner(ModelProfileListItem profileOwner) {
        this.profileOwner = profileOwner;
    }

    @Override
    public ModelCircleListItem getCircleOwner() {
        return circleOwner;
    }

    @Override
    public void setCircleOwner(ModelCircleListItem circleOwner) {
        this.circleOwner = circleOwner;
    }

    public List<ModelCircleListItem> getCircles() {
        return circles;
    }

    public void setCircles(List<ModelCircleListItem> circles) {
        this.circles = circles;
    }

    public List<ModelOpsTag> getOpsTags() {
        return opsTags;
    }

    public void setOpsTags(List<ModelOpsTag> opsTags) {
        this.opsTags = opsTags;
    }

    public List<ModelCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<ModelCategory> categories) {
        this.categories = categories;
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

    /**
     * Returns the stored extension typed as T; a caller holding a raw ModelArticle gets an Object
     * and must cast it, which throws ClassCastException if the stored object is of another type.
     */
    public T getFunctionDetail() {
        return functionDetail;
    }

    public void setFunctionDetail(T functionDetail) {
        this.functionDetail = functionDetail;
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

    public ModelJsonBodyText getJsonBodyText() {
        return jsonBodyText;
    }

    public void setJsonBodyText(ModelJsonBodyText jsonBodyText) {
        this.jsonBodyText = jsonBodyText;
    }

    public ModelStatus getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(ModelStatus privacyStatus) {
        this.privacyStatus = privacyStatus;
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

    /**
     * Because the getter uses the is prefix, the boolean is exposed under the property name
     * managePrivilege.
     */
    public boolean isManagePrivilege() {
        return managePrivilege;
    }

    public void setManagePrivilege(boolean managePrivilege) {
        this.managePrivilege = managePrivilege;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * The share content object is stored by reference and shared with any code that holds it
     * through the share-content interface; a null value is omitted from the response.
     */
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

    /**
     * The getter here and setRelatedComments further down work on the same list reference, with no
     * copy made in either direction.
     */
    @Override
    public List<ModelComment> getRelatedComments() {
        return relatedComments;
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
    public int getLikeTimes() {
        return likeTimes;
    }

    @Override
    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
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

    /**
     * hot is stored exactly as set; this class does not derive it from pageTimes, likeTimes or the
     * other counters.
     */
    @Override
    public int getHot() {
        return hot;
    }

    @Override
    public void setHot(int hot) {
        this.hot = hot;
    }

    /**
     * episodeAmount and validEpisodeAmount are set separately, and nothing here keeps
     * validEpisodeAmount at or below episodeAmount.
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
    public void setRelatedComments(List<ModelComment> relatedComments) {
        this.relatedComments = relatedComments;
    }

    /**
     * readTimes is kept apart from pageTimes, and the class does not relate one to the other.
     */
    @Override
    public int getReadTimes() {
        return readTimes;
    }

    @Override
    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

}
