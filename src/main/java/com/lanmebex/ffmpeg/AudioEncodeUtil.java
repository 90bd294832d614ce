/*
 * Static native entry points for MP3 output: setup with a path and audio settings, per-channel
 * sample encoding, and a flush.
 */
package com.lanmebex.ffmpeg;

public class AudioEncodeUtil {

    public native static int init(String path, int sampleRate, int channelCount, int bitrate);

    public native static int encodeMP3(short[] lChannel, short[] rChannel, int sampleRate);

    public native static int flush();

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("scmedia");
    }
}
