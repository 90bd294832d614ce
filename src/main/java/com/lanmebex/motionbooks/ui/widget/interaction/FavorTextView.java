/*
 * A toggle for favoriting an article, whose selected state mirrors favored. A click logs an
 * analytics event, checks articleNo and login, then sends the opposite of favored through
 * InteractionHandler. While attached, the view listens on ArticleTracker for TYPE_FAVOR changes,
 * so every view showing the same article follows a change that one of them broadcasts after a
 * successful reply.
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

public class FavorTextView extends TextView implements View.OnClickListener {

    public FavorTextView(Context context) {
        this(context, null);
    }

    public FavorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
    }

    private boolean favored;
    /** 文章serialNo **/
    String articleNo;
    /** 文章来源类型 **/
    int srcType;
    /** 进度锁 **/
    boolean favorInProgress;

    private ArticleTracker.ContentListener favorListener = new FavorContentListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is registered only while the view is attached. Detaching unregisters it, so
        // views that are off screen are not updated.
        ArticleTracker.register(favorListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ArticleTracker.unregister(favorListener);
    }

    public void setIsFavored(boolean favored) {
        setSelected(favored);

        this.favored = favored;
    }

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(articleNo)) {
            // Logged for every click that has an articleNo, before the login check, so clicks from
            // users who are not logged in are counted too.
            UmengStatisUtil.Instance.onEvent(getContext(), "act_ep_play_favor");

            // Login is checked only when the context is an Activity. With any other context the
            // request is sent directly.
            if (getContext() instanceof Activity) {
                if (!CommonUtils.Instance.checkLogin((Activity) getContext())) {
                    return;
                }
            }
        } else {
            return;
        }

        toggleFavor();
    }

    private void toggleFavor() {
        if (!favorInProgress) {
            // This guard drops clicks while a request is in flight. Every callback branch clears
            // it again.
            favorInProgress = true;

            InteractionHandler.Instance.postFavor(articleNo, !favored, new FavorCallback(this));
        }
    }

    private static class FavorContentListener implements ArticleTracker.ContentListener {
        private final FavorTextView view;

        FavorContentListener(FavorTextView view) {
            this.view = view;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            if (type == ArticleTracker.TYPE_FAVOR && contentNo != null && contentNo.equals(view.articleNo) && value instanceof Boolean) {
                view.setIsFavored((Boolean) value);
            }
        }
    }

    private static class FavorCallback implements ObjectCallback<Boolean> {
        private final FavorTextView view;
        private final String articleNo;
        private final boolean state;

        /**
         * Captures articleNo and the target state when the request is sent. A view rebound to
         * another article before the reply is then not repainted with the wrong result.
         */
        FavorCallback(FavorTextView view) {
            this.view = view;
            this.articleNo = view.articleNo;
            this.state = !view.favored;
        }

        @Override
        public void success(Boolean result) {
            view.favorInProgress = false;
            // The view is repainted only if it still shows the same article. The broadcast still
            // updates every other attached view for that article.
            if (TextUtils.equals(articleNo, view.articleNo)) {
                view.setIsFavored(state);
            }
            ArticleTracker.notifyChanged(ArticleTracker.TYPE_FAVOR, articleNo, state);
        }

        @Override
        public void fail(ModelApiError result) {
            // On failure favored and the selection are left unchanged.
            view.favorInProgress = false;
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, view.getContext().getString(R.string.toast_operator_error), Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
            view.favorInProgress = false;
        }
    }
}
