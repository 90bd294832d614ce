/*
 * Describes one library item for mobile clients. It holds identifiers, type and format, text,
 * cover images, attached media, a tag, a usage count, two order values, a description, a validity
 * status and a creation time. Each field is a private property with a plain getter and setter and
 * no checks. Object fields, including both lists, start as null rather than empty. The three
 * numeric fields are primitives that start at zero and can never be null. Setters keep the exact
 * reference they are given, so a list passed in stays shared with the caller.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative;

import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelTag;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so the type, tag, status, image and media objects it references are
 * serialized along with it.
 */
public class ModelLibraryItem implements Serializable {

    /**
     * 素材编号
     */
    private String itemNo;
    /**
     * 作者编号
     */
    private String ownerNo;
    /**
     * 素材类型
     */
    private ModelType libraryItemType;
    /**
     * 素材标题
     */
    private String title;
    /**
     * 素材副标题
     */
    private String subtitle;
    /**
     * 内容格式类型
     */
    private ModelType formatType;
    /**
     * 素材文本内容
     */
    private String bodyText;
    /**
     * 素材展示封面
     */
    private List<ModelGenericImage> covers;
    /**
     * 素材关联资源
     */
    private List<ModelGenericMedia> genericMedias;
    /**
     * 关联标签
     */
    private ModelTag tag;
    /**
     * 使用次数
     */
    private int userTimes;
    /**
     * 标记值01
     */
    private long orderValue01;
    /**
     * 标记值02
     */
    private long orderValue02;
    /**
     * 相关描述
     */
    private String itemDesc;
    /**
     * 是否有效
     */
    private ModelStatus validStatus;
    /**
     * 素材创建时间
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

    public ModelType getLibraryItemType() {
        return libraryItemType;
    }

    public void setLibraryItemType(ModelType libraryItemType) {
        this.libraryItemType = libraryItemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ModelType getFormatType() {
        return formatType;
    }

    public void setFormatType(ModelType formatType) {
        this.formatType = formatType;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    /**
     * Returns the stored list itself, or null if no list was set. Callers must check for null
     * before iterating, and any change made through the returned list also changes this item.
     */
    public List<ModelGenericImage> getCovers() {
        return covers;
    }

    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
    }

    public List<ModelGenericMedia> getGenericMedias() {
        return genericMedias;
    }

    public void setGenericMedias(List<ModelGenericMedia> genericMedias) {
        this.genericMedias = genericMedias;
    }

    public ModelTag getTag() {
        return tag;
    }

    public void setTag(ModelTag tag) {
        this.tag = tag;
    }

    /**
     * Primitive int, so an item whose count was never set reads as 0, the same as a real count of
     * zero.
     */
    public int getUserTimes() {
        return userTimes;
    }

    public void setUserTimes(int userTimes) {
        this.userTimes = userTimes;
    }

    /**
     * Both order values are primitive longs that start at 0, so an unset value and an explicit 0
     * look identical to any reader.
     */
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

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    /**
     * Null until set; nothing here maps a missing status to valid or invalid.
     */
    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
