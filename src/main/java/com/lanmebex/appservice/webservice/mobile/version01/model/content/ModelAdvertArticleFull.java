/*
 * Serializable view of an advert-type article. It holds a title block, covers, a content domain
 * and function type, a reference to a source item both by number and as an object, a display type,
 * a description, and record dates and status. Unlike the activity article, it implements only
 * Serializable and not ModelIArticleFull, so it cannot stand in where that interface is expected.
 * It carries no counters or viewer state.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Every field is a reference type, so with NON_NULL any field left unset is missing from the JSON
 * instead of appearing as null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelAdvertArticleFull implements Serializable {

    private String articleNo;
    private String title;
    private String subtitle;
    private List<ModelGenericImage> covers;
    private ModelType contentDomain;
    private ModelType functionType;
    /**
     * domainSrcNo and domainSrcObject are set separately, and nothing keeps them in step. The
     * object is untyped, so its JSON shape follows whatever runtime type the caller stored.
     */
    private String domainSrcNo;
    private Object domainSrcObject;
    private ModelType displayType;

    private String articleDesc;

    private Date createDate;
    private Date lastUpdateDate;
    private ModelStatus validStatus;

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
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
        // Returns the stored covers list itself, so edits made by a caller change this article.
        return covers;
    }

    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
    }

    public ModelType getContentDomain() {
        return contentDomain;
    }

    public void setContentDomain(ModelType contentDomain) {
        this.contentDomain = contentDomain;
    }

    public ModelType getFunctionType() {
        return functionType;
    }

    public void setFunctionType(ModelType functionType) {
        this.functionType = functionType;
    }

    public String getDomainSrcNo() {
        return domainSrcNo;
    }

    public void setDomainSrcNo(String domainSrcNo) {
        this.domainSrcNo = domainSrcNo;
    }

    public Object getDomainSrcObject() {
        return domainSrcObject;
    }

    public void setDomainSrcObject(Object domainSrcObject) {
        this.domainSrcObject = domainSrcObject;
    }

    public ModelType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(ModelType displayType) {
        this.displayType = displayType;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public void setArticleDesc(String articleDesc) {
        this.articleDesc = articleDesc;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }
}
