/*
 * Shows an article's like count next to an icon and keeps it current from LikeEvent messages on
 * the default EventBus while attached to a window. setArticle binds the article and shows its
 * stored count, and each matching event then adds or subtracts one. setNumber clamps at zero,
 * writes the value back into the article model and shows it through MainHelper.formatCount.
 * Registration follows attach and detach, so only views in a window receive events.
 */
package com.lanmebex.motionbooks.article.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.events.LikeEvent;
import com.lanmebex.motionbooks.main.share.MainHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeCountTextView extends AppCompatTextView {

    /**
     * Bound model; setNumber writes the count back into it, so other holders of the same object
     * see the change.
     */
    private ModelArticleListItem article;
    /**
     * Working copy of the article's like count that events adjust.
     */
    private int likeCount;

    public LikeCountTextView(Context context) {
        super(context);
        initView();
    }

    public LikeCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LikeCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.data_like, 0, 0, 0);
        setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.data_drawable_padding));
        setTextAppearance(getContext(), R.style.ListItemDataTextStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach; likes sent while detached are missed until setArticle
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
    public void onLikeEvent(LikeEvent likeEvent) {
        if (article == null) {
            return;
        }

        // Matched by article number, so events for other articles change nothing.
        if (article.getArticleNo().equals(likeEvent.getArticleNO())) {
            if (likeEvent.isLiked()) {
                likeCount++;
            } else {
                // An unlike at 0 gives -1 here, which setNumber clamps back to 0.
                likeCount--;
            }
            setNumber(likeCount);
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
        setNumber(articleListItem.getLikeTimes());
    }

    private void setNumber(int number) {
        likeCount = number;
        // Clamped at zero, so a count never shows as negative.
        likeCount = likeCount < 0 ? 0 : likeCount;
        // Written back so the model matches what is on screen.
        article.setLikeTimes(likeCount);
        String likeCountText = MainHelper.formatCount(likeCount);
        setText(likeCountText);
    }
}
