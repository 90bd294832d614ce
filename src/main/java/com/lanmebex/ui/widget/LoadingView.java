/*
 * Draws a fixed ring with a gap as a loading indicator, centred in whatever space the view is
 * measured to. Colour, ring diameter and stroke width come from attributes with resource defaults.
 * The paint and a reused RectF are built once in initAttributes, and onDraw only recomputes the
 * arc box from the current measured size. Nothing here rotates or animates the ring.
 */
package com.lanmebex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.R;

public class LoadingView extends View {

    /**
     * Degrees of the ring that are drawn; the other 40 degrees form the gap.
     */
    private static final int ARC_SWEEP = 320;

    @ColorRes
    private static final int DEFAULT_COLOR = R.color.color_2;
    @DimenRes
    private static final int DEFAULT_STOCK_WIDTH = R.dimen.pull_refresh_stock_width;

    private RectF arcRect;
    private Paint paint;
    private int size;
    /**
     * Stroke width in pixels; it is also subtracted from the radius.
     */
    private int stockWidth;
    @ColorInt
    private int color;

    public LoadingView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray arr = context.obtainStyledAttributes(attrs, com.lanmebex.R.styleable.LoadingView, defStyleAttr, defStyleRes);
        color = arr.getColor(com.lanmebex.R.styleable.LoadingView_lv_color, context.getResources().getColor(DEFAULT_COLOR));
        size = arr.getDimensionPixelOffset(R.styleable.LoadingView_lv_size, getResources().getDimensionPixelOffset(R.dimen.space_xxlarge));
        stockWidth = arr.getDimensionPixelOffset(R.styleable.LoadingView_lv_stockWidth, context.getResources().getDimensionPixelOffset(DEFAULT_STOCK_WIDTH));
        arr.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(stockWidth);
        paint.setColor(color);

        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // STROKE makes drawArc draw an outline rather than a filled shape.
        paint.setStyle(Paint.Style.STROKE);
        // Radius of the stroke's centre line: half the size less one stroke width, so size 48 and
        // stroke 4 give 20, a 40 px box whose stroke reaches 44 px across.
        int halfSize = size / 2 - stockWidth;
        arcRect.set(getMeasuredWidth() / 2 - halfSize, getMeasuredHeight() / 2 - halfSize, getMeasuredWidth() / 2 + halfSize, getMeasuredHeight() / 2 + halfSize);
        // Angles run clockwise from 3 o'clock, so starting at -70 and sweeping 320 ends at 250,
        // leaving the gap between -110 and -70, centred on 12 o'clock; useCenter false draws only
        // the arc, not a wedge.
        canvas.drawArc(arcRect, -70, ARC_SWEEP, false, paint);
    }
}
