/*
 * Lists themes as cover cards with a name and description, highlighting the theme whose code
 * equals the selected theme's code. Both bind paths lead to bindViewHolderWithPayloads. An integer
 * payload sets how much is refreshed: level 1 covers text and highlight, level 2 also reloads the
 * cover. No payload means level 3, a full refresh. Covers are requested from the server already
 * resized to a fixed 9:16 size.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.webcommon.model.creative.ModelMobooTheme;

import java.util.List;

public class EpisodeThemeAdapter extends BaseListAdapter {

    private ModelMobooTheme selectedTheme;

    private LayoutInflater inflater;

    private int coverWidth;
    private int coverHeight;

    public EpisodeThemeAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        coverWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_size_half);
        // Integer math gives a 9:16 portrait cover; a width of 300 px gives a height of 300 * 16 /
        // 9 = 533.
        coverHeight = coverWidth * 16 / 9;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((EpisodeThemeViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((EpisodeThemeViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public EpisodeThemeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_episode_theme_pager, parent, false);
        return new EpisodeThemeViewHolder(v, viewType);
    }

    public void bindViewHolder(EpisodeThemeViewHolder holder, int position) {
        bindViewHolderWithPayloads(holder, position, null);
    }

    public void bindViewHolderWithPayloads(EpisodeThemeViewHolder holder, int position, List<Object> payloads) {
        int updateLevel;
        try {
            // Only the first payload is read. A non-integer or null payload throws and falls back
            // to level 3, so a bad payload still gives a full rebind.
            updateLevel = (payloads != null && payloads.size() > 0)
                    ? (int) payloads.get(0) : 3;
        } catch (Exception e) {
            e.printStackTrace();
            updateLevel = 3;
        }

        ModelMobooTheme item = (ModelMobooTheme) getItem(position);
        if (updateLevel >= 1) {
            holder.titleView.setText(item.getName() == null ? "" : item.getName());
            holder.descriptionView.setText(item.getDesc() == null ? "" : item.getDesc());

            // Compared by theme code, so an equal theme from another instance still counts as
            // selected.
            if (selectedTheme != null && item.getCode().equals(selectedTheme.getCode())) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_8));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_3));
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }

        if (updateLevel >= 2) {
            if (item.getAppCover() != null) {
                // Adds an image-processing query that asks the server for the cover cut to the
                // exact pixel size; for example width 300 gives w/300/h/533.
                String url = String.format("%s?imageView2/1/w/%d/h/%d",
                        item.getAppCover().getOrigin(), coverWidth, coverHeight);
                ImageLoader.builderFor(holder.coverView)
                        .resize(coverWidth, coverHeight)
                        .load(url);
            } else {
                // Loading null clears the cover, so a recycled card does not keep the previous
                // theme's image.
                ImageLoader.builderFor(holder.coverView)
                        .load((String) null);
            }
        }
    }

    public class EpisodeThemeViewHolder extends ItemViewHolder {

        public SimpleDraweeView coverView;
        public ImageView selectedIcon;
        public TextView titleView;
        public TextView descriptionView;

        public EpisodeThemeViewHolder(View view, int viewType) {
            super(view, viewType);

            coverView = (SimpleDraweeView) view.findViewById(R.id.ivCover);
            selectedIcon = (ImageView) view.findViewById(R.id.ivSelected);

            titleView = (TextView) view.findViewById(R.id.tvTitle);
            descriptionView = (TextView) view.findViewById(R.id.tvDescription);
        }
    }

    public ModelMobooTheme getSelectedTheme() {
        return selectedTheme;
    }

    /**
     * Changes no rows; the caller must notify the adapter so the highlight is redrawn.
     */
    public void setSelectedTheme(ModelMobooTheme selectedTheme) {
        this.selectedTheme = selectedTheme;
    }
}
