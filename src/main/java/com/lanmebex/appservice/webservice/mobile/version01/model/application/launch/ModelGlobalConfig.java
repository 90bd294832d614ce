/*
 * Wraps a single upload configuration in a serializable bean; uploadConfig stays null until set,
 * and the accessors pass it through unchanged.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application.launch;

import com.lanmebex.appservice.webservice.mobile.version01.model.upload.ModelUploadConfig;

import java.io.Serializable;

public class ModelGlobalConfig implements Serializable {

    public ModelUploadConfig getUploadConfig() {
        return uploadConfig;
    }

    public void setUploadConfig(ModelUploadConfig uploadConfig) {
        this.uploadConfig = uploadConfig;
    }
    //配置信息
    private ModelUploadConfig uploadConfig;
}
