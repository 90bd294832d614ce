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

/**
 * Like toggle for a comment. The selected state mirrors liked. Tracker events reach the view
 * through likeListener only while it is attached.
 */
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
    boolean likeInProgress;

    private ArticleTracker.ContentListener likeListener = new CommentLikeContentListener(this);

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

    public String getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(String commentNo) {
        this.commentNo = commentNo;
    }

    @Override
    public void onClick(View v) {
        // An empty commentNo ignores the tap. Login is checked only when the context is an
        // Activity.
        if (!TextUtils.isEmpty(commentNo)) {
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
        // At most one request is pending: taps are dropped until likeInProgress is reset
        // elsewhere. The request sends the opposite of the current liked state.
        if (!likeInProgress) {
            likeInProgress = true;

            InteractionHandler.Instance.postCommentLike(commentNo, !liked, new CommentLikeCallback(this));
        }
    }
}
