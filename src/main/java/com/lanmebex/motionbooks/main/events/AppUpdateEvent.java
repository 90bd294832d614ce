/*
 * Carries an app update notice: a message, a URL and a flag for whether the update is forced. All
 * three are set in the constructor and can be changed through setters. It implements Serializable,
 * so its fields must stay serializable.
 */
package com.lanmebex.motionbooks.main.events;

import java.io.Serializable;

public class AppUpdateEvent implements Serializable {

    private String updateMsg;
    private String updateUrl;
    private boolean forced;

    public AppUpdateEvent(String updateMsg, String updateUrl, boolean forced) {
        this.updateMsg = updateMsg;
        this.updateUrl = updateUrl;
        this.forced = forced;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
