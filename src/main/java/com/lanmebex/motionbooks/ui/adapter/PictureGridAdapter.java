/*
 * Shows the picker's candidate paths in item_picture_grid cells and keeps the picked paths in
 * selectedImages, in pick order. Tapping a cell toggles its path: a picked path is removed, and an
 * unpicked one is added while fewer than maxPickSize are picked. Past that limit, a warning toast
 * naming the limit is shown and nothing changes. The listener gets the new count after each
 * change, and 0 after clearSelection.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.util.PromptUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picture picker. A tap picks or unpicks a picture, up to maxPickSize; getImages
 * answers the picked paths in the order they were picked.
 */
public class PictureGridAdapter extends BaseAdapter {

    public interface OnPictureSelectListener {
        void onPickCountChanged(int pickCount);
    }

    private final LayoutInflater inflater;
    /**
     * Not final because updateImages replaces it; null counts as zero cells.
     */
    private List<String> images;
    private final int maxPickSize;
    /**
     * Picks are keyed by path, so a path listed twice in images shares one pick state across both
     * cells.
     */
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private OnPictureSelectListener listener;

    public PictureGridAdapter(Context context, List<String> images, int maxPickSize) {
        this.inflater = LayoutInflater.from(context);
        this.images = images;
        this.maxPickSize = maxPickSize;
    }

    public void setOnPictureSelectListener(OnPictureSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list and calls no notifyDataSetChanged, so the cells change only once the
     * grid is refreshed. Picks of paths no longer listed stay in selectedImages.
     */
    public void updateImages(List<String> images) {
        this.images = images;
    }

    public void clearSelection() {
        selectedImages.clear();
        if (listener != null) {
            listener.onPickCountChanged(0);
        }
    }

    /** The picked paths. */
    public ArrayList<String> getImages() {
        // Returns the live list rather than a copy, so later taps change what the caller holds.
        return selectedImages;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when given; everything below is set again on each call,
        // including the click handler, so a reused cell never acts on its old path.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_picture_grid, parent, false);
        }
        final String path = getItem(position);
        ImageView pictureView = (ImageView) convertView.findViewById(R.id.ivPicture);
        final ImageView checkView = (ImageView) convertView.findViewById(R.id.ivPictureCheck);
        ImageLoaderHandler.Instance.displayImage("file://" + path, pictureView, ImageLoaderHandler.Instance.getOptions());
        // The check mark follows the pick state, for example when a picked picture scrolls back
        // into view.
        checkView.setSelected(selectedImages.contains(path));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.contains(path)) {
                    selectedImages.remove(path);
                    checkView.setSelected(false);
                } else if (selectedImages.size() < maxPickSize) {
                    selectedImages.add(path);
                    checkView.setSelected(true);
                } else {
                    PromptUtil.Instance.showToast(R.drawable.icon_toast_warning,
                            v.getContext().getString(R.string.toast_picture_pick_limit, maxPickSize), Toast.LENGTH_SHORT);
                    // Returning skips the listener, since the count did not change.
                    return;
                }
                if (listener != null) {
                    listener.onPickCountChanged(selectedImages.size());
                }
            }
        });
        return convertView;
    }
}
