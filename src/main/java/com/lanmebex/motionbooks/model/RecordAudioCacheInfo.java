/*
 * Records a source URL with one of three cache states, None, MP3 or Cached, as a serializable
 * value.
 */
package com.lanmebex.motionbooks.model;

import java.io.Serializable;

public class RecordAudioCacheInfo implements Serializable {

    private String srcUrl;
    /**
     * Starts as null, not None, until it is set.
     */
    private CacheStatus status;

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public CacheStatus getStatus() {
        return status;
    }

    public void setStatus(CacheStatus status) {
        this.status = status;
    }

    public static enum CacheStatus {
        None, MP3, Cached
    }
}
