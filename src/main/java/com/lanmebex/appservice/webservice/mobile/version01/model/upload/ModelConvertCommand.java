/*
 * Holds one video conversion setting, a target file format and a resolution, as unchecked strings;
 * ModelVideoConvert and ModelUploadReportRequest keep lists of these.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.upload;

/**
 * 视频转换设置.<br>
 * 
 */
public class ModelConvertCommand {

    /**
     * 文件格式
     */
    String fileFormat;
    /**
     * 分辨率
     */
    String resolution;

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

}
