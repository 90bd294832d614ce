/*
 * A text toggle for liking an article, whose selected state mirrors liked. A click checks
 * articleNo, logs an event and checks login when the context is an Activity, then sends the
 * opposite of liked through InteractionHandler.postArticleLike. While attached, the view listens
 * for TYPE_LIKE changes on ArticleTracker, the same channel LikeImageView uses, so all like views
 * for one article stay in sync.
 */
package com.lanmebex.motionbooks.ui.widget.interaction;

import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.UmengStatisUtil;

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

        // The listener is registered only while the view is attached, so detached views are not
        // updated.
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
        if (!TextUtils.isEmpty(articleNo)) {
            // The analytics event and the login check both need an Activity context. With any
            // other context the request is sent directly.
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
        // The pending flag makes taps during a request do nothing. Success, failure and no network
        // all clear it.
        if (!likeInProgress) {
            likeInProgress = true;

            InteractionHandler.Instance.postArticleLike(articleNo, !liked, new LikeTextCallback(this));
        }
    }

    private static class LikeTextContentListener implements ArticleTracker.ContentListener {
        private final LikeTextView view;

        LikeTextContentListener(LikeTextView view) {
            this.view = view;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            // Only Boolean values for this article are applied. Other types or keys are ignored.
            if (type == ArticleTracker.TYPE_LIKE && contentNo != null && contentNo.equals(view.articleNo) && value instanceof Boolean) {
                view.setIsLiked((Boolean) value);
            }
        }
    }

    private static class LikeTextCallback implements ObjectCallback<Boolean> {
        private final LikeTextView view;
        private final String articleNo;
        private final boolean requestedState;

        /**
         * Captures articleNo and the requested state (the opposite of liked) when the request is
         * sent, not when the reply arrives.
         */
        LikeTextCallback(LikeTextView view) {
            this.view = view;
            this.articleNo = view.articleNo;
            this.requestedState = !view.liked;
        }

        @Override
        public void success(Boolean result) {
            view.likeInProgress = false;
            boolean state = requestedState;
            // The view is repainted only if it still shows the same article. The broadcast below
            // updates other views either way.
            if (TextUtils.equals(articleNo, view.articleNo)) {
                view.setIsLiked(state);
            }
            ArticleTracker.notifyChanged(ArticleTracker.TYPE_LIKE, articleNo, state);
        }

        @Override
        public void fail(ModelApiError result) {
            // On failure the like state is left unchanged, so the user can tap again.
            view.likeInProgress = false;
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, view.getContext().getString(R.string.toast_operator_error), Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
            view.likeInProgress = false;
        }
    }
}
