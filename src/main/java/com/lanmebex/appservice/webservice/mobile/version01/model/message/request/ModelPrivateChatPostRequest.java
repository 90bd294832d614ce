/*
 * Holds a private chat message sent by a client: a domainSrcNo string and the body text, each with
 * a plain getter and setter.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelPrivateChatPostRequest implements ModelJsonRequestData {

    /**
     * NotBlank rejects null, empty or whitespace-only strings, but only where a validator actually
     * runs on this object.
     */
    @NotBlank
    private String domainSrcNo;
    @NotBlank
    private String bodyText;

    public String getDomainSrcNo() {
        return domainSrcNo;
    }

    public void setDomainSrcNo(String domainSrcNo) {
        this.domainSrcNo = domainSrcNo;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

}
