/*
 * A trim range selector drawn over a row of thumbnails: two thumb bitmaps bound a chosen span, a
 * mask covers the area outside it, and border bars frame it above and below. Each thumb's state is
 * the x of its left edge. onMeasure computes the draggable bounds and the minimum pixel gap
 * matching minDuration, then pulls the thumbs back inside those bounds. Touch picks the thumb
 * under the finger and moves it, keeping it inside the bounds and at least minGap from the other
 * thumb. After each draw a posted task converts the thumb positions into start and end values in
 * maxDuration units and sends them to every listener; start and end callbacks bracket each drag.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanmebex.motionbooks.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class RangeSeekbarView extends View {

    private static final String TAG = RangeSeekbarView.class.getSimpleName();

    private TailorState leftThumb;
    private TailorState rightThumb;
    private TailorState activeThumb;

    private int thumbnailHeight;
    private int thumbPadding;
    private int borderHeight;

    private int startBound;
    private int endBound;
    private int minGap;
    private int touchSlop;

    private int startValue;
    private int endValue;

    /**
     * By default the full range stands for 15 * 1000 units and the shortest span for 1000.
     * setDuration replaces both values.
     */
    private long maxDuration = 15 * 1000;
    private long minDuration = 1000;

    private final Paint borderPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint();

    private CopyOnWriteArrayList<OnRangeChangeListener> listeners;

    public RangeSeekbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        Resources resources = context.getResources();

        thumbnailHeight = resources.getDimensionPixelOffset(R.dimen.video_thumbnail_height);
        borderHeight = resources.getDimensionPixelOffset(R.dimen.video_trimer_range_seekbar_border_height);
        thumbPadding = resources.getDimensionPixelOffset(R.dimen.video_trimer_range_seekbar_padding);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The two thumbs are later told apart only by reference, in onTouchEvent and findThumbAt.
        leftThumb = TailorState.fromResource(resources);
        rightThumb = TailorState.fromResource(resources);

        setFocusable(true);
        setFocusableInTouchMode(true);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(resources.getColor(R.color.color_1));

        int mask = resources.getColor(R.color.video_trimer_range_seekbar_mask);

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(mask);

        int line = resources.getColor(R.color.color_1);

        linePaint.setAntiAlias(true);
        linePaint.setColor(line);
        linePaint.setAlpha(200);
    }

    public void setDuration(long maxDuration, long minDuration) {
        // Rejects negative durations and a minimum above the maximum. Nothing here requests a
        // layout, so minGap picks up the new values only at the next measure pass.
        if (maxDuration < 0 || minDuration < 0 || minDuration > maxDuration) {
            throw new IllegalArgumentException("error duraion");
        }
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Wraps to the padding plus both thumb widths. Height fits one thumbnail row plus one
        // border above and one below.
        int width = resolveSizeAndState(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth() + leftThumb.getWidth() + rightThumb.getWidth(), widthMeasureSpec, 1);
        int height = resolveSizeAndState(getPaddingBottom() + getPaddingTop() + thumbnailHeight + borderHeight * 2, heightMeasureSpec, 1);

        setMeasuredDimension(width, height);

        // startBound is the furthest left the left thumb's right edge may go, and endBound the
        // furthest right the right thumb's left edge may go. The pixels between them map onto
        // maxDuration.
        startBound = getPaddingLeft() + thumbPadding + leftThumb.getWidth();
        // resolveSizeAndState may pack state bits into width; MeasureSpec.getSize strips them
        // before the bound is computed.
        endBound = MeasureSpec.getSize(width) - getPaddingRight() - thumbPadding - rightThumb.getWidth();

        // Scales minDuration to pixels, multiplying in long before dividing, then truncating to
        // int. A 300 px range with maxDuration 15000 and minDuration 1000 gives 300 * 1000 / 15000
        // = 20 px.
        minGap = (int) ((endBound - startBound) * minDuration / maxDuration);

        // A left thumb whose right edge lies before startBound is moved so that edge sits on
        // startBound.
        if (leftThumb.getState() + leftThumb.getWidth() < startBound) {
            leftThumb.setState(startBound - leftThumb.getWidth());
        }

        // A right thumb at zero or less, or beyond endBound, is snapped to endBound. After a
        // remeasure that narrows the view, it therefore never stays past its bound.
        if (rightThumb.getState() <= 0 || rightThumb.getState() > endBound) {
            rightThumb.setState(endBound);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawMasks(canvas);

        drawThumbs(canvas);

        drawBorders(canvas);

        // Posted so the listeners run after drawing has finished rather than inside onDraw. Every
        // redraw notifies, even when neither thumb has moved.
        post(new Runnable() {
            @Override
            public void run() {
                notifyRangeChanged();
            }
        });
    }

    private void drawMasks(Canvas canvas) {
        // The left mask runs from the left padding to the left thumb's left edge. The right mask
        // runs from the right thumb's right edge to the right padding. Both cover only the
        // thumbnail row between the borders.
        Rect left = new Rect(getPaddingLeft(), borderHeight, leftThumb.getState(), borderHeight + thumbnailHeight);
        canvas.drawRect(left, maskPaint);

        Rect right = new Rect(rightThumb.getState() + rightThumb.getWidth(), borderHeight, getMeasuredWidth() - getPaddingRight(), borderHeight + thumbnailHeight);
        canvas.drawRect(right, maskPaint);
    }

    private void drawThumbs(Canvas canvas) {
        canvas.drawBitmap(leftThumb.getBitmap(), leftThumb.getState(), borderHeight, null);
        canvas.drawBitmap(rightThumb.getBitmap(), rightThumb.getState(), borderHeight, null);
    }

    private void drawBorders(Canvas canvas) {
        // The borders run from the left thumb's left edge to the right thumb's right edge, so they
        // frame both thumbs as well as the span between them.
        int left = leftThumb.getState();
        int right = rightThumb.getState() + rightThumb.getWidth();

        Rect top = new Rect(left, 0, right, borderHeight);
        canvas.drawRect(top, borderPaint);

        Rect bottom = new Rect(left, borderHeight + thumbnailHeight, right, borderHeight * 2 + thumbnailHeight);
        canvas.drawRect(bottom, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press near no thumb leaves activeThumb null and returns false. The rest of
                // that gesture is then not delivered to this view.
                activeThumb = findThumbAt(x);
                if (activeThumb != null) {
                    activeThumb.setLeft(x);
                    activeThumb.setTop(y);
                    dispatchRangeStart(this);
                    handled = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (activeThumb != null) {
                    // The new position is the old state plus the finger's travel since the last
                    // stored touch point. State 100, stored x 50 and current x 60 give 110.
                    float state = x - activeThumb.getLeft() + activeThumb.getState();
                    if (activeThumb == leftThumb) {
                        // The gap to the right thumb is checked before startBound. Only a move
                        // that hits neither clamp stores the new touch point.
                        if (activeThumb.getWidth() + state >= rightThumb.getState() - minGap) {
                            activeThumb.setState(rightThumb.getState() - minGap - activeThumb.getWidth());
                        } else if (state < startBound - activeThumb.getWidth()) {
                            activeThumb.setState(startBound - activeThumb.getWidth());
                        } else {
                            activeThumb.setState((int) state);
                            activeThumb.setLeft(x);
                            activeThumb.setTop(y);
                        }
                    } else if (activeThumb == rightThumb) {
                        // The right thumb's left edge must stay at least minGap after the left
                        // thumb's right edge and no further right than endBound. The gap is
                        // checked first.
                        if (state < leftThumb.getState() + leftThumb.getWidth() + minGap) {
                            activeThumb.setState(leftThumb.getState() + leftThumb.getWidth() + minGap);
                        } else if (state >= endBound) {
                            activeThumb.setState(endBound);
                        } else {
                            activeThumb.setState((int) state);
                            activeThumb.setLeft(x);
                            activeThumb.setTop(y);
                        }
                    }
                    invalidate();
                    handled = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeThumb != null) {
                    // End is reported only for a gesture that grabbed a thumb. Clearing
                    // activeThumb stops any further moves from applying.
                    dispatchRangeEnd(this);
                    activeThumb = null;
                    handled = true;
                }
                break;
        }
        return handled;
    }

    private TailorState findThumbAt(float x) {
        float leftThumbLeft = leftThumb.getState();
        float leftThumbRight = leftThumb.getState() + leftThumb.getWidth();

        // touchSlop widens each thumb's hit zone on both sides. The left thumb is tested first, so
        // where the widened zones overlap, the left one wins.
        if (x >= leftThumbLeft - touchSlop && x <= leftThumbRight + touchSlop) {
            return leftThumb;
        }

        float rightThumbLeft = rightThumb.getState();
        float rightThumbRight = rightThumb.getState() + rightThumb.getWidth();

        if (x >= rightThumbLeft - touchSlop && x <= rightThumbRight + touchSlop) {
            return rightThumb;
        }

        return null;
    }

    private void notifyRangeChanged() {
        float leftThumbRight = leftThumb.getState() + leftThumb.getWidth();
        float rightThumbLeft = rightThumb.getState();

        // Positions map linearly onto maxDuration. With startBound 50, endBound 350 and
        // maxDuration 15000, a left thumb's right edge at 110 gives 60 / 300 * 15000 = 3000. A
        // right thumb at 200 then gives 3000 + 90 / 300 * 15000 = 7500.
        startValue = (int) ((leftThumbRight - startBound) / (float) (endBound - startBound) * maxDuration);
        endValue = (int) ((rightThumbLeft - leftThumbRight) / (float) (endBound - startBound) * maxDuration) + startValue;

        dispatchRangeChanged(this, startValue, endValue);
    }

    public int getStartValue() {
        return startValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public int getMaxRange() {
        // Pixel width of the draggable range as of the last measure pass.
        return endBound - startBound;
    }

    public void setMaxRange(int maxRange) {
        if (maxRange <= 0) {
            return;
        }

        // Reverses onMeasure's bound arithmetic to find the width that leaves exactly maxRange
        // pixels between startBound and endBound. It needs layout params, so the view must already
        // be in a layout.
        int width = getPaddingLeft() + getPaddingRight() + thumbPadding * 2 + leftThumb.getWidth() + rightThumb.getWidth() + maxRange;

        getLayoutParams().width = width;
        requestLayout();
    }

    public int getMaxWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void addListener(OnRangeChangeListener listener) {
        // The list is created on the first add. Copy-on-write iteration works on a snapshot, so a
        // listener can add another listener during a dispatch.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
    }

    private void dispatchRangeChanged(RangeSeekbarView view, int startValue, int endValue) {
        if (listeners != null) {
            for (OnRangeChangeListener listener : listeners) {
                listener.onRangeChanged(view, startValue, endValue);
            }
        }
    }

    private void dispatchRangeStart(RangeSeekbarView view) {
        if (listeners != null) {
            for (OnRangeChangeListener listener : listeners) {
                listener.onRangeStart(view);
            }
        }
    }

    private void dispatchRangeEnd(RangeSeekbarView view) {
        if (listeners != null) {
            for (OnRangeChangeListener listener : listeners) {
                listener.onRangeEnd(view);
            }
        }
    }

    /**
     * onRangeStart and onRangeEnd bracket a drag. onRangeChanged fires after every draw, during a
     * drag and outside one.
     */
    public interface OnRangeChangeListener {

        void onRangeStart(RangeSeekbarView view);

        void onRangeChanged(RangeSeekbarView view, int startValue, int endValue);

        void onRangeEnd(RangeSeekbarView view);
    }
}
