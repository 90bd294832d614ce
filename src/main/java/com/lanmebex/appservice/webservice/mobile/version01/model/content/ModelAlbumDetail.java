/*
 * Wraps one album status for album detail responses; when the status is null, the NON_NULL setting
 * drops it from the JSON output.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;

/**
 * 内容域-相册实扩展体数据模型（用于详情）。
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelAlbumDetail implements Serializable {

    private ModelStatus albumStatus; //相册状态

    public ModelStatus getAlbumStatus() {
        return albumStatus;
    }

    public void setAlbumStatus(ModelStatus albumStatus) {
        this.albumStatus = albumStatus;
    }
}
