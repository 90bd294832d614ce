/*
 * Lets the user pick a time window of an audio clip on a waveform and hands out the samples of
 * that window. loadAudio stores the path and, once the view has a width, starts a WaveformLoader.
 * The loader fetches the file from the URL if it is missing, decodes it, clamps the preset start
 * and length, and reduces the samples to bar volumes on a worker thread. Back on the UI thread the
 * volumes go to the waveform view, and a posted runnable calls layoutIndicators once the waveform
 * has been measured. Indicator drags call updateSelection, which keeps the ratio and millisecond
 * fields in step with the pixel selection, and getAudioDataFrag cuts the samples by those ratios.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.RequiresApi;
import android.support.annotation.WorkerThread;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmebex.ffmpeg.AudioDecoder;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.AudioEditIndicatorGroup;
import com.lanmebex.motionbooks.create.widget.AudioOscillogramView;
import com.lanmebex.utils.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class AudioEditViewBak extends FrameLayout {

    /**
     * Milliseconds: fragDuration is clamped against these values and is divided by 1000 to show
     * seconds.
     */
    private static final long DEFAULT_MAX_DURATION = 15_000;
    private static final long DEFAULT_MIN_DURATION = 1_000;

    /**
     * maxDuration caps the selection length and sets the waveform scale, so that many milliseconds
     * fill BAR_COUNT bars. minDuration sets the narrowest selection that a drag allows.
     */
    private float maxDuration = DEFAULT_MAX_DURATION;
    private float minDuration = DEFAULT_MIN_DURATION;

    /**
     * audioPath also marks what is already loaded: loadAudio ignores the same path again, and a
     * failed load clears the path so it can be retried.
     */
    String audioPath;
    String audioUrl;
    private TextView durationView;

    AudioOscillogramView oscillogramView;
    View leftIndicator;
    View rightIndicator;
    private AudioEditIndicatorGroup indicatorGroup;
    private ProgressBar progressBar;

    /**
     * Pixel geometry within this view. onPreExecute sets leftIndicatorWidth and the play-region
     * bounds leftBound and rightBound. layoutIndicators sets minRegionWidth, which is minDuration
     * converted to pixels.
     */
    int leftIndicatorWidth;
    int minRegionWidth;
    int leftBound;
    int rightBound;

    private ViewDragHelper dragHelper;

    /**
     * Treated as interleaved frames of channelCount values. The loader writes it on its worker
     * thread.
     */
    private short[] audioSamples;
    /**
     * Millisecond offset and length of the selection. They may be preset through the setters
     * before loading, are clamped by the loader, and are rewritten by every drag.
     */
    private float startDuration;
    private float fragDuration;
    private long duration;
    private int sampleRate;
    private int channelCount;

    /**
     * Selection edges as fractions of the waveform width, used to index audioSamples.
     */
    private float startRatio;
    private float endRatio;

    /**
     * One decimal place, so a fragDuration of 12340 ms shows as "12.3s".
     */
    private DecimalFormat durationFormat = new DecimalFormat("#0.0");

    public AudioEditViewBak(Context context) {
        super(context);
        initView(context);
    }

    public AudioEditViewBak(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioEditViewBak(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public AudioEditViewBak(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The progress bar and both indicators stay hidden until a waveform is laid out. The post
     * defers the first load until after layout, because loadAudio skips loading while the measured
     * width is 0.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_edit_view, this);

        durationView = (TextView) findViewById(R.id.tvDuration);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(GONE);

        oscillogramView = (AudioOscillogramView) findViewById(R.id.oscillogramView);

        leftIndicator = findViewById(R.id.leftIndicator);
        rightIndicator = findViewById(R.id.rightIndicator);
        leftIndicator.setVisibility(INVISIBLE);
        rightIndicator.setVisibility(INVISIBLE);
        indicatorGroup = (AudioEditIndicatorGroup) findViewById(R.id.indicatorGroup);

        dragHelper = ViewDragHelper.create(indicatorGroup, new IndicatorDragCallback(this));
        indicatorGroup.setIndicatorDrager(dragHelper);

        post(new AudioEditInitRunnable(this));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also disables the indicator group, so the indicators cannot be dragged while
        // onPreExecute has the view disabled during a load.
        super.setEnabled(enabled);
        indicatorGroup.setEnabled(enabled);
    }

    public void loadAudio(String path, String url) {
        // An empty path or the path already loaded does nothing. Before measuring, only the path
        // and URL are stored, and AudioEditInitRunnable starts the load after layout.
        if (TextUtils.isEmpty(path) || path.equals(audioPath)) {
            return;
        }
        audioPath = path;
        audioUrl = url;
        int width = getMeasuredWidth();
        if (width > 0) {
            new WaveformLoader(this).execute(path, url);
        }
    }

    /**
     * Read when the next load computes bars and clamps the length. Bars that are already built
     * keep their scale.
     */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public void setPlayProgress(float progress) {
        oscillogramView.setPlayProgress(progress);
    }

    /**
     * These presets are clamped by the next load and overwritten by later drags.
     */
    public void setFragDuration(float fragDuration) {
        this.fragDuration = fragDuration;
    }

    public void setStartDuration(float startDuration) {
        this.startDuration = startDuration;
    }

    @WorkerThread
    public AudioSegment getAudioDataFrag() {
        AudioSegment segment = null;
        if (audioSamples != null && startRatio < endRatio) {
            int len = audioSamples.length;
            int startIndex = (int) (len * startRatio);
            // Starts on a frame boundary so the channels keep their order.
            startIndex -= startIndex % channelCount;
            int endIndex = (int) (len * endRatio);
            int count = endIndex - startIndex;
            if (count % channelCount != 0) {
                endIndex--;
            }
            // Keeps copyOfRange from padding the segment with zeros past the end of the array.
            endIndex = endIndex > len ? len : endIndex;
            short[] samples = Arrays.copyOfRange(audioSamples, startIndex, endIndex);
            // Durations are truncated to whole milliseconds here.
            segment = new AudioSegment(samples, (long) fragDuration, (long) startDuration, duration, sampleRate, channelCount);
        }
        return segment;
    }

    /**
     * start and end are pixels from the waveform's left edge. Example: width 400, duration 20000,
     * start 100 and end 300 give ratios 0.25 and 0.75, startDuration 5000, fragDuration 10000, and
     * the label "10.0s".
     */
    private void updateSelection(int start, int end) {
        float width = oscillogramView.getMeasuredWidth();
        startRatio = start / width;
        endRatio = end / width;

        startDuration = start / width * duration;
        fragDuration = (end - start) / width * duration;
        durationView.setText(durationFormat.format(fragDuration / 1000f) + "s");
        oscillogramView.setRange(start, end);
    }

    /*package*/ final void layoutIndicators() {
        float width = oscillogramView.getMeasuredWidth();
        float minDuration = this.minDuration > duration ? duration : this.minDuration;
        minRegionWidth = (int) (minDuration / duration * width);

        // Limits rightBound to the waveform's end when the waveform is narrower than the play
        // region.
        rightBound = rightBound > leftBound + width ? (int) (leftBound + width) : rightBound;

        int offset = (int) (startDuration * width / duration);
        int regionWidth = (int) (fragDuration * width / duration);

        int leftMargin = leftBound + offset;
        int rightMargin = leftMargin + regionWidth;
        int oscillogramMargin = leftBound;

        // shift the whole region left when it runs past the right bound
        if (rightMargin > rightBound) {
            int disMargin = rightMargin - rightBound;
            leftMargin -= disMargin;
            rightMargin -= disMargin;
            oscillogramMargin -= disMargin;
        }

        FrameLayout.LayoutParams lp;

        lp = (LayoutParams) leftIndicator.getLayoutParams();
        // Indicator margins are offset by leftIndicatorWidth, used for both indicators, so the
        // left indicator's right edge and the right indicator's left edge sit on the selection
        // edges.
        lp.leftMargin = leftMargin - leftIndicatorWidth;
        leftIndicator.setLayoutParams(lp);

        lp = (LayoutParams) rightIndicator.getLayoutParams();
        lp.rightMargin = getMeasuredWidth() - (rightMargin + leftIndicatorWidth);
        rightIndicator.setLayoutParams(lp);

        lp = (LayoutParams) oscillogramView.getLayoutParams();
        lp.leftMargin = oscillogramMargin;
        oscillogramView.setLayoutParams(lp);

        // The indicators first become visible here, once a clip has been laid out.
        leftIndicator.setVisibility(VISIBLE);
        rightIndicator.setVisibility(VISIBLE);
        updateSelection(offset, offset + regionWidth);
    }

    /**
     * Holds the view through a WeakReference, so a running task does not keep the view alive.
     */
    static class WaveformLoader extends AsyncTask<String, Void, Boolean> {
        /**
         * The number of bars spanning the play region for maxDuration of audio.
         */
        private static final int BAR_COUNT = 80;

        private WeakReference<AudioEditViewBak> viewRef;
        private float barWidth;
        private float barGap;
        private int[] volumes;

        WaveformLoader(AudioEditViewBak view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return decodeAudio(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            showWaveform(success);
        }

        @Override
        protected void onPreExecute() {
            AudioEditViewBak view = viewRef.get();
            view.setEnabled(false);
            view.progressBar.setVisibility(VISIBLE);

            view.leftIndicatorWidth = view.leftIndicator.getWidth();
            view.leftBound = view.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.create_audio_edit_play_region_padding) + view.leftIndicatorWidth;
            view.rightBound = view.getMeasuredWidth() - view.leftBound;

            float barWidth = (view.rightBound - view.leftBound) / (float) BAR_COUNT;
            this.barWidth = barWidth * 2f / 3f;
            this.barGap = barWidth * 1f / 3f;
        }

        /**
         * Runs on the worker thread. If the file is absent it is downloaded to the path; a failed
         * copy deletes the partial file and rethrows, so the outer catch returns false. Decoded
         * data is written straight into the view's fields, and any exception yields false.
         */
        protected Boolean decodeAudio(String... params) {
            try {
                String audioPath = params[0];
                AudioEditViewBak view = viewRef.get();
                if (view == null || TextUtils.isEmpty(audioPath)) {
                    return false;
                }

                Logger.debug("audioPath : " + audioPath);

                File file = new File(audioPath);
                if (!file.exists()) {
                    String audioUrl = params[1];
                    try {
                        FileUtils.copyURLToFile(new URL(audioUrl), file);
                    } catch (Exception ex) {
                        FileUtils.deleteQuietly(file);
                        throw ex;
                    }
                }

                AudioDecoder decoder = new AudioDecoder();
                short[] samples = decoder.decode(audioPath);
                if (view == null || samples.length == 0) {
                    return false;
                }

                view.audioSamples = samples;
                view.duration = decoder.getDuration();
                view.sampleRate = decoder.getSampleRate();
                view.channelCount = decoder.getChannelCount();

                // An out-of-range preset start resets to 0. A missing or overrunning length runs
                // to the end of the clip, but no further than the maximum duration: with duration
                // 10000, start 4000 and length 8000, the length becomes 6000.
                view.startDuration = (view.startDuration < 0 || view.startDuration > view.duration) ? 0 : view.startDuration;
                view.fragDuration = (view.fragDuration <= 0 || view.startDuration + view.fragDuration > view.duration) ? view.duration - view.startDuration : view.fragDuration;
                view.fragDuration = view.fragDuration > view.maxDuration ? view.maxDuration : view.fragDuration;

                // samples per bar; shorter audio than the max duration gets proportionally fewer bars
                int sampleCount = samples.length;
                // Example: 1,600,000 samples of 30000 ms with a 15000 ms maximum give 10,000
                // samples per bar and 161 slots, so the waveform is twice the play width. 480,000
                // samples of 6000 ms give 32 bars of 15,000 samples each.
                int fragCount;
                if (view.duration >= view.maxDuration) {
                    fragCount = (int) (samples.length * view.maxDuration / view.duration / BAR_COUNT);
                } else {
                    int barCount = (int) (BAR_COUNT * view.duration / view.maxDuration);
                    fragCount = (int) (sampleCount / (float) (barCount >= 1 ? barCount : 1));
                }

                // The extra slot holds a final partial bucket. When the division is exact, as in
                // the 480,000-sample case, the last slot stays 0.
                volumes = new int[sampleCount / fragCount + 1];
                // Each bucket covers fragCount samples, and the last one covers whatever remains.
                for (int i = 0, offset = 0, count = 0; offset < sampleCount; i++) {
                    count = Math.min(sampleCount - offset, fragCount);
                    int volume = computeVolume(view.audioSamples, offset, count);
                    volumes[i] = volume;
                    offset += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Results are applied only while the view exists and its window has focus. Otherwise the
         * view stays disabled, the progress bar is hidden and the path cleared so it can be loaded
         * again.
         */
        protected void showWaveform(Boolean success) {
            AudioEditViewBak view = viewRef.get();
            if (success && view != null && view.hasWindowFocus()) {
                view.setEnabled(true);
                view.progressBar.setVisibility(GONE);

                AudioOscillogramView oscillogramView = view.oscillogramView;
                oscillogramView.setRectWidth(barWidth);
                oscillogramView.setRectGap(barGap);
                oscillogramView.setMaxVolume(180);
                oscillogramView.setVolumes(volumes);

                oscillogramView.post(new WaveformLayoutRunnable(this, view));
            } else if (view != null) {
                view.progressBar.setVisibility(GONE);
                view.audioPath = null;
            }
        }

        // fourth root of the mean square of the samples
        private int computeVolume(short[] samples, int offset, int count) {
            if (count <= 0) {
                return 0;
            }

            long sample;
            int to = offset + count;
            long sum = 0;
            for (int i = offset; i < to; i++) {
                sample = samples[i];
                sum += Math.pow(sample, 2);
            }
            return (int) (Math.pow(sum / count, 1 / 4f));
        }
    }

    /**
     * Value holder for a cut: the samples, the selection length and start in ms, the whole clip's
     * duration, and the sample format.
     */
    public static class AudioSegment {
        private short[] samples;
        private long duration;
        private long startMs;
        private long totalDuration;
        private int sampleRate;
        private int channelCount;

        public AudioSegment(short[] samples, long duration, long startMs, long totalDuration, int sampleRate, int channelCount) {
            this.samples = samples;
            this.duration = duration;
            this.startMs = startMs;
            this.totalDuration = totalDuration;
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
        }


        public short[] getSamples() {
            return samples;
        }

        public void setSamples(short[] samples) {
            this.samples = samples;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getStartMs() {
            return startMs;
        }

        public void setStartMs(long startMs) {
            this.startMs = startMs;
        }

        public long getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(long totalDuration) {
            this.totalDuration = totalDuration;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public void setChannelCount(int channelCount) {
            this.channelCount = channelCount;
        }
    }

    /**
     * Starts the first load once the view has been measured, for a path set before that.
     */
    static class AudioEditInitRunnable implements Runnable {
        private final AudioEditViewBak view;

        AudioEditInitRunnable(AudioEditViewBak view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(view.audioPath)) {
                new WaveformLoader(view).execute(view.audioPath, view.audioUrl);
            }
        }
    }

    /**
     * Runs after the waveform has measured with its new volumes, and places the indicators.
     */
    static class WaveformLayoutRunnable implements Runnable {
        private final WaveformLoader loader;
        private final AudioEditViewBak view;

        WaveformLayoutRunnable(WaveformLoader loader, AudioEditViewBak view) {
            this.loader = loader;
            this.view = view;
        }

        @Override
        public void run() {
            view.layoutIndicators();
        }
    }

    /**
     * Drags the two indicators horizontally. The selection is the space between the left
     * indicator's right edge and the right indicator's left edge, kept inside the play region and
     * the waveform and at least minRegionWidth wide.
     */
    static class IndicatorDragCallback extends ViewDragHelper.Callback {
        private final AudioEditViewBak view;

        IndicatorDragCallback(AudioEditViewBak view) {
            this.view = view;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == view.leftIndicator || child == view.rightIndicator;
        }

        /**
         * The left indicator's right edge stays between minStart and the right indicator's left
         * edge minus minRegionWidth. Example: with minStart 40, the right indicator at 300,
         * minRegionWidth 50 and width 20, left ranges from 20 to 230. For the right indicator
         * minEnd is applied last, so it wins when it conflicts with maxEnd.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int minStart = Math.max(view.leftBound, view.oscillogramView.getLeft());
            int maxEnd = Math.min(view.rightBound, view.oscillogramView.getRight());
            if (child == view.leftIndicator) {
                int width = child.getWidth();
                int maxStart = view.rightIndicator.getLeft() - view.minRegionWidth;
                if (left + width < minStart) left = minStart - width;
                else if (left + width > maxStart) left = maxStart - width;
            } else if (child == view.rightIndicator) {
                int minEnd = view.leftIndicator.getRight() + view.minRegionWidth;
                if (left > maxEnd) left = maxEnd;
                if (left < minEnd) left = minEnd;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Locks vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The margins are written so that a later layout pass keeps the dragged position.
            LayoutParams lp = (LayoutParams) changedView.getLayoutParams();
            if (changedView == view.rightIndicator) {
                // This indicator is placed by its right margin, so moving right by dx shrinks that
                // margin by dx.
                lp.rightMargin -= dx;
            } else {
                lp.leftMargin = left;
            }
            changedView.setLayoutParams(lp);
            // Measured from the waveform's left edge, so the selection stays correct when the
            // waveform is shifted left by a negative margin.
            int origin = view.oscillogramView.getLeft();
            view.updateSelection(view.leftIndicator.getRight() - origin, view.rightIndicator.getLeft() - origin);
        }
    }
}
