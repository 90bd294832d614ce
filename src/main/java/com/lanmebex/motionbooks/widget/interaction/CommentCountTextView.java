/*
 * A text view that shows an article's comment count next to an icon and follows CommentEvents
 * while it is attached to a window. setArticle seeds the count from the article. Each matching
 * event then adds or subtracts one. setNumber clamps the count at zero, writes it back into the
 * article and shows it through CountFormatter.
 */
package com.lanmebex.motionbooks.widget.interaction;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.events.CommentEvent;
import com.lanmebex.motionbooks.utils.CountFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentCountTextView extends AppCompatTextView {

    private ModelArticleListItem article;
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
        // Registration on attach and unregistration on detach form a pair, so a view receives
        // events only while it is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // Events for other articles are ignored, and so is every event while no article has been
        // set.
        if (article != null && article.getArticleNo().equals(event.getArticleNo())) {
            if (event.isAdded()) {
                // For example, a count of 5 becomes 6 on an add event; a removal at 0 gives -1,
                // which setNumber turns back into 0.
                ++commentCount;
            } else {
                --commentCount;
            }
            setNumber(commentCount);
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public void setArticle(ModelArticleListItem article) {
        // A null article is ignored, so the previous article and its text stay as they were.
        if (article != null) {
            this.article = article;
            setNumber(article.getCommentTimes());
        }
    }

    private void setNumber(int number) {
        this.commentCount = number;
        this.commentCount = this.commentCount < 0 ? 0 : this.commentCount;
        // Writing the count back means the article model holds the adjusted value when it is bound
        // again. This requires a non-null article, which holds here because both callers reach
        // this only after an article is set.
        this.article.setCommentTimes(this.commentCount);
        setText(CountFormatter.format(this.commentCount));
    }
}
