/*
 * Describes one file upload for a draft: its draft and optional section, the local file path and
 * prefix, an optional source video, and a retry count. Each tag gets a random UUID key at
 * construction, and identity rests on that key alone. Tags can therefore be kept in hash-based
 * collections and found again after their other fields change.
 */
package com.lanmebex.motionbooks.create.model;

import android.support.annotation.NonNull;

import com.lanmebex.webcommon.model.creative.ModelDraftAssetVideo;

import java.io.Serializable;
import java.util.UUID;

public class CreateUploadTag implements Serializable {

    private String draftNo;
    private String sectionId;
    private ModelDraftAssetVideo trandcodeSourceVideo;
    private String filePath;
    private String filePrefix;
    /**
     * Starts at 0 and grows only through increaceUploadTimes, unless setRetryTimes overwrites it.
     */
    private int retryTimes;
    private String key;

    public CreateUploadTag(@NonNull String draftNo, @NonNull String filePath, @NonNull String filePrefix) {
        this.draftNo = draftNo;
        this.filePath = filePath;
        this.filePrefix = filePrefix;
        this.retryTimes = 0;
        // A fresh random key per instance means two tags built from the same draft, path and
        // prefix are still unequal.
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

    public void increaceUploadTimes() {
        this.retryTimes += 1;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ModelDraftAssetVideo getTrandcodeSourceVideo() {
        return trandcodeSourceVideo;
    }

    public void setTrandcodeSourceVideo(ModelDraftAssetVideo trandcodeSourceVideo) {
        this.trandcodeSourceVideo = trandcodeSourceVideo;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Compares only the key; draftNo, paths and retry count are ignored, so a tag that was
     * serialized and read back still equals the original.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CreateUploadTag that = (CreateUploadTag) o;

        return key != null ? key.equals(that.key) : that.key == null;

    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
