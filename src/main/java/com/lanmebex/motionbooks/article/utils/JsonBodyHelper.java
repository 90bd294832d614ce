/*
 * Renders an article body, made of ordered cells, into a vertical LinearLayout. Each text cell
 * becomes a TextView and each image cell an AudioImageView, and the image cells are collected in a
 * list along the way. initBodyTextData has to run first, because it stores the container the add
 * methods write into. Each call clears that container and the image list, so calling it again
 * replaces the body. Spacing comes from dimension resources read once in the constructor, and
 * cells of any other type are passed over.
 */
package com.lanmebex.motionbooks.article.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.article.widget.AudioImageView;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.webcommon.model.content.colrjson.ModelCell;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * display the text body.
 */

public class JsonBodyHelper implements Serializable {

    /**
     * Image cells in body order, rebuilt on each initBodyTextData call.
     */
    private List<ModelImage> images;
    private Context context;
    private LinearLayout container;

    /**
     * Pixel values resolved once from dimension resources and reused for every cell.
     */
    private int horizontalPadding;
    private int bottomSpacing;
    private int imageBottomSpacing;

    public JsonBodyHelper(Context context) {
        this.context = context;
        images = new ArrayList<>();

        horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        bottomSpacing = context.getResources().getDimensionPixelOffset(R.dimen.space_xlarge);
        imageBottomSpacing = context.getResources().getDimensionPixelOffset(R.dimen.space_large);
    }

    public void initBodyTextData(@NonNull ModelJsonBodyText modelJsonBodyText, @NonNull LinearLayout container) {
        // Despite @NonNull, a null argument returns early and leaves the previous views and image
        // list as they were.
        if (modelJsonBodyText == null) {
            return;
        }

        if (container == null) {
            return;
        }

        this.container = container;
        this.container.setOrientation(LinearLayout.VERTICAL);
        // Cleared first so a second call replaces the body instead of adding to it.
        this.container.removeAllViews();

        images.clear();
        addCells(modelJsonBodyText.getCells());
    }

    private void addCells(List<ModelCell> cells) {
        int cellCount = cells.size();
        for (int i = 0; i < cellCount; i++) {
            ModelCell cell = cells.get(i);
            if (cell instanceof ModelText) {
                // The cell index i serves as both the view id and the insert position.
                addTextView((ModelText) cell, i);
            } else if (cell instanceof ModelImage) {
                addImageView((ModelImage) cell, i);
                images.add((ModelImage) cell);
            }
        }
    }

    private void addTextView(ModelText textCell, int index) {
        String content = textCell.getContent();
        TextView textView = new TextView(context);
        textView.setId(index);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, bottomSpacing);
        textView.setLayoutParams(params);
        textView.setTextColor(context.getResources().getColor(R.color.color_3));
        // getDimensionPixelSize already gives pixels, so the size is set in COMPLEX_UNIT_PX; the
        // default sp unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_2));
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        textView.setText(content);

        container.addView(textView, index);
    }

    private void addImageView(ModelImage modelImage, int index) {
        AudioImageView imageView = new AudioImageView(context);

        int imageWidth = modelImage.getWidth();
        // Height over width. For example, width 800 and height 600 give 0.75, and a short side of
        // 1080 then gives a height of 810. With width 0 the ratio is not finite, but the height
        // branch below does not use it.
        float imageRatio = Integer.valueOf(modelImage.getHeight()).floatValue() / Integer.valueOf(imageWidth).floatValue();

        int width = ScreenUtil.getShortSide();
        // A zero or negative width falls back to WRAP_CONTENT instead of a computed height.
        int height = imageWidth > 0 ? (int) (imageRatio * ScreenUtil.getShortSide())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(0, 0, 0, imageBottomSpacing);
        imageView.setLayoutParams(params);
        // Appended at the end, unlike text views, which are inserted at their cell index.
        container.addView(imageView, params);

        // The image is bound after the view has its layout params and is attached.
        imageView.setImage(modelImage);
    }

    /**
     * Empty lifecycle hook; calling it has no effect.
     */
    public void onPause() {

    }

    public void onDestroy() {

    }
}
