/*
 * Draws a volume array as a row of vertically centered bars and colors them by a selection and a
 * play position. The view sizes its own width to fit the bars, so setVolumes requests a layout,
 * while setSelection and setPlayProgress only redraw. Bars outside the selection get one color,
 * bars inside it and left of playX another, and the rest a third.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;

public class AudioOscillogramView extends View {

    private static final int DEFAULT_MAX_VOLUME = 0b1111_1111_1111_1111;

    /**
     * x positions in pixels from this view's left edge, compared against each bar's left edge.
     */
    private int selectionStart;
    private int selectionEnd;
    private int playX;

    private int[] volumes;

    @ColorInt
    private int playedColor;

    @ColorInt
    private int gradientColor;

    @ColorInt
    private int normalColor;

    private Paint paint = new Paint();

    /**
     * Volumes above maxVolume are clipped to full height. rectWidth and rectGap are the bar and
     * gap widths in pixels.
     */
    private int maxVolume = DEFAULT_MAX_VOLUME;
    private float rectWidth = 8;
    private float rectGap = 4;

    public AudioOscillogramView(Context context) {
        super(context);
        initColors(context);
    }

    public AudioOscillogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public AudioOscillogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    @RequiresApi(api = 21)
    public AudioOscillogramView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initColors(context);
    }

    private void initColors(Context c) {
        paint.setAntiAlias(true);
        if (!isInEditMode()) {
            playedColor = c.getResources().getColor(R.color.color_2);
            gradientColor = c.getResources().getColor(R.color.gradien_color_c);
            normalColor = c.getResources().getColor(R.color.color_4);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (volumes == null || volumes.length == 0) {
            // With no volumes the view measures as a plain View.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The width runs from the first bar's left edge to the last bar's right edge. For
            // example, 81 volumes with 4 px bars and 2 px gaps give 484 px.
            float width = (volumes.length - 1) * (rectWidth + rectGap) + rectWidth;
            setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (volumes == null || volumes.length == 0) {
            return;
        }

        int height = getMeasuredHeight();
        int half = height / 2;
        float left = 0;
        float top;
        float right;
        int color;
        float rectHeight;
        for (int volume : volumes) {
            if (volume > maxVolume) {
                volume = maxVolume;
            }
            rectHeight = ((float) volume / (float) maxVolume) * (float) height;
            // A 6 px floor keeps silent buckets visible.
            rectHeight = rectHeight < 6 ? 6 : rectHeight;
            top = half - rectHeight / 2;
            right = left + rectWidth;
            color = normalColor;
            // Bars whose left edge lies outside the selection get playedColor. Inside it, bars
            // left of playX get gradientColor and the rest normalColor.
            if (left < selectionStart || left > selectionEnd) {
                color = playedColor;
            } else if (left < playX) {
                color = gradientColor;
            }
            paint.setColor(color);
            canvas.drawRect(left, top, right, top + rectHeight, paint);
            left += rectWidth + rectGap;
        }
    }

    public void setVolumes(int[] volumes) {
        this.volumes = volumes;
        requestLayout();
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setRectGap(float rectGap) {
        this.rectGap = rectGap;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    /**
     * Resets the play position to the selection start.
     */
    public void setSelection(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
        playX = start;
        invalidate();
    }

    public void setPlayProgress(float progress) {
        // Example: a selection from 100 to 300 at progress 0.5 puts playX at 200. Off the main
        // thread the redraw goes through postInvalidate.
        playX = (int) ((selectionEnd - selectionStart) * progress + selectionStart);
        if (DelayedRunner.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
