/*
 * Records mono 16-bit microphone audio at 44100 Hz and passes it to EncodeThread for MP3 encoding
 * at 192 kbps. start builds a fresh AudioRecord, encoder and buffer, then runs a reader thread
 * that queues each read for encoding and posts its RMS as progress. The thread stops when stop
 * clears the flag or the sample limit is reached, then releases the recorder and sends MSG_STOP to
 * the encoder. Progress, finish and error messages all return through one handler to the
 * RecordListener.
 */
package com.lanmebex.media.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.lanmebex.ffmpeg.AudioEncodeUtil;
import com.lanmebex.utils.Logger;

import java.io.File;
import java.io.IOException;

public class Mp3Recorder {

    final static int MSG_PROGRESS = 1;
    final static int MSG_FINISHED = 2;
    final static int MSG_ERROR = 3;
    public static final int ERROR_ENCODE = 1;
    public static final int ERROR_RECORD = 2;

    private final static int AUDIO_SOURCE_MIC = MediaRecorder.AudioSource.MIC;
    private final static int SAMPLE_RATE = 44100; // Hz
    private final static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    private final static int MAX_DURATION_MS = 60000;
    private final static int MIN_DURATION_MS = 0;

    private final static int ENCODER_CHANNELS = 1;
    private final static int MP3_BITRATE_KBPS = 192; // 192 kbps
    private final static PCMFormat PCM_FORMAT = PCMFormat.PCM_16BIT;

    private File outputFile;
    private RecordListener recordListener;
    private AudioRecord audioRecord = null;
    private EncodeThread encodeThread;
    private short[] buffer;
    private int bufferSize;

    private long elapsedMs;
    private long maxSamples;
    private long recordedSamples;
    private volatile boolean recording = false;

    private long maxDurationMs = MAX_DURATION_MS;

    /**
     * The no-argument Handler binds to the looper of the thread constructing Mp3Recorder, so that
     * thread must have a looper, and listener callbacks run on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (recordListener != null) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        recordListener.onProgress(msg.arg1);
                        break;
                    case MSG_FINISHED:
                        recordListener.onElapsed(msg.arg1);
                        break;
                    case MSG_ERROR:
                        recordListener.onError(msg.arg1);
                        break;
                }
            }
        }
    };

    public Mp3Recorder(File outputFile) {
        this.outputFile = outputFile;
    }

    public void start() throws IOException {
        // A call while a recording is running does nothing.
        if (!recording) {
            prepareRecorder();
            try {
                audioRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                audioRecord.release();
                audioRecord = null;
                // Stops the encoder with arg1 MSG_SUCCESS, which skips the flush and the finish
                // report, so only the ERROR_RECORD message below reaches the listener.
                Message stopMsg = Message.obtain(encodeThread.getHandler(), EncodeThread.MSG_STOP);
                stopMsg.arg1 = EncodeThread.MSG_SUCCESS;
                stopMsg.sendToTarget();
                Message msg = handler.obtainMessage();
                msg.what = Mp3Recorder.MSG_ERROR;
                msg.arg1 = Mp3Recorder.ERROR_RECORD;
                msg.sendToTarget();
                return;
            }
            recording = true;
            // Captured in finals so the reader keeps using this session's recorder and encoder
            // even if a later start replaces the fields.
            final AudioRecord record = audioRecord;
            final EncodeThread encoder = encodeThread;
            new Thread() {
                @Override
                public void run() {
                    boolean userStopped = false;
                    long bytesPerSecond = getBytesPerSecond();
                    // samples per second
                    double sampleRate = Long.valueOf(bytesPerSecond).doubleValue() / 2.0;

                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                    while (recording && recordedSamples < maxSamples) {

                        // Asks for the smaller of the samples left before maxSamples and the
                        // buffer's length in shorts; read on a short array counts shorts, not
                        // bytes.
                        long samplesToRead = Math.min(maxSamples - recordedSamples, bufferSize / PCM_FORMAT.getBytesPerFrame());
                        int bytesRead = record.read(buffer, 0, (int) samplesToRead);
                        // A positive count is queued, timed and reported. A count of zero or less
                        // ends the loop only if the recorder reports RECORDSTATE_STOPPED;
                        // otherwise the loop reads again.
                        if (bytesRead > 0) {
                            recordedSamples += bytesRead;
                            // For example, 22050 samples give 22050 / 44100.0 * 1000 = 500 ms.
                            elapsedMs = (long) (recordedSamples / sampleRate * 1000.0);
                            encoder.queueSamples(buffer, bytesRead);
                            int rms = computeRms(buffer, bytesRead);
                            Message msg = handler.obtainMessage();
                            msg.what = Mp3Recorder.MSG_PROGRESS;
                            msg.arg1 = rms;
                            msg.sendToTarget();
                        } else if (record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                            // recording was interrupted
                            Message msg = handler.obtainMessage();
                            msg.what = Mp3Recorder.MSG_ERROR;
                            msg.arg1 = Mp3Recorder.ERROR_RECORD;
                            msg.sendToTarget();
                            recording = false;
                            // Setting this makes the encoder receive MSG_SUCCESS and skip the
                            // flush, so the ERROR_RECORD above is the only report.
                            userStopped = true;
                            break;
                        }
                    }
                    elapsedMs = (long) (recordedSamples / sampleRate * 1000.0);
                    Logger.error("recordedShorts : " + recordedSamples);
                    // release and finalize audioRecord
                    record.stop();
                    record.release();
                    // Clears the field only if no later start has put a newer recorder there.
                    if (audioRecord == record) {
                        audioRecord = null;
                    }

                    // let's wait for encoding to finish
                    Message finishMsg = Message.obtain(encoder.getHandler(), EncodeThread.MSG_STOP);
                    // MSG_DONE makes the encoder flush and report MSG_FINISHED with arg2 as the
                    // elapsed time; MSG_SUCCESS skips both.
                    finishMsg.arg1 = (userStopped ? EncodeThread.MSG_SUCCESS : EncodeThread.MSG_DONE);
                    finishMsg.arg2 = (int) elapsedMs;
                    finishMsg.sendToTarget();
                }
            }.start();
        }
    }

    public void stop() {
        // The reader thread checks this volatile flag before each read, so recording ends after
        // the read in progress returns.
        recording = false;
    }

    private int computeRms(short[] samples, int count) {
        int rms = 0;
        long sumOfSquares = 0;
        int i;
        for (i = 0; i < count; i++) {
            // A short times a short fits in an int (at most 32768 squared, 1073741824), and the
            // sum goes into a long. For samples 3 and 4, the sum 25 over 2 is 12 by integer
            // division, giving 3.
            sumOfSquares += samples[i] * samples[i];
        }
        if (count > 0) {
            rms = (int) Math.sqrt(sumOfSquares / count);
        }
        return rms;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Takes effect at the next start, because maxSamples is computed in prepareRecorder.
     */
    public void setMaxDuration(long maxDurationMs) {
        this.maxDurationMs = maxDurationMs;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    private void prepareRecorder() throws IOException {
        // initialize timer and file size counters
        recordedSamples = 0;
        // With the default 60000 ms: 60.0 s times 88200 bytes per second, over 2 bytes per sample,
        // gives 2646000 samples.
        maxSamples = Float.valueOf((maxDurationMs / 1000f) * getBytesPerSecond() / PCM_FORMAT.getBytesPerFrame()).longValue();

        // calculate minimum buffer size
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, PCM_FORMAT.getAudioFormat());

        // calculate actual buffer size
        int preferredBufferSize = bufferSize;
        int framesPerBuffer = preferredBufferSize / PCM_FORMAT.getBytesPerFrame();
        // init gets the output path, 1 channel, 44100 Hz and 192000 bits per second, and its
        // return value is used as the number of samples per encoder frame.
        int samplesPerFrame = AudioEncodeUtil.init(outputFile.getAbsolutePath(), ENCODER_CHANNELS, SAMPLE_RATE, MP3_BITRATE_KBPS * 1000);

        // Rounds the frame count up to a multiple of samplesPerFrame. For example, 1792 frames at
        // 1152 per frame leaves 640, so 512 are added to reach 2304 frames, or 4608 bytes.
        if (framesPerBuffer % samplesPerFrame != 0) {
            framesPerBuffer += (samplesPerFrame - (framesPerBuffer % samplesPerFrame));
            this.bufferSize = framesPerBuffer * PCM_FORMAT.getBytesPerFrame();
        }

        // init audioRecord and linked buffer
        audioRecord = new AudioRecord(AUDIO_SOURCE_MIC, SAMPLE_RATE, CHANNEL_CONFIG, PCM_FORMAT.getAudioFormat(), bufferSize);
        // Two bytes per 16-bit sample, so the buffer holds bufferSize / 2 shorts.
        buffer = new short[bufferSize / 2];

        // init encoderThread and handler
        encodeThread = new EncodeThread(handler);
        encodeThread.start();

        // add encoderHandler to audioRecord
        audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        // The period in frames equals one encoder frame, so the encoder is prompted about once per
        // encoder frame of audio.
        audioRecord.setPositionNotificationPeriod(samplesPerFrame);
    }

    private long getBytesPerSecond() {
        return SAMPLE_RATE * PCM_FORMAT.getBytesPerFrame();
    }

    public interface RecordListener {

        /**
         * Receives the RMS of each read, from 0 up to 32768.
         */
        public abstract void onProgress(int volume);

        /**
         * Receives the elapsed milliseconds after a successful flush.
         */
        public abstract void onElapsed(long durationMs);

        /**
         * Receives ERROR_ENCODE or ERROR_RECORD.
         */
        public abstract void onError(int code);
    }
}
