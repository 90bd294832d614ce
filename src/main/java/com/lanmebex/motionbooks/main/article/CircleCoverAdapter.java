/*
 * Lists circles as cover cards in a RecyclerView, with an optional footer entry at the end and an
 * optional "more" button on each card. getItemViewType refines the base type so that a regular
 * entry with no circle number becomes TYPE_ALL_ITEM, which createHolder inflates from its own
 * layout and binding leaves untouched. Every bind goes through bindHolderPayloads, where an
 * integer payload picks how much to refresh, so a partial notifyItemChanged can update the badges
 * without reloading the image. setHasFooter and setShowMore are only read when items are set and
 * when holders are built, so they must be called before those.
 */
package com.lanmebex.motionbooks.main.article;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

public class CircleCoverAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    /**
     * Row height: a 4:9 cover for the width left after the side margins, plus the bottom margin
     * twice; for example, short side 1080, side margin 40 and bottom margin 12 give width 1000 and
     * height 444 + 24 = 468.
     */
    private int coverLayoutWidth;
    private int coverLayoutHeight;

    /**
     * Badge offset, applied as a positive or negative top margin in bindHolderPayloads.
     */
    private int noticeMargin;

    private int imageWidth;
    private int imageHeight;

    /**
     * Read only in setItems and appendItems; changing it after items are set does not add or
     * remove the footer.
     */
    private boolean hasFooter;
    /**
     * Read only when a holder is constructed, so existing holders keep the button state they were
     * created with.
     */
    private boolean showMore;

    private MoreClickListener moreListener;

    /**
     * One shared instance, appended to each list passed to setItems while hasFooter is set.
     */
    private ModelCircleListItem footerItem = new ModelCircleListItem();
    private static final int TYPE_ALL_ITEM = 10;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CircleHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderPayloads((CircleHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CircleCoverAdapter(@NonNull Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        noticeMargin = context.getResources().getDimensionPixelOffset(R.dimen.space_normal);
        int marginLeftAndRight = context.getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        int marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.space_small_medium);

        coverLayoutWidth = ScreenUtil.getShortSide() - marginLeftAndRight * 2;
        coverLayoutHeight = coverLayoutWidth * 4 / 9 + marginBottom*2;
        Logger.error("CircleCoverList mCoverLayoutWidth : " + coverLayoutWidth + ", mCoverLayoutHeight : " + coverLayoutHeight);

        imageWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_size_full);
        imageHeight = imageWidth * 4 / 9;
    }

    public CircleHolder createHolder(ViewGroup parent, int viewType) {
        // A non-null view from getFixedView is used as it is, with wrap-content height; only
        // freshly inflated rows get the fixed coverLayoutHeight.
        View convertView = getFixedView(viewType);

        if (convertView == null) {
            if (viewType == TYPE_ALL_ITEM) {
                // Inflated with a null root, so the layout's own params are dropped and must be
                // set explicitly below.
                convertView = inflater.inflate(R.layout.item_circles_cover_list_all, null);
            } else {
                convertView = inflater.inflate(R.layout.item_circles_cover_list, null);
            }
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverLayoutHeight));
        } else {
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CircleHolder(convertView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);

        // 3 is the regular item type
        if (type == 3) {
            ModelCircleListItem item = (ModelCircleListItem) getItem(position);

            // Entries without a circle number get their own type, and binding skips them because
            // it only handles type 3.
            if (item.getCircleNo() == null) {
                type = TYPE_ALL_ITEM;
            }
        }
        return type;
    }

    public void bindHolder(CircleHolder holder, int position) {
        // Null payloads make size() throw in bindHolderPayloads, which then falls back to a full
        // refresh.
        bindHolderPayloads(holder, position, null);
    }

    public void bindHolderPayloads(CircleHolder holder, int position, List<Object> payloads) {
        // refresh level: 1 = text, 2 = text and image, 3 = everything
        int refreshType;

        try {
            // A first payload that is not an Integer throws ClassCastException, which is also
            // caught; an empty list means a full rebind.
            refreshType = payloads.size() > 0 ? (int) payloads.get(0) : 3;
        } catch (Exception ex) {
            ex.printStackTrace();
            refreshType = 3;
        }

        // Rows of any other type are not bound here, so they show only their inflated layout.
        int itemType = getItemViewType(position);

        if (itemType == 3) {
            ModelCircleListItem circle = (ModelCircleListItem) getItem(position);

            //refresh text
            if (refreshType >= 1) {
                ViewUtils.setAdaptiveText(getContext(), holder.circleName, circle.getTitle());

                int noticeAmount = circle.getEpisodeNoticeAmount();
                int episodeAmount = circle.getAppliedEpisodeAmount();

                if (episodeAmount > 0) {
                    holder.noticeAmount.setText(ViewUtils.formatBadgeCount(episodeAmount));
                    holder.noticeAmount.setVisibility(View.VISIBLE);
                } else {
                    holder.noticeAmount.setVisibility(View.GONE);
                }

                if (noticeAmount > 0) {
                    holder.episodeAmount.setText(ViewUtils.formatBadgeCount(noticeAmount));
                    holder.episodeAmount.setVisibility(View.VISIBLE);

                    // The episode badge sits noticeMargin lower while the other badge is visible,
                    // and moves up by the same amount when that badge is gone. The params are
                    // changed in place, so requestLayout is needed for the change to take effect.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.episodeAmount.getLayoutParams();
                    if (holder.noticeAmount.getVisibility() == View.VISIBLE) {
                        layoutParams.topMargin = noticeMargin;
                    } else {
                        layoutParams.topMargin = -noticeMargin;
                    }
                    holder.episodeAmount.requestLayout();
                } else {
                    holder.episodeAmount.setVisibility(View.GONE);
                }
            }

            //refresh image
            if (refreshType >= 2) {
                List<ModelGenericImage> covers = circle.getCovers();
                if (covers != null && covers.size() > 0) {
                    String url = String.format("%s?imageView2/1/w/%d/h/%d", covers.get(0).getOrigin(), imageWidth, imageHeight);
                    ImageLoader.builderFor(holder.coverImage)
                        .resize(imageWidth, imageHeight)
                        .load(url);
                }
            }
        }
    }

    @Override
    public void setItems(List items) {
        if (hasFooter) {
            // The footer is appended to the caller's own list before it reaches the base adapter,
            // which keeps it as the last entry.
            items.add(footerItem);
        }
        super.setItems(items);
    }

    @Override
    public void appendItems(List items) {
        if (hasFooter) {
            // With a footer, new items go just before it: the index is the last list entry's
            // index, shifted by the header count. For example, 4 entries including the footer and
            // no header give index 3.
            super.insertItems(getItems().size() - 1 + getHeaderCount(), items);
        } else {
            super.appendItems(items);
        }
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setMoreClickListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    public interface MoreClickListener {
        public void onMoreClick(ModelCircleListItem item);
    }

    public class CircleHolder extends BaseListAdapter.ItemViewHolder implements View.OnClickListener {

        public SimpleDraweeView coverImage;
        public TextView circleName;
        public TextView noticeAmount;
        public TextView episodeAmount;
        public ImageButton moreButton;

        public CircleHolder(View convertView, int viewType) {
            super(convertView, viewType);

            // Views are only looked up for TYPE_ITEM; for other types every field stays null.
            if (viewType == TYPE_ITEM) {
                coverImage = (SimpleDraweeView) convertView.findViewById(R.id.ivCover);
                circleName = (TextView) convertView.findViewById(R.id.tvCircleName);
                noticeAmount = (TextView) convertView.findViewById(R.id.tvNoticeAmount);
                episodeAmount = (TextView) convertView.findViewById(R.id.tvEpisodeAmount);
                moreButton = (ImageButton) convertView.findViewById(R.id.iBtnMore);
                // The click listener is attached once per holder, based on showMore at
                // construction time.
                if (showMore) {
                    moreButton.setOnClickListener(this);
                } else
                    moreButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iBtnMore:
                    // moreListener is read at click time, so it can be set or replaced after
                    // holders exist.
                    if (moreListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION comes back while the holder's item is being removed or a
                        // layout is pending, so there is no item to report.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ModelCircleListItem item = (ModelCircleListItem) CircleCoverAdapter.this.getItem(position);
                        moreListener.onMoreClick(item);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
