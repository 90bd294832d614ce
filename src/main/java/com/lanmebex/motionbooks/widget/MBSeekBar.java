/*
 * Draws a horizontal track with a filled progress part and an optional draggable thumb bitmap, and
 * reports progress to one listener. onDraw works out the track geometry from the measured width,
 * the padding and the thumb size, and stores it in fields. onTouchEvent reads those fields to turn
 * a finger position into progress, so touch mapping depends on the latest draw. setProgress sets
 * progress from code; it clamps the value and posts a redraw to the main thread. Without a thumb
 * bitmap the view ignores touches.
 */
package com.lanmebex.motionbooks.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanmebex.core.util.BitmapUtils;
import com.lanmebex.motionbooks.R;

/**
 * 可拖动的ProgressBar
 */
public class MBSeekBar extends View {

    /**
     * Used as pixels when there are no attributes, and as the fallback when the attribute is
     * missing.
     */
    private static final int DEFAULT_STROKE_WIDTH = 4;
    private static final int DEFAULT_TRACK_COLOR = Color.GRAY;
    private static final int DEFAULT_PROGRESS_COLOR = Color.BLACK;
    private static final int DEFAULT_PROGRESS = 50;
    private static final int DEFAULT_MAX = 100;

    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    @ColorInt
    private int trackColor = DEFAULT_TRACK_COLOR;
    @ColorInt
    private int progressColor = DEFAULT_PROGRESS_COLOR;

    /**
     * Kept as a float so dragging can give fractional values; it is truncated to int only when
     * reported.
     */
    private float progress = DEFAULT_PROGRESS;
    private float max = DEFAULT_MAX;

    /**
     * Thumb center in pixels; written in onDraw and read by isTouchOnThumb.
     */
    private float thumbX;
    private int trackLength;
    private int trackStart;
    private int trackEnd;
    private Handler handler;
    private Bitmap thumbBitmap;
    private boolean touching;
    private OnProgressChangedListener listener;

    public MBSeekBar(Context context) {
        this(context, null);
    }

    public MBSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so a null attrs keeps every field default.
     */
    public MBSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable thumbDrawable = null;

        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MBSeekBar, defStyleAttr, 0);

            strokeWidth = array.getDimensionPixelOffset(3, DEFAULT_STROKE_WIDTH);

            trackColor = array.getColor(4, DEFAULT_TRACK_COLOR);

            progressColor = array.getColor(5, DEFAULT_PROGRESS_COLOR);

            progress = array.getInt(1, DEFAULT_PROGRESS);

            max = array.getInt(0, DEFAULT_MAX);

            thumbDrawable = array.getDrawable(2);

            array.recycle();
        }

        if (null != thumbDrawable) {
            // Converted once, so measuring and drawing can use the bitmap's pixel width and
            // height.
            thumbBitmap = BitmapUtils.drawableToBitmap(thumbDrawable);
        }

        // Bound to the main looper, so setProgress can request a redraw from any thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        // Width always takes the spec's size, so wrap_content fills the available width.
        return View.MeasureSpec.getSize(measureSpec);
    }

    private int measureHeight(int measureSpec) {
        final int mode = View.MeasureSpec.getMode(measureSpec);
        final int size = View.MeasureSpec.getSize(measureSpec);

        // The default height is the thumb's height, or the stroke width when there is no thumb.
        int defaultHeight = thumbBitmap == null ? strokeWidth : thumbBitmap.getHeight();

        // AT_MOST returns the default even if it is larger than the allowed size; only EXACTLY
        // uses the spec size.
        if (mode == View.MeasureSpec.AT_MOST) {
            return defaultHeight;
        } else if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        return defaultHeight;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int thumbRadius = thumbBitmap == null ? 0 : thumbBitmap.getWidth() / 2;
        // Padding plus one thumb radius at each end. If this leaves no room, nothing is drawn and
        // the track fields keep their previous values.
        int padding = getPaddingLeft() + thumbRadius + getPaddingRight() + thumbRadius;

        int width = getMeasuredWidth();
        // Vertical center of the view, used for both lines and for the thumb.
        int height = getMeasuredHeight() / 2;

        if (padding >= width) {
            return;
        }

        //draw track
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(trackColor);
        mPaint.setStrokeWidth(strokeWidth);

        // Insetting by the thumb radius keeps the thumb inside the view at 0 and at max. Example:
        // width 200, padding 10 on each side and a 20-pixel thumb give trackStart 20, trackLength
        // 160 and trackEnd 180.
        trackLength = width - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        trackStart = getPaddingLeft() + thumbRadius;
        trackEnd = trackStart + trackLength;

        canvas.drawLine(trackStart, height, trackEnd, height, mPaint);

        //draw progress
        float progressRatio = progress / max;
        // In the example above, progress 25 of max 100 gives thumbX = 20 + 0.25 * 160 = 60.
        thumbX = trackStart + progressRatio * trackLength;
        mPaint.setColor(progressColor);
        mPaint.setStrokeWidth(strokeWidth);

        canvas.drawLine(trackStart, height, thumbX, height, mPaint);

        if (null != thumbBitmap) {
            canvas.drawBitmap(thumbBitmap, thumbX - thumbRadius, height - thumbBitmap.getHeight() / 2, mPaint);
        }

        // The listener fires on every draw, including redraws with no progress change, and gets
        // progress truncated to int.
        if (this.listener != null) {
            listener.onProgressChanged(this, (int) this.progress);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (thumbBitmap != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag starts only when the press lands on the thumb; a press elsewhere sets
                    // touching to false, and later moves leave progress unchanged.
                    touching = isTouchOnThumb(event);
                    redraw();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touching = false;
                    redraw();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touching) {
                        if (event.getX() <= trackStart) {
                            progress = 0;
                        } else if (event.getX() >= trackEnd) {
                            progress = max;
                        } else {
                            // Maps x back onto the track in a straight line; in the example above,
                            // x 100 gives (100 - 20) / 160 * 100 = 50.
                            progress = (event.getX() - trackStart) / trackLength * max;
                        }
                    }
                    redraw();
                    break;
            }
            // Every event is consumed, including ones off the thumb, so the rest of the gesture
            // keeps coming to this view.
            return true;
        } else {
            return false;
        }
    }

    private boolean isTouchOnThumb(final MotionEvent e) {
        // Hits are tested on x only, within half the bitmap's height on either side of thumbX.
        return e.getX() >= thumbX - thumbBitmap.getHeight() / 2
                && e.getX() <= thumbX + thumbBitmap.getHeight() / 2;
    }

    final void redraw() {
        invalidate();
    }

    public void setProgress(int p) {
        // Values below 0 become 0, and values above max become max truncated to int.
        if (p < 0) {
            p = 0;
        } else if (p > max) {
            p = (int) max;
        }
        progress = p;
        handler.post(new Runnable() {
            @Override
            public void run() {
                redraw();
            }
        });
    }

    /**
     * Does not redraw or clamp the current progress; the new ratio applies at the next draw.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setOnSeekBarChangeListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(MBSeekBar seekBar, int progress);
    }
}
