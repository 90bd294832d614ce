/*
 * Shows an image as a progress bar. The share of the image width given by progress / max is drawn
 * in its own colours, and the rest is drawn tinted through a SRC_IN colour filter. The drawable is
 * kept as a bitmap together with its intrinsic size. setDrawable and setProgerss turn the progress
 * into two rects in bitmap pixels, and onDraw copies each rect to the same place on the canvas
 * without scaling and without calling the ImageView's own onDraw.
 */
package com.lanmebex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanmebex.R;
import com.lanmebex.utils.BitmapUtil;

public class ImageProgressBar extends AppCompatImageView {

    private static final int DEFAULT_PROGRESS = 50;
    private static final int DEFAULT_MAX = 100;

    /**
     * Kept within 0..maxProgress by setProgerss.
     */
    private int progress = DEFAULT_PROGRESS;
    private int maxProgress = DEFAULT_MAX;

    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    private Drawable drawable;
    /**
     * Intrinsic size of the drawable; zero means nothing is drawn and no rects are computed.
     */
    private int drawableWidth;
    private int drawableHeight;
    /**
     * Untinted left part and tinted right part of the bitmap, in bitmap pixels.
     */
    private Rect progressRect = new Rect();
    private Rect remainRect = new Rect();
    private Paint paint;
    private ColorFilter colorFilter;

    public ImageProgressBar(Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public ImageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public ImageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        paint.setAntiAlias(true);

        // SRC_IN keeps each pixel's alpha and replaces its colour, so the tinted part is a flat
        // silhouette of the image.
        colorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.image_loading_default_color), PorterDuff.Mode.SRC_IN);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ImageProgressBar, defStyleAttr, defStyleRes);

        // Set before the progress attributes are read, so the setProgerss call inside setDrawable
        // uses the defaults of 50 of 100; the call at the end applies the XML values.
        Drawable d = arr.getDrawable(R.styleable.ImageProgressBar_android_src);
        if (d != null) {
            setImageDrawable(d);
        }

        progress = arr.getInt(R.styleable.ImageProgressBar_android_progress, DEFAULT_PROGRESS);
        maxProgress = arr.getInt(R.styleable.ImageProgressBar_android_max, DEFAULT_MAX);
        // A negative max becomes 0, and with max 0 every progress clamps to 0.
        maxProgress = (maxProgress < 0) ? 0 : maxProgress;

        arr.recycle();

        // Without a drawable of non-zero size this only stores the value, and both rects stay
        // empty.
        this.setProgerss(progress);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Setting the same drawable again skips the bitmap conversion.
        if (this.drawable != drawable) {
            this.setDrawable(drawable);
            super.setImageDrawable(drawable);
        }
    }

    public void setMaxProgress(int maxProgress) {
        // Negative values are ignored.
        if (maxProgress >= 0) {
            this.maxProgress = maxProgress;
            invalidate();
        }
    }

    public void setProgerss(int progress) {
        // Clamps to 0..maxProgress, upper bound first.
        progress = (progress > maxProgress) ? maxProgress : progress;
        progress = (progress < 0) ? 0 : progress;
        this.progress = progress;

        if (drawableWidth == 0 || drawableHeight == 0) {
            return;
        }

        // Fraction of the width, truncated: progress 30 of max 120 on a 200 px image gives 50 px.
        // With max 0, 0f / 0f is NaN and the int cast gives 0, so the whole image is tinted.
        int progressPx = (int) ((Integer.valueOf(progress).floatValue() / Integer.valueOf(maxProgress).floatValue()) * (float) drawableWidth);

        progressRect.set(0, 0, progressPx, drawableHeight);
        remainRect.set(progressPx, 0, drawableWidth, drawableHeight);

        invalidate();
    }

    public void setDrawable(Drawable d) {
        drawable = d;

        if (drawable != null) {
            drawableWidth = d.getIntrinsicWidth();
            drawableHeight = d.getIntrinsicHeight();
            bitmap = BitmapUtil.drawableToBitmap(drawable);
            // The rects are still null while the ImageView constructor sets android:src.
            if (progressRect != null) {
                setProgerss(progress);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Wrap-content shrinks to the drawable's intrinsic size when that fits, e.g. a 200 px wide
        // image in 300 px gives 200; EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(drawableWidth, widthSpecSize), MeasureSpec.EXACTLY);
        }

        if (heightSpecMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(drawableHeight, heightSpecSize), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null || drawableWidth == 0 || drawableHeight == 0) {
            return;
        }

        // Both passes share the paint, so the filter is cleared before drawing the untinted part.
        paint.setColorFilter(null);
        canvas.drawBitmap(bitmap, progressRect, progressRect, paint);

        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(bitmap, remainRect, remainRect, paint);
    }
}
