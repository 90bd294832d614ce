/*
 * A circular progress indicator. It draws a thin outer ring and a thin inner ring, then a thick
 * arc between them that starts at the top and sweeps clockwise in proportion to progress over max.
 * An optional percentage label is drawn in the middle. Colors, sizes, max and label visibility
 * come from styled attributes, with defaults of white, 16 and 5 px, 100 and visible. setProgress
 * clamps the value and schedules a redraw. setMax and the color and size setters only store their
 * values, which show on the next draw.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.R;

public class RoundProgressBar extends View {

    private Paint paint = new Paint();// 画笔
    private int circleColor;// 圆环颜色
    private int circleProgressColor;// 圆环进度颜色
    private int textColor;// 提示文字颜色
    private float textSize;// 提示文字大小
    private float roundWidth;// 圆环宽度
    private int max;// 最大进度
    private int progress;// 当前进度
    private boolean textVisible;// 是否显示提示文字
    /**
     * Allocated once in the constructor and reset on every draw.
     */
    private RectF arcRect; // 用于定义的圆弧的形状和大小的界限

    public RoundProgressBar(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs,
                            int defStyle) {

        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OldRoundProgressBar);
        circleColor = a.getColor(R.styleable.OldRoundProgressBar_oldRoundColor, Color.WHITE);
        circleProgressColor = a.getColor(R.styleable.OldRoundProgressBar_oldRoundProgressColor,
                Color.WHITE);
        textColor = a.getColor(R.styleable.OldRoundProgressBar_oldRoundTextColor, Color.WHITE);
        textSize = a.getDimension(R.styleable.OldRoundProgressBar_oldRoundTextSize, 16);
        roundWidth = a.getDimension(R.styleable.OldRoundProgressBar_oldRoundWidth, 5);
        // With no attribute given, max defaults to 100.
        max = a.getInteger(R.styleable.OldRoundProgressBar_oldRoundMax, 100);
        textVisible = a.getBoolean(R.styleable.OldRoundProgressBar_oldRoundTextVisible, true);
        a.recycle();

        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);

        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Fixed 10 px inset so the outer ring stays inside the view's edge.
        int margin = 10;
        // 绘制圆环的轮廓
        paint.setColor(circleColor);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, centre - margin, paint); // 画出圆环

        // 绘制内圈
        int miniRaidus = (int) (centre - margin - roundWidth);
        // Inner ring radius: width 200 and roundWidth 5 give centre 100, outer radius 90 and inner
        // radius 85.
        paint.setColor(circleColor);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, miniRaidus, paint); // 画出圆环

        // Arc radius halfway between the rings: 100 - 10 - 2.5 = 87.5, truncated to 87, so a 5 px
        // stroke covers about 84.5 to 89.5.
        int raidus = (int) (centre - margin - roundWidth / 2);

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(circleProgressColor); // 设置进度的颜色

        // The arc starts at -90 degrees (the top) and sweeps progress*360/max degrees in integer
        // math: 25 of 100 gives 90, 33 of 100 gives 118, and max 0 gives no arc.
        arcRect.set(centre - raidus, centre - raidus, centre + raidus, centre + raidus);

        // 根据进度画圆弧
        canvas.drawArc(arcRect, -90, max == 0 ? 0 : progress * 360 / max, false, paint);

        // 画文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Float division, then truncation: 2 of 3 gives 66.67, which becomes 66.
        int percent = (int) (((float) progress / max) * 100);
        // textHeight holds the label string, e.g. "66%".
        String textHeight = percent + "%";
        float textWidth = paint.measureText(textHeight);

        if (textVisible) {
            float x = centre - textWidth / 2;
            float y = centre + textSize / 2;
            canvas.drawText(textHeight, x, y, paint);
        }

    }

    public synchronized int getMax() {

        return this.max;
    }

    /**
     * Negative values throw; zero is accepted and makes the arc sweep zero.
     */
    public synchronized void setMax(int max) {

        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {

        return this.progress;
    }

    /**
     * Negative values throw, and values above max are clamped to max. The value is then stored and
     * a redraw is posted. The comparison with max runs under the same lock as setMax.
     */
    public synchronized void setProgress(int progress) {

        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {

        return circleColor;
    }

    /**
     * Stores only; the new color appears on the next draw.
     */
    public void setCricleColor(int cricleColor) {

        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {

        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {

        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {

        return textColor;
    }

    public void setTextColor(int textColor) {

        this.textColor = textColor;
    }

    public float getTextSize() {

        return textSize;
    }

    public void setTextSize(float textSize) {

        this.textSize = textSize;
    }

    public float getRoundWidth() {

        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {

        this.roundWidth = roundWidth;
    }

}
