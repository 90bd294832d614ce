/*
 * View helpers for text sized by its length, badge counts, view heights from an aspect ratio, and
 * square thumbnail loading into SimpleDraweeView through ImageLoader. The two height methods share
 * one ratio rule, and the three thumbnail loaders differ only in size.
 */
package com.lanmebex.motionbooks.main.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

public class ViewUtils {

    /**
     * Shorter text gets a larger font: up to 5 characters uses font_6, 6 to 9 uses font_5, and 10
     * or more uses font_4. Empty text clears the view and keeps its current size.
     */
    public static void setAdaptiveText(@NonNull Context context, @NonNull TextView textView, @NonNull String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            int length = text.length();
            if (length <= 5) {
                // getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling
                // a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_6));
            } else if (length <= 9) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_5));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_4));
            }

            textView.setText(text);
        }
    }

    /**
     * Zero or negative counts give an empty string, 1 to 99 give the number itself, and larger
     * counts give "99+".
     */
    public static String formatBadgeCount(int count) {
        String text = "";
        if (count <= 0) {

        } else if (count > 99) {
            text = "99+";
        } else {
            text = String.valueOf(count);
        }

        return text;
    }

    /**
     * Sets the view height to initWidth times height/width, clamped between 1 and 16/9; unknown or
     * non-positive sizes use 16/9. For example, 1080 by 1920 with initWidth 360 gives 640, while
     * 1920 by 1080 clamps to 1 and gives 360. The float result is truncated to an int.
     */
    public static void fitHeightByRatio(View view, float width, float height, int initWidth) {
        float ratio = width > 0 && height > 0 ? height / width : 16f / 9f;
        if (ratio > 16f / 9f) {
            ratio = 16f / 9f;
        }

        if (ratio < 1f) {
            ratio = 1f;
        }

        view.getLayoutParams().height = Float.valueOf(initWidth * ratio).intValue();
        view.requestLayout();
    }

    /**
     * Same as fitHeightByRatio, then capped: a 640 px result with limitedHeight 500 becomes 500.
     */
    public static void fitHeightByRatioCapped(View view, float width, float height, int initWidth, int limitedHeight) {
        float ratio = width > 0 && height > 0 ? height / width : 16f / 9f;
        if (ratio > 16f / 9f) {
            ratio = 16f / 9f;
        }

        if (ratio < 1f) {
            ratio = 1f;
        }

        view.getLayoutParams().height = Float.valueOf(initWidth * ratio).intValue();
        view.getLayoutParams().height = Math.min(view.getLayoutParams().height, limitedHeight);
        view.requestLayout();
    }

    /**
     * A non-null icon loads its origin URL with a 50 by 50 imageView2 query appended. A null icon
     * loads the default icon drawable resized to 50 by 50.
     */
    public static void loadThumbnail50(SimpleDraweeView targetView, ModelGenericImage icon) {
        if (icon != null) {
            String url = String.format("%s?imageView2/1/w/50/h/50", icon.getOrigin());
            ImageLoader.builderFor(targetView).load(url);
        } else {
            ImageLoader.builderFor(targetView).resize(50, 50).load(Schema.RES.wrap("/" + R.drawable.img_default_icon_l));
        }
    }

    public static void loadThumbnail132(SimpleDraweeView targetView, ModelGenericImage icon) {
        if (icon != null) {
            String url = String.format("%s?imageView2/1/w/132/h/132", icon.getOrigin());
            ImageLoader.builderFor(targetView).load(url);
        } else {
            ImageLoader.builderFor(targetView).resize(132, 132).load(Schema.RES.wrap("/" + R.drawable.img_default_icon_l));
        }
    }

    public static void loadThumbnail272(SimpleDraweeView targetView, ModelGenericImage icon) {
        if (icon != null) {
            String url = String.format("%s?imageView2/1/w/272/h/272", icon.getOrigin());
            ImageLoader.builderFor(targetView).load(url);
        } else {
            // Unlike the 50 and 132 loaders, this fallback drawable is loaded without a resize.
            ImageLoader.builderFor(targetView).load(Schema.RES.wrap("/" + R.drawable.img_default_icon_l));
        }
    }

}
