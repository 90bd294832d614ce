/*
 * Trims the extra vertical space a TextView puts around its glyphs. On each measure it builds a
 * throwaway one-line TextView at the same text size and takes its height minus the text size as
 * the extra space. When the height is not exact, the view's height becomes a throwaway TextView's
 * height for the text, minus that space, plus padding. onDraw then shifts the text up by a sixth
 * of that space.
 */
package com.lanmebex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class NoPaddingTextView extends AppCompatTextView {
    private int additionalPadding;

    public NoPaddingTextView(Context context) {
        super(context);
        init();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Also turns off the font's built-in padding.
        this.setIncludeFontPadding(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: 10 px of extra space moves the text up 1 px, and under 6 px moves
        // nothing.
        canvas.translate(0, -additionalPadding / 6);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called for its side effect on additionalPadding, which the height below and onDraw both
        // use.
        getAdditionalPadding();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // E.g. a 40 px text height, 10 px extra space and 4 px padding top and bottom give
            // exactly 38 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureTextHeight(getText().toString(), widthMeasureSpec) - this.additionalPadding + this.getPaddingTop() + this.getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureTextHeight(String text, int maxWidthSpec) {
        float textSize = getTextSize();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        // A height spec of 0 is UNSPECIFIED, so the throwaway view takes as many lines as the text
        // needs at this width.
        textView.measure(maxWidthSpec, 0);
        return textView.getMeasuredHeight();
    }

    private int getAdditionalPadding() {
        float textSize = getTextSize();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLines(1);
        textView.measure(0, 0);
        int height = textView.getMeasuredHeight();
        float current_padding = height - textSize;
        // A non-positive difference keeps the previous value, which starts at 0.
        if (current_padding > 0) {
            this.additionalPadding = (int) (height - textSize);
        }
        return this.additionalPadding;
    }
}
