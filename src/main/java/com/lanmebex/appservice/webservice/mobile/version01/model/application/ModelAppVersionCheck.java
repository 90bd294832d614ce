/*
 * Carries the result of an app version check as a serializable bean. Two independent flags say
 * whether the app binary and the resource files need updating. Alongside them sit the newest build
 * number, the display name, a description, an update type, an update config object and a list of
 * tip strings. Accessors pass values through with no validation or defaults, so the booleans start
 * false, the int starts at 0 and every object field starts null until a caller fills it.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application;

import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelVersionUpdateConfig;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.List;

public class ModelAppVersionCheck implements Serializable {

    /**
     * Reports only the app flag; resourceNeedUpdate is a separate field, so both flags can be true
     * at once or either can be true alone.
     */
    public boolean isAppNeedUpdate() {
        return appNeedUpdate;
    }

    public void setAppNeedUpdate(boolean appNeedUpdate) {
        this.appNeedUpdate = appNeedUpdate;
    }

    public boolean isResourceNeedUpdate() {
        return resourceNeedUpdate;
    }

    public void setResourceNeedUpdate(boolean resourceNeedUpdate) {
        this.resourceNeedUpdate = resourceNeedUpdate;
    }

    /**
     * Returns 0 when no setter has run, since the int field has no initializer.
     */
    public int getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public String getAppVerDesc() {
        return appVerDesc;
    }

    public void setAppVerDesc(String appVerDesc) {
        this.appVerDesc = appVerDesc;
    }

    public ModelType getAppUpdateType() {
        return appUpdateType;
    }

    public void setAppUpdateType(ModelType appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public ModelVersionUpdateConfig getAppUpdateConfig() {
        return appUpdateConfig;
    }

    public void setAppUpdateConfig(ModelVersionUpdateConfig appUpdateConfig) {
        this.appUpdateConfig = appUpdateConfig;
    }

    public List<String> getUpdateTips() {
        return updateTips;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getUpdateTips.
     */
    public void setUpdateTips(List<String> updateTips) {
        this.updateTips = updateTips;
    }
    //App是否需要升级
    private boolean appNeedUpdate;
    //资源文件是否需要更新
    private boolean resourceNeedUpdate;
    //app最新的编译号
    private int appVerCode;
    //VersionName，给客户看的
    private String appVerName;
    //版本描述
    private String appVerDesc;
    //需要更新的类型
    private ModelType appUpdateType;
    //更新信息
    private ModelVersionUpdateConfig appUpdateConfig;
    //更新Tip
    private List<String> updateTips;

    /**
     * Delegates string building to ReflectUtil.fieldsToString rather than listing the fields by
     * hand.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
