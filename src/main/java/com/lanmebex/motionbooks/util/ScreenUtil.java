/*
 * Singleton that gives screen metrics and dp, px and sp conversions, plus bitmap scaling, status
 * bar height and screenshots. The screen width and height are read only once, when Instance is
 * created, so getScreenWidth and getScreenHeight keep the values from first use. getScreenMaxWidth
 * and getScreenMaxHeight read the current display metrics on every call. The conversions round to
 * the nearest integer by adding 0.5 before truncating. MotionBooksApplication.appContext must be
 * set before Instance is first touched.
 */
package com.lanmebex.motionbooks.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.lanmebex.motionbooks.MotionBooksApplication;

import java.lang.reflect.Field;

public enum ScreenUtil {
    Instance;

    private int screenWidth;
    private int screenHeight;
    {
        // Runs once, when Instance is created on first use.
        Context ctx = MotionBooksApplication.appContext.getApplicationContext();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Log.e("tabs", "init ScreenUtil");
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Current width minus marginDp converted to px. For example, 1080 px at density 3 with
     * marginDp 16 gives 1080 - 48 = 1032.
     */
    public int getScreenMaxWidth(int marginDp) {
        return MotionBooksApplication.appContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - dip2px(marginDp);
    }

    public int getScreenMaxHeight(int marginDp) {
        // Current height minus the margin in px, read fresh each call like the width.
        return MotionBooksApplication.appContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels - dip2px(marginDp);
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Zero returns at once without reading the display metrics.
        if(dpValue==0){
            return 0;
        }
        final float scale = MotionBooksApplication.appContext.getResources().getDisplayMetrics().density;
        // For example 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(float pxValue) {
        if(pxValue==0){
            return 0;
        }
        final float scale = MotionBooksApplication.appContext.getResources().getDisplayMetrics().density;
        // For example 100 px at density 3 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    public int pixel2Sp(float pxValue) {
        // scaledDensity also includes the user's font size setting, so text sizes follow it.
        final float fontScale = MotionBooksApplication.appContext.getResources().getDisplayMetrics().scaledDensity;
        int spValue = (int) (pxValue / fontScale + 0.5f);
        System.out.println("pixelToSp---> pixelValue="+pxValue+",scaledDensity="+fontScale+",sp="+spValue);
        return spValue;
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public int sp2Pixel(float spValue) {
        final float fontScale = MotionBooksApplication.appContext.getResources().getDisplayMetrics().scaledDensity;
        int pixelValue = (int) (spValue * fontScale + 0.5f);
        System.out.println("spToPixel---> spValue="+spValue+",scaledDensity="+fontScale+",pixelValue="+pixelValue);
        return pixelValue;
    }

    /**
     * 当前是否为横屏状态
     */
    public boolean isLandscape() {
        return MotionBooksApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * 获取当前屏幕方向
     */
    public int getCurrentOrientation() {
        return MotionBooksApplication.instance.getResources().getConfiguration().orientation;
    }

    /**
     * Static, so it needs no Instance; a new bitmap is built with filtering, and the input is not
     * cropped.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int destWidth, int destHeight, boolean isKeepAspectRatio) {
        int oriWidth = bitmap.getWidth();
        int oriHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = (float) destWidth / ((float) oriWidth * 1.0f);
        float scaleH = (float) destHeight / ((float) oriHeight * 1.0f);
        if (isKeepAspectRatio) {
            // 保持宽高比时使用较大的缩放比例
            if (scaleW > scaleH) {
                scaleH = scaleW;
            } else {
                scaleW = scaleH;
            }
        }
        matrix.postScale(scaleW, scaleH);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, oriWidth, oriHeight, matrix, true);
        return bitmap;
    }

    public int getStatusHeight(Context context) {
        int statusH = -1;
        try {
            // Reads the status bar height resource id through reflection; any failure along the
            // way leaves -1.
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object obj = cls.newInstance();
            Field field = cls.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusH = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusH;
    }

    /**
     * 获取Activity截屏,包含状态栏
     */
    public Bitmap snapShotWithStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The decor view's drawing cache supplies the bitmap; it is destroyed once the copy is
        // made.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // Uses the current full screen size, starting at the top-left corner.
        int width = getScreenMaxWidth(0);
        int height = getScreenMaxHeight(0);
        Bitmap bp = null;
        bp = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        view.destroyDrawingCache();
        return bp;
    }

    /**
     * 获取Activity截屏，不包含状态栏
     */
    public Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        // Activity实际的高宽
        int height = getScreenMaxHeight(0) - statusBarHeight;
        int width = getScreenMaxWidth(0);

        // 定义容器，创建新图
        Bitmap bp = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height);

        view.destroyDrawingCache();

        return bp;
    }

}
