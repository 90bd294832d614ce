/*
 * Decodes the first audio track of a file into an array of 16-bit PCM samples using MediaExtractor
 * and MediaCodec. decode checks the path, startCodec picks the track, starts the decoder and
 * records duration, sample rate and channel count, readPcm feeds compressed samples in and
 * collects decoded bytes, and releaseCodec frees everything in a finally block. The getters report
 * the values from the most recent decode.
 */
package com.lanmebex.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.lanmebex.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Input:
 *  file path
 * Output:
 *  pcm of short[].
 */
public class MediaAudioDecoder {
    private String inputPath;

    private MediaExtractor extractor;
    private MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo;
    private ByteArrayOutputStream pcmBuffer;

    private long inputBytes;
    private long outputBytes;

    private long durationMs;
    private int  sampleRate;
    private int  channelCount;

    /**
     * 获取解码后的PCM底层数据
     */
    public short[] decode(String path) {
        // A blank or missing path throws before any extractor or codec is opened.
        if (TextUtils.isEmpty(path) || (!new File(path).exists())) {
            throw new IllegalArgumentException("wrong audio path");
        }
        inputPath = path;

        // readPcm relies on startCodec having found an audio track and created the codec. When the
        // file cannot be opened or has no audio track the codec stays null, and decode throws like
        // it does for a wrong path, after the finally below has released the extractor.
        startCodec();

        // read pcm data from source.
        short[] pcm = new short[0];
        try {
            if (codec == null) {
                throw new IllegalArgumentException("no audio track");
            }
            pcm = readPcm();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            releaseCodec();
        }
        return pcm;
    }

    public long getDuration() {
        return durationMs;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * An IOException from opening the file or creating the decoder is printed and leaves codec
     * null, which decode then reports.
     */
    private void startCodec() {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputPath);

            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                Logger.debug("AudioDecoder input format : " + format);
                String mime = format.getString(MediaFormat.KEY_MIME);

                // The break keeps only the first audio track; later ones are ignored.
                if (mime.startsWith("audio")) {
                    extractor.selectTrack(i);
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    // KEY_DURATION is in microseconds, so 3,500,000 becomes 3500 ms.
                    durationMs = format.getLong(MediaFormat.KEY_DURATION) / 1000L;
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (codec != null) {
            codec.start();
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            bufferInfo = new MediaCodec.BufferInfo();
            pcmBuffer = new ByteArrayOutputStream();
        }
    }

    private short[] readPcm() throws IOException {
        long start = System.currentTimeMillis();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean isInputEOS = false;
        boolean isOutputEOS = false;
        int tryAgain = 0;
        // Stops at the output end-of-stream flag or after 50 straight passes without decoded data;
        // each pass waits up to 5 ms for input and 5 ms for output, so a stalled decoder gives up
        // after roughly half a second and the bytes gathered so far are still returned.
        while ((!isOutputEOS) && (tryAgain < 50)) {
            tryAgain++;
            if (!isInputEOS) {
                int inputBufferIndex = codec.dequeueInputBuffer(5000);
                if (inputBufferIndex >= 0) {
                    ByteBuffer buffer = inputBuffers[inputBufferIndex];
                    int bytes = extractor.readSampleData(buffer, 0);
                    long timeUs = 0;
                    // A negative size means the extractor is out of samples: an empty buffer is
                    // queued with the end-of-stream flag so the decoder can drain, and advance is
                    // skipped.
                    if (bytes < 0) {
                        bytes = 0;
                        isInputEOS = true;
                    } else {
                        timeUs = extractor.getSampleTime();
                    }
                    inputBytes += bytes;
                    codec.queueInputBuffer(inputBufferIndex, 0, bytes, timeUs, isInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                    if (!isInputEOS) {
                        extractor.advance();
                    }
                }
            }

            int outputBufferIndex = codec.dequeueOutputBuffer(info, 5000);
            if (outputBufferIndex >= 0) {
                if (info.size > 0) {
                    outputBytes += info.size;
                    // Only buffers carrying data reset the retry count; empty ones, such as an
                    // empty end-of-stream buffer, do not.
                    tryAgain = 0;
                }

                ByteBuffer buffer = outputBuffers[outputBufferIndex];
                ((Buffer) buffer).position(info.offset);
                ((Buffer) buffer).limit(info.offset + info.size);
                byte[] tmp = new byte[info.size];
                buffer.get(tmp, 0, info.size);
                pcmBuffer.write(tmp);

                // Every dequeued output buffer must be returned, or the decoder runs out of
                // buffers and stops producing output.
                codec.releaseOutputBuffer(outputBufferIndex, false);

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    isOutputEOS = true;
                }
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
                Logger.debug("AudioDecoder output buffers have changed.");
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat oformat = codec.getOutputFormat();
                // The decoded stream's actual rate and channel count replace the ones read from
                // the container.
                sampleRate = oformat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channelCount = oformat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                Logger.debug("AudioDecoder output format has changed to " + oformat);
            } else {
                // Such as INFO_TRY_AGAIN_LATER when nothing arrived within 5 ms; the pass still
                // counts toward the 50 retries.
                Logger.debug("AudioDecoder dequeueOutputBuffer returned " + outputBufferIndex);
            }
        }

        // Reads the collected bytes as 16-bit values in native byte order, in the order the codec
        // produced them; an odd trailing byte is dropped, so 4411 bytes give 2205 shorts.
        ByteBuffer bb = ByteBuffer.wrap(pcmBuffer.toByteArray());
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer sb = ShortBuffer.allocate(bb.capacity() / 2);
        sb.put(bb.asShortBuffer());
        short[] sh = sb.array();
        Logger.debug("AudioDecoder decode finish. encodeSize : " + inputBytes + ", decodedSize : " + outputBytes + ", wasteTime : " + (System.currentTimeMillis() - start));

        return sh;
    }

    private void releaseCodec() {
        if (codec != null) {
            // stop comes before release, and both fields are nulled so a later decode starts from
            // a fresh state.
            codec.stop();
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (pcmBuffer != null) {
            try {
                pcmBuffer.close();
                pcmBuffer = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
