package com.lanmebex.motionbooks.ui.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.UmengStatisUtil;

/**
 * Like toggle for an article, shown as text. It logs "like1", where the image variant logs
 * "like2".
 */
public class LikeTextView extends TextView implements View.OnClickListener {

    public LikeTextView(Context context) {
        this(context, null);
    }

    public LikeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
    }

    private boolean liked;
    String articleNo;
    boolean likeInProgress;

    private ArticleTracker.ContentListener likeListener = new LikeTextContentListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ArticleTracker.register(likeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ArticleTracker.unregister(likeListener);
    }

    public void setIsLiked(boolean liked) {
        if (liked) {
            setSelected(true);
        } else {
            setSelected(false);
        }

        this.liked = liked;
    }

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    @Override
    public void onClick(View v) {
        // The event and login check run only for an Activity context. Other contexts send the like
        // directly.
        if (!TextUtils.isEmpty(articleNo)) {
            if (getContext() instanceof Activity) {
                UmengStatisUtil.Instance.onEvent(getContext(), "act_ep_play_like1");

                if (!CommonUtils.Instance.checkLogin((Activity) getContext())) {
                    return;
                }
            }
        } else {
            return;
        }

        toggleLike();
    }

    private void toggleLike() {
        // Taps are dropped while likeInProgress is set. The request sends the inverse of liked.
        if (!likeInProgress) {
            likeInProgress = true;

            InteractionHandler.Instance.postArticleLike(articleNo, !liked, new LikeTextCallback(this));
        }
    }
}
