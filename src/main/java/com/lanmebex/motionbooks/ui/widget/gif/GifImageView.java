/*
 * Plays a GIF inside an ImageView. setBytes decodes the whole byte array with GifDecoder and, when
 * canAnimate allows it, starts a background thread that runs this view's run loop. The loop takes
 * each frame, optionally passes it through OnFrameAvailable, stores it in currentFrame, and posts
 * frameUpdater to the main thread, which shows the frame and then clears it. currentFrame is the
 * only hand-off between the two threads, and running, set in setBytes, keeps the loop going.
 */
package com.lanmebex.motionbooks.ui.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class GifImageView extends ImageView implements Runnable {

    /**
     * When true, run posts staticFrameUpdater once instead of looping over frames.
     */
    boolean staticImage;
    Bitmap currentFrame;
    GifDecoder decoder;
    Thread animationThread;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;
    /**
     * How to transform frame into bitmap
     */
    private OnFrameAvailable onFrameAvailable = null;
    /**
     * Frames display duration.
     * Default value is -1, indicating using the default sequence timing.
     */
    private long framesDisplayDuration = -1;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        decoder = new GifDecoder();
        // read followed by advance leaves the decoder on its first frame before any thread starts.
        // Only OutOfMemoryError is caught: it leaves decoder null, so canAnimate is false and no
        // thread starts. Other exceptions from read or advance reach the caller.
        try {
            decoder.read(bytes);
            decoder.advance();
        } catch (OutOfMemoryError e) {
            decoder = null;
            Log.e("GifDecoderView", e.getMessage(), e);
            return;
        }


        running = true;
        // canAnimate requires a decoder and no existing thread, so a second setBytes call replaces
        // the decoder but does not start a second thread.
        if (canAnimate()) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }

    /**
     * Frames display duration.
     * Default value is -1.
     */
    public long getFramesDisplayDuration() {
        return framesDisplayDuration;
    }

    /**
     * Set frames display duration.
     */
    public void setFramesDisplayDuration(long framesDisplayDuration) {
        this.framesDisplayDuration = framesDisplayDuration;
    }

    private boolean canAnimate() {
        return running && decoder != null && animationThread == null;
    }

    public int getGifWidth() {
        return decoder.getWidth();
    }

    public int getGifHeight() {
        return decoder.getHeight();
    }

    @Override
    public void run() {
        if (!staticImage) {
            final int n = decoder.getFrameCount();
            do {
                for (int i = 0; i < n && running; i++) {
                    long delta = 0L;
                    // 获得当前帧
                    try {
                        long startTime = System.nanoTime();

                        currentFrame = decoder.getNextFrame();

                        // Decode time in milliseconds, subtracted from the frame's delay below so
                        // the time spent decoding counts toward the pause.
                        delta = (System.nanoTime() - startTime) / 1000000L;

                        if (onFrameAvailable != null) {
                            currentFrame = onFrameAvailable.transform(currentFrame);
                        }

                        // Checked again after the slow decode step so that no frame is posted once
                        // running has turned false.
                        if (!running) {
                            break;
                        }
                        mainHandler.post(frameUpdater);
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException ex) {
                        Log.w("GifDecoderView", ex);
                    }

                    if (!running) {
                        break;
                    }

                    decoder.advance();

                    try {
                        // Example: a delay of 100 ms with 30 ms of decoding gives d = 70, so the
                        // thread sleeps 70 ms, or 50 ms if framesDisplayDuration is 50. When d <=
                        // 0 there is no sleep, even if a fixed duration is set.
                        int d = (int) (decoder.getNextDelay() - delta);
                        if (d > 0) {
                            Thread.sleep(framesDisplayDuration > 0 ? framesDisplayDuration : d);
                        }
                    } catch (Exception e) {
                        // ignored, continue with the next frame
                    }
                }

            } while (running);
        } else {
            mainHandler.post(staticFrameUpdater);
        }
    }

    private final Runnable frameUpdater = new Runnable() {
        public void run() {
            if (currentFrame != null) {
                setImageBitmap(currentFrame);
            }
            // Clearing the frame after it is shown means a runnable that runs again before a new
            // frame arrives does nothing.
            currentFrame = null;
        }
    };

    private final Runnable staticFrameUpdater = new Runnable() {
        public void run() {
            if (currentFrame != null) {
                setImageBitmap(currentFrame);
            }
            currentFrame = null;
        }
    };

    public OnFrameAvailable getOnFrameAvailable() {
        return onFrameAvailable;
    }

    public void setOnFrameAvailable(OnFrameAvailable onFrameAvailable) {
        this.onFrameAvailable = onFrameAvailable;
    }

    public interface OnFrameAvailable {
        Bitmap transform(Bitmap source);
    }
}
