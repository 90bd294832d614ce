/*
 * Image button that paints a rounded badge over the top-right corner of its image. The constructor
 * reads label, size, colour and visibility from XML into a private BadgeDrawable, and the setters
 * forward later changes to it. onLayout anchors the badge to where the image is actually drawn,
 * using the image matrix, and draw paints it after the button so it sits on top. An empty label
 * gives a small dot; a non-empty one gives a pill sized to the text.
 */
package com.lanmebex.motionbooks.widget;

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

import com.lanmebex.motionbooks.R;

public class BadgeImageButton extends AppCompatImageButton {

    private BadgeDrawable badge;

    public BadgeImageButton(Context context) {
        this(context, null);
    }

    public BadgeImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Styleable indices: 0 label, 1 size (default 12dp in pixels), 2 fill colour (default
        // red), 3 visibility (default hidden).
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.BadgeImageButton);
        String label = a.getString(0);
        int fillColor = a.getColor(2, Color.RED);
        int size = a.getDimensionPixelSize(1,
                (int) (12 * getResources().getDisplayMetrics().density));
        boolean visible = a.getBoolean(3, false);
        a.recycle();
        badge = new BadgeDrawable(fillColor, size);
        badge.setShown(visible);
        // setLabel sizes the badge bounds, so the badge already has a size when the first layout
        // positions it.
        badge.setLabel(label);
    }

    public BadgeImageButton setBadgeText(String label) {
        if (badge != null) {
            badge.setLabel(label);
            invalidate();
        }
        return this;
    }

    public BadgeImageButton setBadgeVisible(boolean visible) {
        if (badge != null) {
            badge.setShown(visible);
            invalidate();
        }
        return this;
    }

    public BadgeImageButton setBadgeColor(@ColorInt int fillColor) {
        if (badge != null) {
            badge.setFillColor(fillColor);
        }
        return this;
    }

    public BadgeImageButton setBadgeSize(int size) {
        if (badge != null) {
            // The text size changes and the badge bounds are resized to match it.
            badge.setLabelSize(size);
            // A new layout runs onLayout, which re-anchors the resized badge to the image corner.
            requestLayout();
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

        int w = getMeasuredWidth();
        if (getDrawable() != null) {
            // place the badge at the top right corner of the drawn image
            Matrix matrix = getImageMatrix();
            Rect rect = getDrawable().getBounds();
            float[] values = new float[9];
            matrix.getValues(values);
            // Right edge of the drawn image: x translation plus drawable width times x scale. With
            // translation (10, 4), scale 2 and a 24px-wide drawable, the anchor is (58, 4).
            float badgeLeft = values[Matrix.MTRANS_X] + rect.width() * values[Matrix.MSCALE_X];
            float badgeTop = values[Matrix.MTRANS_Y];
            badge.positionBadge(Float.valueOf(badgeLeft).intValue(), Float.valueOf(badgeTop).intValue(), w);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the button's own content so the badge overlaps the image.
        badge.draw(canvas);
    }

    /**
     * Rounded rectangle filled with the badge colour that holds its own label and visibility. For
     * text labels textSize is the badge height, and the text itself is drawn at 80% of it.
     */
    private static class BadgeDrawable extends GradientDrawable {

        private TextPaint textPaint;
        private String text;
        private boolean visible;
        private int textSize;

        public BadgeDrawable(@ColorInt int fillColor, int textSize) {
            super();
            setColor(fillColor);

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            this.textSize = textSize;
            textPaint.setTextSize(textSize * 0.8f);
        }

        void positionBadge(int x, int y, int w) {
            Rect rect = getBounds();
            if (TextUtils.isEmpty(text)) {
                // A dot ends at the anchor, so it sits inside the image corner; a text badge is
                // centred on the anchor and overhangs the edge.
                rect.offsetTo(x - rect.width(), y);
            } else {
                rect.offsetTo(x - (rect.width() / 2), y);
            }
            setBounds(rect);
        }

        /**
         * Keeps the top-left corner and changes only the size; positionBadge moves the badge
         * later.
         */
        void resize(int width, int height) {
            Rect rect = getBounds();
            setBounds(rect.left, rect.top, rect.left + width, rect.top + height);
            invalidateSelf();
        }

        public void setLabel(String text) {
            this.text = text;
            if (TextUtils.isEmpty(text)) {
                // With textSize 36 a dot is 23x23 (36 x 0.65 = 23.4, truncated).
                int size = (int) (textSize * 0.65);
                resize(size, size);
            } else {
                // Width is the text width plus 0.4 x textSize of padding, but never less than
                // textSize. With textSize 36 and text measuring 20px, 20 + 14.4 gives 34, which is
                // raised to 36, so short labels get a circle and longer ones a pill.
                int badgeWidth = Math.max((int) (textPaint.measureText(text) + 0.4 * textSize), textSize);
                resize(badgeWidth, textSize);
            }
        }

        public void setShown(boolean shown) {
            // Only a real change requests a redraw; the flag is stored either way.
            if (visible != shown) {
                invalidateSelf();
            }
            visible = shown;
        }

        public void setFillColor(@ColorInt int fillColor) {
            setColor(fillColor);
        }

        public void setLabelSize(int textSize) {
            this.textSize = textSize;
            textPaint.setTextSize(textSize * 0.8f);
            setLabel(text);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // A corner radius of half the height rounds the ends fully, so a square badge becomes
            // a circle.
            setCornerRadius(getBounds().height() / 2f);
        }

        @Override
        public void draw(Canvas canvas) {
            // A hidden badge draws neither its background nor its text.
            if (visible) {
                super.draw(canvas);
                if (!TextUtils.isEmpty(text)) {
                    // ascent is negative, so subtracting half of descent plus ascent moves the
                    // baseline down until the glyphs are vertically centred; with ascent -22 and
                    // descent 6 the baseline sits 8px below the centre.
                    canvas.drawText(text,
                            getBounds().exactCenterX(),
                            getBounds().exactCenterY() - ((textPaint.descent() + textPaint.ascent()) / 2f),
                            textPaint);
                }
            }
        }
    }
}
