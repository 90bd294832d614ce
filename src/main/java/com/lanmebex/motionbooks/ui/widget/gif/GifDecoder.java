package com.lanmebex.motionbooks.ui.widget.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF for GifImageView. Android's Movie draws the picture at a given time; the frames
 * and their delays come from the file's image descriptors and graphic control extensions, so
 * frame i is drawn at the sum of the delays before it.
 */
public class GifDecoder {

    /** Delay used for a frame that gives none, so an animation never spins without a pause. */
    private static final int DEFAULT_DELAY = 100;

    private Movie movie;
    private int[] delays = new int[0];
    private int framePointer = -1;

    /** Reads the whole file; a file Movie can't decode leaves no frames. */
    public void read(byte[] data) {
        movie = data == null ? null : Movie.decodeByteArray(data, 0, data.length);
        delays = movie == null ? new int[0] : readDelays(data);
        framePointer = -1;
    }

    /** Moves to the next frame, back to the first after the last. */
    public void advance() {
        if (delays.length > 0) {
            framePointer = (framePointer + 1) % delays.length;
        }
    }

    public int getWidth() {
        return movie == null ? 0 : movie.width();
    }

    public int getHeight() {
        return movie == null ? 0 : movie.height();
    }

    public int getFrameCount() {
        return delays.length;
    }

    /** The current frame's delay in milliseconds, 0 before the first advance. */
    public int getNextDelay() {
        if (framePointer < 0) {
            return 0;
        }
        return delays[framePointer] > 0 ? delays[framePointer] : DEFAULT_DELAY;
    }

    /** Draws the current frame into a new bitmap; null before the first advance. */
    public Bitmap getNextFrame() {
        if (movie == null || framePointer < 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        int time = 0;
        for (int i = 0; i < framePointer; i++) {
            time += delays[i];
        }
        Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        movie.setTime(time);
        movie.draw(new Canvas(frame), 0, 0);
        return frame;
    }

    /** Walks the GIF's blocks: one delay (in ms) per image, from the control block before it. */
    private static int[] readDelays(byte[] data) {
        List<Integer> found = new ArrayList<>();
        if (data.length < 13) {
            return new int[0];
        }
        // Header (6 bytes) and logical screen descriptor (7), then the global colour table.
        int p = 13;
        if ((data[10] & 0x80) != 0) {
            p += 3 << ((data[10] & 7) + 1);
        }
        int delay = 0;
        while (p < data.length) {
            int block = data[p++] & 0xff;
            if (block == 0x21 && p < data.length) {
                int label = data[p++] & 0xff;
                if (label == 0xf9 && p + 3 < data.length) {
                    delay = ((data[p + 3] & 0xff) << 8 | (data[p + 2] & 0xff)) * 10;
                }
                p = skipSubBlocks(data, p);
            } else if (block == 0x2c && p + 9 <= data.length) {
                int flags = data[p + 8] & 0xff;
                p += 9;
                if ((flags & 0x80) != 0) {
                    p += 3 << ((flags & 7) + 1);
                }
                // The LZW code size byte, then the image data.
                p = skipSubBlocks(data, p + 1);
                found.add(delay);
                delay = 0;
            } else {
                // The trailer (0x3b), or a file cut short.
                break;
            }
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = found.get(i);
        }
        return result;
    }

    private static int skipSubBlocks(byte[] data, int p) {
        while (p < data.length) {
            int size = data[p++] & 0xff;
            if (size == 0) {
                break;
            }
            p += size;
        }
        return p;
    }
}
