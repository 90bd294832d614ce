/*
 * Holds the full detail view of one article as a mutable bean that Jackson serializes. Null
 * reference fields are left out, but the int counters and boolean flags are always written.
 * Besides the content and counters, it records the article's place in a thread: parent and root
 * article numbers, a child index, the parent in list-item form, and a list of related comments. It
 * overrides neither equals nor hashCode, so two instances with the same articleNo stay distinct in
 * sets and maps, unlike ModelEpisodeArticleListItem. isVoted always reports false.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.webcommon.model.ModelOpsTag;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * NON_NULL covers every field. A response therefore omits parentArticle, relatedComments or
 * postType entirely when they were never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelGenericArticleFull implements ModelArticleWithComments, ModelIArticleFull {
	
	//文章编号
	private String articleNo;
        //父文章编号
        private String parentArticleNo;
        //根文章编号 
        private String rootArticleNo;
	//帖子类型
	private ModelType postType;
        //父帖子内容
        private ModelGenericArticleListItem parentArticle;
        //序号
        private int childIndex;
	//标题
	private String title;
	//副标题
	private String subtitle;
	//作者
	private ModelProfileSimpleWithFollowStatus author;
        //分类
	private List<ModelCategory> categories;
	//标签
	private List<ModelTopic> topics;
	//功能类型
	private ModelType functionType;
	//封面
	private List<ModelGenericImage> covers;
	//预览图片
	private List<ModelGenericImage> images;
	//内容
	private Object bodyText;
	//格式类型
	private ModelType formatType;
	//运营标签
	private List<ModelOpsTag> opsTags;
	
	//页面导航数
	private int pageTimes;
	//浏览数
	private int viewTimes;
	//赞数量
	private int likeTimes;
	//踩数量
	private int unlikeTimes;
	//收藏数
	private int favorTimes;
	//评论数
	private int commentTimes;
	//弹幕数
	private int bulletTimes;
	//转发数
	private int forwardTimes;
	//回复数
	private int replyTimes;
	//分享总数
	private int shareTimes;
	//投诉数
	private int complainTimes;	
	//热量
	private int hot;
        //赞类型
	private ModelType liked;
	//是否收藏
	private boolean favored;
	//是否投诉
	private boolean complained;
	//描述
	private String articleDesc;
	//创建时间
	private Date createDate;
	//最后更新时间
	private Date lastUpdateDate;
	//有效状态
	private ModelStatus validStatus;
	
        //关联评论
        private List<ModelComment> relatedComments;
	

    /**
     * The identifier only. Because equals is inherited from Object, this value plays no part when
     * two instances are compared.
     */
    @Override
    public String getArticleNo() {
        return articleNo;
    }

    @Override
    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    /**
     * Number of the direct parent article. It is set independently of parentArticle, which carries
     * the parent's list-item data, and nothing here keeps the two in step.
     */
    @Override
    public String getParentArticleNo() {
        return parentArticleNo;
    }

    @Override
    public void setParentArticleNo(String parentArticleNo) {
        this.parentArticleNo = parentArticleNo;
    }

    /**
     * Number of the thread's root article. It is stored independently of parentArticleNo, and no
     * check ties the two together.
     */
    @Override
    public String getRootArticleNo() {
        return rootArticleNo;
    }

    @Override
    public void setRootArticleNo(String rootArticleNo) {
        this.rootArticleNo = rootArticleNo;
    }

    /**
     * Post type as a ModelType; it is omitted from the JSON when null.
     */
    public ModelType getPostType() {
        return postType;
    }

    public void setPostType(ModelType postType) {
        this.postType = postType;
    }

    /**
     * Position among sibling articles. As an int it defaults to 0, and 0 is also written, so an
     * unset index cannot be told apart from index 0 in the output.
     */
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

    /**
     * Stores the caller's list itself, not a copy. Later edits to that list appear in this object
     * and in its serialized output; covers, images, topics and opsTags work the same way.
     */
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
    public List<ModelGenericImage> getCovers() {
        return covers;
    }

    @Override
    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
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
     * The body is an Object, so Jackson writes it according to its runtime type; a null body drops
     * the field.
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
     * From here through getHot, the counters are ints that default to 0 and are always serialized.
     * Nothing here checks that they are non-negative.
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
     * Like state is a nullable ModelType. In contrast, favored and complained are booleans that
     * default to false and are always written.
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
     * Constant false, unaffected by setVoted.
     */
    @Override
    public boolean isVoted() {
        return false;
    }

    /**
     * Ignores its argument; no field here stores a voted flag.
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

    /**
     * Returns the stored Date reference itself. A caller that mutates it also changes this
     * article's value.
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

    @Override
    public ModelStatus getValidStatus() {
        return validStatus;
    }

    @Override
    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Parent article in list-item form, held separately from parentArticleNo; when left null it is
     * omitted from the JSON.
     */
    public ModelGenericArticleListItem getParentArticle() {
        return parentArticle;
    }

    public void setParentArticle(ModelGenericArticleListItem parentArticle) {
        this.parentArticle = parentArticle;
    }

    @Override
    public List<ModelComment> getRelatedComments() {
        return relatedComments;
    }

    @Override
    public void setRelatedComments(List<ModelComment> relatedComments) {
        this.relatedComments = relatedComments;
    }
        
}
