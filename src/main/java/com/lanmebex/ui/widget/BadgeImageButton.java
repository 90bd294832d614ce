/*
 * Draws a badge over the top-right corner of an image button's drawable, as either a plain dot or
 * a pill holding short text. The badge is a private GradientDrawable that is never set as the
 * button's image. The button keeps it, places it in onLayout from the image matrix and paints it
 * in draw after everything else so it lies on top. The text, visibility and height setters also
 * request a layout, so the badge is placed again once its size has changed.
 */
package com.lanmebex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lanmebex.R;

/**
 * A badge is a small number or dot. It is used to annotate icons or buttons e.g. to show there are new messages. It is
 * usually positioned at the top right.
 */
public class BadgeImageButton extends AppCompatImageButton {

    /**
     * Assigned only in the constructor; onLayout and draw use it without a null check.
     */
    private BadgeDrawable badge;

    public BadgeImageButton(final Context context) {
        this(context, null);
    }

    public BadgeImageButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeImageButton);

        String text = a.getString(R.styleable.BadgeImageButton_btnBadgeText);
        int textColor = a.getColor(R.styleable.BadgeImageButton_btnBadgeColor, Color.RED);
        // The height attribute becomes the BadgeDrawable size, which sets both the pill height and
        // the text size; the default is 12dp in pixels, e.g. 36 px at density 3.
        int textSize = a.getDimensionPixelSize(
                R.styleable.BadgeImageButton_btnBadgeHeight,
                (int) (12 * getResources().getDisplayMetrics().density));
        boolean visible = a.getBoolean(R.styleable.BadgeImageButton_btnBadgeVisible, false);

        a.recycle();

        // Text is set last because setText sizes the bounds from the size passed here.
        this.badge = new BadgeDrawable(textColor, textSize);
        this.badge.setBadgeVisible(visible);
        this.badge.setText(text);
    }

    public BadgeImageButton setBadgeText(String text) {
        if (this.badge != null) {
            this.badge.setText(text);
            this.requestLayout();
        }
        return this;
    }

    public BadgeImageButton setBadgeVisible(boolean visible) {
        if (this.badge != null) {
            this.badge.setBadgeVisible(visible);
            this.requestLayout();
        }
        return this;
    }

    public BadgeImageButton setBadgeColor(@ColorInt int color) {
        if (this.badge != null) {
            this.badge.setBadgeColor(color);
        }
        return this;
    }

    /**
     * The argument is the badge height in pixels; the text is drawn at 0.8 of it.
     */
    public BadgeImageButton setBadgeHeight(int textSize) {
        if (this.badge != null) {
            this.badge.setTextSize(textSize);
            this.requestLayout();
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.getDrawable() != null) {
            Matrix matrix = this.getImageMatrix();
            Rect r = this.getDrawable().getBounds();
            float[] values = new float[9];
            matrix.getValues(values);
            // Right edge of the drawn image in view coordinates: horizontal translation plus
            // drawable width times horizontal scale, e.g. translate 20, width 48 and scale 1.5
            // give x = 92.
            float x = values[Matrix.MTRANS_X] + (r.width() * values[Matrix.MSCALE_X]);
            // Top edge of the drawn image; it is passed both as the anchor y and as the room above
            // the image.
            float y = values[Matrix.MTRANS_Y];
            this.badge.positionBadge(Float.valueOf(x).intValue(), Float.valueOf(y).intValue(), (int) y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The badge is painted after the whole button, its image included, so it overlaps the
        // icon.
        super.draw(canvas);
        this.badge.draw(canvas);
    }

    /**
     * A rounded rectangle filled with the badge colour, with white centred text; its bounds hold
     * both the badge size and its position in the button.
     */
    private static class BadgeDrawable extends GradientDrawable {

        private TextPaint textPaint;
        private String text;
        private boolean visible;
        private int size;

        public BadgeDrawable(@ColorInt int color, int textSize) {
            super();
            this.setColor(color);
            this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            this.textPaint.setColor(Color.WHITE);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.size = textSize;
            // Text is 80% of the badge height, which leaves a margin inside the pill.
            this.textPaint.setTextSize(textSize * .8f);
        }

        /**
         * x is the image's right edge, y its top, and top the space above the image.
         */
        void positionBadge(int x, int y, int top) {
            Rect badgeBounds = getBounds();

            // A dot stays inside the image, with its right edge on x and its top on y.
            if (TextUtils.isEmpty(text)) {
                badgeBounds.offsetTo(x - badgeBounds.width(), y);
            } else {
                int offset = Math.min(top - 4, this.size / 2);
                // With text the badge is centred on the right edge and raised by half its height,
                // capped at 4 px less than the space above; e.g. size 36 and top 10 give offset 6,
                // so the badge top is at 4. With under 4 px of space the offset turns negative and
                // the badge moves down.
                badgeBounds.offsetTo(x - badgeBounds.width() / 2, y - offset);
            }
            setBounds(badgeBounds);
        }

        /**
         * Resizes while keeping the current top-left corner; positionBadge moves it afterwards.
         */
        void setBadgeSize(int width, int height) {
            Rect badgeBounds = getBounds();
            setBounds(badgeBounds.left, badgeBounds.top, badgeBounds.left + width, badgeBounds.top + height);
            invalidateSelf();
        }

        public void setText(String text) {
            this.text = text;
            if (TextUtils.isEmpty(text)) {
                // A dot is 65% of the size, e.g. 23 px for size 36.
                int dotSize = (int) (this.size * .65);
                setBadgeSize(dotSize, dotSize);
            } else {
                // Width is the text width plus 40% of the size, but never below the size, so one
                // short glyph gives a circle; e.g. size 36 and a 12 px digit give 12 + 14.4 = 26,
                // raised to 36.
                setBadgeSize(Math.max((int) (textPaint.measureText(text) + this.size * .4), this.size), this.size);
            }
        }

        public void setBadgeVisible(boolean visible) {
            // Invalidates only when visibility actually changes.
            if (this.visible != visible) {
                invalidateSelf();
            }
            this.visible = visible;
        }

        public void setBadgeColor(@ColorInt int color) {
            this.setColor(color);
        }

        /**
         * The bounds are resized to the new size.
         */
        public void setTextSize(int textSize) {
            this.size = textSize;
            this.textPaint.setTextSize(textSize * .8f);
            setText(this.text);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // A radius of half the height makes the shape a circle or pill whatever its width.
            this.setCornerRadius(getBounds().height() / 2f);
        }

        @Override
        public void draw(Canvas canvas) {
            // A hidden badge draws nothing but keeps its bounds and text.
            if (this.visible) {
                super.draw(canvas);

                if (!TextUtils.isEmpty(this.text)) {
                    // Subtracting half of descent plus ascent (ascent is negative) puts the
                    // baseline where the glyphs end up vertically centred in the bounds.
                    canvas.drawText(
                            this.text,
                            getBounds().exactCenterX(),
                            getBounds().exactCenterY() - ((this.textPaint.descent() + this.textPaint.ascent()) / 2),
                            this.textPaint);
                }
            }
        }
    }
}
