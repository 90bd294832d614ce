/*
 * Shows articles in a staggered grid: an optional "add" tile that opens the episode editor,
 * episode cards with one cover, and album cards with up to four covers. onCreateViewHolder and the
 * ViewHolder constructor pick a layout and its child views from the view type, which
 * getItemViewType derives from each item's function kind. Binding is split into three levels, so a
 * notifyItemChanged payload of 1 refreshes only title, status and badge, while a full bind also
 * reloads covers, tags and the source row. Display flags, album context, date range and filter key
 * are plain fields read at bind and click time, so setters should run before items are set or
 * rebound.
 */
package com.lanmebex.motionbooks.main.article;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.codes.DraftStatus;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.main.share.CachedListRegistry;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.motionbooks.play.PlayerActivity;
import com.lanmebex.ui.widget.BadgeView;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.webcommon.model.ModelOpsTag;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleListAdapter extends BaseListAdapter {
    /**
     * View type ids returned by getItemViewType for data rows; rows the base class reports as
     * anything other than TYPE_ITEM keep that base type unchanged.
     */
    private static final int TYPE_ADD = 10;
    private static final int TYPE_EPISODE = 11;
    private static final int TYPE_ALBUM = 12;
    private LayoutInflater inflater;
    /**
     * Only the values 1 and 4 are checked, in onClick, to choose which analytics event is logged;
     * any other value logs nothing.
     */
    private int source;
    private int halfImageWidth;
    private int halfImageHeight;
    private int tagHeight;
    private int tagSpace;
    private String topTagText;
    private int quarterImageWidth;
    private int quarterImageHeight;
    private String albumNo;
    private String albumTitle;
    /**
     * startDate and endDate, together with filterKey, are passed to MainHelper when deciding
     * whether an item shows the unread badge and when marking it read.
     */
    private Date startDate;
    private Date endDate;
    private boolean showAddButton;
    private boolean showCircle = true;
    private boolean showProfile = true;
    private boolean showTopTag = false;
    private boolean showStatus;
    private boolean showEpisodeCount = false;
    private int coverWidth;
    private int coverHeight;
    /**
     * When non-empty, cover clicks mark the item read and album cards show the valid episode
     * count.
     */
    private String filterKey;
    /**
     * When non-empty, cover clicks hand the whole item list to CachedListRegistry under this key
     * instead of passing the single item to the player.
     */
    private String staggerKey;
    private OnItemClickListener itemClickListener;
    private ArticleListAdapter.OnItemMoreListener moreListener;

    /**
     * Sizes are computed once here in pixels. For example, a short side of 1080 with 2 columns and
     * a gap of 10 gives coverWidth (1080 - 3 * 10) / 2 = 525 and coverHeight 525 * 16 / 9 = 933,
     * with integer division truncating the fraction. The context must be an Activity because click
     * handlers cast it to start activities.
     */
    public ArticleListAdapter(@NonNull Activity context, int columns, int gap, @NonNull String staggerKey) {
        this.context = context;
        this.staggerKey = staggerKey;
        inflater = LayoutInflater.from(context);
        halfImageWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_size_half);
        // The multiplication runs before the division, which keeps the 16:9 height from losing
        // precision to integer truncation.
        halfImageHeight = halfImageWidth * 16 / 9;
        tagHeight = context.getResources().getDimensionPixelOffset(R.dimen.recommand_tag_height);
        tagSpace = context.getResources().getDimensionPixelOffset(R.dimen.space_small);
        topTagText = context.getString(R.string.article_list_tag_top);
        quarterImageWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_size_one_fourth);
        quarterImageHeight = quarterImageWidth * 16 / 9;
        coverWidth = (ScreenUtil.getShortSide() - (columns + 1) * gap) / columns;
        coverHeight = coverWidth * 16 / 9;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView's cast to this adapter's ViewHolder holds because onCreateViewHolder only
        // ever returns that type.
        bindViewHolder((ArticleListAdapter.ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payloads from notifyItemChanged(position, 1) arrive here and select a level-1 rebind.
        bindViewHolder((ArticleListAdapter.ViewHolder) holder, position, payloads);
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public ArticleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null view from the base class becomes a full-span row. Otherwise a layout is
        // inflated for the item type.
        View view = getFixedView(viewType);
        ArticleListAdapter.ViewHolder holder;
        if (view == null) {
            switch (viewType) {
                case TYPE_ADD:
                    // A null parent is passed to inflate, so the root's layout params from XML are
                    // not applied. The cover container is sized explicitly below instead.
                    view = inflater.inflate(R.layout.item_profile_article_list_add, null);
                    break;
                case TYPE_EPISODE:
                    view = inflater.inflate(R.layout.item_staggered_episode_list, null);
                    break;
                case TYPE_ALBUM:
                    view = inflater.inflate(R.layout.item_staggered_album_list, null);
                    break;
            }
            holder = new ArticleListAdapter.ViewHolder(view, viewType);
            // Only layouts that contain layoutCovers get their height forced to coverHeight. The
            // episode binder later refits it to the image's aspect ratio.
            if (holder.layoutCovers != null) {
                ViewGroup.LayoutParams lp = holder.layoutCovers.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
                } else {
                    lp.height = coverHeight;
                }
                holder.layoutCovers.setLayoutParams(lp);
            }
        } else {
            // Full span stretches this view across every column of the staggered grid rather than
            // placing it in one cell.
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            view.setLayoutParams(lp);
            holder = new ArticleListAdapter.ViewHolder(view, viewType);
        }
        return holder;
    }

    public void bindViewHolder(ArticleListAdapter.ViewHolder holder, int position) {
        // A null payload list makes payloads.size() throw inside the try in the overload below, so
        // level stays 3 and the item is bound fully.
        bindViewHolder(holder, position, null);
    }

    public void bindViewHolder(ArticleListAdapter.ViewHolder holder, int position, List<Object> payloads) {
        // the payload tells how much of the item to rebind; without one everything is bound
        int level = 3;
        try {
            level = payloads.size() > 0 ? (int) payloads.get(0) : 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only episode and album rows are bound here. The add tile and full-span rows have no
        // per-position data to bind.
        int viewType = getItemViewType(position);
        ModelArticleListItem item = (ModelArticleListItem) getItem(position);
        switch (viewType) {
            case TYPE_EPISODE:
                bindEpisodeItem(holder, item, level);
                break;
            case TYPE_ALBUM:
                bindAlbumItem(holder, item, level);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The base class decides whether the position is a data row. Only then is the item's
        // function type read, so non-data positions never reach the cast.
        int viewType = super.getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            // map the item's function kind to a view type
            int kind = FeedKind.toKindId(((ModelArticleListItem) getItem(position)).getFunctionType().getCode());
            switch (kind) {
                case FeedKind.ALBUM:
                    viewType = TYPE_ALBUM;
                    break;
                case FeedKind.EPISODE:
                    viewType = TYPE_EPISODE;
                    break;
                case FeedKind.ADD:
                    viewType = TYPE_ADD;
                    break;
                default:
                    viewType = TYPE_ITEM;
                    break;
            }
        }
        return viewType;
    }

    @Override
    public void setItems(List items) {
        // When the add button is enabled, a synthetic item whose function type is the add kind is
        // put at index 0 of the caller's list. The first-item check stops a second add tile when
        // the same list is set again. showAddButton must be set before this call to take effect.
        if (showAddButton && items != null) {
            if (items.size() > 0) {
                if (!FeedKind.isAdd(((ModelArticleListItem) items.get(0)).getFunctionType().getCode())) {
                    ModelArticleListItem addItem = new ModelArticleListItem();
                    ModelType type = new ModelType();
                    type.setCode(FeedKind.toKindName(TYPE_ADD));
                    addItem.setFunctionType(type);
                    items.add(0, addItem);
                }
            } else {
                ModelArticleListItem addItem = new ModelArticleListItem();
                ModelType type = new ModelType();
                type.setCode(FeedKind.toKindName(TYPE_ADD));
                addItem.setFunctionType(type);
                items.add(0, addItem);
            }
        }
        // The base class receives the same list object, now including any inserted add item, so
        // positions in the base list count the add tile.
        super.setItems(items);
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    public void setShowProfile(boolean showProfile) {
        this.showProfile = showProfile;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public void setShowTopTag(boolean showTopTag) {
        this.showTopTag = showTopTag;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void setShowEpisodeCount(boolean showEpisodeCount) {
        this.showEpisodeCount = showEpisodeCount;
    }

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Each level block only touches views the lower levels do not. This keeps partial rebinds from
     * clearing images or tags that are still current.
     */
    private void bindEpisodeItem(ArticleListAdapter.ViewHolder holder, ModelArticleListItem item, int level) {
        if (level >= 1) {
            // An empty or null title falls back to the default episode title string.
            holder.titleView.setText(TextUtils.isEmpty(item.getTitle()) ? context.getString(R.string.episode_default_title) : item.getTitle());
            if (showStatus) {
                MainHelper.applyStatusStyle(context, DraftStatus.fromStatus(item.getValidStatus()), holder.publishStatusView);
            } else {
                holder.publishStatusView.setVisibility(View.GONE);
            }
            // The badge amount is 0 when MainHelper reports the item as unread in the current date
            // range, and -1 otherwise.
            if (MainHelper.isUnreadArticle(startDate, endDate, item)) {
                holder.badgeView.setAmount(0);
            } else {
                holder.badgeView.setAmount(-1);
            }
        }
        if (level >= 2) {
            List<ModelGenericImage> images = item.getCovers();
            // Only the first cover is shown. Its resolution sets the container height at width
            // coverWidth, and zeros are passed when no resolution is known.
            if (ListUtils.isNotEmpty(images)) {
                ModelGenericImage image = images.get(0);
                ModelImageResolution resolution = image.getResolution();
                if (resolution != null) {
                    ViewUtils.fitHeightByRatio(holder.layoutCovers,
                            resolution.getWidth(), resolution.getHeight(), coverWidth);
                } else {
                    ViewUtils.fitHeightByRatio(holder.layoutCovers, 0f, 0f, coverWidth);
                }
                // The origin URL gets a thumbnail query that asks for an image halfImageWidth
                // pixels wide.
                String url = String.format("%s?imageView2/2/w/%d", image.getOrigin(), halfImageWidth);
                ImageLoader.builderFor(holder.coverView).load(url);
            } else {
                ViewUtils.fitHeightByRatio(holder.layoutCovers, 0f, 0f, coverWidth);
                // Loading null clears any image left from the item this recycled holder showed
                // before.
                ImageLoader.builderFor(holder.coverView).load((String) null);
            }
        }
        if (level >= 3) {
            holder.viewCountView.setText(MainHelper.formatCount(item.getHot()));
            // Tags are cleared before being rebuilt because the holder may have been recycled. The
            // optional top tag goes first and the item's ops tags follow in list order.
            holder.layoutTags.removeAllViews();
            if (showTopTag && item.isOnTop()) {
                holder.layoutTags.addView(createTagView(topTagText));
            }
            List<ModelOpsTag> tags = item.getOpsTags();
            if (!ListUtils.isEmpty(tags)) {
                for (ModelOpsTag tag : tags) {
                    holder.layoutTags.addView(createTagView(tag.getName()));
                }
            }
            // A circle is preferred as the source. The early return skips the profile branch
            // below, and since this is the last step of level 3, nothing else is skipped.
            if (showCircle) {
                ModelCircleMini circle = getCircleMini(item);
                if (circle != null) {
                    holder.sourceNameView.setText(circle.getTitle() == null ? "" : circle.getTitle());
                    List<ModelGenericImage> images = circle.getCovers();
                    if (images != null && images.size() > 0) {
                        // The circle cover is requested as a 48 by 32 thumbnail through the query
                        // string.
                        String url = String.format("%s?imageView2/1/w/48/h/32", images.get(0).getOrigin());
                        ImageLoader.builderFor(holder.clubCoverView).load(url);
                    } else {
                        ImageLoader.builderFor(holder.clubCoverView).load((String) null);
                    }
                    holder.authorHeaderView.setVisibility(View.GONE);
                    holder.clubCoverView.setVisibility(View.VISIBLE);
                    holder.layoutSource.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // The profile is used only when no circle was shown. With neither a circle nor a
            // profile owner, the whole source row is hidden.
            if (showProfile && item.getProfileOwner() != null) {
                ModelProfileMini profile = item.getProfileOwner();
                holder.sourceNameView.setText(profile.getNickname() == null ? "" : profile.getNickname());
                if (profile.getHeadIcon() != null) {
                    String url = String.format("%s?imageView2/1/w/50/h/50", profile.getHeadIcon().getOrigin());
                    ImageLoader.builderFor(holder.authorHeaderView).load(url);
                } else {
                    // With no head icon, the bundled default drawable is loaded through the
                    // resource schema at 50 by 50, matching the size of the remote avatar
                    // thumbnail.
                    ImageLoader.builderFor(holder.authorHeaderView).resize(50, 50).load(Schema.RES.wrap("/" + R.drawable.defaultman));
                }
                holder.authorHeaderView.setVisibility(View.VISIBLE);
                holder.clubCoverView.setVisibility(View.GONE);
                holder.layoutSource.setVisibility(View.VISIBLE);
            } else {
                holder.layoutSource.setVisibility(View.GONE);
            }
        }
    }

    private void bindAlbumItem(ArticleListAdapter.ViewHolder holder, ModelArticleListItem item, int level) {
        if (level >= 1) {
            holder.titleView.setText(item.getTitle() == null ? "" : item.getTitle());
            if (TextUtils.isEmpty(item.getBodyText())) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setText(item.getBodyText());
                holder.descView.setVisibility(View.VISIBLE);
            }
            // Level-1 rebinds clear layoutTags for albums, since the holder may have been recycled
            // from another item, so the top tag is added at most once.
            holder.layoutTags.removeAllViews();
            if (showTopTag && item.isOnTop()) {
                holder.layoutTags.addView(createTagView(topTagText));
            }
            if (MainHelper.isUnreadArticle(startDate, endDate, item)) {
                holder.badgeView.setAmount(0);
            } else {
                holder.badgeView.setAmount(-1);
            }
            // With a filter key the more button follows showEpisodeCount and the count is always
            // the valid amount. Without one, showEpisodeCount also switches the count to the total
            // episode amount. INVISIBLE keeps the button's space in the layout so the row does not
            // shift.
            if (!TextUtils.isEmpty(filterKey)) {
                if (showEpisodeCount) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.moreButton.setVisibility(View.INVISIBLE);
                }
                holder.episodeCountView.setText(MainHelper.formatCount(item.getValidEpisodeAmount()));
            } else {
                if (showEpisodeCount) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                    holder.episodeCountView.setText(MainHelper.formatCount(item.getEpisodeAmount()));
                } else {
                    holder.moreButton.setVisibility(View.INVISIBLE);
                    holder.episodeCountView.setText(MainHelper.formatCount(item.getValidEpisodeAmount()));
                }
            }
        }
        if (level >= 2) {
            // Album cards have four fixed cover slots filled in order. For example, 2 covers load
            // into pic1 and pic2 and hide pic3 and pic4, and 6 covers show only the first four.
            List<ModelGenericImage> covers = item.getCovers();
            // With no covers, all four slots are cleared but stay visible, unlike the partial
            // cases where empty slots are hidden.
            if (covers == null || covers.size() == 0) {
                ImageLoader.builderFor(holder.pic1View).load((String) null);
                ImageLoader.builderFor(holder.pic2View).load((String) null);
                ImageLoader.builderFor(holder.pic3View).load((String) null);
                ImageLoader.builderFor(holder.pic4View).load((String) null);
                holder.pic1View.setVisibility(View.VISIBLE);
                holder.pic2View.setVisibility(View.VISIBLE);
                holder.pic3View.setVisibility(View.VISIBLE);
                holder.pic4View.setVisibility(View.VISIBLE);
            } else {
                switch (covers.size()) {
                    case 1:
                        loadCover(covers.get(0), holder.pic1View);
                        loadCover(null, holder.pic2View);
                        loadCover(null, holder.pic3View);
                        loadCover(null, holder.pic4View);
                        break;
                    case 2:
                        loadCover(covers.get(0), holder.pic1View);
                        loadCover(covers.get(1), holder.pic2View);
                        loadCover(null, holder.pic3View);
                        loadCover(null, holder.pic4View);
                        break;
                    case 3:
                        loadCover(covers.get(0), holder.pic1View);
                        loadCover(covers.get(1), holder.pic2View);
                        loadCover(covers.get(2), holder.pic3View);
                        loadCover(null, holder.pic4View);
                        break;
                    default:
                        loadCover(covers.get(0), holder.pic1View);
                        loadCover(covers.get(1), holder.pic2View);
                        loadCover(covers.get(2), holder.pic3View);
                        loadCover(covers.get(3), holder.pic4View);
                        break;
                }
            }
        }
    }

    /**
     * A null image hides the slot and clears its content. Otherwise a thumbnail sized to a quarter
     * width at 16:9 is requested in the URL and also resized locally to those same dimensions.
     */
    private void loadCover(ModelGenericImage image, SimpleDraweeView sdvCover) {
        if (image == null) {
            sdvCover.setVisibility(View.INVISIBLE);
            ImageLoader.builderFor(sdvCover).load((String) null);
        } else {
            sdvCover.setVisibility(View.VISIBLE);
            String url = String.format("%s?imageView2/1/w/%d/h/%d", image.getOrigin(), quarterImageWidth, quarterImageHeight);
            ImageLoader.builderFor(sdvCover).resize(quarterImageWidth, quarterImageHeight).load(url);
        }
    }

    /**
     * Each tag is a single-line, centered TextView of fixed height tagHeight. The right margin of
     * tagSpace separates tags in the horizontal layoutTags row, and a null text becomes an empty
     * label.
     */
    private View createTagView(String text) {
        TextView tagView = new TextView(context);
        tagView.setTextAppearance(context, R.style.RecommandTagStyle);
        tagView.setPadding(tagSpace, 0, tagSpace, 0);
        tagView.setText(text == null ? "" : text);
        tagView.setGravity(Gravity.CENTER);
        tagView.setMaxLines(1);
        tagView.setBackgroundResource(R.drawable.shape_recommand_tag_background);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        lp.rightMargin = tagSpace;
        tagView.setLayoutParams(lp);
        return tagView;
    }

    /**
     * Returns the first of the item's circles, or null when the list is null or empty. Both
     * binding and the source click use it, so they agree on which circle is shown.
     */
    private ModelCircleMini getCircleMini(ModelArticleListItem item) {
        List<ModelCircleMini> circles = item.getCircles();
        if (circles != null && circles.size() > 0) {
            return circles.get(0);
        }
        return null;
    }

    /**
     * Receives the raw adapter position, which counts any header and add tile.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMoreClickListener(OnItemMoreListener listener) {
        moreListener = listener;
    }

    /**
     * One holder class serves all view types. Only the fields found for its type are set and the
     * rest stay null, so binders must only touch fields of the matching type.
     */
    public class ViewHolder extends BaseListAdapter.ItemViewHolder implements View.OnClickListener {

        public View layoutCovers;
        public View layoutInfo;
        public SimpleDraweeView coverView;
        public SimpleDraweeView clubCoverView;
        public SimpleDraweeView authorHeaderView;
        public TextView titleView;
        public TextView viewCountView;
        public TextView sourceNameView;
        public View layoutSource;
        public LinearLayout layoutTags;
        public TextView publishStatusView;
        public ImageButton moreButton;
        public BadgeView badgeView;
        public TextView descView;
        public SimpleDraweeView pic1View;
        public SimpleDraweeView pic2View;
        public SimpleDraweeView pic3View;
        public SimpleDraweeView pic4View;
        public TextView episodeCountView;

        /**
         * Episode holders route clicks on covers, title, info, more button and source row to
         * onClick. Album holders route covers, info and more, and have no source row or publish
         * status.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            if (viewType == TYPE_EPISODE) {
                layoutCovers = itemView.findViewById(R.id.layoutCovers);
                layoutInfo = itemView.findViewById(R.id.layoutInfo);
                coverView = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
                clubCoverView = (SimpleDraweeView) itemView.findViewById(R.id.ivClubCover);
                authorHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.ivAuthorHeader);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                viewCountView = (TextView) itemView.findViewById(R.id.tvViewCount);
                sourceNameView = (TextView) itemView.findViewById(R.id.tvSourceName);
                layoutSource = itemView.findViewById(R.id.layoutSource);
                layoutTags = (LinearLayout) itemView.findViewById(R.id.layoutTags);
                publishStatusView = (TextView) itemView.findViewById(R.id.tvPublishStatus);
                moreButton = (ImageButton) itemView.findViewById(R.id.iBtnMore);
                badgeView = (BadgeView) itemView.findViewById(R.id.viewBadge);
                layoutCovers.setOnClickListener(this);
                titleView.setOnClickListener(this);
                layoutInfo.setOnClickListener(this);
                moreButton.setOnClickListener(this);
                layoutSource.setOnClickListener(this);
            } else if (viewType == TYPE_ALBUM) {
                layoutCovers = itemView.findViewById(R.id.layoutCovers);
                layoutInfo = itemView.findViewById(R.id.layoutInfo);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                descView = (TextView) itemView.findViewById(R.id.tvDesc);
                badgeView = (BadgeView) itemView.findViewById(R.id.viewBadge);
                layoutTags = (LinearLayout) itemView.findViewById(R.id.layoutTags);
                pic1View = (SimpleDraweeView) itemView.findViewById(R.id.ivPic1);
                pic2View = (SimpleDraweeView) itemView.findViewById(R.id.ivPic2);
                pic3View = (SimpleDraweeView) itemView.findViewById(R.id.ivPic3);
                pic4View = (SimpleDraweeView) itemView.findViewById(R.id.ivPic4);
                episodeCountView = (TextView) itemView.findViewById(R.id.tvEpisodeCount);
                moreButton = (ImageButton) itemView.findViewById(R.id.iBtnMore);
                layoutCovers.setOnClickListener(this);
                layoutInfo.setOnClickListener(this);
                moreButton.setOnClickListener(this);
            } else if (viewType == TYPE_ADD) {
                layoutCovers = itemView.findViewById(R.id.layoutCovers);
                // The add tile starts a blank EpisodeCreateActivity with no extras, unlike
                // startEpisodeCreate, which passes article, draft and album details.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity owner = ((Activity) context);
                        Intent intent = new Intent(context, EpisodeCreateActivity.class);
                        owner.startActivity(intent);
                        owner.overridePendingTransition(R.anim.activity_open_enter, 0);
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            // A holder can be clicked while its item is being removed or not yet laid out. The
            // position is then NO_POSITION, so the click is dropped before getItem is called.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ModelArticleListItem item = (ModelArticleListItem) getItem(getAdapterPosition());
            Activity owner = ((Activity) context);
            int viewType = getItemViewType();
            switch (view.getId()) {
                case R.id.layoutInfo:
                case R.id.tvTitle:
                    if (viewType == TYPE_EPISODE) {
                        // An episode whose DraftStatus maps to 1 reopens the editor. Any other
                        // status goes to the item click listener.
                        int status = DraftStatus.fromStatus(item.getValidStatus());
                        if (status == 1) {
                            startEpisodeCreate(owner, item);
                        } else {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(getAdapterPosition());
                            }
                        }
                    } else if (viewType == TYPE_ALBUM) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(getAdapterPosition());
                        }
                    }
                    break;
                case R.id.layoutCovers:
                    if (viewType == TYPE_EPISODE) {
                        int status = DraftStatus.fromStatus(item.getValidStatus());
                        if (status == 1) {
                            startEpisodeCreate(owner, item);
                        } else {
                            // The cached list is indexed without the header, so the header slot is
                            // subtracted here. itemClickListener still receives the raw adapter
                            // position.
                            int position = hasHeader() ? getAdapterPosition() - 1 : getAdapterPosition();
                            Intent intent = new Intent(context, PlayerActivity.class);
                            if (!TextUtils.isEmpty(staggerKey)) {
                                // The registry receives the full item list, including any add
                                // tile, together with the header-adjusted position, so the player
                                // can page through the same list under staggerKey.
                                CachedListRegistry.createEntry(staggerKey, position, (ArrayList) getItems());
                                intent.putExtra("staggeredKey", staggerKey);
                            } else {
                                intent.putExtra("article", item);
                            }
                            // The cover container is the shared element for the transition named
                            // transitionCover into the player.
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(owner,
                                    layoutCovers, "transitionCover");
                            owner.startActivity(intent, options.toBundle());
                            if (!TextUtils.isEmpty(filterKey)) {
                                // Marking read happens after the player is launched. Payload 1
                                // then triggers a level-1 rebind, which refreshes the badge
                                // without reloading images.
                                MainHelper.markArticleRead(filterKey, startDate, endDate, item);
                                notifyItemChanged(getAdapterPosition(), 1);
                            }
                        }
                    } else if (viewType == TYPE_ALBUM) {
                        if (!TextUtils.isEmpty(filterKey)) {
                            MainHelper.markArticleRead(filterKey, startDate, endDate, item);
                            notifyItemChanged(getAdapterPosition(), 1);
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(getAdapterPosition());
                        }
                    }
                    // Cover clicks on both episodes and albums log a browse event for source 1 or
                    // 4.
                    if (source == 1) {
                        Analytics.onEvent(AppUtil.appContext, "hot_moboo_browse");
                    } else if (source == 4) {
                        Analytics.onEvent(AppUtil.appContext, "clubdetails_browsemoboo");
                    }
                    break;
                case R.id.iBtnMore:
                    if (moreListener != null) {
                        // The more button has different meanings by type: episodes call onItemMore
                        // and albums call onItemOpen. A null listener skips both but still logs
                        // analytics.
                        if (viewType == TYPE_EPISODE) {
                            moreListener.onItemMore(getAdapterPosition(), item);
                        } else if (viewType == TYPE_ALBUM) {
                            moreListener.onItemOpen(getAdapterPosition(), item);
                        }
                    }
                    if (source == 1) {
                        Analytics.onEvent(AppUtil.appContext, "hot_moboo_more");
                    } else if (source == 4) {
                        Analytics.onEvent(AppUtil.appContext, "clubdetails_more");
                    }
                    break;
                case R.id.layoutSource: {
                    ModelCircleMini circle;
                    // This follows the same order as binding: circle first when showCircle is on
                    // and one exists, otherwise the profile owner if showProfile is on.
                    if (showCircle && (circle = getCircleMini(item)) != null) {
                        MainHelper.openCircleDetail((AppCompatActivity) context, circle.getCircleNo());
                    } else if (showProfile) {
                        ModelProfileMini profile = item.getProfileOwner();
                        if (profile != null) {
                            MainHelper.openProfileDetail((AppCompatActivity) context, profile.getUserNo());
                        }
                    }
                    if (source == 1) {
                        Analytics.onEvent(AppUtil.appContext, "hot_moboo_author");
                    } else if (source == 4) {
                        Analytics.onEvent(AppUtil.appContext, "clubdetails_browseauthor");
                    }
                    break;
                }
            }
        }

        /**
         * albumNo and albumTitle come from the adapter-wide setters, so every episode in this list
         * opens the editor under the same album. Empty values are left out of the intent.
         */
        private void startEpisodeCreate(Activity owner, ModelArticleListItem item) {
            Intent intent = new Intent(ArticleListAdapter.this.getContext(), EpisodeCreateActivity.class);
            intent.putExtra("articleNo", item.getArticleNo());
            if (!TextUtils.isEmpty(item.getDraftNo())) {
                intent.putExtra("draftNo", item.getDraftNo());
            }
            if (!TextUtils.isEmpty(albumNo)) {
                intent.putExtra("albumNo", albumNo);
            }
            if (!TextUtils.isEmpty(albumTitle)) {
                intent.putExtra("albumTitle", albumTitle);
            }
            owner.startActivity(intent);
            // A zero exit animation keeps the current screen still while the editor slides in with
            // the open animation.
            owner.overridePendingTransition(R.anim.activity_open_enter, 0);
        }

    }

    /**
     * Implemented by the host to handle item taps. The position it receives is the adapter
     * position and is not adjusted for headers.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * onItemOpen is called for album more-button taps and onItemMore for episode more-button taps.
     */
    public interface OnItemMoreListener {
        void onItemOpen(int position, ModelArticleListItem item);

        void onItemMore(int position, ModelArticleListItem item);
    }

    /**
     * A no-op implementation for hosts that need a non-null listener but ignore more-button taps.
     */
    public static class EmptyMoreListener implements OnItemMoreListener {

        @Override
        public void onItemOpen(int position, ModelArticleListItem item) {

        }

        @Override
        public void onItemMore(int position, ModelArticleListItem item) {

        }
    }
}
