/*
 * Holds the single identifier returned for an audio or video transcoding preview, so the job can
 * be looked up later.
 */
package com.lanmebex.webcommon.model.media;

import java.io.Serializable;

/**
 * 音视频转码预览结果模型
 */
public class ModelAudioVideoCropResult implements Serializable {

    /**
     * 唯一标识
     */
    private String persistId;

    public String getPersistId() {
        return persistId;
    }

    public void setPersistId(String persistId) {
        this.persistId = persistId;
    }
}
