/*
 * Shows chat messages in a RecyclerView, choosing one of four row layouts per message from its
 * content domain code: episode, article, comment or unknown. Creation inflates the layout for the
 * type, the holder looks up only the views that layout has, and binding fills the shared sender,
 * time and body parts before a block for each kind. A view from getFixedView replaces the typed
 * layout. Clicks look up the message by adapter position and either open a profile or detail
 * screen or pass it to the MessageActionListener, which may be unset.
 */
package com.lanmebex.motionbooks.message.a;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatMessage;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.article.ArticleDetailActivity;
import com.lanmebex.motionbooks.common.codes.DomainType;
import com.lanmebex.motionbooks.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.motionbooks.message.widget.MessageTextView;
import com.lanmebex.utils.RelativeDateFormatter;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyTextListItem;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

public class MessageListAdapter extends BaseListAdapter {

    /**
     * Data-row view types. bindItem and the holder treat any type of 10 or more as a message row,
     * so all four must stay at or above TYPE_EPISODE, while the base TYPE_ITEM (3) is mapped onto
     * one of them in getItemViewType.
     */
    public static final int TYPE_EPISODE = 10;
    public static final int TYPE_ARTICLE = 11;
    public static final int TYPE_COMMENT = 12;
    public static final int TYPE_UNKNOWN = 13;

    private LayoutInflater inflater;
    private MessageActionListener listener;

    /**
     * Pixel size from the dimension resource, used as both the width and the height in article
     * picture URLs.
     */
    private int imageSize;

    public MessageListAdapter(@NonNull Activity context) {
        // The inherited context is later cast to AppCompatActivity in the click handlers, so an
        // Activity of any other kind throws ClassCastException on a profile or detail tap.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.image_size_one_eighth);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MessageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // A view from getFixedView wins: when one is returned, the switch is skipped for that
        // type.
        View fixedView = getFixedView(viewType);
        if (fixedView == null) {
            switch (viewType) {
                case TYPE_EPISODE:
                    fixedView = inflater.inflate(R.layout.item_message_with_episode_list, null);
                    break;

                case TYPE_ARTICLE:
                    fixedView = inflater.inflate(R.layout.item_message_with_article_list, null);
                    break;

                case TYPE_COMMENT:
                    fixedView = inflater.inflate(R.layout.item_message_with_comment_list, null);
                    break;

                case TYPE_UNKNOWN:
                    fixedView = inflater.inflate(R.layout.item_message_unknown, null);
                    break;
            }
        }

        if (fixedView == null) {
            // Any type with no fixed view and no layout case gets an empty Space, so a holder is
            // always built. For types below 10 the holder looks up nothing.
            fixedView = new Space(context);
        }

        // Inflated with no parent, the root has no list layout params, so full width and wrapped
        // height are set here for every row.
        fixedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new MessageViewHolder(fixedView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // 3 marks a data row; pick its layout from the message's content domain
        if (type == TYPE_ITEM) {
            ModelChatMessage message = (ModelChatMessage) getItem(position);
            // A message with no content domain gets the unknown layout. For example, a code that
            // DomainType.toTypeId maps to COMMENT_ID gives type 12 and the comment layout, and any
            // unmapped code also falls back to 13.
            if (message.getContentDomain() == null) {
                type = TYPE_UNKNOWN;
            } else {
                switch (DomainType.toTypeId(message.getContentDomain().getCode())) {
                    case DomainType.ARTICLE_GENERAL_ID:
                        type = TYPE_ARTICLE;
                        break;
                    case DomainType.COMMENT_ID:
                        type = TYPE_COMMENT;
                        break;
                    case DomainType.ARTICLE_EPISODE_ID:
                        type = TYPE_EPISODE;
                        break;
                    default:
                        type = TYPE_UNKNOWN;
                }
            }
        }

        return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MessageViewHolder) holder, position);
    }

    public void bindItem(MessageViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Rows that are not data rows are left as created. All four data types, TYPE_UNKNOWN
        // included, get the shared header bound; unknown rows then match no case in the switch
        // below.
        if (viewType >= TYPE_EPISODE) {
            final ModelChatMessage message = (ModelChatMessage) getItem(position);

            holder.timeText.setText(RelativeDateFormatter.formatRelative(message.getCreateDate()));

            ModelProfileMini sender = message.getSenderProfile();
            // Holders are recycled, so each branch resets every view it touches. With no sender,
            // the name is blanked and both images are hidden. The club cover is hidden in both
            // branches.
            if (sender != null) {
                holder.nameText.setText(sender.getNickname() == null ? "" : sender.getNickname());
                ViewUtils.loadThumbnail50(holder.headerImage, sender.getHeadIcon());
                holder.headerImage.setVisibility(View.VISIBLE);
                holder.clubCoverView.setVisibility(View.GONE);
            } else {
                holder.nameText.setText("");
                holder.headerImage.setVisibility(View.GONE);
                holder.clubCoverView.setVisibility(View.GONE);
            }

            holder.bodyView.setMessageBody(message.getMessageBodyText());
            // The body click is wired only when the message has ops and a listener exists at bind
            // time. Otherwise it is cleared, so a recycled row does not keep a handler for an
            // earlier message. A listener set later applies only to rows bound after that.
            if (!TextUtils.isEmpty(message.getMessageOps()) && listener != null) {
                holder.bodyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMessageClick(message);
                    }
                });
            } else {
                holder.bodyView.setOnClickListener(null);
            }

            switch (viewType) {
                case TYPE_EPISODE:
                    bindEpisode(holder, message.getContentArticle());
                    break;
                case TYPE_ARTICLE:
                    bindArticle(holder, message.getContentArticle());
                    break;
                case TYPE_COMMENT:
                    bindComment(holder, message.getContentComment());
                    break;
            }
        }

    }

    private void bindEpisode(MessageViewHolder holder, ModelArticleListItem item) {
        // INVISIBLE rather than GONE, so the row keeps the space of the related block.
        if (item == null) {
            holder.relateLayout.setVisibility(View.INVISIBLE);
        } else {

            List<ModelGenericImage> covers = item.getCovers();
            if (covers != null && covers.size() > 0) {
                ModelGenericImage cover = covers.get(0);
                // Only the first cover is used, with a fixed 44 by 80 crop query appended to its
                // origin URL.
                String coverUrl = String.format("%s?imageView2/1/w/44/h/80", cover.getOrigin());
                ImageLoader.builderFor(holder.coverImage).load(coverUrl);
            } else {
                // Loading null clears any image a recycled holder still shows.
                ImageLoader.builderFor(holder.coverImage).load((String) null);
            }

            holder.titleText.setText(item.getTitle() == null ? "" : item.getTitle());
            holder.descText.setText(item.getSubtitle() == null ? "" : item.getSubtitle());

            holder.relateLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindArticle(MessageViewHolder holder, ModelArticleListItem item) {
        // An article with no JSON body counts as missing and gets the same hidden block.
        if (item == null || item.getJsonBodyText() == null) {
            holder.relateLayout.setVisibility(View.INVISIBLE);
        } else {
            ModelJsonBodyTextListItem json = item.getJsonBodyText();

            List<ModelText> textCells = json.getTextCells();
            // Only the first text cell is shown. With none, the text view is removed from the
            // layout.
            if (textCells != null && textCells.size() > 0) {
                ModelText text = textCells.get(0);
                holder.contentText.setText(text.getContent());
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }

            List<ModelImage> pictures = json.getImageCells();
            // All three slots are cleared before the strip is hidden, so a recycled row keeps no
            // old pictures.
            if (pictures == null || pictures.size() == 0) {
                bindImage(null, holder.picture1);
                bindImage(null, holder.picture2);
                bindImage(null, holder.picture3);
                holder.picturesLayout.setVisibility(View.GONE);
            } else {
                int size = pictures.size();
                // Up to three slots are filled, and unused slots are cleared. For example, 5
                // pictures take the default branch: the first three are shown, the count label
                // reads "5" (the total, not the remainder), and the more overlay appears. With 2
                // pictures the third slot is cleared.
                switch (size) {
                    case 1:
                        bindImage(pictures.get(0), holder.picture1);
                        bindImage(null, holder.picture2);
                        bindImage(null, holder.picture3);
                        holder.morePicturesLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        bindImage(pictures.get(0), holder.picture1);
                        bindImage(pictures.get(1), holder.picture2);
                        bindImage(null, holder.picture3);
                        holder.morePicturesLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        bindImage(pictures.get(0), holder.picture1);
                        bindImage(pictures.get(1), holder.picture2);
                        bindImage(pictures.get(2), holder.picture3);
                        holder.morePicturesLayout.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        bindImage(pictures.get(0), holder.picture1);
                        bindImage(pictures.get(1), holder.picture2);
                        bindImage(pictures.get(2), holder.picture3);
                        holder.pictureCountText.setText(String.valueOf(size));
                        holder.morePicturesLayout.setVisibility(View.VISIBLE);
                }

                holder.picturesLayout.setVisibility(View.VISIBLE);
            }

            holder.relateLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindComment(MessageViewHolder holder, ModelComment comment) {
        if (comment == null) {
            // A null comment or null body text both show as an empty string.
            holder.commentText.setText("");
        } else {
            holder.commentText.setText(comment.getBodyText() == null ? "" : comment.getBodyText());
        }
    }

    private void bindImage(ModelImage image, SimpleDraweeView iv) {
        // An empty slot is made INVISIBLE, not GONE, so the slots that follow keep their places in
        // the strip.
        if (image == null) {
            ImageLoader.builderFor(iv).load((String) null);
            iv.setVisibility(View.INVISIBLE);
        } else {
            // Square crop at imageSize. For example, imageSize 90 gives the image src followed by
            // "?imageView2/1/w/90/h/90".
            String url = String.format("%s?imageView2/1/w/%d/h/%d", image.getSrc(), imageSize, imageSize);
            ImageLoader.builderFor(iv).load(url);
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May be null. The more tap and the body tap then do nothing.
     */
    public void setMessageActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Fields are filled only for the layout of the holder's view type, and the rest stay null.
     * Binding must touch only the fields of that type, which the switch in bindItem keeps to.
     * Unknown rows have only the shared fields.
     */
    public class MessageViewHolder extends ItemViewHolder implements View.OnClickListener {

        private SimpleDraweeView clubCoverView;
        private SimpleDraweeView headerImage;
        private TextView nameText;
        private TextView timeText;
        private MessageTextView bodyView;
        private FrameLayout moreLayout;

        //content
        private ViewGroup relateLayout;
        private SimpleDraweeView coverImage;
        private TextView titleText;
        private TextView descText;

        private TextView contentText;
        private LinearLayout picturesLayout;
        private SimpleDraweeView picture1;
        private SimpleDraweeView picture2;
        private SimpleDraweeView picture3;
        private LinearLayout morePicturesLayout;
        private TextView pictureCountText;

        private TextView commentText;

        public MessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

            // For every type of 10 or more, including unknown, the layout must contain the shared
            // ids, because listeners are set on them below without null checks.
            if (viewType >= TYPE_EPISODE) {
                clubCoverView = (SimpleDraweeView) itemView.findViewById(R.id.ivClubCover);
                headerImage = (SimpleDraweeView) itemView.findViewById(R.id.ivHeader);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                timeText = (TextView) itemView.findViewById(R.id.tvTime);
                bodyView = (MessageTextView) itemView.findViewById(R.id.tvAction);
                moreLayout = (FrameLayout) itemView.findViewById(R.id.layoutMore);

                if (viewType == TYPE_EPISODE) {
                    relateLayout = (ViewGroup) itemView.findViewById(R.id.layoutRelate);
                    coverImage = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
                    titleText = (TextView) itemView.findViewById(R.id.tvMobooTitle);
                    descText = (TextView) itemView.findViewById(R.id.tvMobooDesc);
                } else if (viewType == TYPE_ARTICLE) {
                    relateLayout = (ViewGroup) itemView.findViewById(R.id.layoutRelate);
                    contentText = (TextView) itemView.findViewById(R.id.tvArticleContent);
                    picturesLayout = (LinearLayout) itemView.findViewById(R.id.layoutPictures);
                    morePicturesLayout = (LinearLayout) itemView.findViewById(R.id.layoutMorePicture);
                    pictureCountText = (TextView) itemView.findViewById(R.id.tvPictureCount);
                    picture1 = (SimpleDraweeView) itemView.findViewById(R.id.ivPic1);
                    picture2 = (SimpleDraweeView) itemView.findViewById(R.id.ivPic2);
                    picture3 = (SimpleDraweeView) itemView.findViewById(R.id.ivPic3);
                } else if (viewType == TYPE_COMMENT) {
                    commentText = (TextView) itemView.findViewById(R.id.tvComment);
                    // Only comment rows make the comment text clickable, which opens the linked
                    // item.
                    commentText.setOnClickListener(this);
                }

                moreLayout.setOnClickListener(this);
                clubCoverView.setOnClickListener(this);
                headerImage.setOnClickListener(this);
                nameText.setOnClickListener(this);

                // Only episode and article rows have the related block.
                if (relateLayout != null) {
                    relateLayout.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION while the list is changing, for example right after
            // a removal, so such a tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ModelChatMessage message = (ModelChatMessage) getItem(position);
            ModelProfileMini sender = message.getSenderProfile();
            // The tapped view's id picks the action. Body taps never arrive here, because they use
            // the listener set in bindItem.
            switch (v.getId()) {
                case R.id.ivClubCover:
                case R.id.ivHeader:
                case R.id.tvName:
                    if (sender != null) {
                        MainHelper.openProfileDetail((AppCompatActivity) context, sender.getUserNo());
                    }
                    break;
                case R.id.layoutRelate:
                    openDetail(message.getContentArticle());
                    break;
                case R.id.layoutMore:
                    if (listener != null) {
                        listener.onMoreClick(message);
                    }
                    break;
                case R.id.tvComment:
                    // A comment tap follows the message's link domain and source number, not its
                    // content article.
                    openLinkedDetail(message.getLinkDomainCode(), message.getLinkDomainSrcNo());
                    break;
            }
        }

        private void openDetail(ModelArticleListItem item) {
            // The holder's view type decides the screen: the same article item opens the episode
            // screen from an episode row and the article screen from an article row. Any other
            // type does nothing. Both screens get the article number as the "articleNo" extra,
            // with an enter animation and no exit animation.
            if (item != null) {
                AppCompatActivity activity = (AppCompatActivity) context;
                switch (getItemViewType()) {
                    case TYPE_EPISODE:
                        Intent episodeDetailIntent = new Intent(context, EpisodeDetailActivity.class);
                        episodeDetailIntent.putExtra("articleNo", item.getArticleNo());
                        activity.startActivity(episodeDetailIntent);
                        activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                        break;
                    case TYPE_ARTICLE:
                        Intent articleDetailIntent = new Intent(context, ArticleDetailActivity.class);
                        articleDetailIntent.putExtra("articleNo", item.getArticleNo());
                        activity.startActivity(articleDetailIntent);
                        activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                        break;
                }

            }
        }

        private void openLinkedDetail(String domainCode, String domainId) {
            // A null or empty id does nothing. Only episode and general-article codes navigate;
            // other codes fall through silently.
            if (!TextUtils.isEmpty(domainId)) {
                AppCompatActivity activity = (AppCompatActivity) context;
                switch (DomainType.toTypeId(domainCode)) {
                    case DomainType.ARTICLE_EPISODE_ID:
                        Intent episodeDetailIntent = new Intent(context, EpisodeDetailActivity.class);
                        episodeDetailIntent.putExtra("articleNo", domainId);
                        activity.startActivity(episodeDetailIntent);
                        activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                        break;
                    case DomainType.ARTICLE_GENERAL_ID:
                        Intent articleDetailIntent = new Intent(context, ArticleDetailActivity.class);
                        articleDetailIntent.putExtra("articleNo", domainId);
                        activity.startActivity(articleDetailIntent);
                        activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                        break;
                }

            }
        }
    }

    /**
     * onMoreClick comes from the more area of any message row, and onMessageClick from the body,
     * only when the message has ops.
     */
    public interface MessageActionListener {
        void onMoreClick(ModelChatMessage message);

        void onMessageClick(ModelChatMessage message);
    }
}
