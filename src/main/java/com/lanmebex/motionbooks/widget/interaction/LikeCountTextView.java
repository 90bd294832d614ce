/*
 * Shows an article's like count beside a like icon and keeps it current from LikeEvents.
 * setArticle takes the count from the article, and each event for the same article number adds or
 * removes one. setNumber clamps the count at zero, writes the value back into the article, and
 * shows it through CountFormatter.
 */
package com.lanmebex.motionbooks.widget.interaction;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.events.LikeEvent;
import com.lanmebex.motionbooks.utils.CountFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeCountTextView extends AppCompatTextView {

    /**
     * Mirrors the article's like count after clamping.
     */
    private int likeCount;
    private ModelArticleListItem article;

    public LikeCountTextView(Context context) {
        super(context);
        initialize();
    }

    public LikeCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LikeCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.data_like, 0, 0, 0);
        this.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.data_drawable_padding));
        // Applied after the super constructor, so this style replaces any text appearance given in
        // XML.
        this.setTextAppearance(getContext(), R.style.ListItemDataTextStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only attached views count events, so a detached view misses changes until setArticle
        // runs again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Example: a count of 5 and a liked event gives 6. An unliked event at 0 gives -1, which
        // setNumber turns into 0.
        if (article != null && article.getArticleNo().equals(event.getArticleNO())) {
            if (event.isLiked()) {
                likeCount += 1;
            } else {
                likeCount -= 1;
            }
            setNumber(likeCount);
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public void setArticle(ModelArticleListItem article) {
        // A null article is ignored, and the old one stays.
        if (article != null) {
            this.article = article;
            setNumber(this.article.getLikeTimes());
        }
    }

    private void setNumber(int number) {
        likeCount = number;
        likeCount = likeCount < 0 ? 0 : likeCount;
        // Writing the value back keeps the list item's count right if the row is bound again.
        article.setLikeTimes(likeCount);
        setText(CountFormatter.format(likeCount));
    }


}
