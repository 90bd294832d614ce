/*
 * Renders an article and its replies in a RecyclerView, reusing ArticleDetailAdapter's static
 * binders for the header and for each reply's author. Each reply row also passes the reply's
 * related comments to ArticleCommentListUtil together with the article author's user number. A tap
 * on a row starts ReplyArticleActivity for that reply.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.activity.ReplyArticleActivity;
import com.lanmebex.motionbooks.util.ArticleCommentListUtil;
import com.lanmebex.motionbooks.util.RenderBodyTextUtil;
import com.lanmebex.motionbooks.util.TimeFormatUtil;

/**
 * One article (the header) followed by its replies, each with the comments it came with. Tapping
 * a reply opens it with all its comments.
 */
public class ArticleReplyAdapter extends BaseRecycleAdapter<ModelGenericArticleListItem> {

    private ModelGenericArticleFull article;
    private RenderBodyTextUtil bodyTextUtil;

    public ArticleReplyAdapter(Context context) {
        super(context);
    }

    public void setArticle(ModelGenericArticleFull article) {
        this.article = article;
        notifyDataSetChanged();
    }

    public void setBodyTextUtil(RenderBodyTextUtil bodyTextUtil) {
        this.bodyTextUtil = bodyTextUtil;
    }

    /**
     * Empty when the article, its author or the author's profile is missing, for example before
     * setArticle is called.
     */
    private String getOriginalUserNo() {
        return article != null && article.getAuthor() != null && article.getAuthor().getProfile() != null
                ? article.getAuthor().getProfile().getUserNo() : "";
    }

    @Override
    protected void onBindHeaderView(View headerView) {
        ArticleDetailAdapter.bindArticle(headerView, article, bodyTextUtil);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder is enough because rows look up their views in onBindItemViewHolder.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_article_reply, parent, false)) {
        };
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ModelGenericArticleListItem reply = getDataItem(position);
        View view = holder.itemView;
        ArticleDetailAdapter.bindAuthor(view, reply.getAuthor() != null ? reply.getAuthor().getProfile() : null);
        ((TextView) view.findViewById(R.id.tvTime)).setText(TimeFormatUtil.Instance.formatDateToString(reply.getCreateDate()));
        ((TextView) view.findViewById(R.id.tvContent)).setText(reply.getBriefText());
        // Passes the reply's related comments and the article author's number to fill
        // layoutComments.
        ArticleCommentListUtil.Instance.initCommentList(context, (LinearLayout) view.findViewById(R.id.layoutComments),
                getOriginalUserNo(), reply.getRelatedComments());
        // Set on each bind so a recycled row opens its current reply.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReplyArticleActivity.class);
                intent.putExtra("articleNo", reply.getArticleNo());
                // The article author's number, not the reply author's, read when the row is
                // tapped.
                intent.putExtra("userNo", getOriginalUserNo());
                // Falls back to original when the reply has no post type or its code is null.
                intent.putExtra("postType", reply.getPostType() != null && reply.getPostType().getCode() != null
                        ? reply.getPostType().getCode() : "original");
                context.startActivity(intent);
            }
        });
    }
}
