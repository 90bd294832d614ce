/*
 * Groups three article sections of a home view: advert rows, top rows and a ranged set of rows,
 * all made of ModelArticleListItem. Jackson drops any section left null, so a client sees only the
 * sections that were filled.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelHomeHot implements Serializable {

    private List<ModelArticleListItem> advertRows;
    private List<ModelArticleListItem> topRows;
    /**
     * Unlike the two plain lists, this section goes through the ModelRangeRows wrapper type.
     */
    private ModelRangeRows<ModelArticleListItem> rangeRows;

    public List<ModelArticleListItem> getAdvertRows() {
        return advertRows;
    }

    public void setAdvertRows(List<ModelArticleListItem> advertRows) {
        this.advertRows = advertRows;
    }

    public List<ModelArticleListItem> getTopRows() {
        return topRows;
    }

    public void setTopRows(List<ModelArticleListItem> topRows) {
        this.topRows = topRows;
    }

    public ModelRangeRows<ModelArticleListItem> getRangeRows() {
        return rangeRows;
    }

    public void setRangeRows(ModelRangeRows<ModelArticleListItem> rangeRows) {
        this.rangeRows = rangeRows;
    }

}
