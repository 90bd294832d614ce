/*
 * Binds ModelArticleListItem rows into item_episode_manage views showing the cover, the title and
 * the circle name given through setCircleName. Which buttons a row shows depends on the item's
 * line audit status. One click listener per row sends taps on its buttons to the
 * ItemActionListener with the holder's current adapter position. setCircleName only changes a
 * field, so rows already bound keep the old name until rebound, whereas actionListener is read at
 * click time.
 */
package com.lanmebex.motionbooks.manage.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.codes.ProcessStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

/**
 * Episodes sent to a circle, for its managers: an unacted episode offers accept and refuse, an
 * acted one offers putting it online. The buttons only report to the ItemActionListener.
 */
public class EpisodeManageAdapter extends BaseListAdapter<ModelArticleListItem, RecyclerView.ViewHolder> {

    public interface ItemActionListener {
        void onAccept(int position, ModelArticleListItem article);

        void onRefuse(int position, ModelArticleListItem article);

        void onSetOnline(int position, ModelArticleListItem article);
    }

    public class EpisodeViewHolder extends ItemViewHolder {

        public SimpleDraweeView cover;
        public TextView title;
        public TextView circle;
        public Button accept;
        public Button refuse;
        public Button online;

        /**
         * Child views are looked up only for TYPE_ITEM rows; other view types keep null fields,
         * and onBindViewHolder returns before touching them.
         */
        public EpisodeViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            if (viewType == TYPE_ITEM) {
                cover = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                circle = (TextView) itemView.findViewById(R.id.tvCircle);
                accept = (Button) itemView.findViewById(R.id.btnAccept);
                refuse = (Button) itemView.findViewById(R.id.btnRefuse);
                online = (Button) itemView.findViewById(R.id.btnOnline);
            }
        }
    }

    private final LayoutInflater inflater;
    private final int coverSize;
    /**
     * The same text goes on every row; null shows as an empty string.
     */
    private String circleName;
    private ItemActionListener actionListener;

    public EpisodeManageAdapter(@NonNull Activity context) {
        super.context = context;
        this.inflater = LayoutInflater.from(context);
        this.coverSize = context.getResources().getDimensionPixelOffset(R.dimen.image_size_one_fourth);
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getFixedView(viewType);
        if (view == null) {
            view = inflater.inflate(R.layout.item_episode_manage, parent, false);
        }
        return new EpisodeViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        final EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        final ModelArticleListItem item = getItem(position);

        List<ModelGenericImage> covers = item.getCovers();
        if (covers != null && covers.size() > 0) {
            // The first cover's origin URL gets an imageView2 query sized to coverSize; e.g. with
            // coverSize 180 the suffix is "?imageView2/1/w/180/h/180".
            String url = String.format("%s?imageView2/1/w/%d/h/%d", covers.get(0).getOrigin(), coverSize, coverSize);
            ImageLoader.builderFor(viewHolder.cover).resize(coverSize, coverSize).load(url);
        } else {
            // Loading null clears any cover a recycled holder still shows.
            ImageLoader.builderFor(viewHolder.cover).load((String) null);
        }
        viewHolder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        viewHolder.circle.setText(circleName == null ? "" : circleName);

        // An episode with no status, or "unact", still waits for a manager.
        boolean unacted = item.getLineAuditStatus() == null
                || ProcessStatus.toStatusId(item.getLineAuditStatus().getCode()) == ProcessStatus.UNACT;
        // A row shows either accept and refuse or only online, never both sets; any status code
        // that does not map to UNACT, ACTING included, gets the online button.
        viewHolder.accept.setVisibility(unacted ? View.VISIBLE : View.GONE);
        viewHolder.refuse.setVisibility(unacted ? View.VISIBLE : View.GONE);
        viewHolder.online.setVisibility(unacted ? View.GONE : View.VISIBLE);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener is set, including one cleared after binding.
                if (actionListener == null) {
                    return;
                }
                // The position is read at click time, so it follows rows that moved since binding;
                // during removal it can be RecyclerView.NO_POSITION (-1), which is passed on
                // unchanged.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (v == viewHolder.accept) {
                    actionListener.onAccept(adapterPosition, item);
                } else if (v == viewHolder.refuse) {
                    actionListener.onRefuse(adapterPosition, item);
                } else {
                    actionListener.onSetOnline(adapterPosition, item);
                }
            }
        };
        viewHolder.accept.setOnClickListener(clickListener);
        viewHolder.refuse.setOnClickListener(clickListener);
        viewHolder.online.setOnClickListener(clickListener);
    }
}
