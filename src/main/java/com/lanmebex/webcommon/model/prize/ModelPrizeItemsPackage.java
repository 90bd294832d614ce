/*
 * Describes a prize package: a name, a description, an origin type and number, a total value, and
 * the prize items it contains. Items are kept in an ordered set. toString lists every field
 * through reflection.
 */
package com.lanmebex.webcommon.model.prize;

import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.LinkedHashSet;

/**
 * 奖品包对象模型
 *
 * 包含多个奖品条目
 */
public class ModelPrizeItemsPackage implements Serializable {

    private String name;
    private String desc;
    private String originType;
    private String originNo;
    /**
     * This is a primitive long, so it defaults to 0 and can never be null.
     */
    private long value;
    /**
     * Keeps the order in which items were added and stores equal items only once, judged by
     * ModelPrizeItem's equals and hashCode.
     */
    private LinkedHashSet<ModelPrizeItem> items;

    /**
     * Starts with an empty item set, so items can be added at once.
     */
    public ModelPrizeItemsPackage() {
        this.items = new LinkedHashSet<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getOriginNo() {
        return originNo;
    }

    public void setOriginNo(String originNo) {
        this.originNo = originNo;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public LinkedHashSet<ModelPrizeItem> getItems() {
        return items;
    }

    public void setItems(LinkedHashSet<ModelPrizeItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
