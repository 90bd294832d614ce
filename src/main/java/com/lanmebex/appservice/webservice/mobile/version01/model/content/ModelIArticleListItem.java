/*
 * Declares the accessor contract for an article shown in a list, extending
 * ModelArticleInteractStatus and Serializable; ModelGenericArticleListItem implements it with
 * plain fields. It has the same members as ModelIArticleFull except the parent and root article
 * numbers, so code written against this type cannot reach those two through it.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.webcommon.model.ModelOpsTag;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public interface ModelIArticleListItem extends ModelArticleInteractStatus, Serializable {

    public String getArticleNo();

    void setArticleNo(String articleNo);

    public String getTitle();

    void setTitle(String title);

    public String getSubtitle();

    void setSubtitle(String subtitle);

    /**
     * Covers go through an untyped List contract, so an implementation decides whether to keep the
     * caller's list or copy it.
     */
    public List<ModelGenericImage> getCovers();

    public void setCovers(List<ModelGenericImage> covers);

    public ModelProfileSimpleWithFollowStatus getAuthor();

    void setAuthor(ModelProfileSimpleWithFollowStatus author);

    public ModelType getFunctionType();

    void setFunctionType(ModelType functionType);

    public ModelType getFormatType();

    void setFormatType(ModelType formatType);

    /**
     * Even in a list item the body is typed as Object, so list code must not assume it is a
     * String.
     */
    public Object getBodyText();

    void setBodyText(Object bodyText);

    public List<ModelGenericImage> getImages();

    void setImages(List<ModelGenericImage> images);

    public List<ModelOpsTag> getOpsTags();

    void setOpsTags(List<ModelOpsTag> opsTags);

    public List<ModelCategory> getCategories();

    void setCategories(List<ModelCategory> categories);

    public List<ModelTopic> getTopics();

    void setTopics(List<ModelTopic> topics);

    /**
     * The page, view and interaction counters come in get and set pairs, so anyone holding this
     * type can overwrite a count directly.
     */
    public int getPageTimes();

    void setPageTimes(int pageTimes);

    public int getViewTimes();

    void setViewTimes(int viewTimes);

    public int getLikeTimes();

    void setLikeTimes(int likeTimes);

    public int getUnlikeTimes();

    void setUnlikeTimes(int unlikeTimes);

    public int getFavorTimes();

    /**
     * The parameter is named collectTimes, while the bean property, taken from the method name, is
     * favorTimes.
     */
    void setFavorTimes(int collectTimes);

    public int getCommentTimes();

    void setCommentTimes(int commentTimes);

    public int getBulletTimes();

    void setBulletTimes(int bulletTimes);

    public int getForwardTimes();

    void setForwardTimes(int forwardTimes);

    public int getReplyTimes();

    void setReplyTimes(int replyTimes);

    public int getShareTimes();

    void setShareTimes(int shareTimes);

    public int getComplainTimes();

    void setComplainTimes(int complainTimes);

    /**
     * hot is an int, not a boolean, in this contract.
     */
    public int getHot();

    void setHot(int hot);

    public ModelType getLiked();

    void setLiked(ModelType liked);

    public boolean isFavored();

    void setFavored(boolean favored);

    public boolean isComplained();

    void setComplained(boolean complained);

    public String getArticleDesc();

    void setArticleDesc(String articleDesc);

    public Date getCreateDate();

    void setCreateDate(Date createDate);

    public Date getLastUpdateDate();

    void setLastUpdateDate(Date lastUpdateDate);

    public ModelStatus getValidStatus();

    void setValidStatus(ModelStatus validStatus);

}
