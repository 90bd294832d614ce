/*
 * Declares a reduced article contract holding a subset of the list-item properties, with no
 * author, body, counters or interaction flags. It extends only Serializable, not
 * ModelArticleInteractStatus.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public interface ModelIArticleMini extends Serializable {

    public String getArticleNo();

    void setArticleNo(String articleNo);

    public String getTitle();

    void setTitle(String title);

    public String getSubtitle();

    void setSubtitle(String subtitle);

    public List<ModelGenericImage> getCovers();

    void setCovers(List<ModelGenericImage> covers);

    public ModelType getFunctionType();

    void setFunctionType(ModelType functionType);

    public String getArticleDesc();

    void setArticleDesc(String articleDesc);

    /**
     * Only a create date is declared here; unlike the larger contracts, there is no last update
     * date.
     */
    public Date getCreateDate();

    void setCreateDate(Date createDate);

    public ModelStatus getValidStatus();

    void setValidStatus(ModelStatus validStatus);

}
