/*
 * Interface for an article that exposes and accepts a ModelShareContent, keyed by its article
 * number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.webcommon.model.content.ModelShareContent;

import java.io.Serializable;

public interface ModelIArticleWithShareContent extends Serializable {

    String getArticleNo();

    ModelShareContent getShareContent();

    void setShareContent(ModelShareContent shareContent);

}
