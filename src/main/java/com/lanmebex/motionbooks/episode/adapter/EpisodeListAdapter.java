/*
 * Binds article list items into a RecyclerView of cover cards and handles taps on each row's
 * source area and more button. The RecyclerView callbacks forward to createItemViewHolder and
 * bindItemViewHolder. The holder looks up its child views and registers itself as their click
 * listener, while binding fills those views from a ModelArticleListItem. A row shows its first
 * circle when the item has any circles and otherwise shows its owner profile, and onClick repeats
 * that same test so a tap opens whichever source is displayed. The more-button flag and listener
 * are adapter state read by the inner holder, so they must be set before rows are created or
 * clicked.
 */
package com.lanmebex.motionbooks.episode.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.util.List;

public class EpisodeListAdapter extends BaseListAdapter {

    /**
     * Width passed to ViewUtils.fitHeightByRatio for every cover, read once from a dimension
     * resource in the constructor.
     */
    private int mediumWidth;
    /**
     * Width value written into the cover URL query, so covers are requested at this pixel width
     * rather than at the size of the origin.
     */
    private int coverWidth;
    private int coverHeight;
    private LayoutInflater inflater;
    /**
     * Read only when a holder is constructed, so changing it later affects only rows created
     * afterwards.
     */
    private boolean showMoreButton = false;
    /**
     * May stay null; onClick then ignores taps on the more button.
     */
    private MoreClickListener moreClickListener;

    public EpisodeListAdapter(@NonNull Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.coverWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_size_one_fourth);
        this.coverHeight = coverWidth * 16 / 9;
        this.mediumWidth = context.getResources().getDimensionPixelOffset(R.dimen.moboo_medium_width);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A fixed view from the base adapter takes precedence; the episode layout is inflated only
        // when that returns null for this view type.
        View itemView = getFixedView(viewType);
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_episode_list, null);
        }

        // Inflating with a null parent drops the layout root's own parameters, so explicit
        // full-width, wrap-content parameters are set on every item view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);

        return new ItemViewHolder(itemView, viewType);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Only TYPE_ITEM rows are filled here; other view types keep whatever their fixed view
        // shows.
        if (type == TYPE_ITEM) {
            ModelArticleListItem item = (ModelArticleListItem)(getItem(position));
            List<ModelGenericImage> images = item.getCovers();
            // Only the first cover is used. When the list is missing or empty, the sizing and
            // image calls are still made with zero and null, so a recycled holder gets new values
            // instead of keeping the previous row's.
            if (images != null && images.size() > 0) {
                ModelGenericImage image = images.get(0);
                ModelImageResolution resolution = image.getResolution();
                if (resolution != null) {
                    // The cover height is fitted at mediumWidth from the image's own width and
                    // height; zeros are passed when the image carries no resolution.
                    ViewUtils.fitHeightByRatio(holder.cover, resolution.getWidth(), resolution.getHeight(), mediumWidth);
                } else {
                    ViewUtils.fitHeightByRatio(holder.cover, 0.0F, 0.0F, mediumWidth);
                }

                // Example: with coverWidth 270 the URL becomes the origin followed by
                // ?imageView2/2/w/270.
                String url = String.format("%s?imageView2/2/w/%d", image.getOrigin(), coverWidth);
                ImageLoader.builderFor(holder.cover).load(url);
            } else {
                ViewUtils.fitHeightByRatio(holder.cover, 0.0F, 0.0F, mediumWidth);
                // The cast makes the call resolve to the String overload of load for the null
                // argument.
                ImageLoader.builderFor(holder.cover).load((String) null);
            }

            // Null titles become empty strings, so a recycled row never keeps the previous title.
            holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
            holder.viewCount.setText(MainHelper.formatCount(item.getHot()));

            // A null or empty circle list means the row credits the owner profile; otherwise it
            // shows the first circle. onClick applies the same test, so the two must change
            // together.
            if (item.getCircles() == null || item.getCircles().size() == 0) {
                ModelProfileMini profile = item.getProfileOwner();
                if (profile != null) {
                    holder.sourceName.setText(profile.getNickname() == null ? "" : profile.getNickname());
                    ViewUtils.loadThumbnail50(holder.authorAvatar, profile.getHeadIcon());
                } else {
                    holder.sourceName.setText("");
                    ImageLoader.builderFor(holder.authorAvatar).load((String) null);
                }

                // Visibility is set in both branches because a recycled holder may come from a row
                // of the other kind.
                holder.authorAvatar.setVisibility(View.VISIBLE);
                holder.clubCover.setVisibility(View.GONE);
            } else {
                ModelCircleMini mini = item.getCircles().get(0);
                holder.sourceName.setText(mini.getTitle() == null ? "" : mini.getTitle());
                List<ModelGenericImage> circleCovers = mini.getCovers();
                if (circleCovers != null && circleCovers.size() > 0) {
                    // The circle thumbnail is requested at a fixed 48 by 32 instead of a size read
                    // from resources.
                    String url = String.format("%s?imageView2/1/w/48/h/32", circleCovers.get(0).getOrigin());
                    ImageLoader.builderFor(holder.clubCover).load(url);
                } else {
                    ImageLoader.builderFor(holder.clubCover).load((String) null);
                }

                holder.authorAvatar.setVisibility(View.GONE);
                holder.clubCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so this cast to ItemViewHolder holds.
        bindItemViewHolder((ItemViewHolder)(holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setShowMoreButton(boolean showMoreButton) {
        this.showMoreButton = showMoreButton;
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public interface MoreClickListener {
        void onMoreClicked(ModelArticleListItem item);
    }

    /**
     * Declared as an inner, non-static class so it can read the adapter's showMoreButton,
     * moreClickListener, context and getItem.
     */
    public class ItemViewHolder extends BaseListAdapter.ItemViewHolder implements View.OnClickListener {

        public SimpleDraweeView cover;
        public SimpleDraweeView clubCover;
        public SimpleDraweeView authorAvatar;
        public ImageButton moreButton;

        public TextView viewCount;
        public TextView title;
        public TextView sourceName;

        public ItemViewHolder(View itemView, int type) {
            super(itemView, type);

            // Child views are looked up only for TYPE_ITEM. For other types the fields stay null,
            // and binding never touches them because it skips those types too.
            if (type == TYPE_ITEM) {
                cover = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
                clubCover = (SimpleDraweeView) itemView.findViewById(R.id.ivClubCover);
                authorAvatar = (SimpleDraweeView) itemView.findViewById(R.id.ivAuthorHeader);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                viewCount = (TextView) itemView.findViewById(R.id.tvViewCount);
                sourceName = (TextView) itemView.findViewById(R.id.tvSourceName);
                moreButton = (ImageButton) itemView.findViewById(R.id.iBtnMore);
                // Visibility is fixed at construction from the adapter's flag at that moment.
                moreButton.setVisibility(showMoreButton ? View.VISIBLE : View.GONE);

                moreButton.setOnClickListener(this);
                clubCover.setOnClickListener(this);
                authorAvatar.setOnClickListener(this);
                sourceName.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row was removed or its position is not yet known, so there is
            // no item to look up.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.iBtnMore:
                    if (moreClickListener != null) {
                        moreClickListener.onMoreClicked((ModelArticleListItem) getItem(getAdapterPosition()));
                    }
                    break;
                case R.id.ivClubCover:
                case R.id.tvSourceName:
                // The cover, the name and the avatar all lead to the same destination, chosen by
                // the circle test used in binding.
                case R.id.ivAuthorHeader: {
                    ModelArticleListItem item = (ModelArticleListItem) getItem(getAdapterPosition());
                    if (item.getCircles() == null || item.getCircles().size() == 0) {
                        ModelProfileMini profile = item.getProfileOwner();
                        if (profile != null) {
                            // The cast requires the adapter to have been built with an
                            // AppCompatActivity; any other Activity throws ClassCastException
                            // here.
                            MainHelper.openProfileDetail((AppCompatActivity) context, profile.getUserNo());
                        }
                    } else {
                        ModelCircleMini mini = item.getCircles().get(0);
                        MainHelper.openCircleDetail((AppCompatActivity) context, mini.getCircleNo());
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }
}
