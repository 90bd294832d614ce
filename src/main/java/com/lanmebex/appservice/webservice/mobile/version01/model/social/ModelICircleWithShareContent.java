/*
 * Declares a circle view that carries one ModelShareContent, which can be read and replaced, keyed
 * by a read-only circle identifier.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.webcommon.model.content.ModelShareContent;

import java.io.Serializable;

public interface ModelICircleWithShareContent extends Serializable {

    String getCircleNo();

    ModelShareContent getShareContent();

    void setShareContent(ModelShareContent shareContent);

}
