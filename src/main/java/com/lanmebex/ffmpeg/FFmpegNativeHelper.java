/*
 * runCommand vets a command and turns its trim into microsecond bounds; remux then copies the
 * chosen tracks' samples into an MP4 file without decoding them. Tracks and the orientation hint
 * are set before the muxer starts, and started tells the finally block whether the muxer still
 * needs stopping. A command yields true only when the whole copy ran and the muxer stopped.
 */
package com.lanmebex.ffmpeg;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.lanmebex.ffmpeg.filters.TrimFilter;
import com.lanmebex.utils.Logger;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native ffmpeg runner, whose library is not in the tree. Commands that only copy
 * the streams (encoder "copy", no filters), with or without a trim and with or without audio, are
 * done here with Android's MediaExtractor and MediaMuxer. Commands that need re-encoding, cropping
 * or scaling can't be done without the native library: runCommand returns false for them.
 */
public final class FFmpegNativeHelper {

    private FFmpegNativeHelper() {
    }

    /**
     * Returns false before touching any file when the video encoder is not "copy", any filter is
     * listed, or a path is empty.
     */
    public static boolean runCommand(FFmpegCommand command) {
        Logger.debug("runCommand " + command);
        boolean copy = "copy".equals(command.getVideoEncoder());
        if (!copy || !command.getFilters().isEmpty()
                || TextUtils.isEmpty(command.getInputPath()) || TextUtils.isEmpty(command.getOutputPath())) {
            return false;
        }
        TrimFilter trim = command.getTrimFilter();
        // A start of 2.5 seconds gives 2500000 µs; no trim or a negative start gives 0.
        long startUs = trim != null && trim.getStartSencond() >= 0 ? (long) (trim.getStartSencond() * 1000000L) : 0;
        // The end holds only if non-negative and past the start; start 3 with end 2 gives
        // Long.MAX_VALUE, copying to the input's end.
        long endUs = trim != null && trim.getEndSencond() >= 0 && trim.getEndSencond() > trim.getStartSencond()
                ? (long) (trim.getEndSencond() * 1000000L) : Long.MAX_VALUE;
        return remux(command.getInputPath(), command.getOutputPath(), startUs, endUs, command.isNoAudio());
    }

    private static boolean remux(String input, String output, long startUs, long endUs, boolean noAudio) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            extractor.setDataSource(input);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] indexMap = new int[trackCount];
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                indexMap[i] = -1;
                // Keeps video, and audio unless noAudio; other tracks are never selected, so the
                // extractor yields none of their samples.
                if (mime == null || (!mime.startsWith("video/") && !(mime.startsWith("audio/") && !noAudio))) {
                    continue;
                }
                extractor.selectTrack(i);
                indexMap[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    // Grows the buffer to the largest declared input size, so such a sample fits.
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(input);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (rotation != null) {
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } finally {
                retriever.release();
            }
            if (startUs > 0) {
                // Lands on the sync sample at or before the start, so output can begin slightly
                // earlier than asked.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            muxer.start();
            started = true;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Time of the first copied sample, subtracted so output starts at 0: if the first
            // sample read is at 1800000, a sample at 2500000 is written at 700000.
            long firstUs = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long timeUs = extractor.getSampleTime();
                // A sample exactly at endUs is still written; the first later sample ends the
                // copy.
                if (timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                int track = indexMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    info.presentationTimeUs = timeUs - firstUs;
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            // Cleared first, so if stop throws, the finally block does not stop the muxer a second
            // time.
            started = false;
            muxer.stop();
            return true;
        } catch (Exception e) {
            Logger.error("remux failed: " + e);
            return false;
        } finally {
            // The extractor is released on every path; errors while stopping or releasing the
            // muxer are swallowed so the returned value stands.
            extractor.release();
            if (muxer != null) {
                try {
                    if (started) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
