/*
 * Carries the detail data of one advert to the mobile client as a plain bean. It holds an advert
 * number, two ModelType values for display type and content domain, and three source numbers for
 * the domain object, its parent and its root. Because of the NON_NULL setting, Jackson leaves any
 * field that is still null out of the JSON, so a caller sets only what applies. Getters and
 * setters read and write the fields directly, with no checks.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;

/**
 * 内容运营-广告-详情数据模型。
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelAdvertDetail implements Serializable {

    private String advertNo;
    private ModelType displayType;
    private ModelType contentDomain;
    /**
     * The three source numbers are set independently, and nothing here ties parentDomainSrcNo or
     * rootDomainSrcNo to domainSrcNo.
     */
    private String domainSrcNo;
    private String parentDomainSrcNo;
    private String rootDomainSrcNo;

    public String getAdvertNo() {
        return advertNo;
    }

    public void setAdvertNo(String advertNo) {
        this.advertNo = advertNo;
    }

    public ModelType getContentDomain() {
        return contentDomain;
    }

    public void setContentDomain(ModelType contentDomain) {
        this.contentDomain = contentDomain;
    }

    public String getDomainSrcNo() {
        return domainSrcNo;
    }

    public void setDomainSrcNo(String domainSrcNo) {
        this.domainSrcNo = domainSrcNo;
    }

    public String getParentDomainSrcNo() {
        return parentDomainSrcNo;
    }

    public void setParentDomainSrcNo(String parentDomainSrcNo) {
        this.parentDomainSrcNo = parentDomainSrcNo;
    }

    public String getRootDomainSrcNo() {
        return rootDomainSrcNo;
    }

    public void setRootDomainSrcNo(String rootDomainSrcNo) {
        this.rootDomainSrcNo = rootDomainSrcNo;
    }

    public ModelType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(ModelType displayType) {
        this.displayType = displayType;
    }
}
