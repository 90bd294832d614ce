/*
 * Describes one image upload in the creation flow: the draft number, the local file path and
 * prefix, and how many times it has been retried. Each tag gets a random UUID key when it is
 * built, and equality and hashing use only that key, so two tags for the same file are distinct
 * unless the key is copied over.
 */
package com.lanmebex.motionbooks.cases.create.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.UUID;

/**
 * 创作流程中的图片上传
 */
public class CreateUploadTag implements Serializable {

    /**
     * 创作作品编号.
     */
    private String draftNo;

    /**
     * 本地文件路径.
     */
    private String filePath;

    /**
     * 本地文件前缀.
     */
    private String filePrefix;

    /**
     * 已重试次数.
     */
    private int retryTimes;

    private String key;

    public CreateUploadTag(@NonNull String draftNo, @NonNull String filePath, @NonNull String filePrefix) {
        this.draftNo = draftNo;
        this.filePath = filePath;
        this.filePrefix = filePrefix;
        this.retryTimes = 0;
        this.key = UUID.randomUUID().toString();
    }

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * Adds one to the same counter that setRetryTimes overwrites.
     */
    public void increaceUploadTimes() {
        this.retryTimes++;
    }

    public String getKey(){
        return this.key;
    }

    /**
     * Changing the key changes equals and hashCode, so a tag already stored in a hash set or map
     * would no longer be found after this call.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CreateUploadTag that = (CreateUploadTag) o;

        // Tags whose keys are both null count as equal.
        return key != null ? key.equals(that.key) : that.key == null;

    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
