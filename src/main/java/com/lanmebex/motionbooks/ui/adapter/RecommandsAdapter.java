/*
 * Shows a mixed grid of adverts, topic headers, episode cards and expand/collapse rows, choosing
 * each row's view type from the class of its data item. onCreateItemViewHolder picks a layout per
 * type and insets every non-episode row by itemSpacing, while isFullSpan and getSpanCount let the
 * grid's span lookup give episodes one column and other rows the full width. Binding fills cards,
 * topic titles and op rows. Tapping an op row splices that topic's extra episodes into the shared
 * dataList just above it, or cuts them out again, and flips the op's state. Set the item spacing
 * before rows are created, because padding is applied only at creation.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelAdvertArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicWithFollowStatus;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.ModelRecommandTopicOp;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

/**
 * The recommends grid: adverts on top, then each topic with its first episodes and a row that
 * shows the rest of its episodes or hides them again. Episodes take one column, the other rows the
 * whole width, inset by the item spacing.
 */
public class RecommandsAdapter extends BaseRecycleAdapter<Object> {
    /**
     * View types follow the class of each data item; adverts and episodes share the card layout
     * but differ in span.
     */
    private static final int TYPE_ADVERT = 1;
    private static final int TYPE_TOPIC = 2;
    private static final int TYPE_EPISODE = 3;
    private static final int TYPE_OP = 4;

    /**
     * Horizontal padding in pixels added to full-width rows at creation; 0 until set means no
     * inset.
     */
    private int itemSpacing;
    private int spanCount = 1;

    public RecommandsAdapter(Context context) {
        super(context);
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Every view type other than TYPE_EPISODE counts as full span.
     */
    public boolean isFullSpan(int position) {
        return getItemViewType(position) != TYPE_EPISODE;
    }

    @Override
    protected int getDataItemViewType(int position) {
        Object item = getDataItem(position);
        if (item instanceof ModelAdvertArticleFull) {
            return TYPE_ADVERT;
        } else if (item instanceof ModelTopicWithFollowStatus) {
            return TYPE_TOPIC;
        } else if (item instanceof ModelRecommandTopicOp) {
            return TYPE_OP;
        }
        // Anything not matched above is treated as an episode card, the one-column type.
        return TYPE_EPISODE;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TOPIC ? R.layout.item_recommand_topic
                : viewType == TYPE_OP ? R.layout.item_recommand_op : R.layout.item_user_content_card;
        View view = inflater.inflate(layout, parent, false);
        // Episode cards keep their layout padding; every other row gets the side inset and keeps
        // its own top and bottom padding.
        if (viewType != TYPE_EPISODE) {
            view.setPadding(itemSpacing, view.getPaddingTop(), itemSpacing, view.getPaddingBottom());
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getDataItem(position);
        View view = holder.itemView;
        if (item instanceof ModelAdvertArticleFull) {
            ModelAdvertArticleFull advert = (ModelAdvertArticleFull) item;
            bindCard(view, advert.getTitle(), advert.getSubtitle(), advert.getCovers());
        } else if (item instanceof ModelEpisodeArticleListItem) {
            ModelEpisodeArticleListItem episode = (ModelEpisodeArticleListItem) item;
            bindCard(view, episode.getTitle(), episode.getSubtitle(), episode.getCovers());
        } else if (item instanceof ModelTopicWithFollowStatus) {
            ModelTopicWithFollowStatus topic = (ModelTopicWithFollowStatus) item;
            ((TextView) view.findViewById(R.id.tvTitle)).setText(topic.getTitle());
            ((TextView) view.findViewById(R.id.tvSubtitle)).setText(
                    context.getString(R.string.tv_recommand_topic_episodes, topic.getEpisodeAmount()));
        } else if (item instanceof ModelRecommandTopicOp) {
            bindOp((TextView) view.findViewById(R.id.tvOp), (ModelRecommandTopicOp) item);
        }
    }

    private void bindCard(View view, String title, String subtitle, List<ModelGenericImage> covers) {
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvSubtitle)).setText(subtitle);
        // Only the first cover's original image is used; with no covers, a null address goes to
        // the image loader.
        String cover = covers != null && !covers.isEmpty() ? covers.get(0).getOrigin() : null;
        ImageLoaderHandler.Instance.displayImage(cover, (ImageView) view.findViewById(R.id.ivCover), ImageLoaderHandler.Instance.getOptions());
    }

    /**
     * A topic with more episodes than shown offers them (state SHRINKUP) and, once they are in,
     * offers to hide them (state SPREAD); the episodes go in or out right above the row.
     */
    private void bindOp(TextView opView, final ModelRecommandTopicOp op) {
        final List<ModelEpisodeArticleListItem> more = op.getMoreEpisodeList();
        // A topic with no extra episodes hides its op row and clears any listener left from a
        // recycled holder.
        if (more.isEmpty()) {
            opView.setVisibility(View.GONE);
            opView.setOnClickListener(null);
            return;
        }
        opView.setVisibility(View.VISIBLE);
        opView.setText(op.getState() == ModelRecommandTopicOp.STATE_SHRINKUP ? R.string.btn_recommand_more : R.string.btn_recommand_less);
        opView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time because earlier expands or collapses
                // shift it; an op no longer in the list is ignored.
                int opPosition = dataList.indexOf(op);
                if (opPosition < 0) {
                    return;
                }
                if (op.getState() == ModelRecommandTopicOp.STATE_SHRINKUP) {
                    // Expanding inserts the extras at the op's index and pushes the op down: an op
                    // at 5 with 3 extras puts them at 5 to 7 and the op at 8. getHeaderCount turns
                    // list indexes into adapter positions.
                    dataList.addAll(opPosition, more);
                    notifyItemRangeInserted(opPosition + getHeaderCount(), more.size());
                    op.setState(ModelRecommandTopicOp.STATE_SPREAD);
                } else {
                    // Collapsing takes the extras to sit directly above the op: with the op at 8
                    // and 3 extras, items 5 to 7 are removed.
                    int start = opPosition - more.size();
                    dataList.subList(start, opPosition).clear();
                    notifyItemRangeRemoved(start + getHeaderCount(), more.size());
                    op.setState(ModelRecommandTopicOp.STATE_SHRINKUP);
                }
                // The op is looked up again because it has moved, then rebound so its label
                // matches the new state.
                notifyItemChanged(dataList.indexOf(op) + getHeaderCount());
            }
        });
    }
}
