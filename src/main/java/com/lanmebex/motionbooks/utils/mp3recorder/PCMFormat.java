/*
 * Pairs each supported PCM sample width with its byte count and the matching
 * android.media.AudioFormat encoding constant, so recording code can take both the encoding and
 * the buffer sizing from one value.
 */
package com.lanmebex.motionbooks.utils.mp3recorder;

import android.media.AudioFormat;

/**
 * PCM 语音编码格式
 */
public enum PCMFormat {

    /**
     * One byte per sample for 8-bit and two for 16-bit; getBytesPerFrame returns these counts
     * unchanged.
     */
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    /**
     * 每帧的字节数
     */
    private int bytesPerFrame;
    /**
     * 采样位数
     */
    private int audioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int getBytesPerFrame() {
        return bytesPerFrame;
    }

    public int getAudioFormat() {
        return audioFormat;
    }
}
