/*
 * Image view that uses its own image as a progress bar. The left part, in proportion to progress
 * over maxProgress, keeps its original colours, and the rest is tinted with the default loading
 * colour. Setting a drawable records its intrinsic size and a bitmap copy; setProgerss clamps the
 * value and splits the width into two source rectangles; onDraw paints the bitmap through them.
 * Progress can be set before any drawable exists and is applied once one arrives.
 */
package com.lanmebex.motionbooks.widget;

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
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanmebex.core.utils.DrawableUtils;
import com.lanmebex.motionbooks.R;

public class ImageProgressBar extends ImageView {

    /**
     * Together these defaults give a half-filled bar.
     */
    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_PROGRESS = 50;

    /**
     * Current image as last passed to setImageDrawable; it is compared by identity.
     */
    private Drawable drawable;
    private Bitmap bitmap;
    private int drawableWidth;
    private int drawableHeight;

    private Bitmap thumbBitmap;
    private Paint paint;
    private int maxProgress = DEFAULT_MAX;
    private int progress = DEFAULT_PROGRESS;
    /**
     * Left part of the image in bitmap pixels. remainRect is the right part, and after each split
     * the two cover the full intrinsic width.
     */
    private Rect progressRect = new Rect();
    private Rect remainRect = new Rect();
    private ColorFilter colorFilter;

    public ImageProgressBar(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public ImageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public ImageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = 21)
    public ImageProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_IN replaces the colour of every non-transparent pixel with the loading colour and
        // keeps the image's alpha, so the remaining part shows as a flat silhouette.
        colorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.moboo_loading_default_color), PorterDuff.Mode.SRC_IN);

        // Styleable indices: 0 image, 1 max, 2 progress.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageProgressBar, defStyleAttr, defStyleRes);
        Drawable thumb = a.getDrawable(0);
        if (thumb != null) {
            setImageDrawable(thumb);
        }
        progress = a.getInt(2, DEFAULT_PROGRESS);
        maxProgress = a.getInt(1, DEFAULT_MAX);
        // A negative max becomes 0. Progress is clamped afterwards by setProgerss, once both
        // values have been read.
        maxProgress = maxProgress >= 0 ? maxProgress : 0;
        a.recycle();
        setProgerss(progress);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Passing the current drawable again skips both the bitmap copy and the superclass call.
        if (this.drawable != drawable) {
            updateDrawable(drawable);
            super.setImageDrawable(drawable);
        }
    }

    /**
     * Negative values are ignored. The rectangles are recalculated only by the next setProgerss
     * call or drawable change.
     */
    public void setMaxProgress(int max) {
        if (max >= 0) {
            this.maxProgress = max;
            invalidate();
        }
    }

    public void setProgerss(int progress) {
        // The progress value is always stored; the split is computed once a drawable with
        // intrinsic size exists.
        this.progress = progress > maxProgress ? maxProgress : progress;
        this.progress = this.progress < 0 ? 0 : this.progress;
        if (drawableWidth != 0 && drawableHeight != 0) {

            // The split is in the drawable's pixels: progress 30 of 100 on a 200px-wide image
            // gives 60, so progressRect spans 0..60 and remainRect 60..200. With max 0, progress
            // is clamped to 0 and 0f/0f is NaN, which casts to 0, so the whole image is tinted.
            int progressWidth = (int) ((Integer.valueOf(this.progress).floatValue() / Integer.valueOf(maxProgress).floatValue()) * drawableWidth);
            progressRect.set(0, 0, progressWidth, drawableHeight);
            remainRect.set(progressWidth, 0, drawableWidth, drawableHeight);
            invalidate();
        }
    }

    public void updateDrawable(Drawable drawable) {
        this.drawable = drawable;
        // A null drawable keeps the old size and bitmap, but onDraw draws nothing while drawable
        // is null.
        if (this.drawable != null) {
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
            // A bitmap copy is kept because onDraw paints regions of the bitmap rather than the
            // drawable.
            bitmap = DrawableUtils.toBitmap(this.drawable);
            // The super constructor may set an image before the fields are initialised.
            if (progressRect != null) {
                setProgerss(progress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the bitmap is painted at its intrinsic pixel size from
        // the view's top-left corner and the image matrix does not apply.
        if (drawable != null && drawableWidth != 0 && drawableHeight != 0) {
            // progress part keeps its colours, the remaining part is tinted
            paint.setColorFilter(null);
            canvas.drawBitmap(bitmap, progressRect, progressRect, paint);
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(bitmap, remainRect, remainRect, paint);
        }
    }
}
