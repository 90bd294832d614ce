/*
 * Preset names that FFmpegCommand passes to ffmpeg's -preset option, and the annotation marking
 * such parameters.
 */
package com.lanmebex.ffmpeg.libx264;

public class Libx264Params {

    public static final String PRESET_SUPERFAST = "superfast";   // x264 x264_preset_names
    public static final String PRESET_FASTER    = "faster";   // x264 x264_preset_names

    public @interface Preset {}
}
