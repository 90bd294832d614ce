/*
 * Draws a filled circle as the background and a filled pie wedge over it whose sweep shows
 * progress out of maxProgress. Both shapes share the largest circle that fits the view, centered
 * in it. Values come from layout attributes, and the setters clamp progress into 0..maxProgress
 * and redraw.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.R;

/**
 * CircleProgressBar
 * 实心的进度条
 */
public class CircleProgressBar extends View {

    private static final int DEFAULT_MAX_PROGRESS = 100;
    private static final int DEFAULT_PROGRESS = 50;

    private Paint paint;

    @ColorInt
    private int backgroundColor;
    @ColorInt
    private int progressColor;
    private int maxProgress = DEFAULT_MAX_PROGRESS;
    private float progress = DEFAULT_PROGRESS;

    private RectF arcRect;

    public CircleProgressBar (Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public CircleProgressBar (Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public CircleProgressBar (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onDraw (Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // The smaller side sets the diameter, so in a non-square view the circle sits in the
        // middle.
        int radius = Math.min(width, height) / 2;

        //背景
        paint.setColor(backgroundColor);
        canvas.drawCircle(width / 2, height / 2, radius, paint);

        //进度条
        float angle = progress * 360 / maxProgress;

        //以圆为轴心，画进度条
        paint.setColor(progressColor);
        arcRect.set(width / 2 - radius,
                height / 2 - radius,
                width / 2 + radius,
                height / 2 + radius);
        // Example: progress 25 of 100 sweeps 90 degrees; starting at -90 puts the wedge's start at
        // the top, and useCenter true closes it into a pie slice rather than an open arc.
        canvas.drawArc(arcRect, -90, angle, true, paint);
    }

    /**
     * 初始化
     *
     * @param context      上下文
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     * @param defStyleRes  defStyleRes
     */
    private void initAttributes (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL);//实心
        arcRect = new RectF();

        // Styleable indices: 0 max progress, 1 progress, 2 background color, 3 progress color; the
        // colors default to white and red.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, defStyleRes);
        backgroundColor = typedArray.getColor(2, 0xffffffff);
        progressColor = typedArray.getColor(3, 0xffff0000);
        progress = typedArray.getInt(1, DEFAULT_PROGRESS);
        maxProgress = typedArray.getInt(0, DEFAULT_MAX_PROGRESS);
        // A negative maximum is raised to 0 before progress is applied, so the clamp in
        // setProgerss uses the final maximum.
        maxProgress = maxProgress >= 0 ? maxProgress : 0;
        typedArray.recycle();
        this.setProgerss(progress);
    }

    /**
     * 设置最大的进度
     *
     * @param maxProgress 最大进度
     */
    public void setMaxProgress (int maxProgress) {
        // Negative values are ignored and the old maximum is kept.
        if (maxProgress >= 0) {
            this.maxProgress = maxProgress;
            this.invalidate();
        }
    }

    /**
     * 设置当前进度的进度
     *
     * @param progress 进度
     */
    public void setProgerss (float progress) {
        // Clamps into 0..maxProgress: with max 100, 120 becomes 100 and -5 becomes 0.
        this.progress = (progress > maxProgress) ? maxProgress : progress;
        this.progress = (this.progress < 0) ? 0 : this.progress;
        this.invalidate();
    }
}
