/*
 * A toggle for liking a comment, whose selected state mirrors liked. A click checks commentNo and
 * login, then sends the opposite of liked through InteractionHandler. While attached, the view
 * listens on ArticleTracker for TYPE_COMMENT_LIKE changes, so every view showing the same comment
 * picks up a change that one of them broadcasts after a successful reply.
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

public class CommentLikeTextView extends TextView implements View.OnClickListener {

    public CommentLikeTextView(Context context) {
        this(context, null);
    }

    public CommentLikeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLikeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
    }

    private boolean liked;
    String commentNo;
    /**
     * Set when a request is sent and cleared in every callback branch. Clicks made while a request
     * is pending are dropped.
     */
    boolean likeInProgress;

    private ArticleTracker.ContentListener likeListener = new CommentLikeContentListener(this);

    @Override
    protected void onAttachedToWindow() {
        // The listener is registered only while the view is attached, so detached views receive no
        // updates.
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

    public String getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(String commentNo) {
        this.commentNo = commentNo;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(commentNo)) {
            // Login is checked only when the context is an Activity. With any other context the
            // click goes straight to the request.
            if (getContext() instanceof Activity) {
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
        if (!likeInProgress) {
            likeInProgress = true;

            // The request asks for the opposite of the current state: liked false sends true.
            InteractionHandler.Instance.postCommentLike(commentNo, !liked, new CommentLikeCallback(this));
        }
    }

    private static class CommentLikeContentListener implements ArticleTracker.ContentListener {
        private final CommentLikeTextView view;

        CommentLikeContentListener(CommentLikeTextView view) {
            this.view = view;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            if (type == ArticleTracker.TYPE_COMMENT_LIKE && contentNo != null && contentNo.equals(view.commentNo) && value instanceof Boolean) {
                view.setIsLiked((Boolean) value);
            }
        }
    }

    private static class CommentLikeCallback implements ObjectCallback<Boolean> {
        private final CommentLikeTextView view;
        private final String commentNo;
        private final boolean state;

        /**
         * Captures commentNo and the target state when the request is sent, so a view that is
         * rebound to another comment before the reply cannot mix up the two.
         */
        CommentLikeCallback(CommentLikeTextView view) {
            this.view = view;
            this.commentNo = view.commentNo;
            this.state = !view.liked;
        }

        @Override
        public void success(Boolean result) {
            view.likeInProgress = false;
            // The view is repainted only if it still shows the same comment. The broadcast below
            // still goes out so that other views for that comment update.
            if (TextUtils.equals(commentNo, view.commentNo)) {
                view.setIsLiked(state);
            }
            ArticleTracker.notifyChanged(ArticleTracker.TYPE_COMMENT_LIKE, commentNo, state);
        }

        @Override
        public void fail(ModelApiError result) {
            // On failure liked and the selection stay as they were. Only the pending flag is
            // cleared and a toast is shown.
            view.likeInProgress = false;
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, view.getContext().getString(R.string.toast_operator_error), Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
            view.likeInProgress = false;
        }
    }
}
