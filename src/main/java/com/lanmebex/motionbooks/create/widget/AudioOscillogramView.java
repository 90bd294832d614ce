/*
 * Draws recorded audio as a row of vertical bars, one per sample in volumes, each centered on the
 * view's middle line and scaled against maxVolume. setVolumes triggers a re-measure because
 * onMeasure sizes the width from the sample count and the bar width and gap. onDraw colors each
 * bar by comparing its left x coordinate with rangeStart, rangeEnd and progress. setRange resets
 * progress to the range start, and setPlayProgress moves it within the range and can be called
 * from any thread.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.R;
import com.lanmebex.utils.ThreadUtils;

public class AudioOscillogramView extends View {

    private static final int DEFAULT_MAX_VOLUME = 65535;

    private Paint paint = new Paint();
    private int[] volumes;
    private int maxVolume = DEFAULT_MAX_VOLUME;
    @ColorInt
    private int playedColor;
    @ColorInt
    private int gradientColor;
    @ColorInt
    private int unplayedColor;
    private float rectWidth = 8;
    private float rectGap = 4;
    private int rangeStart;
    private int rangeEnd;
    private int progress;


    public AudioOscillogramView (Context context) {
        super(context);
        init(context);
    }

    public AudioOscillogramView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioOscillogramView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @RequiresApi(api = 21)
    public AudioOscillogramView (Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init (Context context) {
        paint.setAntiAlias(true);
        // In the layout editor the resource colors are not read, so all three colors stay 0.
        if (!isInEditMode()) {
            playedColor = context.getResources().getColor(R.color.color_2);
            gradientColor = context.getResources().getColor(R.color.gradien_color_c);
            unplayedColor = context.getResources().getColor(R.color.color_4);
        }
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        if (volumes == null || volumes.length == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Width is forced to EXACTLY, whatever the parent allows. For example, 10 samples with
            // rect 8 and gap 4 give 9 * 12 + 8 = 116 px.
            int width = (int) ((volumes.length - 1) * (rectWidth + rectGap) + rectWidth);
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw (Canvas canvas) {
        if (volumes != null && volumes.length != 0) {
            int totalHeight = getMeasuredHeight();
            float centerY = totalHeight / 2, volumeValue = 0;
            float centerX = 0;
            int colorTmp;

            // centerX holds each bar's left edge; it starts at 0 and advances by rectWidth plus
            // rectGap per sample.
            for (int volume : volumes) {
                colorTmp = unplayedColor;
                volumeValue = (float) volume;
                if (volumeValue > maxVolume) {
                    volumeValue = maxVolume;
                }
                // Example: volume 32767 with maxVolume 65535 and height 100 gives about 50 px, so
                // the bar spans y 25 to 75; louder samples are first capped at the full height.
                volumeValue = (volumeValue / maxVolume) * totalHeight;

                // Quiet samples still show a 6 px bar, so silence stays visible.
                if (volumeValue < 6) {
                    volumeValue = 6;
                }
                float rectTopY = centerY - volumeValue / 2;
                // Bars outside the range take playedColor; inside it, bars left of progress take
                // gradientColor and the rest keep unplayedColor.
                if (centerX < rangeStart || centerX > rangeEnd) {
                    colorTmp = playedColor;
                } else if (centerX < progress) {
                    colorTmp = gradientColor;
                }
                paint.setColor(colorTmp);
                canvas.drawRect(centerX, rectTopY, centerX + rectWidth, rectTopY + volumeValue, paint);
                centerX = centerX + rectWidth + rectGap;
            }
        }
    }

    public void setVolumes (int[] volumes) {
        this.volumes = volumes;
        // requestLayout is needed because the measured width depends on the array length.
        requestLayout();
    }

    public void setRectWidth (float rectWidth) {
        this.rectWidth = rectWidth;
    }


    public void setRectGap (float rectGap) {
        this.rectGap = rectGap;
    }

    public void setMaxVolume (int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setRange (int startMS, int endMS) {
        rangeStart = startMS;
        rangeEnd = endMS;
        this.progress = startMS;
        invalidate();
    }

    public void setPlayProgress (float progressF) {
        // Maps a fraction onto the range: start 100, end 300 and 0.5 give 200.
        this.progress = (int) ((rangeEnd - rangeStart) * progressF + rangeStart);
        // invalidate may only be called on the UI thread, so other threads post the redraw
        // instead.
        if (ThreadUtils.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
