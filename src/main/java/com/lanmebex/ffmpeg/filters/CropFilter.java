/*
 * Immutable crop rectangle rendered as an ffmpeg crop argument; toString writes width, height,
 * then the x and y offset of the kept area's top-left corner.
 */
package com.lanmebex.ffmpeg.filters;

/**
 * Crops the frame to width x height at (x, y), e.g. "crop=1080:608:0:656".
 */
public class CropFilter implements Filter {

    private final int width;
    private final int height;
    private final int x;
    private final int y;

    public CropFilter(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public String toString() {
        // Values go in as given, with no range or sign check.
        return "crop=" + width + ":" + height + ":" + x + ":" + y;
    }
}
