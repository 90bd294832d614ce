/*
 * Records a package URL together with one of three cache states, None, Zip or Cached, as a
 * serializable value.
 */
package com.lanmebex.motionbooks.model;

import java.io.Serializable;

public class EpisodePageCacheInfo implements Serializable {

    private String packageUrl;
    /**
     * Has no initializer, so a new instance reports null rather than None.
     */
    private CacheStatus status;

    public String getPageckageUrl() {
        return packageUrl;
    }

    public void setPageckageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public CacheStatus getStatus() {
        return status;
    }

    public void setStatus(CacheStatus status) {
        this.status = status;
    }

    public static enum CacheStatus {
        None, Zip, Cached
    }
}
