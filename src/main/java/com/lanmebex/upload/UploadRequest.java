/*
 * Carries one file upload through UploadScheduler, UploadThreadPool and UploadTask: the input path
 * and setting, the derived storage file name, a state that the pool and task change as the upload
 * runs, progress, and the hash and image size filled from the server reply. UploadTask passes path
 * as the file to upload and filePath as the stored name.
 */
package com.lanmebex.upload;

import com.lanmebex.webcommon.model.ModelUploadSetting;

public class UploadRequest {

    /**
     * State starts at STATE_PENDING; after a failed reply UploadTask may store the HTTP status
     * code here, so state is not limited to these five values.
     */
    public static final int STATE_PENDING = 0x01;//等待执行
    public static final int STATE_RUNNING = 0x02;//正在执行
    public static final int STATE_CANCELLED = 0x03;//已取消
    public static final int STATE_COMPLETED = 0x04;//完成
    public static final int STATE_FAILED = 0x05;//失败

    private String path;

    /**
     * May be left null; UploadTask then derives it from path and the setting's prefix before
     * uploading.
     */
    private String filePath;

    private ModelUploadSetting setting;

    /** The loading state of this request */
    private int state = STATE_PENDING;

    private double progress;

    /**
     * UploadSession sets this to path and matches events by it.
     */
    private String key;

    private String token;

    /**
     * Set only from a successful reply; width and height stay 0 when they cannot be parsed.
     */
    private String hash;

    private int width;

    private int height;

    /**
     * Notified after the pool's shared listeners for each event.
     */
    private UploadListener listener;

    private Object tag;

    public UploadRequest(String path, ModelUploadSetting setting) {

        this.path = path;
        this.setting = setting;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ModelUploadSetting getSetting() {
        return setting;
    }

    public void setSetting(ModelUploadSetting setting) {
        this.setting = setting;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Equality uses only filePath, path, key and token; state, setting and progress are ignored,
     * and the pool's queue removes the first equal entry.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UploadRequest that = (UploadRequest) o;

        return (filePath != null ? filePath.equals(that.filePath) : that.filePath == null) &&
                (path != null ? path.equals(that.path) : that.path == null) &&
                (key != null ? key.equals(that.key) : that.key == null) &&
                (token != null ? token.equals(that.token) : that.token == null);
    }

    @Override
    public int hashCode() {

        // filePath can be filled in while the upload runs, so the hash code can change after
        // enqueue; use it as a map key only once those four fields are fixed.
        int result = filePath != null ? filePath.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);

        return result;
    }
}
