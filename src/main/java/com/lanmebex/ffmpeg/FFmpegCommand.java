/*
 * Assembles an ffmpeg command line from options collected by the Builder: each builder method
 * records one option, build copies them into a new command, and toString writes them out in a
 * fixed order. Trim options come before -i so they apply to the input, followed by the video
 * encoder, the video filter chain, bitrate, -an, preset and finally the output path. Unset options
 * are omitted, so an empty builder yields just "ffmpeg".
 */
package com.lanmebex.ffmpeg;

import android.text.TextUtils;

import com.lanmebex.ffmpeg.filters.CropFilter;
import com.lanmebex.ffmpeg.filters.Filter;
import com.lanmebex.ffmpeg.filters.ScaleFilter;
import com.lanmebex.ffmpeg.filters.TrimFilter;
import com.lanmebex.ffmpeg.libx264.Libx264Params;

import java.util.ArrayList;

/**
 * Builds an ffmpeg command line.
 */

public class FFmpegCommand {

    private String      inputPath;
    private String      outputPath;
    private TrimFilter  trimFilter;

    /**
     * Crop and scale filters in the order they were added; toString joins them into one
     * comma-separated -filter:v chain.
     */
    private ArrayList<Filter> filters = new ArrayList<>();
    private @FFCodec.Encoder String videoEncoder;
    private String     libx264Preset;
    /**
     * Kilobits per second; 0, the default, leaves out -b:v.
     */
    private int        bitrate;
    private boolean    noAudio;

    private FFmpegCommand() {}

    private void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    private void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    private void setTrimFilter(TrimFilter trimFilter) {
        this.trimFilter = trimFilter;
    }

    /**
     * Keeps the list passed in rather than a copy; build hands over the builder's own list, so
     * filters added to that builder afterwards also show up in commands it already built.
     */
    public void setFilters(ArrayList<Filter> filters) {
        this.filters = filters;
    }

    private void setVideoEncoder(@FFCodec.Encoder String videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    private void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    private void setNoAudio(boolean noAudio) {
        this.noAudio = noAudio;
    }

    private void setLibx264Preset(String libx264Preset) {
        this.libx264Preset = libx264Preset;
    }



    String getInputPath() {
        return inputPath;
    }

    String getOutputPath() {
        return outputPath;
    }

    TrimFilter getTrimFilter() {
        return trimFilter;
    }

    ArrayList<Filter> getFilters() {
        return filters;
    }

    String getVideoEncoder() {
        return videoEncoder;
    }

    boolean isNoAudio() {
        return noAudio;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("ffmpeg");
        // Written before -i so that -ss and -t act on the input rather than on the output.
        if (trimFilter != null) {
            sb.append(trimFilter.toString());
        }
        if (!TextUtils.isEmpty(inputPath)) {
            sb.append(" -i ").append(inputPath);
        }
        if (!TextUtils.isEmpty(videoEncoder)) {
            sb.append(" -c:v ").append(videoEncoder);
        }

        int size = filters.size();
        if (filters.size() > 0) {
            // For crop then scale this gives " -filter:v " followed by the crop text, a comma and
            // the scale text; the last filter gets no comma.
            sb.append(" -filter:v ");
            for (int i = 0; i < size; i++) {
                sb.append(filters.get(i).toString());
                if (i < size - 1) {
                    sb.append(",");
                }
            }
        }

        if (bitrate > 0) {
            // A bitrate of 800 becomes " -b:v 800k".
            sb.append(" -b:v ").append(bitrate).append("k");
        }
        if (noAudio) {
            sb.append(" -an");
        }
        if (!TextUtils.isEmpty(libx264Preset)) {
            sb.append(" -preset ").append(libx264Preset);
        }
        if (!TextUtils.isEmpty(outputPath)) {
            sb.append(" ").append(outputPath);
        }

        return sb.toString();
    }

    public static class Builder {

        private String      mInputPath;
        private String      mOutputPath;
        private TrimFilter  mTrimFilter;

        private ArrayList<Filter> mFilters = new ArrayList<>();
        private @FFCodec.Encoder String mVideoEncoder;
        private String     mLibx264Preset;
        private int        mBitrate;
        private boolean    mNoAudio;

        Builder() {}

        public Builder inputPath(String inputPath) {
            this.mInputPath = inputPath;
            return this;
        }

        public Builder outputPath(String outputPath) {
            this.mOutputPath = outputPath;
            return this;
        }

        /**
         * Crop and scale filters share one list, so the order of these calls sets the order in the
         * filter chain.
         */
        public Builder cropFilter(CropFilter cropFilter) {
            mFilters.add(cropFilter);
            return this;
        }

        /**
         * Only one trim is kept; a later call replaces the earlier one.
         */
        public Builder trimFilter(TrimFilter trimFilter) {
            this.mTrimFilter = trimFilter;
            return this;
        }

        public Builder scaleFilter(ScaleFilter scaleFilter) {
            mFilters.add(scaleFilter);
            return this;
        }

        public Builder videoEncoder(@FFCodec.Encoder String videoEncoder) {
            this.mVideoEncoder = videoEncoder;
            return this;
        }

        public Builder bitrate(int bitrate) {
            this.mBitrate = bitrate;
            return this;
        }

        public Builder noAudio() {
            this.mNoAudio = true;
            return this;
        }

        /**
         * Expects one of the Libx264Params preset names, written out as -preset.
         */
        public Builder libx264Preset(@Libx264Params.Preset String libx264Preset) {
            this.mLibx264Preset = libx264Preset;
            return this;
        }

        /**
         * Builds a new command from the current builder values each time it is called.
         */
        public FFmpegCommand build() {
            FFmpegCommand cmd = new FFmpegCommand();
            cmd.setInputPath(mInputPath);
            cmd.setOutputPath(mOutputPath);
            cmd.setFilters(mFilters);
            cmd.setTrimFilter(mTrimFilter);
            cmd.setVideoEncoder(mVideoEncoder);
            cmd.setBitrate(mBitrate);
            cmd.setNoAudio(mNoAudio);
            cmd.setLibx264Preset(mLibx264Preset);
            return cmd;
        }
    }
}
