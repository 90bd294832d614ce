/*
 * Binds comments into a RecyclerView: onCreateViewHolder and onBindViewHolder delegate to
 * createItemViewHolder and bindItemView. For item rows these fill the author avatar, nickname,
 * relative time and a CommentTextView. Each CommentViewHolder handles taps on the avatar, name and
 * more button, and also receives author and body taps from the CommentTextView spans. Author taps
 * open the profile screen through MainHelper, while more and body taps go to the
 * CommentItemListener. The moreEnabled and actionsEnabled flags, shared by all holders, gate these
 * actions.
 */
package com.lanmebex.motionbooks.comment.adapter;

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
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.comment.widget.CommentTextView;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.utils.RelativeDateFormatter;

public class CommentListAdapter extends BaseListAdapter {

    private CommentItemListener listener;
    /**
     * Read only in the holder constructor, so a change affects only holders created afterwards.
     */
    private boolean moreEnabled = true;
    /**
     * Read on every tap, so a change applies at once to rows that already exist.
     */
    private boolean actionsEnabled = true;

    private LayoutInflater inflater;

    public CommentListAdapter(@NonNull Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public CommentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A view the base class supplies for this type is reused; the comment row is inflated only
        // when none exists.
        View view = getFixedView(viewType);
        if (view == null) {
            view = inflater.inflate(R.layout.item_comment_list, null);
        }
        // Inflating with a null parent drops the layout root's own size params, so full width and
        // wrap-content height are set here on every created view, fixed ones included.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        return new CommentViewHolder(view, viewType);
    }

    public void bindItemView(CommentViewHolder holder, int position) {
        // Only rows of type TYPE_ITEM are bound here; any other type is left untouched.
        int type = getItemViewType(position);
        // 3: 评论条目
        if (type == TYPE_ITEM) {
            ModelComment item = (ModelComment) getItem(position);
            ModelProfileMini author = item.getAuthor();
            // A missing author blanks the name and passes null to the avatar loader, so a recycled
            // row does not keep its previous author; a null nickname likewise becomes an empty
            // string.
            if (author != null) {
                holder.authorName.setText(author.getNickname() == null ? "" : author.getNickname());
                ViewUtils.loadThumbnail50(holder.authorHeader, author.getHeadIcon());
            } else {
                holder.authorName.setText("");
                ViewUtils.loadThumbnail50(holder.authorHeader, null);
            }
            holder.time.setText(RelativeDateFormatter.formatRelative(item.getCreateDate()));
            // The CommentTextView rebuilds its spans from this comment, including the
            // parent-author part.
            holder.content.setComment(item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setMoreEnabled(boolean moreEnabled) {
        this.moreEnabled = moreEnabled;
    }

    /**
     * When off, author and comment text taps do nothing; the more button is left to setMoreEnabled.
     */
    public void setActionsEnabled(boolean actionsEnabled) {
        this.actionsEnabled = actionsEnabled;
    }

    public void setListener(CommentItemListener listener) {
        this.listener = listener;
    }

    /**
     * One holder per row. It is its own click listener for the avatar, name and more button, and
     * the span listener for its CommentTextView, so each tap is resolved against the row's current
     * adapter position or the comment passed by the span.
     */
    public class CommentViewHolder extends BaseListAdapter.ItemViewHolder implements View.OnClickListener, CommentTextView.CommentClickListener {

        public SimpleDraweeView authorHeader;
        public TextView authorName;
        public TextView time;
        public CommentTextView content;
        public ImageButton moreButton;

        public CommentViewHolder(View itemView, int itemViewType) {
            super(itemView, itemViewType);
            // Sub-views are looked up only for item rows; for other types these fields stay null,
            // which matches bindItemView binding item rows only.
            if (itemViewType == TYPE_ITEM) {
                authorHeader = (SimpleDraweeView) itemView.findViewById(R.id.ivAuthorHeader);
                authorName = (TextView) itemView.findViewById(R.id.tvAuthorName);
                time = (TextView) itemView.findViewById(R.id.tvTime);
                content = (CommentTextView) itemView.findViewById(R.id.tvContent);
                moreButton = (ImageButton) itemView.findViewById(R.id.iBtnMore);
                authorHeader.setOnClickListener(this);
                authorName.setOnClickListener(this);
                content.setCommentClickListener(this);
                // With more disabled, the button is hidden and gets no listener, so onClick never
                // sees its id.
                if (!moreEnabled) {
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is no longer tied to an adapter item, for example after
            // removal while the tap was pending, so the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                // Avatar and name share one path: with actions off the tap is dropped, and a
                // comment without an author does nothing.
                case R.id.ivAuthorHeader:
                case R.id.tvAuthorName: {
                    if (!actionsEnabled) {
                        break;
                    }
                    ModelComment content = (ModelComment) getItem(position);
                    ModelProfileMini author = content.getAuthor();
                    if (author != null) {
                        // The cast requires the adapter's context to be an AppCompatActivity,
                        // while the constructor accepts any Activity.
                        MainHelper.openProfileDetail((AppCompatActivity) getContext(), author.getUserNo());
                    }
                    break;
                }
                // The more tap ignores actionsEnabled and needs only a listener; the comment is
                // fetched by position at tap time.
                case R.id.iBtnMore:
                    if (listener != null) {
                        ModelComment comment = (ModelComment) getItem(position);
                        listener.onMoreClick(comment);
                    }
                    break;
            }
        }

        @Override
        public void onAuthorClick(ModelComment comment, ModelProfileMini author) {
            if (!actionsEnabled) {
                return;
            }
            MainHelper.openProfileDetail((AppCompatActivity) getContext(), author.getUserNo());
        }

        @Override
        public void onBodyClick(ModelComment comment) {
            // Body taps need both a listener and actionsEnabled.
            if (listener != null && actionsEnabled) {
                listener.onBodyClick(comment);
            }
        }


    }

    public interface CommentItemListener {

        void onMoreClick(ModelComment comment);

        void onBodyClick(ModelComment comment);
    }
}
