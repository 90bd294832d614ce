/*
 * Video encoder names and the "copy" value for ffmpeg's -c:v option, plus a marker annotation.
 */
package com.lanmebex.ffmpeg;

/**
 * Encoder
 */
public class FFCodec {

    public static final String ENCODER_MPEG4     = "mpeg4";
    public static final String ENCODER_LIBX264   = "libx264";

    public static final String COPY = "copy";

    public @interface Encoder {}

}
