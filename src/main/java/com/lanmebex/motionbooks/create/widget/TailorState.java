/*
 * Holds the drawing state of one trimming handle image: a state code, its decoded bitmap and its
 * left/top position in float pixels. Instances come only from fromResource, which decodes the
 * bitmap and caches its width, so getWidth never has to read the bitmap again.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanmebex.motionbooks.R;

public class TailorState {
    /**
     * Starts at 0; what other codes mean is decided by the callers that set them.
     */
    private int state = 0;
    private Bitmap bitmap;
    private float left;
    private float top;
    private int width;

    private TailorState() {
    }

    public static TailorState fromResource(Resources resources) {
        TailorState state = new TailorState();
        state.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.editor_gif_tailor));
        return state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }
}
