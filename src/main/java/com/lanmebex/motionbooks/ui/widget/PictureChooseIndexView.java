/*
 * A round index badge: it draws a stroked circle and, centred inside it, the current index as
 * text, both in one color. The color and text size come from styled attributes, with white and 12
 * px as defaults. setIndex stores the number and calls postInvalidate, so it can be called from
 * any thread. The color and text-size setters only store their values, which take effect on the
 * next draw.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.R;

public class PictureChooseIndexView extends View {

    /**
     * One Paint is reused for both passes; style, color and size are set again before each use.
     */
    private Paint paint = new Paint();

    private int color;

    private float textSize;

    /**
     * Starts at 0, so the badge shows "0" until setIndex is called.
     */
    private int index;

    public PictureChooseIndexView(Context context) {

        this(context, null);
    }

    public PictureChooseIndexView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public PictureChooseIndexView(Context context, AttributeSet attrs,
                                  int defStyle) {

        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OldPictureChooseIndexView);
        color = a.getColor(R.styleable.OldPictureChooseIndexView_oldIndexColor, Color.WHITE);
        // getDimension returns pixels, so the default 12 is raw pixels, not sp.
        textSize = a.getDimension(R.styleable.OldPictureChooseIndexView_oldIndexTextSize, 12);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        /**
         * 画圆
         */
        paint.setStyle(Paint.Style.STROKE);
        // Half the width serves as both centre coordinates and the radius: width 60 gives centre
        // (30, 30) and radius 30, so the circle spans the full width.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        paint.setColor(color);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, centre, paint); // 画出圆环

        /**
         * 画数字
         */
        String text = String.valueOf(index);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(textSize);
        // The text is centred horizontally by its measured width; the baseline sits half a text
        // size below the centre, e.g. 30 + 6 = 36 for size 12.
        float x = centre - (paint.measureText(text) / 2);
        float y = centre + (textSize / 2);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 设置选中下标
     */
    public synchronized void setIndex(int index) {

        this.index = index;
        // Stores the value and schedules a redraw.
        postInvalidate();
    }

    public int getIndex() {

        return index;
    }

    public int getColor() {

        return color;
    }

    public void setColor(int color) {

        // Stores only; no redraw is requested.
        this.color = color;
    }

    public float getTextSize() {

        return textSize;
    }

    public void setTextSize(float textSize) {

        this.textSize = textSize;
    }
}
