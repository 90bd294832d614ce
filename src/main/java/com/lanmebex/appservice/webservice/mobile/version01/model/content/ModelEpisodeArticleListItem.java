/*
 * Holds one episode entry of a list response as a mutable bean that Jackson serializes. Null
 * reference fields are skipped, while the int and boolean fields are always written. Callers fill
 * it through setters. The getters and setters marked @Override implement ModelIArticleListItem,
 * and the episode data (resource, per-page map, page number and the extra counters) sits beside
 * them. Equality and hashing rest only on articleNo, so that value must be set before the item
 * goes into a hash set or map. The voted flag is not kept: isVoted reports false whatever setVoted
 * received.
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
import java.util.Map;

/**
 * 节目章节
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelEpisodeArticleListItem implements ModelIArticleListItem {

	/**
	 * This is the sole identity key, because equals and hashCode read only this field. Two items
	 * with the same value count as one even if every other field differs.
	 */
	private String articleNo;

	private String title;

	private String subtitle;

	private List<ModelGenericImage> covers;

	private ModelProfileSimpleWithFollowStatus author;

	private ModelType functionType;

	private ModelType formatType;

	/**
	 * Typed as Object, so Jackson writes whatever runtime value is stored here, whether a plain
	 * string or a nested structure; a null body drops the field from the output.
	 */
	private Object bodyText;

	private List<ModelGenericImage> images;

	private List<ModelOpsTag> opsTags;

	private List<ModelCategory> categories;

	private List<ModelTopic> topics;

	/**
	 * Episode resource data held beside the shared article fields; when left null it is dropped
	 * from the JSON.
	 */
	private ModelEpisodeResource resource;
	
	/**
	 * Per-page details keyed by string. A null map is omitted from the output, but an empty map is
	 * still written, as an empty object.
	 */
	private Map<String, ModelEpisodePageInfo> pageInfoMap;
	
	//页码
	private int pageNum;
	//粉丝数
	private int funsAmount;
	//播放量
	private int playedUserAmount;
	//下载量
	private int downloadTimes;
	
	/**
	 * The counters from here to hot are plain ints. An unset counter reads 0 and is still
	 * serialized as 0, so the output cannot tell "unset" from a real zero.
	 */
	private int pageTimes;

	private int viewTimes;

	private int likeTimes;

	private int unlikeTimes;

	private int favorTimes;

	private int commentTimes;

	private int bulletTimes;

	private int forwardTimes;

	private int replyTimes;

	private int shareTimes;

	private int complainTimes;

	private int hot;

	/**
	 * Like state is a ModelType rather than a boolean. Unlike favored and complained, it can be
	 * null, and it is then left out of the JSON.
	 */
	private ModelType liked;

	private boolean favored;

	private boolean complained;

	private String articleDesc;

	/**
	 * Dates are stored and returned by reference, so a caller that mutates the Date it passed in
	 * also changes this item.
	 */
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

	/**
	 * Stores the caller's list itself, so later changes to that list show up in this item and in
	 * its serialized form; the other list setters behave the same way.
	 */
	@Override
	public void setCovers(List<ModelGenericImage> covers) {
		this.covers = covers;
	}

	@Override
	public ModelProfileSimpleWithFollowStatus getAuthor() {
		return this.author;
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

	public ModelEpisodeResource getResource() {
		return resource;
	}

	public void setResource(ModelEpisodeResource resource) {
		this.resource = resource;
	}

	public Map<String, ModelEpisodePageInfo> getPageInfoMap() {
		return pageInfoMap;
	}

	public void setPageInfoMap(Map<String, ModelEpisodePageInfo> pageInfoMap) {
		this.pageInfoMap = pageInfoMap;
	}

	/**
	 * The page number is an int, so it reads 0 until set and is always written.
	 */
	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getFunsAmount() {
		return funsAmount;
	}

	public void setFunsAmount(int funsAmount) {
		this.funsAmount = funsAmount;
	}

	public int getPlayedUserAmount() {
		return playedUserAmount;
	}

	public void setPlayedUserAmount(int playedUserAmount) {
		this.playedUserAmount = playedUserAmount;
	}

	public int getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(int downloadTimes) {
		this.downloadTimes = downloadTimes;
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
	 * Always returns false, regardless of any earlier setVoted call.
	 */
	@Override
	public boolean isVoted() {
		return false;
	}

	/**
	 * Discards the argument; no field in this class keeps a voted flag.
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

	@Override
	public ModelStatus getValidStatus() {
		return validStatus;
	}

	@Override
	public void setValidStatus(ModelStatus validStatus) {
		this.validStatus = validStatus;
	}

	/**
	 * Returns articleNo's hash so it agrees with equals. A null articleNo makes this throw
	 * NullPointerException.
	 */
	@Override
	public int hashCode() {
		return this.articleNo.hashCode();
	}

	/**
	 * True only when o is a ModelEpisodeArticleListItem whose articleNo equals this one's. For
	 * example, two items both numbered "A1" match, and a HashSet keeps just one of them. A null o
	 * or an object of another type gives false because instanceof fails. This side's articleNo
	 * must be non-null, or the call throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof ModelEpisodeArticleListItem) && (this.articleNo.equals(((ModelEpisodeArticleListItem) o).getArticleNo()));
	}

}
