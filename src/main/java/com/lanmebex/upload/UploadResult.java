/*
 * Holds one uploaded file's outcome for UploadCallback.onComplete; UploadSession fills key from
 * the request's storage file name, url from the hash in the server reply, and the image width and
 * height.
 */
package com.lanmebex.upload;

/**
 * 上传处理结果
 */
public class UploadResult {
    private String key;
    private String url;
    private int width;
    private int height;

    /**
     * 获取上传文件的标记key
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置上传文件的标记key
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 获取上传后的文件地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置上传后的文件地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
