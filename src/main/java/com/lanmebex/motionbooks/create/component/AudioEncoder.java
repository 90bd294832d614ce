/*
 * Encodes a buffer of 16-bit PCM samples into an audio file at the given path through the native
 * AudioEncodeUtil, returning that file on success or null on any failure. Callers share one lazily
 * created instance from getInstance. Any existing file is replaced by an empty one before the
 * encoder is initialised. Mono data is passed as both channel buffers, and stereo data is split
 * into left and right arrays. The encoder is then flushed.
 */
package com.lanmebex.motionbooks.create.component;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lanmebex.ffmpeg.AudioEncodeUtil;
import com.lanmebex.utils.Logger;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class AudioEncoder {

    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed object.
     */
    private static volatile AudioEncoder instance;

    public static AudioEncoder getInstance() {
        if (instance == null) {
            synchronized (AudioEncoder.class) {
                // The second check under the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (instance == null) {
                    instance = new AudioEncoder();
                }
            }
        }
        return instance;
    }

    @WorkerThread
    public File encodeAudio(String path, short[] data, int sampleRate, int channel) {
        // A null or empty path and null data throw; later failures return null instead.
        if (TextUtils.isEmpty(path) || data == null) {
            throw new IllegalArgumentException("audio path null");
        }
        if (data == null) {
            throw new IllegalArgumentException("data null");
        }

        File audioFile = null;

        try {
            long startTime = System.currentTimeMillis();

            audioFile = new File(path);
            // forceDelete throws if the old file cannot be removed, and the catch below turns that
            // into a null result.
            if (audioFile.exists()) {
                FileUtils.forceDelete(audioFile);
            }
            FileUtils.write(audioFile, "");
            AudioEncodeUtil.init(path, channel, sampleRate, 320000);
            int ret = -1;
            // For any channel other than 1 or 2, ret stays -1, so nothing is encoded and the
            // method returns null after flushing.
            if (channel == 1) {
                ret = AudioEncodeUtil.encodeMP3(data, data, data.length);
            } else if (channel == 2) {
                // split interleaved samples into two channel buffers
                int length = data.length;
                // An odd count drops the last sample so both halves match: 7 samples become 6,
                // left gets indices 0, 2, 4 and right gets 1, 3, 5.
                if (length % 2 != 0) {
                    length -= 1;
                }
                short[] left = new short[length / 2];
                short[] right = new short[length / 2];
                for (int i = 0; i < length; i++) {
                    if (i % 2 == 0) {
                        left[i / 2] = data[i];
                    } else {
                        right[i / 2] = data[i];
                    }
                }
                ret = AudioEncodeUtil.encodeMP3(left, right, left.length);
            }
            // Writes the encoder's last frames and closes the file, as EncodeThread does after a recording.
            int flushRet = AudioEncodeUtil.flush();
            // The flush result replaces ret only when encoding succeeded, so an encode error is
            // kept even if the flush succeeds.
            if (ret >= 0) {
                ret = flushRet;
            }

            if (ret >= 0) {
                Logger.debug("wasteTime : " + (System.currentTimeMillis() - startTime));
            } else {
                // Only the reference is dropped; the file created at the path stays on disk.
                audioFile = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            audioFile = null;
        }

        return audioFile;
    }

}
