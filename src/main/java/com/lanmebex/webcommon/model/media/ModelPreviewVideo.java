/*
 * Pairs one screenshot image with a list of video media as the result of a video preview. Both
 * fields stay null until they are set.
 */
package com.lanmebex.webcommon.model.media;

import java.io.Serializable;
import java.util.List;

/**
 * 视频预览图结果模型
 */
public class ModelPreviewVideo implements Serializable {

    private ModelGenericImage screenShot;
    /**
     * The list is stored as given, with no copy and no default.
     */
    private List<ModelGenericMedia> videos;

    public ModelGenericImage getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(ModelGenericImage screenShot) {
        this.screenShot = screenShot;
    }

    public List<ModelGenericMedia> getVideos() {
        return videos;
    }

    public void setVideos(List<ModelGenericMedia> videos) {
        this.videos = videos;
    }
}
