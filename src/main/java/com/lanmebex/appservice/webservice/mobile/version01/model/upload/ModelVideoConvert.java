/*
 * Describes a video conversion job: the stored file, given by file ID and provider code, a media
 * number, and a list of ModelConvertCommand entries that each give a format and a resolution. The
 * setter stores the list reference it receives and the getter returns that same reference, so
 * later changes a caller makes to the list show through here.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.upload;

import java.util.List;

/**
 * 视频转换.<br>
 *
 */
public class ModelVideoConvert {
    /**
     * 文件编号
     */
    String fileID;
    /**
     * 文件存储提供商
     */
    String providerCode;
    /**
     * 媒体编号
     */
    String mediaNo;
    /**
     * 转碼命令
     */
    List<ModelConvertCommand> convertCommands;

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getMediaNo() {
        return mediaNo;
    }

    public void setMediaNo(String mediaNo) {
        this.mediaNo = mediaNo;
    }

    public List<ModelConvertCommand> getConvertCommands() {
        return convertCommands;
    }

    public void setConvertCommands(List<ModelConvertCommand> convertCommands) {
        this.convertCommands = convertCommands;
    }
}
