/*
 * Shared row binding for the signed-in user's own content lists. Each item_my_content row shows
 * the item's title, a second line chosen by the subclass through subtitle, the first cover image
 * and a status tag. The tag's text, text colour and background all come from CommonUtils, keyed by
 * the item's valid status. Subclasses only pick the subtitle; creating and binding holders stays
 * here.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelIArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

/**
 * The signed-in user's own articles or episodes: cover, title, the text {@link #subtitle} gives and a
 * tag telling whether each is published, under review, removed or rejected.
 */
abstract class MyContentListAdapter<T extends ModelIArticleListItem> extends BaseRecycleAdapter<T> {

    MyContentListAdapter(Context context) {
        super(context);
    }

    /**
     * Gives the second text line for item and is called once on every bind.
     */
    abstract String subtitle(T item);

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.item_my_content, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = getDataItem(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.titleView.setText(item.getTitle());
        itemHolder.subtitleView.setText(subtitle(item));
        // All three status lookups use the same valid status, so the tag's text, colour and
        // background always match each other.
        itemHolder.statusView.setText(CommonUtils.Instance.getValidStatusText(item.getValidStatus()));
        // getColor turns the colour resource id into an ARGB value, which is what setTextColor
        // needs rather than the id itself.
        itemHolder.statusView.setTextColor(context.getResources().getColor(CommonUtils.Instance.getValidStatusTextColor(item.getValidStatus())));
        itemHolder.statusView.setBackgroundResource(CommonUtils.Instance.getValidStatusBackground(item.getValidStatus()));
        List<ModelGenericImage> covers = item.getCovers();
        // Only the first cover is used; a null or empty cover list yields a null URL instead of an
        // index error, and the loader is still called.
        String cover = covers != null && !covers.isEmpty() ? covers.get(0).getOrigin() : null;
        ImageLoaderHandler.Instance.displayImage(cover, itemHolder.coverView, ImageLoaderHandler.Instance.getOptions());
    }

    /**
     * Looks up the cover, title, subtitle and status views once per inflated row.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView titleView;
        final TextView subtitleView;
        final TextView statusView;

        ItemHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.ivCover);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            subtitleView = (TextView) view.findViewById(R.id.tvSubtitle);
            statusView = (TextView) view.findViewById(R.id.tvValidStatus);
        }
    }
}
