/*
 * Holds one application's record as a serializable bean. Its fields cover identifiers such as
 * appNo, ownerNo, appCode and appKey, a name, a description and icons, two credential strings,
 * three ModelType classifiers, maintenance and validity statuses, and a client version range.
 * Getters and setters pass values through untouched. No check ties related fields together, such
 * as the single icon against the icon list or the minimum version against the maximum. Unset
 * object fields stay null, the two version ints stay 0, and toString hands the whole object to
 * ReflectUtil.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;
import java.util.List;

public class ModelApplication implements Serializable {

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public String getOwnerNo() {
        return ownerNo;
    }

    public void setOwnerNo(String ownerNo) {
        this.ownerNo = ownerNo;
    }

    public ModelType getType() {
        return type;
    }

    public void setType(ModelType type) {
        this.type = type;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getCallbackSecret() {
        return callbackSecret;
    }

    public void setCallbackSecret(String callbackSecret) {
        this.callbackSecret = callbackSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public ModelType getTag() {
        return tag;
    }

    public void setTag(ModelType tag) {
        this.tag = tag;
    }

    public ModelType getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(ModelType loadStatus) {
        this.loadStatus = loadStatus;
    }

    public ModelStatus getMaintenanceStatus() {
        return maintenanceStatus;
    }

    public void setMaintenanceStatus(ModelStatus maintenanceStatus) {
        this.maintenanceStatus = maintenanceStatus;
    }

    public String getMaintenanceNotice() {
        return maintenanceNotice;
    }

    public void setMaintenanceNotice(String maintenanceNotice) {
        this.maintenanceNotice = maintenanceNotice;
    }

    public int getClientMinVersion() {
        return clientMinVersion;
    }

    /**
     * Accepts any int, including one above clientMaxVersion, because neither setter compares the
     * two bounds.
     */
    public void setClientMinVersion(int clientMinVersion) {
        this.clientMinVersion = clientMinVersion;
    }

    public int getClientMaxVersion() {
        return clientMaxVersion;
    }

    public void setClientMaxVersion(int clientMaxVersion) {
        this.clientMaxVersion = clientMaxVersion;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public List<ModelGenericImage> getAppIcons() {
        return appIcons;
    }

    public void setAppIcons(List<ModelGenericImage> appIcons) {
        this.appIcons = appIcons;
    }

    public ModelGenericImage getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(ModelGenericImage appIcon) {
        this.appIcon = appIcon;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }
    /**
     * Every String and object field here starts null, and no constructor or setter requires a
     * value, so readers must allow for null.
     */
    private String appNo;
    private String ownerNo;
    /**
     * type, tag and loadStatus all share ModelType, so only the field name tells them apart;
     * passing a value meant for one into another's setter still compiles.
     */
    private ModelType type;
    private String appCode;
    private String appName;   
    /**
     * appSecret and callbackSecret are held as plain strings and returned unchanged by their
     * getters.
     */
    private String appSecret;
    private String callbackSecret;
    private String appKey;
    /**
     * Kept apart from appIcon below; setting the list never updates the single icon, and setting
     * the icon never updates the list.
     */
    private List<ModelGenericImage> appIcons;
    private String appDesc;
    private ModelGenericImage appIcon;
    private ModelType tag;
    private ModelType loadStatus;
    /**
     * maintenanceStatus and validStatus share ModelStatus, and maintenanceNotice is a separate
     * string that is not cleared or checked when the status changes.
     */
    private ModelStatus maintenanceStatus;
    private String maintenanceNotice;
    /**
     * Both bounds default to 0, and nothing enforces clientMinVersion <= clientMaxVersion, so
     * setting one without the other can leave an inverted range such as min 5, max 0.
     */
    private int clientMinVersion;
    private int clientMaxVersion;
    private ModelStatus validStatus;

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
