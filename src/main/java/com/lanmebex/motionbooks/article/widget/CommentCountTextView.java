/*
 * Shows an article's comment count next to an icon and keeps it current by listening on the
 * default EventBus for comment events while attached to a window. setArticle binds the article and
 * shows its stored count, and each matching event then adds or subtracts one. setNumber clamps the
 * value at zero, writes it back into the article model and shows it through
 * MainHelper.formatCount. Registration follows attach and detach, so only views in a window
 * receive events.
 */
package com.lanmebex.motionbooks.article.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.events.CommentEvent;
import com.lanmebex.motionbooks.main.share.MainHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentCountTextView extends AppCompatTextView {

    /**
     * Bound model; setNumber writes the count back into it, so other holders of the same object
     * see the change.
     */
    private ModelArticleListItem article;
    /**
     * Working copy of the article's comment count that events adjust.
     */
    private int commentCount;

    public CommentCountTextView(Context context) {
        super(context);
        initView();
    }

    public CommentCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.data__comments, 0, 0, 0);
        setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.data_drawable_padding));
        setTextAppearance(getContext(), R.style.ListItemDataTextStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach; events sent while detached are missed until setArticle
        // binds a count again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, since the handler calls setText.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent commentEvent) {
        if (article == null) {
            return;
        }

        // Matched by article number, so events for other articles change nothing.
        if (article.getArticleNo().equals(commentEvent.getArticleNo())) {
            if (commentEvent.isAdded()) {
                commentCount++;
            } else {
                // Can drop below zero before setNumber clamps it; a count of 0 with a removal
                // becomes -1 and then 0.
                commentCount--;
            }
            setNumber(commentCount);
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public void setArticle(ModelArticleListItem articleListItem) {
        // A null article is ignored, and the current binding and text stay.
        if (articleListItem == null) {
            return;
        }

        article = articleListItem;
        setNumber(articleListItem.getCommentTimes());
    }

    private void setNumber(int number) {
        commentCount = number;
        // Clamped at zero, so a count never shows as negative.
        commentCount = commentCount < 0 ? 0 : commentCount;
        // Written back so the model matches what is on screen.
        article.setCommentTimes(commentCount);
        String commentCountText = MainHelper.formatCount(commentCount);
        setText(commentCountText);
    }
}
