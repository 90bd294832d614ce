/*
 * Pairs one page of tab rows of any element type T with the public profile header, so one response
 * class can serve tabs whose rows have different types.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.PageRows;

import java.io.Serializable;

/**
 * This class has no toString override, unlike the profile models, so logging it shows Object's
 * default text rather than the field values.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelPublicProfileWithTabList<T> implements Serializable {

    //个人主页Tab页列表
    private PageRows<T> pageRows;

    //公开主页
    private ModelProfileSimpleWithFollowStatus detail;

    public ModelProfileSimpleWithFollowStatus getDetail() {
        return detail;
    }

    public void setDetail(ModelProfileSimpleWithFollowStatus detail) {
        this.detail = detail;
    }

    public PageRows<T> getPageRows() {
        return pageRows;
    }

    public void setPageRows(PageRows<T> pageRows) {
        this.pageRows = pageRows;
    }

}
