/*
 * Declares an article number paired with a replaceable list of related ModelComment objects, both
 * exposed through a getter and a setter.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;

import java.util.List;

public interface ModelArticleWithComments {

    public String getArticleNo();

    public void setArticleNo(String articleNo);
    
    public List<ModelComment> getRelatedComments();

    public void setRelatedComments(List<ModelComment> relatedComments);
}
