/*
 * A trimming widget: it fetches an audio file if it is absent, decodes it on a background task,
 * reduces the samples to one volume per waveform bar, and lets the user pick a start and end with
 * two handles. A waveform view, two handle views and a scroll bar sit inside an indicator group
 * whose ViewDragHelper callbacks clamp each drag and copy the helper's offsets into layout
 * margins. Handle moves go through syncIndicators and updateIndicators, which turn pixel positions
 * into start and end ratios and milliseconds. getAudioDataFrag later slices the decoded samples by
 * those ratios. The load sequence is fixed: resetLayoutLimits before decoding, then totalWidth
 * from the measured waveform, then layoutAfterLoad.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.UiThread;
import android.support.annotation.AnyThread;
import android.support.v4.view.ViewCompat;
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
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

public class AudioEditView extends FrameLayout {

    /**
     * Default selection limits in milliseconds; the 500 bar count is replaced by resetLayoutLimits
     * before any load reads it.
     */
    private static final long DEFAULT_MAX_DURATION_MS = 1000 * 15;
    private static final long DEFAULT_MIN_DURATION_MS = 1000;
    private static final int DEFAULT_RECT_STEP = 500;

    private TextView durationText;
    private ViewDragHelper dragHelper;
    private ProgressBar progressBar;
    private AudioEditIndicatorGroup indicatorGroup;
    private AudioOscillogramView oscillogramView;
    private View scrollBar;
    private View leftIndicator;
    private View rightIndicator;

    private TextView leftTime;
    private TextView rightTime;

    /**
     * Limits on selection length in ms; they become pixel limits only in layoutAfterLoad, so a
     * setter called after a load takes effect on the next load.
     */
    private float maxDuration = DEFAULT_MAX_DURATION_MS;
    private float minDuration = DEFAULT_MIN_DURATION_MS;
    /**
     * Selection start and length in ms; a caller can seed them before a load, and the load task
     * clamps them to the decoded duration.
     */
    private float startDuration;
    private float fragDuration;
    /**
     * Selection edges as fractions of totalWidth, used by getAudioDataFrag to index the sample
     * array.
     */
    private float startRatio;
    private float endRatio;
    private long durationMs;

    private int sampleRate;
    private int channelCount;

    private Timer scrollTimer;
    /**
     * Smallest and largest allowed pixel distance between the two handle centers.
     */
    private int minWidthPx;
    private int maxWidthPx;
    /**
     * Pixel geometry of the visible play region: leftBound is the padding and rightBound is the
     * view width minus it; handles are kept between them.
     */
    private int playRegionPadding;
    private int playRegionWidth;
    private int leftBound;
    private int rightBound;
    private int rectStep = DEFAULT_RECT_STEP;
    /**
     * Set by any handle drag and cleared on each reload, so callers can tell a user choice from
     * the seeded start and length.
     */
    private boolean indicatorMoved;
    private String audioPath;
    private String audioUrl;
    /**
     * Decoded samples; the code treats them as frames of channelCount values each.
     */
    private short[] samples;
    /**
     * Measured pixel width of the whole waveform, set only after a successful load; until then the
     * ratio math divides by zero.
     */
    private float totalWidth;

    public AudioEditView(Context context) {
        super(context);
        initView(context);
    }

    public AudioEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Everything except the layout skeleton stays hidden until a load finishes and
        // layoutAfterLoad shows it.
        LayoutInflater.from(context).inflate(R.layout.layout_audio_edit_view, this);
        durationText = (TextView) findViewById(R.id.tvDuration);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(GONE);
        durationText.setVisibility(INVISIBLE);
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
        // The helper is bound to the indicator group, so the left and top values its callbacks see
        // are in that group's coordinates.
        dragHelper = ViewDragHelper.create(indicatorGroup, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                boolean result = false;
                // The waveform and scroll bar can always be grabbed; a handle can be grabbed only
                // if its center lies in the play region, widened by the touch slop on each side.
                if (child == oscillogramView || child == scrollBar) {
                    result = true;
                } else if (child == leftIndicator || child == rightIndicator) {
                    int indicatorCenter = centerOf(child);
                    int touchSlop = dragHelper.getTouchSlop();
                    result = indicatorCenter >= leftBound - touchSlop && indicatorCenter <= rightBound + touchSlop;
                }
                return result;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                stopScrollTimer();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild == leftIndicator || capturedChild == rightIndicator) {
                    startScrollTimer();
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The left handle's center stays at or right of the waveform's left edge,
                // leftBound and (right center minus maxWidthPx), and at or left of rightBound and
                // (right center minus minWidthPx). With the right center at 600, minWidthPx 40,
                // maxWidthPx 500 and leftBound 30, the center is kept within 100..560, provided
                // the waveform's left edge is no further right than 100.
                if (child == leftIndicator) {
                    int halfWidth = leftIndicator.getWidth() / 2;
                    int minRight = Math.min(rightBound, centerOf(rightIndicator) - minWidthPx);
                    int minLeft = Math.max(oscillogramView.getLeft(), leftBound);
                    minLeft = Math.max(centerOf(rightIndicator) - maxWidthPx, minLeft);
                    if (left + halfWidth < minLeft) left = minLeft - halfWidth;
                    else if (left + halfWidth > minRight) left = minRight - halfWidth;
                } else if (child == rightIndicator) {
                    // The mirror rule for the right handle: its center stays within (left center
                    // plus minWidthPx, or leftBound) and the smaller of (left center plus
                    // maxWidthPx), the waveform's right edge and rightBound.
                    int halfWidth = rightIndicator.getWidth() / 2;
                    int minLeft = Math.max(centerOf(leftIndicator) + minWidthPx, leftBound);
                    int minRight = Math.min(oscillogramView.getRight(), rightBound);
                    int maxRight = Math.min(centerOf(leftIndicator) + maxWidthPx, minRight);
                    if (left + halfWidth < minLeft) left = minLeft - halfWidth;
                    else if (left + halfWidth > maxRight) left = maxRight - halfWidth;
                } else if (child == oscillogramView) {
                    // The waveform is kept so its right edge is not left of rightBound and its
                    // left edge is not right of leftBound; the second check wins for a narrow
                    // waveform. With width 300, leftBound 30, rightBound 500 and left 100, the
                    // first check gives 200 and the second gives 30.
                    if (oscillogramView.getWidth() + left < rightBound) left = rightBound - oscillogramView.getWidth();
                    if (left > leftBound) left = leftBound;
                } else if (child == scrollBar) {
                    // The scroll bar stays inside this view's measured width.
                    if (left < 0) left = 0;
                    if (scrollBar.getWidth() + left > getMeasuredWidth()) left = getMeasuredWidth() - scrollBar.getWidth();
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Dragging is horizontal only.
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // The helper has already moved the view; copying the move into the margins keeps
                // the position when the next layout pass runs. The right handle is placed by its
                // right margin, so a move to the right lowers that margin.
                if (changedView == rightIndicator) {
                    LayoutParams params = (LayoutParams) rightIndicator.getLayoutParams();
                    params.rightMargin -= dx;
                } else {
                    LayoutParams params = (LayoutParams) changedView.getLayoutParams();
                    params.leftMargin = left;
                }
                if (changedView == oscillogramView) {
                    // Dragging the waveform moves both handles by the same dx, so the selection
                    // stays on the same stretch of audio; the scroll bar is then recomputed from
                    // the waveform's new left.
                    applyOffsets(dx, false, false, true, true);
                    int scrollBarOffset = toScrollOffset(0);
                    offsetView(scrollBar, scrollBarOffset);
                } else if (changedView == scrollBar) {
                    // The scroll bar's new position is mapped back to a waveform offset, which
                    // moves the waveform and both handles together.
                    int offset = calcScrollBarOffset();
                    applyOffsets(offset, true, false, true, true);
                } else if (changedView == leftIndicator || changedView == rightIndicator) {
                    indicatorMoved = true;
                    syncIndicators();
                }
            }
        });
        indicatorGroup.setIndicatorDrager(dragHelper);
        // Runs once the view has been laid out, starting a load that loadAudio deferred because
        // the width was still zero.
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(audioPath)) {
                    new WaveformLoadTask(AudioEditView.this).execute(audioPath, audioUrl);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Audio shorter than minDuration cannot be trimmed, so the view is enabled but the handles
        // are not. Before any load durationMs is 0, so with the 1000 ms default enabling still
        // leaves the handles off.
        if (enabled && durationMs < minDuration) {
            super.setEnabled(true);
            indicatorGroup.setEnabled(false);
        } else {
            super.setEnabled(enabled);
            indicatorGroup.setEnabled(enabled);
        }
    }

    public void loadAudio(String audioPath, String audioUrl) {
        // An empty path, or the path already loaded, is ignored.
        if (!TextUtils.isEmpty(audioPath) && !audioPath.equals(this.audioPath)) {
            this.audioPath = audioPath;
            this.audioUrl = audioUrl;
            if (getMeasuredWidth() > 0) {
                new WaveformLoadTask(this).execute(audioPath, audioUrl);
            }
        }
    }

    public void setMaxDuration(long maxDurationMs) {
        maxDuration = maxDurationMs;
    }

    public void setMinDuration(long minDurationMs) {
        minDuration = minDurationMs;
    }

    public void setPlayProgress(float progress) {
        // The playhead's x is interpolated between the handle centers: with centers 100 and 700
        // and progress 0.5 it is 400. If it falls outside the play region everything is shifted by
        // the overshoot, so with rightBound 650 and progress 0.95 (x 670) the content moves 20 px
        // left.
        oscillogramView.setPlayProgress(progress);
        int startX = centerOf(leftIndicator);
        final int endX = (int) (startX + (centerOf(rightIndicator) - startX) * progress);
        if (endX < leftBound) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyOffsets(leftBound - endX, true, true, true, true);
                }
            });
        } else if (endX > rightBound) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyOffsets(rightBound - endX, true, true, true, true);
                }
            });
        }
    }

    public void resetPlayProgress() {
        oscillogramView.setPlayProgress(0);
    }

    public void setFragDuration(float duration) {
        fragDuration = duration;
    }

    /**
     * Both values seed the next load, where the task clamps them; a handle drag overwrites them.
     */
    public void setStartDuration(float duration) {
        startDuration = duration;
    }

    @AnyThread
    public AudioFragment getAudioDataFrag() {
        AudioFragment frag = null;
        if (samples != null && startRatio < endRatio) {
            int totalLen = samples.length;
            int fragStart = (int) (totalLen * startRatio);
            int fragEnd = (int) (totalLen * endRatio);
            if ((fragEnd - fragStart) % channelCount != 0) {
                --fragEnd;
            }
            if (fragEnd > totalLen) {
                fragEnd = totalLen;
            }
            short[] fragAudio = Arrays.copyOfRange(samples, fragStart, fragEnd);
            frag = new AudioFragment(fragAudio, (long) fragDuration, (long) startDuration, durationMs, sampleRate, channelCount);
        }
        return frag;
    }

    public boolean isIndicatorMoved() {
        return indicatorMoved;
    }

    // Scrolls the waveform while a captured indicator is held near an edge of the play region.
    private void startScrollTimer() {
        // Cancelling any earlier timer keeps a single timer running at a time.
        stopScrollTimer();
        scrollTimer = new Timer();
        // Runs every 64 ms after a first 64 ms delay; each tick is handed to the UI thread before
        // it touches views.
        scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View captured = dragHelper.getCapturedView();
                        boolean needScroll = false;
                        int touchSlop = dragHelper.getTouchSlop();
                        int left = oscillogramView.getLeft();
                        int right = oscillogramView.getRight();
                        // With the left handle pinned near the left edge and waveform hidden
                        // beyond it, the waveform, scroll bar and right handle move right by at
                        // most 32 px per tick while the left handle stays put. This widens the
                        // selection and stops when its width reaches maxWidthPx. With the handle
                        // at 40, maxRight 20 and 100 px hidden, the step is min(20, 100, 32) = 20.
                        if (captured == leftIndicator) {
                            int minRight = centerOf(rightIndicator) - minWidthPx;
                            int maxRight = centerOf(rightIndicator) - maxWidthPx;
                            int position = centerOf(captured);
                            if (position < (leftBound + touchSlop) && left < leftBound && position > maxRight) {
                                int offset = Math.min(position - maxRight, Math.min(leftBound - left, 32));
                                applyOffsets(offset, true, true, false, true);
                                needScroll = true;
                            } else if (position > (rightBound - touchSlop) && minRight > rightBound) {
                                int offset = Math.min(minRight - rightBound, 32);
                                applyOffsets(-offset, true, true, false, true);
                                needScroll = true;
                            }
                        } else if (captured == rightIndicator) {
                            int minLeft = centerOf(leftIndicator) + minWidthPx;
                            int maxLeft = centerOf(leftIndicator) + maxWidthPx;
                            int position = centerOf(captured);
                            if (position < (leftBound + touchSlop) && minLeft < leftBound) {
                                int offset = Math.min(leftBound - minLeft, 32);
                                applyOffsets(offset, true, true, true, false);
                                needScroll = true;
                            } else if (position > (rightBound - touchSlop) && right > rightBound && position < maxLeft) {
                                int offset = Math.min(maxLeft - position, Math.min(right - rightBound, 32));
                                applyOffsets(-offset, true, true, true, false);
                                needScroll = true;
                            }
                        }
                        if (needScroll) {
                            // The selection times are recomputed 50 ms after a scroll step.
                            ThreadUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncIndicators();
                                }
                            }, 50);
                        }
                    }
                });
            }
        }, 64, 64);
    }

    /**
     * Called when the drag is released and before a new timer starts; the handles then stop
     * scrolling the content.
     */
    private void stopScrollTimer() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    private void syncIndicators() {
        // Converts the left handle's center into a distance from the waveform's left edge; both
        // branches equal center minus waveform left while the center is not left of the waveform.
        // With the waveform at -200 and the center at 50, that gives 250.
        int startPosition = oscillogramView.getLeft();
        int leftIndicatorX = centerOf(leftIndicator);
        int left;
        if (startPosition < 0) {
            left = Math.abs(startPosition) + leftIndicatorX;
        } else {
            left = Math.abs(leftIndicatorX - startPosition);
        }
        // The right position keeps the on-screen distance between the two centers.
        int right = left + (centerOf(rightIndicator) - leftIndicatorX);
        updateIndicators(left, right);
    }

    private void updateIndicators(float leftPosition, float rightPosition) {
        // With durationMs 20000, totalWidth 2000 and positions 300 and 1300, the ratios are 0.15
        // and 0.65, the times are 3000 and 13000 ms, and the labels read 3.0s, 13.0s and 10.0s.
        startRatio = leftPosition / totalWidth;
        endRatio = rightPosition / totalWidth;
        startDuration = startRatio * durationMs;
        float endDuration = endRatio * durationMs;
        fragDuration = endDuration - startDuration;
        durationText.setVisibility(VISIBLE);
        float leftSec = new BigDecimal(startDuration / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        float rightSec = new BigDecimal(endDuration / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // The length label is the difference of the already rounded edge labels, so the three
        // labels always agree.
        float durSec = new BigDecimal(rightSec - leftSec).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        leftTime.setText(String.valueOf(leftSec) + "s");
        durationText.setText(String.valueOf(durSec) + "s");
        rightTime.setText(String.valueOf(rightSec) + "s");
        oscillogramView.setRange((int) leftPosition, (int) rightPosition);
    }

    @UiThread
    private void resetLayoutLimits() {
        // The limits are rebuilt from the current width on every load, and the widget is hidden
        // until layoutAfterLoad shows it again.
        indicatorMoved = false;
        playRegionPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.create_audio_edit_play_region_padding);
        int width = getMeasuredWidth();
        // With width 1080 and padding 40: playRegionWidth is 40 + 1000 × 3 = 3040, the bounds are
        // 40 and 1040, and rectStep is 3000 / 12 = 250 bars.
        playRegionWidth = playRegionPadding + (width - playRegionPadding * 2) * 3;
        leftBound = playRegionPadding;
        rightBound = width - leftBound;
        rectStep = (playRegionWidth - playRegionPadding) / 12;
        oscillogramView.setRectWidth(8);
        oscillogramView.setRectGap(4);
        oscillogramView.setMaxVolume(16383);
        durationText.setVisibility(INVISIBLE);
        scrollBar.setVisibility(INVISIBLE);
        oscillogramView.setVisibility(INVISIBLE);
        leftIndicator.setVisibility(INVISIBLE);
        rightIndicator.setVisibility(INVISIBLE);
    }

    @UiThread
    private void layoutAfterLoad() {
        // With minDuration 1000, maxDuration 15000, durationMs 20000 and totalWidth 2000, the
        // handle gap is limited to 100..1500 px.
        minWidthPx = (int) (minDuration / durationMs * totalWidth);
        maxWidthPx = (int) (maxDuration / durationMs * totalWidth);
        playRegionWidth = playRegionWidth > (playRegionPadding + totalWidth) ? (int) (playRegionPadding + totalWidth) : playRegionWidth;
        final float startPosition = (int) ((startDuration * totalWidth) / durationMs);
        final float endPosition = (int) ((fragDuration * totalWidth) / durationMs);
        updateIndicators(startPosition, startPosition + endPosition);
        // The margins are set 100 ms later. The waveform starts at the padding; if the selection
        // starts right of leftBound on a wide waveform, or ends past rightBound, everything is
        // shifted left.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                int left = playRegionPadding + (int) startPosition;
                int right = left + (int) endPosition;
                int oscillogramViewX = playRegionPadding;
                int oscillogramViewRight = oscillogramViewX + (int) totalWidth;
                if ((left > leftBound && totalWidth > getMeasuredWidth()) || right > rightBound) {
                    // The shift is capped so the waveform's right edge does not come left of
                    // rightBound. With padding 40, start 600 px, length 500 px and totalWidth
                    // 2000, the shift is min(1000, 600) = 600, giving handles at 40 and 540 and
                    // the waveform at -560.
                    int offset = left - leftBound;
                    if (oscillogramViewRight > rightBound) {
                        offset = Math.min(oscillogramViewRight - rightBound, offset);
                    }
                    left -= offset;
                    right -= offset;
                    oscillogramViewX -= offset;
                }
                LayoutParams leftIndicatorParams = (LayoutParams) leftIndicator.getLayoutParams();
                leftIndicatorParams.leftMargin = left - leftIndicator.getWidth() / 2;
                leftIndicator.setLayoutParams(leftIndicatorParams);
                LayoutParams rightIndicatorParams = (LayoutParams) rightIndicator.getLayoutParams();
                // The right handle is placed by its right margin, so a center at right means a
                // margin of width minus (right plus half its width).
                rightIndicatorParams.rightMargin = getMeasuredWidth() - (right + rightIndicator.getWidth() / 2);
                rightIndicator.setLayoutParams(rightIndicatorParams);
                LayoutParams oscillogramParams = (LayoutParams) oscillogramView.getLayoutParams();
                oscillogramParams.leftMargin = oscillogramViewX;
                oscillogramView.setLayoutParams(oscillogramParams);
                oscillogramView.setVisibility(VISIBLE);
                leftIndicator.setVisibility(VISIBLE);
                rightIndicator.setVisibility(VISIBLE);
                updateScrollBar();
            }
        }, 100);
    }

    private void updateScrollBar() {
        // The bar is hidden when the whole waveform fits the play region. Otherwise its width is
        // the visible share of the view width, and its left is the scrolled share. With view 1080,
        // play width 1000 and totalWidth 2000 the bar is 540 px; with the waveform at -560 its
        // left is 600 × 1080 / 2000 = 324.
        float playWidth = rightBound - leftBound;
        float viewWidth = getMeasuredWidth();
        if (totalWidth <= playWidth) {
            scrollBar.setVisibility(GONE);
        } else {
            int scrollBarWidth = (int) ((playWidth * viewWidth) / totalWidth);
            LayoutParams oscillogramParams = (LayoutParams) oscillogramView.getLayoutParams();
            int scrollBarLeft = (int) (((playRegionPadding - oscillogramParams.leftMargin) * viewWidth) / totalWidth);
            LayoutParams scrollBarParams = (LayoutParams) scrollBar.getLayoutParams();
            scrollBarParams.width = scrollBarWidth;
            scrollBarParams.leftMargin = scrollBarLeft;
            scrollBar.setLayoutParams(scrollBarParams);
            scrollBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Each view is moved at once and its margin is changed to match. The waveform must move first,
     * because the scroll bar's offset is recomputed from the waveform's new left rather than taken
     * from offset.
     */
    private void applyOffsets(int offset, boolean cursor, boolean scrollBar, boolean left, boolean right) {
        if (cursor) {
            offsetView(oscillogramView, offset);
        }
        if (scrollBar) {
            int offsetBar = toScrollOffset(0);
            offsetView(this.scrollBar, offsetBar);
        }
        if (left) {
            offsetView(leftIndicator, offset);
        }
        // The right handle is placed by its right margin, so a move of offset lowers that margin
        // by the same amount.
        if (right) {
            ViewCompat.offsetLeftAndRight(rightIndicator, offset);
            LayoutParams params = (LayoutParams) rightIndicator.getLayoutParams();
            params.rightMargin -= offset;
        }
    }

    private void offsetView(View view, int offset) {
        ViewCompat.offsetLeftAndRight(view, offset);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.leftMargin += offset;
    }

    /**
     * Maps the scroll bar's left back to a waveform position and returns how far the waveform must
     * move. A bar at 324 in a 1080 px view over a 2000 px waveform means a scroll of 600, a target
     * left of 40 - 600 = -560, minus the current left.
     */
    private int calcScrollBarOffset() {
        float viewWidth = getMeasuredWidth();
        int startPosition = (int) (scrollBar.getLeft() / viewWidth * totalWidth);
        int startOffsetPx = playRegionPadding - startPosition;
        return startOffsetPx - oscillogramView.getLeft();
    }

    /**
     * The inverse mapping: it finds where the bar belongs for the waveform's current left plus
     * leftX, and returns the distance the bar must move to get there.
     */
    private int toScrollOffset(int leftX) {
        float viewWidth = getMeasuredWidth();
        leftX += oscillogramView.getLeft();
        int startOffsetPx = playRegionPadding - leftX;
        return (int) (viewWidth * (startOffsetPx / totalWidth)) - scrollBar.getLeft();
    }

    private int centerOf(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * Carries a copied slice of the samples with its start and length in ms, the full audio
     * duration and the format needed to use the slice.
     */
    public static class AudioFragment {

        private short[] samples;
        private long fragDurationMs;
        private long startMs;
        private long durationMs;
        private int sampleRate;
        private int channelCount;

        public AudioFragment(short[] samples, long fragDurationMs, long startMs, long totalDurationMs, int sampleRate, int channelCount) {
            this.samples = samples;
            this.fragDurationMs = fragDurationMs;
            this.startMs = startMs;
            this.durationMs = totalDurationMs;
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
        }

        public short[] getSamples() {
            return samples;
        }

        public void setSamples(short[] samples) {
            this.samples = samples;
        }

        public long getFragDurationMs() {
            return fragDurationMs;
        }

        public void setFragDurationMs(long fragDurationMs) {
            this.fragDurationMs = fragDurationMs;
        }

        public long getStartMs() {
            return startMs;
        }

        public void setStartMs(long startMs) {
            this.startMs = startMs;
        }

        public long getDurationMs() {
            return durationMs;
        }

        public void setDurationMs(long durationMs) {
            this.durationMs = durationMs;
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
     * A weak reference lets the view be collected while decoding runs; volumes holds one averaged
     * level per waveform bar.
     */
    private static class WaveformLoadTask extends AsyncTask<String, Void, Boolean> {

        private WeakReference<AudioEditView> viewRef;
        private int maxVolume = 0;
        private int[] volumes;

        private WaveformLoadTask(AudioEditView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        protected void onPreExecute() {
            AudioEditView view = viewRef.get();
            maxVolume = 0;
            view.progressBar.setVisibility(VISIBLE);
            view.setEnabled(false);
            view.resetLayoutLimits();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean ok = false;
            try {
                String audioPath = params[0];
                AudioEditView view = viewRef.get();
                if (view != null && !TextUtils.isEmpty(audioPath)) {
                    Logger.debug("audioPath : " + audioPath);
                    File audioFile = new File(audioPath);
                    if (!audioFile.exists()) {
                        String audioUrl = params[1];
                        // The download goes to a side file and only a complete one is moved to the
                        // final path.
                        File partFile = new File(audioPath + ".part");
                        FileUtils.copyURLToFile(new URL(audioUrl), partFile);
                        partFile.renameTo(audioFile);
                    }
                    AudioDecoder decoder = new AudioDecoder();
                    // An empty result leaves ok false, and the load counts as failed.
                    short[] samples = decoder.decode(audioPath);
                    if (view != null) {
                        float sampleCount = samples.length;
                        if (sampleCount != 0) {
                            final float duration = decoder.getDuration();
                            // A start outside 0..duration becomes 0. A length that is not
                            // positive, or that runs past the end, becomes the audio left after
                            // that start.
                            final float startDuration = view.startDuration;
                            final float fragDuration = view.fragDuration;
                            view.samples = samples;
                            view.durationMs = (long) duration;
                            view.sampleRate = decoder.getSampleRate();
                            view.channelCount = decoder.getChannelCount();
                            view.startDuration = startDuration < 0 || startDuration > duration ? 0 : startDuration;
                            view.fragDuration = fragDuration <= 0 || view.startDuration + fragDuration > duration ? duration - view.startDuration : fragDuration;
                            int samplesPerStep;
                            // For audio at least maxDuration long, a maxDuration window spans
                            // rectStep bars: 1,920,000 samples over 20000 ms with maxDuration
                            // 15000 and rectStep 250 gives 1,440,000 / 250 = 5760 samples per bar.
                            // Shorter audio gets proportionally fewer bars, with at least one:
                            // 6000 ms gives 100 bars.
                            if (duration >= view.maxDuration) {
                                samplesPerStep = (int) ((sampleCount * view.maxDuration / duration) / view.rectStep);
                            } else {
                                int step = (int) ((duration * view.rectStep) / view.maxDuration);
                                if (step < 1) step = 1;
                                samplesPerStep = (int) (sampleCount / step);
                            }
                            // Rounds down to whole frames, so each bar starts on a frame boundary.
                            // If this leaves 0, the division below throws, the catch handles it
                            // and the load fails.
                            if (samplesPerStep % view.channelCount != 0) {
                                samplesPerStep -= (samplesPerStep % view.channelCount);
                            }
                            // One extra slot holds a short last bar: 1000 samples at 300 per bar
                            // give four slots holding 300, 300, 300 and 100 samples.
                            volumes = new int[(int) sampleCount / samplesPerStep + 1];
                            int sampleIndex = 0;
                            int volumeIndex = 0;
                            while (sampleIndex < sampleCount) {
                                int stepSize = (int) (sampleCount - sampleIndex);
                                stepSize = stepSize > samplesPerStep ? samplesPerStep : stepSize;
                                int volume = peakAmplitude(samples, sampleIndex, stepSize);
                                maxVolume = Math.max(maxVolume, volume);
                                volumes[volumeIndex] = volume;
                                sampleIndex += stepSize;
                                ++volumeIndex;
                            }
                            ok = true;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            final AudioEditView view = viewRef.get();
            if (view != null) {
                Logger.debug("hasWindowFocus : " + view.hasWindowFocus());
            }
            if (result && view != null) {
                view.setEnabled(true);
                view.progressBar.setVisibility(GONE);
                final AudioOscillogramView oscillogramView = view.oscillogramView;
                // The waveform's full scale is one of three levels, whichever is the smallest one
                // that still fits the loudest bar.
                if (maxVolume > 21844 / 2) oscillogramView.setMaxVolume(21844);
                else if (maxVolume > 21844 / 4) oscillogramView.setMaxVolume(21844 / 2);
                else oscillogramView.setMaxVolume(21844 / 4);
                oscillogramView.setVolumes(volumes);
                // totalWidth can be read only after the waveform has measured itself with its new
                // volumes, so layoutAfterLoad runs in a post on that view.
                oscillogramView.post(new Runnable() {
                    @Override
                    public void run() {
                        view.totalWidth = oscillogramView.getMeasuredWidth();
                        view.layoutAfterLoad();
                    }
                });
            } else if (view != null) {
                // A failed load hides the progress bar, leaves the view disabled and clears the
                // path so the audio can be loaded again.
                view.audioPath = null;
                view.progressBar.setVisibility(GONE);
            }
        }

        /**
         * Returns the mean absolute sample value over the range, not its maximum; a range clipped
         * at the array end is still divided by the full size, and a size of 0 or less gives 0. The
         * long sum keeps many 16-bit values from overflowing.
         */
        private int peakAmplitude(short[] samples, int offset, int size) {
            int volume = 0;
            long total = 0;
            if (size > 0) {
                int end = offset + size;
                if (end > samples.length) end = samples.length;
                for (int i = offset; i < end; ++i) {
                    total += Math.abs(samples[i]);
                }
                volume = (int) (total / size);
            }
            return volume;
        }
    }
}
