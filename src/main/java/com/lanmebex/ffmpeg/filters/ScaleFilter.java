/*
 * Immutable target size rendered as an ffmpeg scale argument, width first.
 */
package com.lanmebex.ffmpeg.filters;

/**
 * Scales the frame to width x height, e.g. "scale=480:854".
 */
public class ScaleFilter implements Filter {

    private final int width;
    private final int height;

    public ScaleFilter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Values are written as given; nothing here checks sign or range.
        return "scale=" + width + ":" + height;
    }
}
