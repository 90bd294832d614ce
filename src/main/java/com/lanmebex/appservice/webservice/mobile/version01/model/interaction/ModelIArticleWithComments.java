package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import java.io.Serializable;
import java.util.List;

/**
 * 具有评论数据的文章接口。
 *
 */
public interface ModelIArticleWithComments extends Serializable {
    
    /**
     * @return the articleNo
     */
    public String getArticleNo();

    /**
     * @return the relatedComments
     */
    public List<ModelComment> getRelatedComments();

    /**
     * @param relatedComments the relatedComments to set
     */
    public void setRelatedComments(List<ModelComment> relatedComments);
    
}
