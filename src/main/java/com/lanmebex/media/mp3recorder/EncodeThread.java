/*
 * Encodes recorded 16-bit samples on a looper thread of its own. The recording thread hands each
 * read to queueSamples, which copies it into a synchronized list. Each periodic AudioRecord
 * notification arrives through this thread's handler and encodes one queued chunk. A MSG_STOP
 * message drains the rest, clears the handler queue and quits the looper; unless its arg1 is
 * MSG_SUCCESS, it first flushes the encoder and reports the outcome to the callback handler.
 */
package com.lanmebex.media.mp3recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmebex.ffmpeg.AudioEncodeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class EncodeThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    static final int MSG_STOP = 1;
    /**
     * Read only as arg1 of a MSG_STOP message, where any value other than MSG_SUCCESS asks for the
     * flush and the finish report.
     */
    static final int MSG_DONE = 1;
    static final int MSG_SUCCESS = 2;

    private CountDownLatch startedLatch;
    private Handler callbackHandler;
    private EncodeHandler encodeHandler;
    private List<Chunk> pendingChunks;

    EncodeThread(Handler callbackHandler) {
        this.startedLatch = new CountDownLatch(1);
        this.pendingChunks = Collections.synchronizedList(new ArrayList<Chunk>());
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.encodeHandler = new EncodeHandler(this);
        // Counted down only after encodeHandler is set, so a caller released from getHandler sees
        // the handler.
        this.startedLatch.countDown();
        Looper.loop();
    }

    Handler getHandler() {
        try {
            // Blocks until run has built the handler, so it waits forever if start was never
            // called; on interrupt it returns whatever the field holds, possibly null.
            startedLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return encodeHandler;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
        // no-op
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Runs on this thread once per notification period, which Mp3Recorder sets to one encoder
        // frame, so any backlog left here is drained at stop.
        encodePending();
    }

    /**
     * Encodes at most one queued chunk per call. Returns 0 when the queue is empty.
     */
    private int encodePending() {
        int samplesEncoded = 0;
        if (pendingChunks.size() > 0) {
            Chunk chunk = pendingChunks.remove(0);
            short[] samples = chunk.getSamples();
            samplesEncoded = AudioEncodeUtil.encodeMP3(samples, samples, chunk.getLength());
        }
        return samplesEncoded;
    }

    private void finishEncoding(int recorderElapsed) {
        Message resultMsg = callbackHandler.obtainMessage();
        // A negative flush result becomes MSG_ERROR with ERROR_ENCODE; otherwise arg1 carries the
        // elapsed milliseconds passed in the stop message.
        if (AudioEncodeUtil.flush() < 0) {
            resultMsg.what = Mp3Recorder.MSG_ERROR;
            resultMsg.arg1 = Mp3Recorder.ERROR_ENCODE;
        } else {
            resultMsg.what = Mp3Recorder.MSG_FINISHED;
            resultMsg.arg1 = recorderElapsed;
        }
        resultMsg.sendToTarget();
    }

    public void queueSamples(short[] samples, int length) {
        pendingChunks.add(new Chunk(samples, length));
    }

    private static class EncodeHandler extends Handler {
        WeakReference<EncodeThread> encoderRef;

        public EncodeHandler(EncodeThread encoder) {
            this.encoderRef = new WeakReference<EncodeThread>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_STOP) {
                EncodeThread encoder = encoderRef.get();
                // Drains every queued chunk before the flush. It stops once the queue is empty.
                while (encoder.pendingChunks.size() > 0) {
                    // keep encoding pending shorts
                    encoder.encodePending();
                }
                // Drops notifications still queued on this handler, so none runs after the flush
                // and the looper quits.
                this.removeCallbacksAndMessages(null);
                if (msg.arg1 != MSG_SUCCESS) {
                    encoder.finishEncoding(msg.arg2);
                }
                getLooper().quit();
            }
            super.handleMessage(msg);
        }
    }

    private class Chunk {

        private short[] samples;
        private int length;

        public Chunk(short[] samples, int length) {
            // Cloned because Mp3Recorder reuses one read buffer for every read; without the copy,
            // later reads would overwrite queued audio.
            this.samples = samples.clone();
            this.length = length;
        }

        public short[] getSamples() {
            return samples;
        }

        public int getLength() {
            return length;
        }
    }
}
