/*
 * Draws its image clipped to a circle, with an optional filled background circle behind it and an
 * optional stroked border ring. Each image setter turns the new content into a Bitmap.
 * updateShader then rebuilds a BitmapShader, the three paints and the two radii from the view size
 * and border width, and updateMatrix center-crops the bitmap into the inner square. The ready and
 * pendingSetup flags defer that work while ImageView's constructor may still be calling the
 * overridden setters, and onSizeChanged reruns it once the real size is known.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanmebex.motionbooks.R;

public class CircleImageView extends ImageView {

    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;//缩放样式

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;//颜色配置

    /**
     * viewRect covers the whole view; imageRect is that area inset by borderWidth on every side
     * and bounds the image circle.
     */
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    /**
     * A zero value means that layer is not drawn; the setters treat an unchanged value as a no-op.
     */
    private int borderColor = 0;
    private int backgroundColor = 0;
    private int borderWidth = 0;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float imageRadius;
    private float borderRadius;
    private boolean ready;
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        super(context);
        initialize();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.OldCircleImageView, defStyle, 0);

        // 0: 边框宽度, 1: 边框颜色, 2: 背景颜色
        borderWidth =
                array.getDimensionPixelSize(R.styleable.OldCircleImageView_oldCivBorderWidth, 0);
        borderColor = array.getColor(R.styleable.OldCircleImageView_oldCivBorderColor, 0);
        backgroundColor = array.getColor(R.styleable.OldCircleImageView_oldCivBackgroundColor, 0);

        array.recycle();

        initialize();
    }

    /**
     * Runs after the superclass constructor and this class's field initializers. ImageView's
     * constructor can call the overridden setImageDrawable before the paints exist, in which case
     * updateShader only sets pendingSetup. The deferred work is done here instead.
     */
    private void initialize() {

        super.setScaleType(SCALE_TYPE);
        ready = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, not even the background circle.
        if (getDrawable() == null) {
            return;
        }

        // Centers use integer division, so a view 101 px wide is centered at x 50.
        if (backgroundColor != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, backgroundPaint);
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);

        if (borderWidth != 0 && borderColor != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Does not call super, so the view's own background is untouched; the color fills only the
     * circle behind the image.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (backgroundColor == this.backgroundColor) {
            return;
        }

        this.backgroundColor = backgroundColor;
        this.backgroundPaint.setColor(this.backgroundColor);
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Only the paint color changes, so a redraw is enough. A new border width reruns updateShader
     * because both radii and the matrix depend on it.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        this.borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. A ColorDrawable, or a drawable without a
     * positive intrinsic size, is drawn into a 1 by 1 bitmap. Running out of memory yields null,
     * which updateShader then skips.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // A null bitmap leaves the previous shader and paints as they were.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());

        // For a 100 by 100 view with borderWidth 4, borderRadius is 48, and since a stroke is
        // centered on its path the ring spans radius 46 to 50, reaching the view edge. imageRect
        // becomes (4, 4, 96, 96), so imageRadius is 46 and the image meets the ring's inner edge.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
                viewRect.height() - borderWidth);
        imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float dx = 0;//居中所需的平移量
        float dy = 0;

        shaderMatrix.set(null);//矩阵一开始为原始值

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // rect height and centered horizontally; otherwise it is scaled to the width and centered
        // vertically, so the rect is always covered. A 200 by 100 bitmap in a 92 by 92 rect gets
        // scale 0.92, a scaled width of 184 and dx of -46.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            float scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
            shaderMatrix.setScale(scale, scale);//设置缩放矩阵
        } else {
            float scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
            shaderMatrix.setScale(scale, scale);//设置缩放矩阵
        }

        // Offsets are rounded by adding 0.5 and truncating, then shifted by borderWidth into
        // imageRect. In the example, dx -46 becomes -45, giving an x offset of -41 and a y offset
        // of 4.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);//设置平移矩阵

        shader.setLocalMatrix(shaderMatrix);
    }
}
