/*
 * Binds topics to the shared content card, showing the first cover, the title and a subtitle
 * formatted from the topic's episode, article and member counts. CardHolder looks up the three
 * views once per inflated row, so binding only sets values.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

/**
 * Topics as list cards: cover, title and their episode, article and member counts.
 */
public class TopicAdapter extends BaseRecycleAdapter<ModelTopic> {
    private final boolean showFollow;

    /** showFollow: whether the row offers following the topic (false in a profile's topic list). */
    public TopicAdapter(Context context, boolean showFollow) {
        super(context);
        this.showFollow = showFollow;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every data row gets the same card.
        return new CardHolder(inflater.inflate(R.layout.item_user_content_card, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelTopic item = getDataItem(position);
        CardHolder card = (CardHolder) holder;
        card.titleView.setText(item.getTitle());
        // The string resource takes three values in order: episodes, articles, members.
        card.subtitleView.setText(context.getString(R.string.tv_topic_amounts, item.getEpisodeAmount(), item.getArticleAmount(), item.getMemberAmount()));
        List<ModelGenericImage> covers = item.getCovers();
        // Only the first cover is shown; a null or empty list sends a null address to the image
        // loader, so the image call is still made on every bind.
        String cover = covers != null && !covers.isEmpty() ? covers.get(0).getOrigin() : null;
        ImageLoaderHandler.Instance.displayImage(cover, card.coverView, ImageLoaderHandler.Instance.getOptions());
    }

    /**
     * Holds the card's views, found once at creation, which saves a findViewById per bind.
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
