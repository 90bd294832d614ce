package com.lanmebex.motionbooks.util.mp3recorder;

import android.media.AudioFormat;

/**
 * PCM format implement.
 */
public enum PCMFormat {
    /**
     * PCM with 8 bit per sample
     */
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
    /**
     * PCM with 16 bit per sample
     */
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    /**
     * Bytes per audio sample
     */
    private int bytesPerFrame;

    /**
     * The audio format<br>
     * Example: {@link AudioFormat#ENCODING_PCM_16BIT} and
     * {@link AudioFormat#ENCODING_PCM_8BIT}<br>Non PCM formats like
     * {@link AudioFormat#ENCODING_MP3} are not allowed.
     */
    private int audioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    /**
     * This is bytes per sample: 1 for PCM_8BIT and 2 for PCM_16BIT. A 4096-byte buffer of 16-bit
     * PCM therefore holds 2048 samples.
     */
    public int getBytesPerFrame() {
        return bytesPerFrame;
    }

    public int getAudioFormat() {
        return audioFormat;
    }
}
