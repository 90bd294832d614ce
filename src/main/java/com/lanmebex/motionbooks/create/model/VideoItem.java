/*
 * Holds one video's name, path, duration, width, height, category and source, all through plain
 * getters and setters.
 */
package com.lanmebex.motionbooks.create.model;

import java.io.Serializable;

/**
 * Without equals or hashCode, items compare by identity, so VideoFolder equality only matches
 * lists holding the same item objects.
 */
public class VideoItem implements Serializable {

    /**
     * Source constants run from 0 to 2, so a fresh item already reads as SOURCE_ALBUM.
     */
    public static final int SOURCE_ALBUM = 0;
    public static final int SOURCE_RECORD = 1;
    public static final int SOURCE_DRAFT = 2;

    /**
     * Category constants start at 1, so a fresh item's category of 0 matches neither until
     * setCategory is called.
     */
    public static final int CATEGORY_GIF = 1;
    public static final int CATEGORY_VIDEO = 2;

    /**
     * Marker for ints holding a SOURCE_ constant; it declares no members.
     */
    public @interface SourceValue {
    }

    public @interface CategoryValue {
    }

    private String name;
    private String path;
    private long duration;
    private int width;
    private int height;
    @CategoryValue
    private int category;
    @SourceValue
    private int source;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    @CategoryValue
    public int getCategory() {
        return category;
    }

    public void setCategory(@CategoryValue int category) {
        this.category = category;
    }

    @SourceValue
    public int getSource() {
        return source;
    }

    public void setSource(@SourceValue int source) {
        this.source = source;
    }
}
