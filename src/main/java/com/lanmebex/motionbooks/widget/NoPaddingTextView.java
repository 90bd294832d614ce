/*
 * Shows text with font padding removed and a height fitted to the text. When the height is not
 * fixed, onMeasure sizes the view from a plain TextView measured at the same text size. The extra
 * space a one-line TextView has beyond the font size is subtracted from that height and kept in
 * extraPadding. onDraw then shifts the text up by a sixth of that extra space.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 取消系统默认的行间距
 */
public class NoPaddingTextView extends AppCompatTextView {

    private int extraPadding;

    public NoPaddingTextView(Context context) {
        super(context);

        initPadding();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPadding();
    }

    private void initPadding() {
        this.setIncludeFontPadding(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // extraPadding is set during onMeasure, so the shift uses the latest measure; with integer
        // division an extra of 10 gives a shift of -1 pixel.
        canvas.translate(0, -extraPadding / 6);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = getAdditionalPadding();

        // An EXACTLY height passes through unchanged. Any other mode becomes an exact height: text
        // height, minus the extra, plus vertical padding.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(
                        measureTextHeight(getText().toString(), widthMeasureSpec) - padding + getPaddingTop() + getPaddingBottom(),
                        MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    private int measureTextHeight(String text, int widthMeasureSpec) {
        float textSize = getTextSize();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        // A height spec of 0 means UNSPECIFIED, so the plain view takes the height its lines need
        // at the given width.
        textView.measure(widthMeasureSpec, 0);

        return textView.getMeasuredHeight();
    }

    private int getAdditionalPadding() {
        float textSize = getTextSize();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLines(1);
        textView.measure(0, 0);
        int height = textView.getMeasuredHeight();

        // Example: a one-line height of 58 at text size 48 gives an extra of 10. If the height
        // does not exceed the text size, the previous value is kept; that value starts at 0.
        if (height - textSize > 0) {
            extraPadding = (int) (height - textSize);
        }

        return extraPadding;
    }
}
