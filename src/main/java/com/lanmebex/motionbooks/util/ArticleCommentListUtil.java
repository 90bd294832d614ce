/*
 * Fills a vertical LinearLayout with one inflated row per article comment and binds each row's
 * avatar, name, text, time and like state. initCommentList stores the context, container, comment
 * list and the viewer's user number in this singleton, clears the container and then builds the
 * rows in list order. Each row's view id is its index in the list. A click on a row's avatar or
 * name walks up to that row, records the comment and index back into the singleton and opens the
 * author's home page.
 */
package com.lanmebex.motionbooks.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.interaction.CommentLikeTextView;
import com.lanmebex.motionbooks.ui.widget.interaction.ReportImageView;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

public enum ArticleCommentListUtil {
    Instance;

    /**
     * The fields set by initCommentList are shared by every caller of this singleton and are
     * replaced by each new call.
     */
    public Context context;
    private int position;
    /**
     * User number that bindCommentData compares with each comment author's to show tvLord; it must
     * be non-null once any author has a non-empty user number.
     */
    private String userNo;
    private ModelComment comment;
    public LinearLayout layoutBodyText;
    public List<ModelComment> relatedComments;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public ModelComment getComment() {
        return comment;
    }

    public void setComment(ModelComment comment) {
        this.comment = comment;
    }

    /**
     * Clears old rows before adding new ones, so calling it again on the same container rebuilds
     * rather than appends; a null or empty list leaves the container empty and GONE.
     */
    public void initCommentList(Context context, LinearLayout layoutBodyText, String uNo, List<ModelComment> comments) {
        this.context = context;
        this.layoutBodyText = layoutBodyText;
        this.relatedComments = comments;
        setUserNo(uNo);
        layoutBodyText.setOrientation(LinearLayout.VERTICAL);
        layoutBodyText.setDividerDrawable(context.getResources().getDrawable(R.drawable.recycle_list_divider_s_gray));
        // Divider padding is in pixels; SHOW_DIVIDER_MIDDLE draws dividers only between rows, so a
        // single comment shows none.
        layoutBodyText.setDividerPadding(32);
        layoutBodyText.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        if (layoutBodyText.getChildCount() > 0) {
            layoutBodyText.removeAllViews();
        }
        if (comments != null && comments.size() > 0) {
            addCommentViews(comments);
            layoutBodyText.setVisibility(View.VISIBLE);
        } else {
            layoutBodyText.setVisibility(View.GONE);
        }
    }

    private void addCommentViews(List<ModelComment> comments) {
        int size = comments.size();
        for (int i = 0; i < size; i++) {
            addCommentItem(comments.get(i), i);
        }
    }

    private LayoutParams createItemLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void addCommentItem(ModelComment commentDto, int i) {
        // Inflated with no parent, so the root's layout params from XML are dropped;
        // createItemLayoutParams supplies full width and wrapped height instead.
        LinearLayout commentItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_article_comment_list, null);
        // The id doubles as the comment's index; CommentClickListener reads it back to find the
        // comment, so rows must be numbered in list order from 0.
        commentItem.setId(i);

        CircleImageView ivAuthorHead = (CircleImageView) commentItem.findViewById(R.id.ivAuthorHead);
        TextView tvContent = (TextView) commentItem.findViewById(R.id.tvContent);
        TextView tvAuthorName = (TextView) commentItem.findViewById(R.id.tvAuthorName);
        TextView tvTime = (TextView) commentItem.findViewById(R.id.tvTime);
        TextView tvLord = (TextView) commentItem.findViewById(R.id.tvLord);
        CommentLikeTextView tvPraise = (CommentLikeTextView) commentItem.findViewById(R.id.tvPraise);
        ReportImageView ivReport = (ReportImageView) commentItem.findViewById(R.id.ivReport);

        // One listener per row; it copies the singleton's current context, container and list, so
        // rows keep their own list even if a later initCommentList replaces those fields.
        CommentClickListener listener = new CommentClickListener(this);
        ivAuthorHead.setOnClickListener(listener);
        tvAuthorName.setOnClickListener(listener);

        bindCommentData(commentDto, ivAuthorHead, tvContent, tvAuthorName, tvTime, tvLord, tvPraise);
        ivReport.setIsComplain(commentDto.isComplained());
        ivReport.setCommentNo(commentDto.getCommentNo());

        LayoutParams layoutParams = createItemLayoutParams();
        // Inserting at index i follows the loop order, so row i sits at child position i.
        layoutBodyText.addView(commentItem, i, layoutParams);
    }

    /**
     * A null commentDto leaves every view as it was; otherwise every view is given a value, which
     * matters when views are bound again.
     */
    public void bindCommentData(ModelComment commentDto, CircleImageView ivAuthorHead, TextView tvContent, TextView tvAuthorName, TextView tvTime, TextView tvLord, CommentLikeTextView tvPraise) {
        if (commentDto != null) {
            String smallHeadIconUrl = null;
            String nickName = null;
            if (commentDto.getAuthor() != null) {
                ModelProfileMini account = commentDto.getAuthor();
                nickName = account.getNickname();
                String userNo = account.getUserNo();

                ModelGenericImage headIcon = account.getHeadIcon();
                if (headIcon != null) {
                    // The thumbnail URL is the head icon's origin URL with a fixed query suffix
                    // appended; any non-null head icon makes smallHeadIconUrl non-null and so
                    // skips the default head below.
                    smallHeadIconUrl = String.format("%s?imageView2/1/w/100/h/100", headIcon.getOrigin());
                    ImageLoaderHandler.Instance.displayImage(smallHeadIconUrl, ivAuthorHead, ImageLoaderHandler.Instance.getCommonOptionsBuilder().build());
                }

                // tvLord is shown only when the author's user number is non-empty and equals the
                // one passed to initCommentList; every other path hides it.
                if (!TextUtils.isEmpty(userNo)) {
                    if (this.userNo.equals(userNo)) {
                        tvLord.setVisibility(View.VISIBLE);
                    } else {
                        tvLord.setVisibility(View.GONE);
                    }
                } else {
                    tvLord.setVisibility(View.GONE);
                }
            } else {
                tvLord.setVisibility(View.GONE);
            }
            // Falls back to the default head when the author or head icon is missing.
            if (smallHeadIconUrl == null) {
                ivAuthorHead.setImageResource(R.drawable.default_head);
            }

            if (nickName != null) {
                tvAuthorName.setText(nickName);
            } else {
                tvAuthorName.setText("");
            }

            String bodyText = commentDto.getBodyText();
            if (TextUtils.isEmpty(bodyText)) {
                bodyText = "";
            }

            tvContent.setText(bodyText);
            tvTime.setText(TimeFormatUtil.Instance.formatDateToString(commentDto.getCreateDate()));
            // The like flag is set only for the exact string "like"; null or any other value
            // counts as not liked.
            tvPraise.setIsLiked("like".equals(commentDto.getLiked()));
            tvPraise.setCommentNo(commentDto.getCommentNo());
        }
    }

    /**
     * The avatar or name of a row opens its author's home page; the row's id is its comment's
     * index, which also becomes the current comment and position.
     */
    static class CommentClickListener implements View.OnClickListener {
        private final ArticleCommentListUtil util;
        private final Context context;
        private final LinearLayout layoutBodyText;
        private final List<ModelComment> relatedComments;

        CommentClickListener(ArticleCommentListUtil util) {
            this.util = util;
            this.context = util.context;
            this.layoutBodyText = util.layoutBodyText;
            this.relatedComments = util.relatedComments;
        }

        @Override
        public void onClick(View v) {
            View row = v;
            // Climbs from the tapped avatar or name to the view whose parent is the container,
            // which is the row whose id holds the index.
            while (row.getParent() instanceof View && row.getParent() != layoutBodyText) {
                row = (View) row.getParent();
            }
            int index = row.getId();
            // An id outside the list, such as View.NO_ID (-1) when the climb ends at a view with
            // no id, is ignored.
            if (relatedComments == null || index < 0 || index >= relatedComments.size()) {
                return;
            }
            ModelComment comment = relatedComments.get(index);
            // Recorded before the jump, so getComment and getPosition describe the last clicked
            // row even when it has no author.
            util.setComment(comment);
            util.setPosition(index);
            if (comment.getAuthor() != null) {
                CommonUtils.Instance.jumpUserHomePage(context, comment.getAuthor().getUserNo());
            }
        }
    }
}
