/*
 * A horizontal seek bar drawn by hand: a track line, a progress line over it in a second colour,
 * and an optional thumb bitmap centred on the progress point. XML attributes can set stroke width,
 * both colours, progress, max and the thumb. Each onDraw works out the track bounds and progressX
 * and keeps them in fields, and onTouchEvent maps touches through those stored values, so touches
 * are only mapped correctly after at least one draw. Dragging needs a thumb bitmap. Progress set
 * by touch or by setProgress reaches the listener through the next draw, which reports it
 * truncated to int.
 */
package com.lanmebex.motionbooks.create.widget;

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

import com.lanmebex.motionbooks.R;
import com.lanmebex.utils.BitmapUtil;

public class MBSeekBar extends View {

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

    private Bitmap thumbBitmap;

    private float progress = DEFAULT_PROGRESS;
    private float max = DEFAULT_MAX;

    private boolean dragging;
    private int trackLength;
    private int trackStart;
    private int trackEnd;
    private float progressX;

    private OnSeekBarChangeListener listener;

    public MBSeekBar(Context context) {
        this(context, null);
    }

    public MBSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MBSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable drawableThumb = null;

        if (attrs != null) {
            // Reads the MBSeekBar styleable by index. Each value falls back to its default when
            // absent, and the TypedArray is recycled once every value has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MBSeekBar, defStyleAttr, 0);
            strokeWidth = a.getDimensionPixelOffset(3, DEFAULT_STROKE_WIDTH);
            trackColor = a.getColor(4, DEFAULT_TRACK_COLOR);
            progressColor = a.getColor(5, DEFAULT_PROGRESS_COLOR);
            progress = a.getInt(1, DEFAULT_PROGRESS);
            max = a.getInt(0, DEFAULT_MAX);
            drawableThumb = a.getDrawable(2);
            a.recycle();
        }

        if (drawableThumb != null) {
            // The thumb is turned into a bitmap once, here. Its width later sets the horizontal
            // inset of the track and its height the default view height.
            thumbBitmap = BitmapUtil.drawableToBitmap(drawableThumb);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is always the spec size, whatever its mode, so with wrap_content the bar takes all
        // the width the parent offers.
        int width = measureSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private int measureSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        int defaultHeight = thumbBitmap == null ? strokeWidth : thumbBitmap.getHeight();

        // Only an exact spec keeps the given size; otherwise fit the thumb or the stroke
        if (mode != MeasureSpec.EXACTLY) {
            size = defaultHeight;
        }

        return size;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the thumb width is added to each side's padding, so a thumb centred on either end
        // of the track stays inside the view. Example: a 40 px thumb and 8 px padding put the
        // track between 28 and width minus 28.
        int padding = thumbBitmap == null ? 0 : thumbBitmap.getWidth() / 2;

        int paddingLeft = getPaddingLeft() + padding;
        int paddingRight = getPaddingRight() + padding;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int middle = height / 2;

        // With no room for a track nothing is drawn, and trackStart, trackEnd and progressX keep
        // their values from the last successful draw.
        if (paddingLeft + paddingRight >= width) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);

        trackLength = width - paddingRight - paddingLeft;
        trackStart = paddingLeft;
        trackEnd = trackStart + trackLength;

        canvas.drawLine(
                trackStart,
                middle,
                trackEnd,
                middle,
                paint);

        // Progress is a fraction of max scaled to the track. Progress 50 of max 100 on a 200 px
        // track gives 100 px, so progressX is trackStart plus 100.
        float progressWidth = progress / max * trackLength;

        progressX = trackStart + progressWidth;

        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);

        canvas.drawLine(trackStart, middle, progressX, middle, paint);

        if (thumbBitmap != null) {
            // The bitmap's left edge sits half its width before progressX and its top half its
            // height above the middle, which centres it on the progress point.
            canvas.drawBitmap(thumbBitmap, progressX - padding, middle - thumbBitmap.getHeight() / 2, paint);
        }

        // The listener runs on every draw, not only when progress changes, and gets progress cast
        // to int.
        if (listener != null) {
            listener.onProgressChanged(this, (int) progress);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = false;
        // Without a thumb bitmap no event is consumed, so the bar can't be dragged. With one,
        // every event is consumed.
        if (thumbBitmap != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag starts only if the press lands on the thumb. A press elsewhere leaves
                    // progress unchanged.
                    dragging = isTouchOnThumb(event);
                    refresh();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    refresh();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if(dragging) {
                        // Touch x is clamped to the track stored by the last draw and mapped back
                        // to progress. With trackStart 28, trackLength 200 and max 100, x 128
                        // gives (128 - 28) / 200 * 100 = 50.
                        if (event.getX() <= trackStart) {
                            progress = 0;
                        } else if (event.getX() >= trackEnd) {
                            progress = max;
                        } else {
                            progress = (event.getX() - trackStart) / trackLength * max;
                        }
                    }
                    refresh();
                    break;
            }
            consume = true;
        }
        return consume;
    }

    private boolean isTouchOnThumb(MotionEvent event) {
        return event.getX() >= (progressX - thumbBitmap.getHeight() / 2) && event.getX() <= (progressX + thumbBitmap.getHeight() / 2);
    }

    private void refresh() {
        invalidate();
    }

    /**
     * Bound to the main looper, so setProgress can be called from any thread and the redraw still
     * runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setProgress(int progress) {
        // Progress is clamped to 0..max before it is stored. Max is cast to int for the upper
        // clamp, so a fractional max loses its fraction there.
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = (int) max;
        }
        this.progress = progress;

        handler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void setMax(int max) {
        // Only stores the value. Current progress is not re-clamped and no redraw is requested, so
        // the change shows at the next draw.
        this.max = max;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called with progress truncated to int each time the bar draws.
     */
    public interface OnSeekBarChangeListener {

        void onProgressChanged(MBSeekBar seekBar, int progress);
    }
}
