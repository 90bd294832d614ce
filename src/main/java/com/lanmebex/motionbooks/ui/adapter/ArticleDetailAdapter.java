/*
 * Renders an article page as a RecyclerView list: the header view is filled from articleDetail
 * through bindArticle, and each data item is a comment row bound by ArticleCommentListUtil.
 * setArticleDetail redraws the whole list. The render util, the original poster's number and the
 * listener are read at bind time, so they need to be set before rows are bound. bindArticle and
 * bindAuthor are package-level helpers that ArticleReplyAdapter reuses for its header and reply
 * rows.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimple;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.interaction.CommentLikeTextView;
import com.lanmebex.motionbooks.ui.widget.interaction.ReportImageView;
import com.lanmebex.motionbooks.util.ArticleCommentListUtil;
import com.lanmebex.motionbooks.util.RenderBodyTextUtil;
import com.lanmebex.motionbooks.util.TimeFormatUtil;

/**
 * One article (the header) followed by its comments. Tapping a comment's text replies to it; the
 * badge marks comments by the original poster.
 */
public class ArticleDetailAdapter extends BaseRecycleAdapter<ModelComment> {

    /**
     * Callbacks for comment taps: onReply for the comment text, onCommentClick for the rest of the
     * row.
     */
    public interface ArticleDetailListener {
        void onReply(ModelComment comment);

        void onCommentClick(ModelComment comment);
    }

    private ModelGenericArticleFull articleDetail;
    private RenderBodyTextUtil renderUtil;
    /**
     * The article author's user number, handed to ArticleCommentListUtil for each row; null is
     * passed on as an empty string.
     */
    private String originalUserNo;
    private ArticleDetailListener listener;

    public ArticleDetailAdapter(Context context) {
        super(context);
    }

    public void setArticleDetail(ModelGenericArticleFull articleDetail) {
        this.articleDetail = articleDetail;
        notifyDataSetChanged();
    }

    public void setRenderUtil(RenderBodyTextUtil renderUtil) {
        this.renderUtil = renderUtil;
    }

    public void setOriginalUserNo(String originalUserNo) {
        this.originalUserNo = originalUserNo;
    }

    public void setListener(ArticleDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindHeaderView(View headerView) {
        bindArticle(headerView, articleDetail, renderUtil);
    }

    /** Fills an item_article_detail_original view: author, time, title and body cells. */
    static void bindArticle(View view, ModelGenericArticleFull article, RenderBodyTextUtil renderUtil) {
        // With no article, the header's views are left as they were until setArticleDetail
        // triggers another bind.
        if (article == null) {
            return;
        }
        ModelProfileSimpleWithFollowStatus author = article.getAuthor();
        // A missing author or profile reaches bindAuthor as null, which clears the name and shows
        // the default head.
        bindAuthor(view, author != null ? author.getProfile() : null);
        ((TextView) view.findViewById(R.id.tvTime)).setText(TimeFormatUtil.Instance.formatDateToString(article.getCreateDate()));
        ((TextView) view.findViewById(R.id.tvTitle)).setText(article.getTitle());
        // Without a render util the body area is left untouched; only author, time and title are
        // filled.
        if (renderUtil != null) {
            renderUtil.initBodyTextData(article.getBodyText(), (LinearLayout) view.findViewById(R.id.layoutBodyText));
        }
    }

    static void bindAuthor(View view, ModelProfileSimple profile) {
        CircleImageView headView = (CircleImageView) view.findViewById(R.id.ivAuthorHead);
        TextView nameView = (TextView) view.findViewById(R.id.tvAuthorName);
        nameView.setText(profile != null && profile.getNickname() != null ? profile.getNickname() : "");
        if (profile != null && profile.getHeadIcon() != null) {
            // Asks for a 100 by 100 version by appending an imageView2 query to the origin URL,
            // for example origin followed by ?imageView2/1/w/100/h/100.
            String url = String.format("%s?imageView2/1/w/100/h/100", profile.getHeadIcon().getOrigin());
            ImageLoaderHandler.Instance.displayImage(url, headView, ImageLoaderHandler.Instance.getCommonOptionsBuilder().build());
        } else {
            // Set explicitly because views are reused; a row recycled from another author would
            // otherwise keep that author's head.
            headView.setImageResource(R.drawable.default_head);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(inflater.inflate(R.layout.item_article_comment_list, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ModelComment comment = getDataItem(position);
        CommentHolder row = (CommentHolder) holder;
        // Set before each row because the util is one shared Instance whose user number the
        // following bindCommentData call uses.
        ArticleCommentListUtil.Instance.setUserNo(originalUserNo != null ? originalUserNo : "");
        ArticleCommentListUtil.Instance.bindCommentData(comment, row.headView, row.contentView, row.nameView,
                row.timeView, row.lordView, row.praiseView);
        row.reportView.setIsComplain(comment.isComplained());
        row.reportView.setCommentNo(comment.getCommentNo());
        // Listeners are set again on each bind so a recycled row acts on its current comment; a
        // tap on the text goes to the text's listener, not the row's.
        row.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the tap.
                if (listener != null) {
                    listener.onReply(comment);
                }
            }
        });
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(comment);
                }
            }
        });
    }

    /**
     * Looks up the row's views once at creation so that rebinding does not repeat findViewById.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final CircleImageView headView;
        final TextView contentView;
        final TextView nameView;
        final TextView timeView;
        final TextView lordView;
        final CommentLikeTextView praiseView;
        final ReportImageView reportView;

        CommentHolder(View view) {
            super(view);
            headView = (CircleImageView) view.findViewById(R.id.ivAuthorHead);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            nameView = (TextView) view.findViewById(R.id.tvAuthorName);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            lordView = (TextView) view.findViewById(R.id.tvLord);
            praiseView = (CommentLikeTextView) view.findViewById(R.id.tvPraise);
            reportView = (ReportImageView) view.findViewById(R.id.ivReport);
        }
    }
}
