/*
 * Serializable bean describing one award package: a numeric id, three app numbers, the
 * ModelPrizeItemsPackage it wraps, a name, a description and a validity status. Each setter stores
 * the value it is given as is, with no null, range or consistency checks. toString delegates to
 * ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.prize;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.prize.ModelPrizeItemsPackage;

import java.io.Serializable;

public class ModelPrizeAwardPackage implements Serializable {

    /**
     * packageId is a primitive long, so a package whose id was never set reads as 0 rather than
     * null.
     */
    private long packageId;
    /**
     * The root, parent and own app numbers are independent strings; nothing in this class checks
     * that they agree with each other.
     */
    private String rootAppNo;
    private String parentAppNo;
    private String appNo;
    /**
     * The items package is held by reference: setItemsPackage keeps the caller's object, so later
     * changes to that object show through getItemsPackage.
     */
    private ModelPrizeItemsPackage itemsPackage;
    private String packageName;
    private String packageDesc;
    /**
     * validStatus has no default and stays null until setValidStatus is called.
     */
    private ModelStatus validStatus;

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public String getParentAppNo() {
        return parentAppNo;
    }

    public void setParentAppNo(String parentAppNo) {
        this.parentAppNo = parentAppNo;
    }

    public String getRootAppNo() {
        return rootAppNo;
    }

    public void setRootAppNo(String rootAppNo) {
        this.rootAppNo = rootAppNo;
    }

    public ModelPrizeItemsPackage getItemsPackage() {
        return itemsPackage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setItemsPackage(ModelPrizeItemsPackage itemsPackage) {
        this.itemsPackage = itemsPackage;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
