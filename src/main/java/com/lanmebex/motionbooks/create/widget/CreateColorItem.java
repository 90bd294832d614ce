/*
 * Draws one color swatch as a filled circle of innerSize diameter centered in the view. When the
 * view is selected, a ring of diameter size in borderColor is added around it. Otherwise, only if
 * the swatch color equals the white resource color, a thin ring in whiteStrokeColor is drawn just
 * outside the fill so the swatch stands out on a light panel. Dimensions and borderColor come from
 * attributes with resource defaults, while the two white colors always come from resources. The
 * view does not measure itself, so its size comes from its layout params and size only affects
 * drawing.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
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

/**
 * 这个是代表单个颜色项示例的控件，绘制规则，当 selected 的时候，会用边框在外面画圆，
 * 反之，如果是白色，会画一个同圆心的细边框的圆
 */
public class CreateColorItem extends View {
    @ColorInt
    private int color = Color.BLACK;
    private int size;
    private int innerSize;
    private int borderWidth;
    @ColorInt
    private int borderColor;
    @ColorInt
    private int whiteStrokeColor;
    @ColorInt
    private int whiteColor;

    private Paint paint;


    public CreateColorItem (Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public CreateColorItem (Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public CreateColorItem (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = 21)
    public CreateColorItem (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CreateColorItem, defStyleAttr, defStyleRes);

        // Styleable indices: 0 outer ring size, 1 inner fill size, 2 border width, 3 border color.
        size = typedArray.getDimensionPixelOffset(0, context.getResources().getDimensionPixelSize(R.dimen.create_color_item_size));
        innerSize = typedArray.getDimensionPixelOffset(1, context.getResources().getDimensionPixelSize(R.dimen.create_color_item_inner_size));
        borderWidth = typedArray.getDimensionPixelOffset(2, context.getResources().getDimensionPixelSize(R.dimen.create_color_item_border_width));
        borderColor = typedArray.getColor(3, context.getResources().getColor(R.color.color_5));
        whiteStrokeColor = context.getResources().getColor(R.color.color_2);
        whiteColor = context.getResources().getColor(R.color.color_1);

        typedArray.recycle();

        // One Paint is reused for both fill and ring; onDraw sets its style and color each time
        // before drawing.
        paint = new Paint();

    }

    //这里负责实际显示一个颜色示例
    @Override
    protected void onDraw (Canvas canvas) {
        paint.setColor(color);
        // Resetting to fill matters because the previous draw may have left the paint in stroke
        // mode.
        paint.setStyle(Paint.Style.FILL);//实心
        int viewWidth = this.getMeasuredWidth();
        int viewHeight = this.getMeasuredHeight();

        // Integer halves: innerSize 40 in a 60 px view gives left 10, so the oval spans 10 to 50.
        int left = viewWidth / 2 - innerSize / 2;
        int top = viewHeight / 2 - innerSize / 2;

        RectF rect = new RectF(left, top, left + innerSize, top + innerSize);
        canvas.drawOval(rect, paint);

        // Selection is View's own selected state, set by the panel that owns the swatch.
        if (isSelected()) {
            paint.setColor(borderColor);//选中的边框
            paint.setStyle(Paint.Style.STROKE);// 薄空的边框
            paint.setStrokeWidth(borderWidth);//边框宽度
            // The stroke is centered on the circle, so half of borderWidth falls inside radius
            // size / 2 and half outside.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, size / 2, paint);
        } else if (color == whiteColor) {//选中优先，因为可能有的白色被选中了，但是未选中时候是要有白色，不然颜色面板里没有边框差
            paint.setColor(whiteStrokeColor);
            paint.setStyle(Paint.Style.STROKE);// 薄空的边框
            paint.setStrokeWidth(borderWidth);//边框宽度
            // innerSize 40 gives radius (40 + 2) / 2 = 21, one pixel beyond the fill's radius of
            // 20.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (innerSize + 2) / 2, paint);//选中优先，因为可能有的白色被选中了，但是未选中时候是要有白色，不然颜色面板里没有边框
        }
    }

    public int getColor () {
        return color;
    }

    /**
     * 设定当前显示的颜色
     *
     * @param color 选定显示的颜色
     */
    @UiThread
    public void setColor (int color) {
        this.color = color;

        invalidate();
    }

    /**
     * size
     *
     * @param size size
     */
    public void setSize (int size) {
        // These setters only invalidate; none of them requests a new layout.
        this.size = size;
        invalidate();
    }

    /**
     * inner size
     *
     * @param innerSize inner size
     */
    public void setInnerSize (int innerSize) {
        this.innerSize = innerSize;
        invalidate();
    }

    /**
     * border width
     *
     * @param borderWidth border width
     */
    public void setBoderWidth (int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * border color
     *
     * @param borderColor border color
     */
    public void setBorderColor (int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

}
