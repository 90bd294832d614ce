/*
 * Carries one library item in search results: item and owner numbers, title, description, two sort
 * values and a creation date. Under NON_NULL, Jackson drops the strings and the date when they are
 * null.
 */
package com.lanmebex.webcommon.model.search;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * 库条目结果模型
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelLibraryItemSearchItem {

    private String itemNo;
    private String ownerNo;
    private String title;
    private String itemDesc;

    /**
     * These are primitive longs, so NON_NULL never removes them. An unset value is written as 0.
     */
    private long orderValue01;
    private long orderValue02;

    /**
     * Left out of the JSON when null. When present, it is written in whatever date format the
     * mapper is set to use.
     */
    private Date createDate;

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getOwnerNo() {
        return ownerNo;
    }

    public void setOwnerNo(String ownerNo) {
        this.ownerNo = ownerNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public long getOrderValue01() {
        return orderValue01;
    }

    public void setOrderValue01(long orderValue01) {
        this.orderValue01 = orderValue01;
    }

    public long getOrderValue02() {
        return orderValue02;
    }

    public void setOrderValue02(long orderValue02) {
        this.orderValue02 = orderValue02;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
