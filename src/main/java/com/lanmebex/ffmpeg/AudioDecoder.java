/*
 * Decodes an audio file through the native decodeAudio call, then returns the samples held in
 * decoded together with the duration, sample rate and channel count. decode clears all four values
 * first, so neither the getters nor the return value carry data from an earlier call.
 */
package com.lanmebex.ffmpeg;

import android.util.Log;

public class AudioDecoder {

    private short[]     decoded;
    private long        duration;
    private int         sampleRate;
    private int         channelCount;

    public long getDuration() {
        return duration;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public short[] decode(String path) {
        reset();
        long start = System.currentTimeMillis();
        // A negative result means failure and yields null; a successful run can still return null
        // if decoded was never filled.
        if (decodeAudio(path) < 0) {
            return null;
        }
        Log.d("AudioDecoder",
                "decode finish. size : " + (decoded == null ? 0 : decoded.length) + ", duration : " + duration + ", sampleRate : " + sampleRate + ", channelCount : " + channelCount);
        Log.d("AudioDecoder", "time : " + (System.currentTimeMillis() - start));
        return decoded;
    }

    private void setContextInfo(long duration, int sampleRate, int channelCount) {
        // Divided by 1000, so 5,000,000 is kept as 5000.
        this.duration = duration / 1000L;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    private void write(short[] decoded) {
        this.decoded = decoded;
    }

    private void reset() {
        duration = 0;
        sampleRate = 0;
        channelCount = 0;
        if (decoded != null) {
            decoded = null;
        }
    }

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("scmedia");
    }

    private native int decodeAudio(String inputPath);
}
