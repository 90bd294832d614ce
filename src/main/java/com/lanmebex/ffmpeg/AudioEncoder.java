/*
 * Loads two native libraries when the class loads and declares a native MP3 encoding call.
 */
package com.lanmebex.ffmpeg;

public class AudioEncoder {

    static {
        System.loadLibrary("ffmpeg");
        System.loadLibrary("scmedia");
    }

    native private int encodeMP3(String path, short[] data);

}
