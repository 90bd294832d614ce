package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 执行或取消投诉请求数据转换类。
 *
 */
public class ModelComplainRequest extends AbstractModelJsonRequestData {
    
    /** 内容类型编号 */
    @NotBlank
    private String contentDomainCode;
    
    /** 来源编号 */
    @NotBlank
    private String domainSrcNo;
    
    /** 是否投诉 */
    private boolean complained;
    
    /** 投诉类型编号 */
    @NotBlank
    private String complainCode;
    
    /** 投诉内容 */
    private String complainComment;

    /**
     * @return the contentDomainCode
     */
    public String getContentDomainCode() {
        // @NotBlank here and on domainSrcNo rejects null, empty and whitespace-only values when
        // the request is validated.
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
     * @return the complained
     */
    public boolean isComplained() {
        // Primitive boolean, so when the value is absent it stays false. A missing flag cannot be
        // told apart from an explicit false.
        return complained;
    }

    /**
     * @param complained the complained to set
     */
    public void setComplained(boolean complained) {
        this.complained = complained;
    }

    /**
     * @return the complainCode
     */
    public String getComplainCode() {
        // @NotBlank applies whether complained is true or false, so a request that clears the
        // complaint still needs a code.
        return complainCode;
    }

    /**
     * @param complainCode the complainCode to set
     */
    public void setComplainCode(String complainCode) {
        this.complainCode = complainCode;
    }

    /**
     * @return the complainComment
     */
    public String getComplainComment() {
        // Carries no constraint, so the comment may be null, empty or blank.
        return complainComment;
    }

    /**
     * @param complainComment the complainComment to set
     */
    public void setComplainComment(String complainComment) {
        this.complainComment = complainComment;
    }
    
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
