/*
 * Holds the metadata of one audio file as a plain serializable value. The all-argument constructor
 * or the setters fill the fields, and the getters read them back, with no checks or derived
 * values. Nothing in the class ties the fields to one another, so callers must keep them
 * consistent themselves.
 */
package com.lanmebex.motionbooks.model;

import java.io.Serializable;

public class Audio implements Serializable {

    private int id;//id
    private String title;//title
    private String album;//专辑
    private String artist;//艺人
    private String path;//路径
    private String displayName;//文件名
    private String mimeType;//mime类型
    private long duration;//时长
    private long size;//大小

    /**
     * Leaves every String field null and id, duration and size at zero until the setters are
     * called.
     */
    public Audio() {
    }

    /**
     * Four String parameters sit side by side here and three more follow, so passing them in the
     * wrong order still compiles and silently swaps values such as artist and album.
     */
    public Audio(int id, String title, String album, String artist, String path, String displayName, String mimeType, long duration, long size) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.path = path;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.duration = duration;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
