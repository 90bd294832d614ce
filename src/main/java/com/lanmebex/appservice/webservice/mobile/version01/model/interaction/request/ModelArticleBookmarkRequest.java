/*
 * JSON request that sets the bookmark state for one article at a given page. It carries the
 * article number, the page and the on/off flag.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

import org.hibernate.validator.constraints.NotBlank;

public class ModelArticleBookmarkRequest extends AbstractModelJsonRequestData {

    @NotBlank
    private String articleNo; //创意点编号

    /**
     * Starts at 1, so a request that never sets it points at the first page; no range check stops
     * 0 or negative values.
     */
    private int pageIndex = 1; //当前页码
    
    /**
     * Primitive, so an unset flag reads as false and can't be told apart from an explicit false.
     */
    private boolean marked; //书签状态

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
    
}
