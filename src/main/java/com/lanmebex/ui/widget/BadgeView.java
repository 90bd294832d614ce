/*
 * Draws a round badge sized from a text size. A count above zero fills the view with a coloured
 * circle and a white number, zero shows a smaller dot in the centre, and a negative count draws
 * nothing. Colour, count and text size come from XML attributes. setAmount changes the count at
 * runtime and only redraws, since the measured size does not depend on the count.
 */
package com.lanmebex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.R;

/**
 * A view which can be used to badge something on your user interface.
 */
public class BadgeView extends View {
    /**
     * Diameter of the dot drawn for a zero count; it is also the default text size.
     */
    private int dotSize;
    private int backgroundColor;
    private int textSize;
    /**
     * Negative hides the badge, zero shows a dot, positive shows the number.
     */
    private int amount;
    private Paint paint;

    public BadgeView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Initialize stuff.
     *
     * @param context Our context to obtain ressources from.
     * @param attrs Attributes passed via xml for our view.
     * @param defStyle Default style passed by the constructor; not applied when reading attributes.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        // Obtain default sizes.
        this.dotSize = context.getResources().getDimensionPixelSize(R.dimen.space_normal);

        // Get support for custom attributes.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.BadgeView);

        // Retrieve parsed values.
        this.amount = a.getInteger(R.styleable.BadgeView_amount, 0);
        this.backgroundColor = a.getColor(R.styleable.BadgeView_backgroundColor, Color.RED);
        this.textSize = a.getDimensionPixelSize(R.styleable.BadgeView_android_textSize, this.dotSize);
        a.recycle();

        // Our paint used to paint the dot.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // FILL makes drawOval paint a solid disc.
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Always a fixed square of 1.4 times the text size, whatever the parent allows; e.g. a 20
        // px text size gives 28 x 28.
        int dimension = (int) (this.textSize * 1.4f);

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (this.amount >= 0) {
            // A positive count uses the full measured width as the circle's diameter.
            int dotSize = this.amount == 0 ? this.dotSize : this.getMeasuredWidth();
            int centerX = this.getMeasuredWidth() / 2;
            int centerY = this.getMeasuredHeight() / 2;
            // Left and top of the circle's bounding square, centred in the view.
            float left = centerX - (dotSize / 2);
            float top = centerY - (dotSize / 2);

            // The colour is set on every draw because the number below switches the shared paint
            // to white.
            this.paint.setColor(this.backgroundColor);
            canvas.drawOval(new RectF(left, top, left + dotSize, top + dotSize), this.paint);
            if (this.amount > 0) {
                this.paint.setColor(Color.WHITE);
                this.paint.setTextSize(this.textSize);
                this.paint.setTextAlign(Paint.Align.CENTER);
                // The baseline is shifted by half of descent plus ascent so the digits are centred
                // vertically on centerY.
                canvas.drawText(
                        String.valueOf(this.amount),
                        centerX,
                        centerY - ((this.paint.descent() + this.paint.ascent()) / 2),
                        this.paint);
            }
        }
    }

    /**
     * No requestLayout is needed because onMeasure does not use the count.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        this.invalidate();
    }
}
