/*
 * A trimming widget that loads an audio file, downloading it first when the local copy is missing,
 * and decodes it to interleaved PCM samples in a background WaveformTask. The task averages the
 * samples into waveform bars for the oscillogram view and clamps any preset start and length to
 * the decoded duration. Two indicator views, dragged through a ViewDragHelper that drives the
 * indicator group, mark a range. Their pixel positions are turned into ratios of totalWidth by
 * updateRange, and those ratios in turn give the shown times and the slice that getAudioDataFrag
 * copies out. initLayoutSizes must run before decoding, because the bar size depends on the
 * sampleStep it computes.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.core.util.Logger;
import com.lanmebex.ffmpeg.AudioDecoder;
import com.lanmebex.motionbooks.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;

import org.apache.commons.io.FileUtils;

public class AudioEditView extends FrameLayout
{
    /**
     * Durations are in milliseconds, since updateRange divides them by 1000 to show seconds.
     */
    private static final long DEFAULT_MAX_DURATION = 15000;
    private static final long DEFAULT_MIN_DURATION = 1000;
    /**
     * Placeholder until initLayoutSizes derives the real value from the view width.
     */
    private static final int DEFAULT_STEP = 500;
    
    private ProgressBar progressBar;
    private TextView durationView;
    /**
     * Left package-visible because WaveformTask reads and writes it directly.
     */
    AudioOscillogramView oscillogramView;
    private AudioEditIndicatorGroup indicatorGroup;
    View scrollBar;
    
    View leftIndicator;
    View rightIndicator;
    
    private TextView leftTime;
    private TextView rightTime;
    
    ViewDragHelper dragHelper;
    
    /**
     * The last path passed to loadAudio. A repeated path is ignored, and the field is cleared
     * after a failed load so the same path can be retried.
     */
    String audioPath;
    String audioUrl;
    /**
     * The whole decoded file, interleaved with channelCount values per frame. The frame-alignment
     * code in getAudioDataFrag relies on that layout.
     */
    private short[] samples;
    private long totalDuration;
    private int sampleRate;
    private int channelCount;
    /**
     * The number of waveform bars that maxDuration of audio should cover.
     */
    private int sampleStep = DEFAULT_STEP;
    
    private float maxDuration = DEFAULT_MAX_DURATION;
    private float minDuration = DEFAULT_MIN_DURATION;
    /**
     * The selection length and start in milliseconds. Callers may preset them before loading, and
     * doInBackground clamps them to the decoded duration.
     */
    private float fragDuration;
    private float startDuration;
    
    /**
     * The pixel widths of minDuration and maxDuration on the waveform, both computed in
     * restoreRange.
     */
    int minWidth;
    int maxWidth;
    /**
     * The pixel edges of the visible band. setPlayProgress compares the playhead to these edges.
     */
    int leftLimit;
    int rightLimit;
    int regionPadding;
    private int regionEnd;
    boolean playing;
    
    /**
     * The selection as fractions of totalWidth, written only by updateRange.
     */
    private float startRatio;
    private float endRatio;
    
    /**
     * The full waveform width in pixels. Both updateRange and restoreRange divide by it.
     */
    float totalWidth;
    
    private Timer playTimer;
    
    public AudioEditView(Context context)
    {
        super(context);
        initView(context);
    }
    
    public AudioEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }
    
    public AudioEditView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_edit_view, this);
        
        durationView = (TextView) findViewById(R.id.tvDuration);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(GONE);
        durationView.setVisibility(INVISIBLE);
        
        oscillogramView = (AudioOscillogramView) findViewById(R.id.oscillogramView);
        
        scrollBar = findViewById(R.id.scrollBar);
        scrollBar.setVisibility(INVISIBLE);
        
        leftIndicator = findViewById(R.id.leftIndicator);
        rightIndicator = findViewById(R.id.rightIndicator);
        leftIndicator.setVisibility(INVISIBLE);
        rightIndicator.setVisibility(INVISIBLE);
        leftTime = (TextView) leftIndicator.findViewById(R.id.tvTime);
        rightTime = (TextView) rightIndicator.findViewById(R.id.tvTime);
        
        indicatorGroup = (AudioEditIndicatorGroup) findViewById(R.id.indicatorGroup);
        
        dragHelper = ViewDragHelper.create(indicatorGroup, new IndicatorDragCallback(this));
        indicatorGroup.setIndicatorDrager(dragHelper);
        
        // Queued rather than run now, because getMeasuredWidth is still 0 inside the constructor.
        post(new LayoutReadyRunnable(this));
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        // Audio shorter than the minimum duration cannot be trimmed
        if (enabled && totalDuration < minDuration)
        {
            super.setEnabled(true);
            indicatorGroup.setEnabled(false);
        }
        else
        {
            super.setEnabled(enabled);
            indicatorGroup.setEnabled(enabled);
        }
    }
    
    /**
     * A path that is empty or the same as the current one leaves the view unchanged. The task
     * starts here only when the view already has a measured width.
     */
    public void loadAudio(String audioPath, String audioUrl)
    {
        if (TextUtils.isEmpty(audioPath) || audioPath.equals(this.audioPath))
        {
            return;
        }
        
        this.audioPath = audioPath;
        this.audioUrl = audioUrl;
        
        if (getMeasuredWidth() > 0)
        {
            new WaveformTask(this).execute(new String[]{audioPath, audioUrl});
        }
    }
    
    public void setMaxDuration(long maxDuration)
    {
        this.maxDuration = maxDuration;
    }
    
    public void setMinDuration(long minDuration)
    {
        this.minDuration = minDuration;
    }
    
    /**
     * Interpolates the playhead between the two indicator centers. For example, with the left
     * center at 100, the right at 500 and progress 0.5, the center is 300. A center outside
     * leftLimit..rightLimit posts an overflow runnable that carries that center.
     */
    public void setPlayProgress(float progress)
    {
        oscillogramView.setPlayProgress(progress);
        
        int center1 = centerOf(leftIndicator);
        int center2 = centerOf(rightIndicator);
        int center = (int) ((center2 - center1) * progress + center1);
        if (center < leftLimit)
        {
            DelayedRunner.post(new LeftOverflowRunnable(this, center));
        }
        else if (center > rightLimit)
        {
            DelayedRunner.post(new RightOverflowRunnable(this, center));
        }
    }
    
    public void resetProgress()
    {
        oscillogramView.setPlayProgress(0);
    }
    
    public void setFragDuration(float fragDuration)
    {
        this.fragDuration = fragDuration;
    }
    
    public void setStartDuration(float startDuration)
    {
        this.startDuration = startDuration;
    }
    
    @android.support.annotation.d
    public AudioSegment getAudioDataFrag()
    {
        // Returns null before samples are loaded, or when the selection is empty or inverted.
        if (samples != null && startRatio < endRatio)
        {
            int length = samples.length;
            int start = (int) (samples.length * startRatio);
            // Start on a frame boundary so the channels stay in order
            start -= start % channelCount;
            // For example, with 1000 stereo samples and ratios 0.25 and 0.5013, start is 250. end
            // is 501, which gives an odd count of 251, so end becomes 500 and the slice holds 125
            // frames.
            int end = (int) (samples.length * endRatio);
            // Keep the sample count aligned to the channel count
            if ((end - start) % channelCount != 0)
                end--;
            if (end > length)
                end = length;
            short[] s = Arrays.copyOfRange(samples, start, end);
            
            // The durations are truncated to whole milliseconds.
            return new AudioSegment(s, (long) fragDuration, (long) startDuration, totalDuration, sampleRate, channelCount);
        }
        
        return null;
    }
    
    /**
     * A plain holder for a copied slice of samples and the timing and format needed to use it
     * outside the view.
     */
    public static class AudioSegment
    {
        private short[] samples;
        private long duration;
        private long startTime;
        private long totalDuration;
        private int sampleRate;
        private int channelCount;
        
        public AudioSegment(short[] samples, long duration, long startTime, long totalDuration, int sampleRate, int channelCount)
        {
            this.samples = samples;
            this.duration = duration;
            this.startTime = startTime;
            this.totalDuration = totalDuration;
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
        }
        
        public short[] getSamples()
        {
            return samples;
        }
        
        public void setSamples(short[] samples)
        {
            this.samples = samples;
        }
        
        public long getDuration()
        {
            return duration;
        }
        
        public void setDuration(long duration)
        {
            this.duration = duration;
        }
        
        public long getStartTime()
        {
            return startTime;
        }
        
        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }
        
        public long getTotalDuration()
        {
            return totalDuration;
        }
        
        public void setTotalDuration(long totalDuration)
        {
            this.totalDuration = totalDuration;
        }
        
        public int getSampleRate()
        {
            return sampleRate;
        }
        
        public void setSampleRate(int sampleRate)
        {
            this.sampleRate = sampleRate;
        }
        
        public int getChannelCount()
        {
            return channelCount;
        }
        
        public void setChannelCount(int channelCount)
        {
            this.channelCount = channelCount;
        }
    }
    
    public boolean isPlaying()
    {
        return playing;
    }
    
    final void startPlayback()
    {
        // Cancels any earlier timer first, so only one timer fires at a time. A cancelled
        // java.util.Timer cannot be scheduled again.
        stopPlayback();
        
        playTimer = new Timer();
        // The task runs on the Timer's own background thread every 64 ms, starting 64 ms from now.
        playTimer.schedule(new PlayProgressTimerTask(this), 64, 64);
    }
    
    final void stopPlayback()
    {
        if (playTimer != null)
        {
            playTimer.cancel();
            playTimer = null;
        }
    }
    
    /**
     * Measures the left indicator's center from the oscillogram's left edge, so scrolling does not
     * shift the times. For example, with the oscillogram left at -200 and the center at 60, offset
     * is 260. The end is offset plus the distance between the two centers.
     */
    final void updateFromIndicators()
    {
        int l = oscillogramView.getLeft();
        int center1 = centerOf(leftIndicator);
        
        int offset = l < 0 ? Math.abs(l) + center1 : Math.abs(center1 - l);
        
        int center2 = centerOf(rightIndicator);
        
        int distance = center2 - center1;
        
        updateRange(offset, offset + distance);
    }
    
    private void updateRange(float startX, float endX)
    {
        // For example, with totalWidth 1200, x positions 300 and 900, and totalDuration 20000, the
        // ratios are 0.25 and 0.75. That gives start 5000, end 15000 and fragDuration 10000, shown
        // as "5.0s", "15.0s" and "10.0s".
        startRatio = startX / totalWidth;
        endRatio = endX / totalWidth;
        
        startDuration = startRatio * totalDuration;
        float endDuration = endRatio * totalDuration;
        fragDuration = endDuration - startDuration;
        
        durationView.setVisibility(View.VISIBLE);
        
        float start = new BigDecimal(startDuration / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        float end = new BigDecimal(endDuration / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // The duration is taken from the already rounded labels and rounded again, so it matches
        // them and float error in end - start never shows as extra digits.
        float duration = new BigDecimal(end - start).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        leftTime.setText(String.valueOf(start) + "s");
        durationView.setText(String.valueOf(duration) + "s");
        rightTime.setText(String.valueOf(end) + "s");
        
        oscillogramView.setSelection((int) startX, (int) endX);
    }
    
    @UiThread
    private void initLayoutSizes()
    {
        playing = false;
        
        regionPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.create_audio_edit_play_region_padding);
        
        int measuredWidth = getMeasuredWidth();
        // The waveform region spans up to three inner widths. With width 1080 and padding 60, the
        // inner width is 960, regionEnd is 2940 and sampleStep is 2880/12 = 240. At 8 px bars plus
        // 4 px gaps, 240 bars fill those 2880 px.
        regionEnd = regionPadding + (measuredWidth - regionPadding * 2) * 3;
        leftLimit = regionPadding;
        rightLimit = measuredWidth - regionPadding;
        sampleStep = (regionEnd - regionPadding) / 12;
        
        float rectWidth = 8;
        float rectGap = 4;
        oscillogramView.setRectWidth(rectWidth);
        oscillogramView.setRectGap(rectGap);
        oscillogramView.setMaxVolume(16383);
        
        // Everything stays hidden until a load finishes.
        durationView.setVisibility(View.INVISIBLE);
        scrollBar.setVisibility(View.INVISIBLE);
        oscillogramView.setVisibility(View.INVISIBLE);
        leftIndicator.setVisibility(View.INVISIBLE);
        rightIndicator.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Holds the view only through a WeakReference, so a pending decode does not keep a detached
     * view alive.
     */
    static class WaveformTask extends AsyncTask<String, Void, Boolean>
    {
        private WeakReference<AudioEditView> viewRef;
        private int maxAmplitude;
        private int[] amplitudes;
        
        WaveformTask(AudioEditView view)
        {
            viewRef = new WeakReference<>(view);
        }
        
        @Override
        protected void onPreExecute()
        {
            AudioEditView view = viewRef.get();
            maxAmplitude = 0;
            view.progressBar.setVisibility(VISIBLE);
            view.setEnabled(false);
            view.initLayoutSizes();
        }
        
        @Override
        protected Boolean doInBackground(String... params)
        {
            try
            {
                String audioPath = params[0];
                
                AudioEditView view = viewRef.get();
                if (view == null || TextUtils.isEmpty(audioPath))
                {
                    return false;
                }
                
                Logger.log("audioPath : " + audioPath);
                File file = new File(audioPath);
                // A missing local file is fetched from the URL before decoding. The download goes to
                // a side file and only a complete one is moved to that path.
                if (!file.exists())
                {
                    String audioUrl = params[1];
                    File partFile = new File(audioPath + ".part");
                    FileUtils.copyURLToFile(new URL(audioUrl), partFile);
                    partFile.renameTo(file);
                }
                
                AudioDecoder decoder = new AudioDecoder();
                short[] samples = decoder.decode(audioPath);
                
                if (view == null || samples.length == 0)
                {
                    return false;
                }
                
                float length = samples.length;
                float totalDuration = decoder.getDuration();
                float startDuration = view.startDuration;
                float fragDuration = view.fragDuration;
                
                view.samples = samples;
                view.totalDuration = (long) totalDuration;
                view.sampleRate = decoder.getSampleRate();
                view.channelCount = decoder.getChannelCount();
                // A start outside 0..total becomes 0. A length that is not positive, or that runs
                // past the end, becomes the rest of the audio. For example, with total 20000,
                // start 18000 and length 5000, the length becomes 2000.
                view.startDuration = startDuration < 0 || startDuration > totalDuration ? 0 : startDuration;
                view.fragDuration = fragDuration <= 0 || view.startDuration + fragDuration > totalDuration ? totalDuration - view.startDuration : fragDuration;
                
                // Number of samples averaged into one waveform bar
                int div;
                // Both branches give the same number of samples per bar, so that maxDuration spans
                // sampleStep bars. For 30 s of 44.1 kHz stereo (2,646,000 samples) with sampleStep
                // 240, div is 5512 and there are about 481 bars. For 6 s, cap is 96 bars and div
                // is again 5512. The cap of at least 1 keeps very short audio from giving a zero
                // divisor.
                if (totalDuration >= view.maxDuration)
                {
                    div = (int) (length * view.maxDuration / totalDuration / view.sampleStep);
                }
                else
                {
                    int cap = (int) (totalDuration * view.sampleStep / view.maxDuration);
                    div = (int) (length / (cap < 1 ? 1 : cap));
                }
                // Rounds down to whole frames, so every bar covers complete channel groups. For
                // stereo, 5513 becomes 5512.
                if (div % view.channelCount != 0)
                    div = div - div % view.channelCount;
                // The extra slot holds the shorter last bar when length is not a multiple of div.
                amplitudes = new int[(int) length / div + 1];
                for (int i = 0, pos = 0; pos < length; i++)
                {
                    int count = Math.min((int) (length - pos), div);
                    int amplitude = averageAmplitude(samples, pos, count);
                    maxAmplitude = Math.max(maxAmplitude, amplitude);
                    amplitudes[i] = amplitude;
                    
                    pos += count;
                }
                
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            return false;
        }
        
        @Override
        protected void onPostExecute(Boolean success)
        {
            AudioEditView view = viewRef.get();
            // Results are applied while the view is still alive. A failed load hides the progress
            // bar, leaves the view disabled and clears the path so the audio can be loaded again.
            if (!success && view != null)
            {
                view.audioPath = null;
                view.progressBar.setVisibility(GONE);
            }
            if (success && view != null)
            {
                view.setEnabled(true);
                view.progressBar.setVisibility(GONE);
                
                AudioOscillogramView oscillogramView = view.oscillogramView;
                // Picks the smallest of the three scales that the loudest bar exceeds the next
                // step below. For example, a maxAmplitude of 7000 gives 10922.
                if (maxAmplitude > 10922)
                {
                    oscillogramView.setMaxVolume(21844);
                }
                else if (maxAmplitude > 5461)
                {
                    oscillogramView.setMaxVolume(10922);
                }
                else
                {
                    oscillogramView.setMaxVolume(5461);
                }
                oscillogramView.setVolumes(amplitudes);
                
                oscillogramView.post(new WaveformReadyRunnable(this, view, oscillogramView));
            }
        }
        
        /**
         * Takes the mean absolute value over the run, using integer division. For example, -100,
         * 200, -300 and 400 give 1000/4 = 250. The end is clamped so reads never pass the array,
         * and a length that is not positive gives 0.
         */
        private int averageAmplitude(short[] samples, int start, int length)
        {
            if (length <= 0)
            {
                return 0;
            }
            
            long sum = 0;
            int end = start + length;
            
            if (end > samples.length)
            {
                end = samples.length;
            }
            
            for (int i = start; i < end; i++)
            {
                sum += Math.abs(samples[i]);
            }
            
            return (int) ((double) (sum / length));
        }
    }
    
    final void restoreRange()
    {
        // For example, with totalWidth 2400 and a 30000 ms file, minDuration 1000 maps to 80 px
        // and maxDuration 15000 maps to 1200 px.
        minWidth = (int) (minDuration / totalDuration * totalWidth);
        maxWidth = (int) (maxDuration / totalDuration * totalWidth);
        // Caps regionEnd so it never lies past the waveform's actual right edge.
        regionEnd = regionEnd > regionPadding + totalWidth ? (int) (regionPadding + totalWidth) : regionEnd;
        
        // Maps the stored times back to pixels, truncated to whole pixels. Start 5000 and length
        // 10000 on those numbers give leftPos 400 and width 800. The runnable receives these
        // values after a 100 ms delay.
        float leftPos = (int) (totalWidth * startDuration / totalDuration);
        float width = (int) (totalWidth * fragDuration / totalDuration);
        float rightPos = leftPos + width;
        updateRange(leftPos, rightPos);
        DelayedRunner.postDelayed(new RestoreRangeRunnable(this, leftPos, width), 100);
    }
    
    final void updateScrollBar()
    {
        float visibleWidth = rightLimit - leftLimit;
        float measuredWidth = getMeasuredWidth();
        // When the whole waveform fits between the limits there is nothing to scroll, so the bar
        // is removed.
        if (totalWidth <= visibleWidth)
        {
            scrollBar.setVisibility(View.GONE);
            return;
        }
        
        // The thumb takes the visible share of the track. With a measured width of 1080, a visible
        // width of 960 and totalWidth 2880, it is 360 px wide. With padding 60 and an oscillogram
        // margin of -900, its left is 960*1080/2880 = 360.
        int width = (int) ((visibleWidth * measuredWidth) / totalWidth);
        LayoutParams oscillogramLp = (LayoutParams) oscillogramView.getLayoutParams();
        int left = (int) (((regionPadding - oscillogramLp.leftMargin) * measuredWidth) / totalWidth);
        LayoutParams layoutParams = (LayoutParams) scrollBar.getLayoutParams();
        layoutParams.width = width;
        layoutParams.leftMargin = left;
        scrollBar.setLayoutParams(layoutParams);
        scrollBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Each flag selects a view to shift. The scroll bar ignores offset and moves by whatever
     * positionOf reports. The right indicator is held by its right margin, so that margin shrinks
     * as the indicator moves right.
     */
    final void offsetViews(int offset, boolean oscardo, boolean scrollbar, boolean starter, boolean ender)
    {
        if (oscardo)
        {
            offsetView(oscillogramView, offset);
        }
        if (scrollbar)
        {
            int scroller = positionOf(0);
            offsetView(scrollBar, scroller);
        }
        if (starter)
        {
            offsetView(leftIndicator, offset);
        }
        if (ender)
        {
            ViewCompat.offsetLeftAndRight(rightIndicator, offset);
            ((LayoutParams) rightIndicator.getLayoutParams()).rightMargin -= offset;
        }
    }
    
    private void offsetView(View view, int offset)
    {
        // The immediate shift shows at once, and the margin change keeps the same position after
        // the next layout pass resets offsets.
        ViewCompat.offsetLeftAndRight(view, offset);
        ((LayoutParams) view.getLayoutParams()).leftMargin += offset;
    }
    
    /**
     * Converts the thumb's left edge back into waveform pixels and compares it with the
     * oscillogram's position. With thumb left 360, measured width 1080 and totalWidth 2880, scroll
     * is 960. Then 60 - 960 - (-900) = 0, meaning the two agree.
     */
    final int getScrollOffset()
    {
        float measuredWidth = getMeasuredWidth();
        int scroll = (int) (scrollBar.getLeft() / measuredWidth * totalWidth);
        
        return regionPadding - scroll - oscillogramView.getLeft();
    }
    
    /**
     * Returns how far the thumb must move to match an oscillogram shifted by offset. With the
     * oscillogram left at -900 and padding 60, the target is 360, so a thumb at 300 gives 60.
     */
    private int positionOf(int offset)
    {
        float measuredWidth = getMeasuredWidth();
        int scroll = oscillogramView.getLeft() + offset;
        int position = (int) (measuredWidth * ((regionPadding - scroll) / totalWidth));
        
        return position - scrollBar.getLeft();
    }
    
    /**
     * The horizontal center in parent coordinates. Both the playhead and the range math measure
     * from this point.
     */
    private int centerOf(View view)
    {
        return view.getLeft() + view.getWidth() / 2;
    }
}
