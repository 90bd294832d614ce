/*
 * Draws one stroked arc, 320 degrees long and centered in the view, as a loading indicator. Color,
 * diameter and stroke width come from styled attributes with resource defaults and are fixed once
 * init runs. This class applies no rotation of its own.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.R;

public class LoadingView  extends View{

    @ColorRes
    private static final int DEFAULT_COLOR = R.color.color_2;
    /**
     * Leaves a 40-degree gap in the circle.
     */
    private static final int ARC_SWEEP_ANGLE = 320;
    @DimenRes
    private static final int DEFAULT_STROKE_WIDTH = R.dimen.pull_refresh_stock_width;

    @ColorInt
    private int color;
    /**
     * Stored in whole pixels; used both as the Paint's stroke width and as the inset of the arc
     * radius.
     */
    private int strokeWidth;
    private int diameter;

    private Paint paint;
    private RectF arcBounds;

    public LoadingView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = 21)
    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The Paint and RectF are built once and reused on every draw, so onDraw allocates nothing.
     */
    private void init(Context context,  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.LoadingView, defStyleAttr, defStyleRes);
        color = typedArray.getColor(0, context.getResources().getColor(DEFAULT_COLOR));
        diameter = typedArray.getDimensionPixelOffset(2, getResources().getDimensionPixelOffset(R.dimen.space_xxlarge));
        strokeWidth = typedArray.getDimensionPixelOffset(1,  context.getResources().getDimensionPixelOffset(DEFAULT_STROKE_WIDTH));
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        arcBounds = new RectF();
    }




    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);

        // Example: diameter 48 and stroke 4 give r 20. The path box is then 40 pixels wide, and
        // the stroke, centered on the path, reaches 2 pixels past it, so the ring spans 44 pixels.
        // The ring is centered on the measured size, and padding is not applied.
        int r = diameter / 2 - strokeWidth;
        arcBounds.set(getMeasuredWidth() / 2 - r, getMeasuredHeight()/ 2 - r,
                getMeasuredWidth() / 2 + r, getMeasuredHeight()/ 2 + r);

        // Angles run clockwise from the positive x axis. Starting at -70 and sweeping 320 ends at
        // 250, or -110, so the 40-degree gap is centered on the top of the circle.
        canvas.drawArc(arcBounds, -70, ARC_SWEEP_ANGLE, false, paint);
    }
}
