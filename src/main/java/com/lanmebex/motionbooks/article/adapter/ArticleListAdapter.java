package com.lanmebex.motionbooks.article.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.article.widget.CommentCountTextView;
import com.lanmebex.motionbooks.article.widget.LikeCountTextView;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.ui.widget.BadgeView;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.RelativeDateFormatter;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyTextListItem;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * Adapter for an article feed that shows pinned ("top") articles with a short layout and other
 * articles with avatar or circle, text, up to three thumbnails and counters.
 */
public class ArticleListAdapter extends BaseListAdapter {

    /**
     * Article types are kept above every other type, so bindViewHolder can treat anything below
     * VIEW_TYPE_TOP as a row with no article to bind.
     */
    public static final int VIEW_TYPE_BASE = 10;
    public static final int VIEW_TYPE_TOP = 11;
    public static final int VIEW_TYPE_ITEM = 12;

    private boolean showCircle = false;
    private boolean showMore = false;
    private String clubId;

    private Date startDate;
    private Date endDate;

    private LayoutInflater inflater;
    private OnMoreClickListener moreClickListener;
    private int imageSize;
    private String emptyTextFormat;

    public ArticleListAdapter(@NonNull Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Pixel size used both to resize thumbnails and inside their URL query, so the requested
        // and the displayed size match.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.image_size_one_fourth);
        emptyTextFormat = context.getString(R.string.article_empty_text_format);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // the base adapter reports list items as type 3; split them into top and normal articles
        if (viewType == TYPE_ITEM) {
            ModelArticleListItem article = (ModelArticleListItem) getItem(position);
            if (article.isOnTop()) {
                viewType = VIEW_TYPE_TOP;
            } else {
                viewType = VIEW_TYPE_ITEM;
            }
        }
        return viewType;
    }

    public ArticleViewHolder createArticleViewHolder(ViewGroup parent, int viewType) {
        // Only when the base adapter supplies no fixed view for this type is a layout inflated;
        // any type other than VIEW_TYPE_TOP gets the normal article layout.
        View itemView = getFixedView(viewType);
        if (itemView == null) {
            if (viewType == VIEW_TYPE_TOP)
                itemView = inflater.inflate(R.layout.item_article_list_top, null);
            else
                itemView = inflater.inflate(R.layout.item_article_list, null);
        }
        // Inflating with a null parent drops the layout's root params, so full width and wrapped
        // height are set here.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ArticleViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ArticleViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payLoads) {
        bindViewHolder((ArticleViewHolder) holder, position, payLoads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent, viewType);
    }

    public void bindViewHolder(ArticleViewHolder viewHolder, int position) {
        bindViewHolder(viewHolder, position, null);
    }

    public void bindViewHolder(ArticleViewHolder viewHolder, int position, List<Object> payLoads) {
        int viewType = getItemViewType(position);
        // Rows whose type is below VIEW_TYPE_TOP carry no ModelArticleListItem, and the cast below
        // would fail on them.
        if (viewType < VIEW_TYPE_TOP) {
            return;
        }

        // the first payload selects how much of the item is rebound; 3 rebinds everything
        int bindLevel = 3;
        // With a null list, as passed by the two-argument overload, or a non-Integer payload, the
        // exception is caught and bindLevel stays 3.
        try {
            if (payLoads.size() > 0) {
                bindLevel = (Integer) payLoads.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        ModelArticleListItem item = (ModelArticleListItem) getItem(position);
        if (viewType == VIEW_TYPE_TOP) {
            bindTopView(viewHolder, item);
        } else {
            bindArticleItem(viewHolder, item, bindLevel);
        }

    }

    /**
     * Every path sets the text, so a recycled top row never keeps the previous article's content.
     */
    private void bindTopView(ArticleViewHolder viewHolder, ModelArticleListItem item) {
        String content = null;
        if (item.getJsonBodyText() != null) {
            List<ModelText> textCells = item.getJsonBodyText().getTextCells();
            if (textCells != null && textCells.size() > 0) {
                ModelText text = textCells.get(0);
                content = text.getContent();
                viewHolder.contentView.setText(content);
            }
        }

        // An empty first text cell also falls back to the owner's nickname in emptyTextFormat; a
        // null nickname gives an empty string.
        if (TextUtils.isEmpty(content)) {
            if (item.getProfileOwner() != null) {
                ModelProfileMini profileMini = item.getProfileOwner();
                viewHolder.contentView.setText(profileMini.getNickname() == null? "" : String.format(emptyTextFormat, profileMini.getNickname()));
            } else {
                viewHolder.contentView.setText("");
            }
        }

    }

    private void bindArticleItem(ArticleViewHolder viewHolder, ModelArticleListItem item, int bindLevel) {
        viewHolder.timeView.setText(RelativeDateFormatter.formatRelative(item.getCreateDate()));
        viewHolder.likeCountView.setArticle(item);
        viewHolder.commentCountView.setArticle(item);
        // Both branches set the amount so a recycled holder does not keep the previous row's
        // badge.
        if (MainHelper.isUnreadArticle(startDate, endDate, item)) {
            viewHolder.badgeView.setAmount(0);
        } else {
            viewHolder.badgeView.setAmount(-1);
        }
        // Payload levels below 3 refresh only time, counters and badge; text, images and the
        // source header keep their earlier binding.
        if (bindLevel < 3) {
            return;
        }
        if (item.getJsonBodyText() != null) {
            ModelJsonBodyTextListItem textItem = item.getJsonBodyText();
            List<ModelText> textCells = textItem.getTextCells();
            if (textCells != null && textCells.size() > 0) {
                ModelText text = textCells.get(0);
                viewHolder.contentView.setText(text.getContent());
                viewHolder.contentView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contentView.setVisibility(View.GONE);
            }
            List<ModelImage> imageCells = textItem.getImageCells();
            // Every slot is bound with null so recycled views drop images from an earlier article.
            if (imageCells == null || imageCells.size() == 0) {
                bindImage(null, viewHolder.picture1, viewHolder.picture1Audio);
                bindImage(null, viewHolder.picture2, viewHolder.picture2Audio);
                bindImage(null, viewHolder.picture3, viewHolder.picture3Audio);
                viewHolder.coversLayout.setVisibility(View.GONE);
            } else {
                int count = imageCells.size();
                switch (count) {
                    case 1:
                        bindImage(imageCells.get(0), viewHolder.picture1, viewHolder.picture1Audio);
                        bindImage(null, viewHolder.picture2, viewHolder.picture2Audio);
                        bindImage(null, viewHolder.picture3, viewHolder.picture3Audio);
                        viewHolder.morePictureLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        bindImage(imageCells.get(0), viewHolder.picture1, viewHolder.picture1Audio);
                        bindImage(imageCells.get(1), viewHolder.picture2, viewHolder.picture2Audio);
                        bindImage(null, viewHolder.picture3, viewHolder.picture3Audio);
                        viewHolder.morePictureLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        bindImage(imageCells.get(0), viewHolder.picture1, viewHolder.picture1Audio);
                        bindImage(imageCells.get(1), viewHolder.picture2, viewHolder.picture2Audio);
                        bindImage(imageCells.get(2), viewHolder.picture3, viewHolder.picture3Audio);
                        viewHolder.morePictureLayout.setVisibility(View.INVISIBLE);
                        break;
                    // Four or more images show the first three plus the total count, e.g. 5 images
                    // show three thumbnails and "5".
                    default:
                        bindImage(imageCells.get(0), viewHolder.picture1, viewHolder.picture1Audio);
                        bindImage(imageCells.get(1), viewHolder.picture2, viewHolder.picture2Audio);
                        bindImage(imageCells.get(2), viewHolder.picture3, viewHolder.picture3Audio);
                        viewHolder.pictureCountView.setText(String.valueOf(count));
                        viewHolder.morePictureLayout.setVisibility(View.VISIBLE);
                        break;
                }
                viewHolder.coversLayout.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.contentView.setVisibility(View.GONE);
            bindImage(null, viewHolder.picture1, viewHolder.picture1Audio);
            bindImage(null, viewHolder.picture2, viewHolder.picture2Audio);
            bindImage(null, viewHolder.picture3, viewHolder.picture3Audio);
            viewHolder.coversLayout.setVisibility(View.GONE);
        }


        // A circle, when shown and present, takes priority over the owner; the early return skips
        // the owner branch.
        if (showCircle) {
            ModelCircleMini circleMini = getFirstCircle(item);
            if (circleMini != null) {
                viewHolder.sourceNameView.setText(circleMini.getTitle() == null ? "" : circleMini.getTitle());
                List<ModelGenericImage> imageList = circleMini.getCovers();
                if (imageList != null && imageList.size() > 0) {
                    // Appends a 48x32 crop query to the cover's origin URL.
                    String url = String.format("%s?imageView2/1/w/48/h/32", imageList.get(0).getOrigin());
                    ImageLoader.builderFor(viewHolder.clubCover).load(url);
                } else {
                    ImageLoader.builderFor(viewHolder.clubCover).load((String) null);
                }
                viewHolder.headerView.setVisibility(View.GONE);
                viewHolder.clubCover.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (item.getProfileOwner() != null) {
            ModelProfileMini profileMini = item.getProfileOwner();
            viewHolder.sourceNameView.setText(profileMini.getNickname() == null ? "" : profileMini.getNickname());
            ViewUtils.loadThumbnail50(viewHolder.headerView, profileMini.getHeadIcon());
            viewHolder.headerView.setVisibility(View.VISIBLE);
            viewHolder.clubCover.setVisibility(View.GONE);
            return;
        }
        // Neither circle nor owner: clear the name and hide both images so recycled rows show
        // nothing stale.
        viewHolder.sourceNameView.setText("");
        viewHolder.headerView.setVisibility(View.GONE);
        viewHolder.clubCover.setVisibility(View.GONE);

    }

    /**
     * An empty slot is INVISIBLE rather than GONE, so the remaining thumbnails keep their
     * positions.
     */
    private void bindImage(ModelImage image, SimpleDraweeView imageView, ImageView audioIcon) {
        if (image == null) {
            ImageLoader.builderFor(imageView).load((String) null);
            imageView.setVisibility(View.INVISIBLE);
            audioIcon.setVisibility(View.GONE);
        } else {
            // E.g. with imageSize 90 the URL ends in "?imageView2/1/w/90/h/90".
            String url = String.format("%s?imageView2/1/w/%d/h/%d", image.getSrc(), imageSize, imageSize);
            ImageLoader.builderFor(imageView).resize(imageSize, imageSize).load(url);
            imageView.setVisibility(View.VISIBLE);
            if (image.getAudio() != null) {
                audioIcon.setVisibility(View.VISIBLE);
            } else {
                audioIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for a missing or empty circle list.
     */
    private ModelCircleMini getFirstCircle(ModelArticleListItem item) {
        List<ModelCircleMini> circleList = item.getCircles();
        if (circleList != null && circleList.size() > 0) {
            return circleList.get(0);
        }
        return null;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * Registers the listener for the more button.
     */
    public void setMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }


    public class ArticleViewHolder extends ItemViewHolder implements View.OnClickListener {

        private ImageButton moreButton;
        private SimpleDraweeView clubCover;
        private TextView sourceNameView;
        private SimpleDraweeView headerView;

        private TextView timeView;
        private TextView contentView;

        private SimpleDraweeView picture1;
        private ImageView picture1Audio;
        private SimpleDraweeView picture2;
        private ImageView picture2Audio;
        private SimpleDraweeView picture3;
        private ImageView picture3Audio;

        private ViewGroup coversLayout;
        private LinearLayout morePictureLayout;
        private TextView pictureCountView;

        private LikeCountTextView likeCountView;
        private CommentCountTextView commentCountView;
        private BadgeView badgeView;

        /**
         * Only VIEW_TYPE_ITEM looks up the full set of views; a top holder has just content and
         * more button, so the other fields stay null and must not be bound.
         */
        public ArticleViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            if (viewType == VIEW_TYPE_ITEM) {
                timeView = (TextView) itemView.findViewById(R.id.tvTime);
                contentView = (TextView) itemView.findViewById(R.id.tvContent);
                coversLayout = (ViewGroup) itemView.findViewById(R.id.layoutCovers);
                morePictureLayout = (LinearLayout) itemView.findViewById(R.id.layoutMorePicture);
                pictureCountView = (TextView) itemView.findViewById(R.id.tvPictureCount);
                picture1 = (SimpleDraweeView) itemView.findViewById(R.id.ivPic1);
                picture2 = (SimpleDraweeView) itemView.findViewById(R.id.ivPic2);
                picture3 = (SimpleDraweeView) itemView.findViewById(R.id.ivPic3);
                picture1Audio = (ImageView) itemView.findViewById(R.id.ivPic1Audio);
                picture2Audio = (ImageView) itemView.findViewById(R.id.ivPic2Audio);
                picture3Audio = (ImageView) itemView.findViewById(R.id.ivPic3Audio);
                clubCover = (SimpleDraweeView) itemView.findViewById(R.id.ivClubCover);
                headerView = (SimpleDraweeView) itemView.findViewById(R.id.ivHeader);
                sourceNameView = (TextView) itemView.findViewById(R.id.tvSourceName);
                likeCountView = (LikeCountTextView) itemView.findViewById(R.id.tvLikeCount);
                commentCountView = (CommentCountTextView) itemView.findViewById(R.id.tvCommentCount);
                badgeView = (BadgeView) itemView.findViewById(R.id.viewBadge);
                moreButton = (ImageButton) itemView.findViewById(R.id.iBtnMore);
                // showMore is read when the holder is created, so changing it later affects only
                // holders created afterwards.
                moreButton.setVisibility(showMore ? View.VISIBLE : View.GONE);
                moreButton.setOnClickListener(this);
                headerView.setOnClickListener(this);
                clubCover.setOnClickListener(this);
                sourceNameView.setOnClickListener(this);
            }else if (viewType == VIEW_TYPE_TOP) {
                contentView = (TextView) itemView.findViewById(R.id.tvContent);
                moreButton = (ImageButton) itemView.findViewById(R.id.iBtnMore);
                moreButton.setVisibility(showMore ? View.VISIBLE : View.GONE);
                moreButton.setOnClickListener(this);
            }


        }

        @Override
        public void onClick(View v) {
            // The item is read at click time from the current adapter position, not captured at
            // bind time.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ModelArticleListItem item = (ModelArticleListItem) getItem(position);
            switch (v.getId()) {
                case R.id.iBtnMore:
                    if (moreClickListener != null) {
                        moreClickListener.onMoreClick((ModelArticleListItem) getItem(position));
                    }
                    if (!TextUtils.isEmpty(clubId)) {
                        // Analytics events are sent only while a club id is set.
                        Analytics.onEvent(AppUtil.appContext, "clubdetails_moments_more");
                    }
                    break;
                case R.id.ivClubCover:
                case R.id.tvSourceName:
                case R.id.ivHeader:
                    ModelCircleMini circleMini;
                    // Mirrors binding: the same first circle shown in the row is opened, otherwise
                    // the owner's profile.
                    if (showCircle && (circleMini = getFirstCircle(item)) != null) {
                        // The context must be an AppCompatActivity here, although the constructor
                        // accepts any Activity.
                        MainHelper.openCircleDetail((AppCompatActivity) context, circleMini.getCircleNo());
                    } else {
                        ModelProfileMini profileMini = item.getProfileOwner();
                        if (profileMini != null) {
                            MainHelper.openProfileDetail((AppCompatActivity) context, profileMini.getUserNo());
                        }
                    }
                    if (!TextUtils.isEmpty(clubId)) {
                        Analytics.onEvent(AppUtil.appContext, "clubdetails_moments_author");
                    }
                    break;
            }
        }
    }


    public interface OnMoreClickListener {
        public void onMoreClick(ModelArticleListItem item);
    }


    /**
     * Passed with endDate to MainHelper.isUnreadArticle when choosing the badge; set before
     * binding to take effect.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

}
