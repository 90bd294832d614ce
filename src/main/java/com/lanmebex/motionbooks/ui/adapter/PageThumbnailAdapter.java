/*
 * Keeps local file paths, one per page, and shows each in item_page_thumbnail with its 1-based
 * page number. One selected position is held, and changing it rebinds every row so that only that
 * row reports selected. A tap passes the row's position to the listener if one is set.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's strip of page thumbnails (local files, one a page, in page order); the page playing
 * is marked selected, and a tap on a thumbnail hands its position to the listener.
 */
public class PageThumbnailAdapter extends RecyclerView.Adapter<PageThumbnailAdapter.ThumbnailHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final List<String> thumbnails = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * -1 means nothing is selected because no row has that position. clear resets to it but
     * setData does not, so a selection past the end of a shorter new list simply marks no row.
     */
    private int selectedPosition = -1;

    public PageThumbnailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to data don't reach the
     * strip; null gives an empty strip.
     */
    public void setData(List<String> data) {
        thumbnails.clear();
        if (data != null) {
            thumbnails.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        thumbnails.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh rebinds both the old and the new selected rows; moving from 2 to 3
        // unmarks row 2 and marks row 3.
        notifyDataSetChanged();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(inflater.inflate(R.layout.item_page_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, final int position) {
        // Page numbers are 1-based, so position 0 shows "1".
        holder.pageView.setText(String.valueOf(position + 1));
        holder.itemView.setSelected(position == selectedPosition);
        ImageLoaderHandler.Instance.displayImage("file://" + thumbnails.get(position), holder.thumbnailView,
                ImageLoaderHandler.Instance.getOptions());
        // The listener is read at tap time, so one set after binding still gets taps. The captured
        // position matches the list because every change to it refreshes all rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnailView;
        final TextView pageView;

        ThumbnailHolder(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);
            pageView = (TextView) view.findViewById(R.id.tvPage);
        }
    }
}
