/*
 * Identifies the content to share by a content-type code and a source number. Both must be
 * non-blank when the request is validated.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 分享请求数据转换类。
 *
 */
public class ModelShareRequest extends AbstractModelJsonRequestData {
    
    /** 内容类型编号 */
    @NotBlank
    private String contentDomainCode;
    
    /** 来源编号 */
    @NotBlank
    private String domainSrcNo;

    /**
     * @return the contentDomainCode
     */
    public String getContentDomainCode() {
        return contentDomainCode;
    }

    /**
     * @param contentDomainCode the contentDomainCode to set
     */
    public void setContentDomainCode(String contentDomainCode) {
        this.contentDomainCode = contentDomainCode;
    }

    /**
     * @return the domainSrcNo
     */
    public String getDomainSrcNo() {
        return domainSrcNo;
    }

    /**
     * @param domainSrcNo the domainSrcNo to set
     */
    public void setDomainSrcNo(String domainSrcNo) {
        this.domainSrcNo = domainSrcNo;
    }
    
    /**
     * Overrides the inherited string form with a reflection-based listing of the fields, so fields
     * added later appear in the output without editing this method.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
    
}
