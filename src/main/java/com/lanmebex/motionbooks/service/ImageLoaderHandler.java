package com.lanmebex.motionbooks.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Shows network images through the Universal Image Loader that MotionBooksApplication sets up,
 * with the display options the screens share (memory and disk cache on).
 */
public enum ImageLoaderHandler {

    Instance;

    private DisplayImageOptions options;

    public DisplayImageOptions.Builder getCommonOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public DisplayImageOptions getOptions() {
        if (options == null) {
            options = getCommonOptionsBuilder().build();
        }
        return options;
    }

    /** Options that show loadingRes while loading and failRes when the image can't be had. */
    public DisplayImageOptions getOptions(int loadingRes, int failRes) {
        return getCommonOptionsBuilder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .build();
    }

    /** Large covers fade in once loaded. */
    public DisplayImageOptions getExposureOptions(Context context) {
        return getCommonOptionsBuilder()
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
