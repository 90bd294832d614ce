/*
 * Request body reporting the result of an upload: the media type code, the storage provider code,
 * the file ID and the list of ModelConvertCommand conversion settings. Unlike the upload-settings
 * request, none of its fields carries a validation constraint, so any of them may arrive null. The
 * convertCommands field has package access rather than private, so classes in the same package can
 * reach it without the accessors.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.upload.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.upload.ModelConvertCommand;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.List;

/**
 * 上传结果报告请求参数.<br>
 *
 */
public class ModelUploadReportRequest implements ModelJsonRequestData {
    /**
     * 上傳文件類型.<br>
     */
    private String mediaTypeCode;
    /**
     * 文件存储提供商.<br>
     */
    private String providerCode;
    /**
     * 文件编号.<br>
     */
    private String fileId;

    /**
     * 转码命令.<br>
     */
    List<ModelConvertCommand> convertCommands;


    public String getProviderCode() {
        return providerCode;
    }

    public String getMediaTypeCode() {
        return mediaTypeCode;
    }

    public void setMediaTypeCode(String mediaTypeCode) {
        this.mediaTypeCode = mediaTypeCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public List<ModelConvertCommand> getConvertCommands() {
        return convertCommands;
    }

    public void setConvertCommands(List<ModelConvertCommand> convertCommands) {
        this.convertCommands = convertCommands;
    }

}
