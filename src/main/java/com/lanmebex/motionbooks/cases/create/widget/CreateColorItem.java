/*
 * Draws one color swatch as a filled circle of diameter innerSize, centered in the view. When
 * selected it adds a ring of diameter size; otherwise, if its color equals lightColor, it adds a
 * thin outline. Sizes and the ring color come from styleable attributes 0 to 3, with resources as
 * defaults, while the outline and light colors always come from resources. Each setter redraws the
 * swatch.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.R;

public class CreateColorItem extends View {

    @ColorInt
    private int color = Color.BLACK;

    @ColorInt
    private int borderColor;

    @ColorInt
    private int selectedBorderColor;

    @ColorInt
    private int lightColor;

    /**
     * Diameters in pixels: size is the selection ring, innerSize the filled circle, and
     * borderWidth the stroke of both the ring and the outline.
     */
    private int size;

    private int innerSize;

    private int borderWidth;

    public CreateColorItem(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public CreateColorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public CreateColorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = 21)
    public CreateColorItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Resources res = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CreateColorItem, defStyleAttr, defStyleRes);

        size = a.getDimensionPixelOffset(0, res.getDimensionPixelSize(R.dimen.create_color_item_size));
        innerSize = a.getDimensionPixelOffset(1, res.getDimensionPixelSize(R.dimen.create_color_item_inner_size));
        borderWidth = a.getDimensionPixelOffset(2, res.getDimensionPixelSize(R.dimen.create_color_item_border_width));

        borderColor = a.getColor(3, res.getColor(R.color.color_5));
        selectedBorderColor = res.getColor(R.color.color_2);
        lightColor = res.getColor(R.color.color_1);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Integer division: width 100 and innerSize 61 give 50 - 30 = 20, so the circle spans 20
        // to 81.
        float left = width / 2 - innerSize / 2;
        float top = height / 2 - innerSize / 2;
        canvas.drawOval(new RectF(left, top, left + innerSize, top + innerSize), paint);

        // Uses View's selected flag, which CreateColorPanel sets.
        if (isSelected()) {
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            canvas.drawCircle(width / 2, height / 2, size / 2, paint);
        } else {
            // light colors get a thin outline so they stay visible
            if (color == lightColor) {
                paint.setColor(selectedBorderColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                // Example: innerSize 40 gives an outline radius of 21, just outside the 20 px
                // fill.
                canvas.drawCircle(width / 2, height / 2, (innerSize + 2) / 2, paint);
            }
        }
    }

    public int getColor() {
        return color;
    }

    @UiThread
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setInnerSize(int innerSize) {
        this.innerSize = innerSize;
        invalidate();
    }

    public void setBoderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }
}
