/*
 * Holds one draft of a creative work as returned to mobile clients. It carries identifiers, title
 * and subtitle, a format type, abbreviated body text, cover and media references, save and publish
 * times, a project description, the content node tree and an episode entry. Every field is a
 * private property reached through a plain getter and setter pair, with no validation, defaults or
 * derived values, so each one is null until it is set. Setters keep the reference they are given
 * and getters return that same object, so the dates, cover, detail and episode objects are shared
 * with whoever set them.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable, so every object stored in its fields is written out with it; a stored
 * value whose class is not serializable makes that serialization fail.
 */
public class ModelDraft implements Serializable {

    /**
     * 作品编号
     */
    private String draftNo;
    /**
     * 作者编号
     */
    private String ownerNo;
    /**
     * 标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subtitle;
    /**
     * 叙述格式类型
     */
    private ModelType formatType;
    /**
     * 全文缩略文本
     */
    private String bodyText;
    /**
     * 封面图片信息
     */
    private ModelGenericImage cover;
    /**
     * 文件名前缀
     */
    private ModelGenericMedia fileNamePrefix;
    /**
     * 最后保存时间
     */
    private Date lastUpdateDate;
    /**
     * 发布时间
     */
    private Date publishDate;
    /**
     * 项目描述
     */
    private String projectDesc;
    /**
     * 作品节点数据
     */
    private ModelDraftRoot detail;
    /**
     * 剧集信息
     */
    private ModelArticleListItem episode;

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    public String getOwnerNo() {
        return ownerNo;
    }

    public void setOwnerNo(String ownerNo) {
        this.ownerNo = ownerNo;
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

    public ModelGenericImage getCover() {
        return cover;
    }

    public void setCover(ModelGenericImage cover) {
        this.cover = cover;
    }

    public ModelGenericMedia getFileNamePrefix() {
        return fileNamePrefix;
    }

    public void setFileNamePrefix(ModelGenericMedia fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    /**
     * Both date fields hold mutable java.util.Date objects by reference, so changing a Date after
     * passing it in also changes this draft's value.
     */
    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    /**
     * ModelDraftRoot is the same type that ModelDraftRootSaveRequest and ModelDraftSaveRequest
     * carry in, so a tree read from here can be sent back in either request.
     */
    public ModelDraftRoot getDetail() {
        return detail;
    }

    public void setDetail(ModelDraftRoot detail) {
        this.detail = detail;
    }

    public ModelArticleListItem getEpisode() {
        return episode;
    }

    public void setEpisode(ModelArticleListItem episode) {
        this.episode = episode;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
