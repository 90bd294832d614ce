/*
 * Static, stateless image helpers for getting a Bitmap from a Drawable, choosing a decode sample
 * size, reading EXIF rotation, rotating and saving. The degrees from readExifRotation feed
 * rotateBitmap. rotateBitmap recycles its input, so callers keep only the bitmap it returns.
 */
package com.lanmebex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * A BitmapDrawable's own bitmap is returned rather than a copy. Any other drawable is drawn
     * into a new ARGB_8888 bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // hence the clamp to 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The largest power of two that keeps both sides at least the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // outWidth and outHeight must already be filled, as by a decode with inJustDecodeBounds.
        // Example: 4000x3000 asked for 1000x1000 halves to 2000 and 1500. At 1 both pass and it
        // doubles to 2, then 750 < 1000 stops it, so 2 is returned.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The rotation in degrees (0, 90, 180, 270) the image's EXIF data asks for.
     */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Zero degrees or a null bitmap come back unchanged. Otherwise the input is recycled once a
     * new bitmap exists.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object when nothing changes, and recycling it then
        // would destroy the result.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 90 matters only for lossy formats such as JPEG. A file that can't be opened
            // returns false.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
