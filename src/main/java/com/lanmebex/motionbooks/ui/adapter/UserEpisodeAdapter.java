/*
 * Binds episode list items to the shared content card: title, subtitle and first cover. It also
 * carries the grid's column count and divider size, storing them for other code to read back, such
 * as the span lookup that sizes the footer. Neither value changes how rows are created or bound
 * here.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

/**
 * A user's episodes as grid cards: cover, title and subtitle.
 */
public class UserEpisodeAdapter extends BaseRecycleAdapter<ModelEpisodeArticleListItem> {
    /**
     * Defaults to 1 column, so a lookup that asks before setSpanCount makes the footer one column
     * wide.
     */
    private int spanCount = 1;
    /**
     * Divider size as set by the caller, 0 until set; it is only stored and returned here.
     */
    private int dividerSize;

    public UserEpisodeAdapter(Context context) {
        super(context);
    }

    /** The grid's column count; the footer row spans all of them. */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public int getDividerSize() {
        return dividerSize;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(inflater.inflate(R.layout.item_user_content_card, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelEpisodeArticleListItem item = getDataItem(position);
        CardHolder card = (CardHolder) holder;
        card.titleView.setText(item.getTitle());
        card.subtitleView.setText(item.getSubtitle());
        List<ModelGenericImage> covers = item.getCovers();
        // Only the first cover is used; missing or empty covers pass null to the image loader.
        String cover = covers != null && !covers.isEmpty() ? covers.get(0).getOrigin() : null;
        ImageLoaderHandler.Instance.displayImage(cover, card.coverView, ImageLoaderHandler.Instance.getOptions());
    }

    /**
     * View cache for one card, created once per inflated row and reused on rebinding.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView titleView;
        final TextView subtitleView;

        CardHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.ivCover);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            subtitleView = (TextView) view.findViewById(R.id.tvSubtitle);
        }
    }
}
