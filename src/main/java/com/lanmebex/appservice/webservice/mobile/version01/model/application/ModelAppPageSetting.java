/*
 * Serializable bean that groups one setting record: a numeric id, a partition and channel string,
 * a site, an ordered list of ModelPageLine entries and a description. Plain getters and setters
 * reach every field, and toString is built by reflection.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelSite;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ModelAppPageSetting implements Serializable {

    private long settingId;
    private String partition;
    private ModelSite site;
    private String channel;
    /**
     * Starts as an empty LinkedList, so a fresh instance never returns null here. The getter hands
     * out this same list, so callers that add lines change the setting, and setHomeLines can
     * replace it with null.
     */
    private List<ModelPageLine> homeLines = new LinkedList<>();
    private String settingDesc;

    public long getSettingId() {
        return settingId;
    }

    public void setSettingId(long settingId) {
        this.settingId = settingId;
    }

    public String getPartition() {
        return partition;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public ModelSite getSite() {
        return site;
    }

    public void setSite(ModelSite site) {
        this.site = site;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<ModelPageLine> getHomeLines() {
        return homeLines;
    }

    public void setHomeLines(List<ModelPageLine> homeLines) {
        this.homeLines = homeLines;
    }

    public String getSettingDesc() {
        return settingDesc;
    }

    public void setSettingDesc(String settingDesc) {
        this.settingDesc = settingDesc;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
