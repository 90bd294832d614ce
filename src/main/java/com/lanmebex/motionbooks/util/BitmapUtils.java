/*
 * Turns views into bitmaps, decodes image files at reduced size, shrinks bitmaps to fit a width
 * and height while keeping their aspect ratio, and writes bitmaps to files as PNG or JPEG. Several
 * methods compute the same fit ratio, the larger of width over required width and height over
 * required height, and divide both sides by it. createScaledPicture chains the steps: full decode,
 * shrink, format chosen from the source MIME type, write, recycle.
 */
package com.lanmebex.motionbooks.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public enum  BitmapUtils {
    Instance;

    /**
     * Measures with UNSPECIFIED specs so the view takes its own wanted size, lays it out at the
     * origin, and copies the drawing cache into a new mutable bitmap for the caller.
     */
    public Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Uses the view's current size, so the view must already be laid out with non-zero width and
     * height; RGB_565 keeps no alpha channel.
     */
    public Bitmap drawViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void writeBitmapToFd(Bitmap bitmap, Bitmap.CompressFormat format, String filePath) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting and is ignored for PNG; the whole encoded
            // image is held in memory before writing, and any failure is only printed, so the
            // caller gets no signal.
            bitmap.compress(format, 100, baos);
            FileUtils.writeByteArrayToFile(new File(filePath), baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Two passes: the first reads only the dimensions, the second decodes with the power-of-two
     * sample size from calculateInSampleSize.
     */
    public Bitmap decodeSampledBitmapFromFd(String filePath, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public Bitmap decodeSampledBitmapFromFd(Context context, String filePath, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // ht is the width ratio and wt the height ratio; the larger one, pVal, is the factor the
        // image must shrink by to fit both limits.
        double ht = (double)options.outWidth / reqWidth;
        double wt = (double)options.outHeight / reqHeight;
        double pVal = (ht > wt ? ht : wt);
        options.inScaled = true;
        // Decoding scales by inTargetDensity over inDensity, that is by 1/pVal. Example: a
        // 2000x1000 file, limits 500x500, 480 dpi: ht 4, wt 2, pVal 4, inDensity 1920, scale 0.25,
        // result 500x250. A pVal below 1 scales up instead.
        options.inDensity = (int)(densityDpi*pVal);
        options.inTargetDensity = densityDpi;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public String createScaledPicture(String filePath, String targetUrl, String fileName, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        double ht = (double)imgWidth / reqWidth;
        double wt = (double)imgHeight / reqHeight;
        double pVal = (ht > wt ? ht : wt);
        // Only shrinks; an image already inside the limits keeps its size. Example: 3000x2000 with
        // limits 1000x1000 gives pVal 3 and 1000x666 after truncation.
        if (pVal > 1) {
            imgHeight = (int)(imgHeight / pVal);
            imgWidth = (int)(imgWidth / pVal);
        }
        // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the decoded source once the thumbnail
        // is made.
        Bitmap target = ThumbnailUtils.extractThumbnail(bitmap, imgWidth, imgHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        String ext = getFileExtensionsByMimeType(options.outMimeType);
        CompressFormat format = getBitmapCompressFormatByMimeType(options.outMimeType);
        fileName = fileName + ext;
        // targetUrl is joined by plain concatenation, so it must end with a path separator; the
        // returned name includes the chosen extension.
        String fn = targetUrl + fileName;
        writeBitmapToFd(target, format, fn);
        target.recycle();
        return fileName;
    }

    public Bitmap createScaledBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        double ht = (double)imgWidth / reqWidth;
        double wt = (double)imgHeight / reqHeight;
        double pVal = (ht > wt ? ht : wt);
        if (pVal > 1) {
            imgHeight = (int)(imgHeight / pVal);
            imgWidth = (int)(imgWidth / pVal);
        }
        // The input bitmap may be recycled here, so callers must use only the returned bitmap
        // afterwards.
        return ThumbnailUtils.extractThumbnail(bitmap, imgWidth, imgHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public String getFileExtensionsByMimeType(String mimeType) {
        // Only image/png keeps PNG; any other type, or null, is written as JPEG under a .jpg name.
        return "image/png".equals(mimeType) ? ".png" : ".jpg";
    }

    public CompressFormat getBitmapCompressFormatByMimeType(String mimeType) {
        CompressFormat format = CompressFormat.JPEG;
        return "image/png".equals(mimeType) ? CompressFormat.PNG : format;
    }

    /**
     *
     * @param option 图片相关属性
     * @param reqWidth 需要得宽
     * @param reqHeight 需要的高
     * @return 返回计算得变换scale
     */
    private int calculateInSampleSize(
            BitmapFactory.Options option, int reqWidth, int reqHeight) {
        final int height = option.outHeight;
        final int width = option.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 with limits 1000x1000 halves to 2000x1500; at sample size 1 both
        // halves exceed the limits, so it doubles to 2; then 750 is not above 1000, so 2 is
        // returned and the decode is 2000x1500, still at least the limits.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public void recycleImageView(View view) {
        if(view != null && view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if(drawable instanceof  BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                if(bitmap != null && !bitmap.isRecycled()) {
                    ((ImageView) view).setImageBitmap(null);
                    bitmap.recycle();
                }
            }
        }
    }

}
