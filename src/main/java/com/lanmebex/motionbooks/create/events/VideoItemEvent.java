/*
 * Event carrying a video item, a section id, an index and a mode flag, all fixed at construction
 * and read through getters. Nothing here relates the index to the section.
 */
package com.lanmebex.motionbooks.create.events;

import com.lanmebex.motionbooks.create.model.VideoItem;

public class VideoItemEvent {

    /**
     * The mode field, constructor parameter and getter are tagged with the empty Mode annotation
     * as holding one of these two flag values.
     */
    public static final int MODE_ADD = 0x01;
    public static final int MODE_REPLACE = 0x02;

    private VideoItem videoItem;
    private String sectionId;
    private int index;
    @Mode
    private int mode;

    public VideoItemEvent(VideoItem videoItem, String sectionId, int index, @Mode int mode) {
        this.videoItem = videoItem;
        this.sectionId = sectionId;
        this.index = index;
        this.mode = mode;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getIndex() {
        return index;
    }

    @Mode
    public int getMode() {
        return mode;
    }

    public @interface Mode {
    }

}
