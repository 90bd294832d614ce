/*
 * Contract for a profile that carries share content: a read-only user number plus a settable
 * ModelShareContent.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.lanmebex.webcommon.model.content.ModelShareContent;

import java.io.Serializable;

public interface ModelIProfileWithShareContent extends Serializable {
    String getUserNo();

    ModelShareContent getShareContent();

    void setShareContent(ModelShareContent shareContent);
}
