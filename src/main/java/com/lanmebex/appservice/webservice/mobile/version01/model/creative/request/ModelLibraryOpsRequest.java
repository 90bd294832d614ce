package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;

import javax.validation.constraints.NotNull;

/**
 * 创作素材库操作请求数据。
 *
 */
public class ModelLibraryOpsRequest extends AbstractModelPageRowsRequest {

    /** 素材编号 */
    @NotNull
    private String itemNo;

    /**
     * @return the itemNo
     */
    public String getItemNo() {
        // @NotNull rejects only a missing value, so an empty or whitespace item number still
        // passes validation.
        return itemNo;
    }

    /**
     * @param itemNo the itemNo to set
     */
    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }
    
}
