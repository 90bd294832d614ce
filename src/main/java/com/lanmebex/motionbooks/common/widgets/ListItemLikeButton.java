/*
 * Toggles the like state of an article list item and shows it as the button's selected state,
 * updating it before the server confirms. The change goes out as a LikeEvent to the other
 * registered buttons, then as a request through an ArticleLikeAction run by a TaskRunner, and a
 * failure flips it back. Before a click that likes, an analytics event is sent when pageType is 7
 * or 8. Outside changes made through setLiked during a request set skipNextResponse so the failure
 * path does not overwrite them.
 */
package com.lanmebex.motionbooks.common.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.actions.ArticleLikeAction;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.events.LikeEvent;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListItemLikeButton extends AppCompatImageButton implements View.OnClickListener {

    private TaskRunner requestManager;
    private ArticleLikeAction likeStore;
    /**
     * Local like state, copied to the list item model and to the selected state on every change.
     */
    private boolean liked;
    /**
     * Set at a click and cleared by the success callback or the revert, blocking further toggles
     * until then.
     */
    private boolean requesting;
    private ModelArticleListItem article;
    // Set when the like state is changed from outside while a request is in flight
    private boolean skipNextResponse;
    /**
     * Chooses which analytics event a liking click reports; values other than 7 and 8 send none.
     */
    private int pageType;

    public ListItemLikeButton(Context context) {
        super(context);
        init();
    }

    public ListItemLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListItemLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor no dependencies are created and no click listener is set.
        if (!isInEditMode()) {
            requestManager = Injection.provideUseCaseHandler();
            likeStore = Injection.provideArticleLikeAction(getContext());
            setOnClickListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // A logged-out user is sent to login and nothing is toggled or reported.
        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginLauncher.launch(AppUtil.findActivity(getContext()));
            return;
        }

        // Analytics fire only when the click goes from unliked to liked, never on unliking.
        if (!liked) {
            if (pageType == 7) {
                Analytics.onEvent(AppUtil.appContext, "mobooreading_like_upper");
            } else if (pageType == 8) {
                Analytics.onEvent(AppUtil.appContext, "mobooreading_like_lower");
            }
        }

        toggleLike();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        if (event != null) {
            if (article != null && article.getArticleNo().equals(event.getArticleNO())) {
                if (event.isLiked()) {
                    liked = true;
                } else {
                    liked = false;
                }

                article.setLiked(liked);
                setSelected(liked);
            }
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        // A value set here during a request marks that request's result to be skipped, so a later
        // failure will not reverse it.
        if (requesting) {
            skipNextResponse = true;
        }
        synchronized (likeStore) {
            this.liked = liked;
            setSelected(this.liked);
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public void setArticle(ModelArticleListItem article) {
        this.article = article;
    }

    private void toggleLike() {
        // Ignores clicks while a request runs or before an item has been bound.
        if (requesting || article == null) {
            return;
        }

        requesting = true;
        final String articleNo = article.getArticleNo();

        synchronized (likeStore) {
            // A leftover flag is cleared here and the toggle still goes ahead, so each accepted
            // click flips the state and sends a request.
            if (skipNextResponse) {
                skipNextResponse = false;
            }
            // Optimistic flip: with liked false, the item becomes liked, the button is selected
            // and LikeEvent(articleNo, true) is posted before the request.
            liked = !liked;
            article.setLiked(liked);
            setSelected(liked);
            EventBus.getDefault().post(new LikeEvent(articleNo, liked));
        }

        // The request carries the value after the flip.
        final ArticleLikeAction.ArticleLikeRequest request = new ArticleLikeAction.ArticleLikeRequest(articleNo, liked);
        requestManager.execute(likeStore, request, new UseCase.Callback<ArticleLikeAction.ArticleLikeResult>() {

            @Override
            public void onSuccess(ArticleLikeAction.ArticleLikeResult response) {
                // Success keeps the optimistic value and reopens the button for clicks.
                skipNextResponse = false;
                requesting = false;
            }

            @Override
            public void onError(final int code, final String message) {
                // Reverts first, so an error with code -2 also undoes the flip before the dialog.
                recoverLikeState();

                // Code -2 shows the invalid-token dialog with the server message on the UI thread
                // and then logs out.
                if (code == -2) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showTokenInvalidDialog(AppUtil.findActivity(getContext()), message);
                            SessionManager.getInstance().logout();
                        }
                    });
                }
            }
        });
    }

    private void recoverLikeState() {
        // Outside change already seen: the revert is dropped and clicks are reopened at once.
        if (skipNextResponse) {
            skipNextResponse = false;
            requesting = false;
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (likeStore) {
                    // Re-checked under the lock because setLiked may have set the flag after the
                    // first check.
                    if (skipNextResponse) {
                        skipNextResponse = false;
                    } else {
                        // Restores the previous value, for example true back to false, and posts
                        // it so matching buttons follow.
                        liked = !liked;
                        article.setLiked(liked);
                        setSelected(liked);
                        EventBus.getDefault().post(new LikeEvent(article.getArticleNo(), liked));
                    }
                }

                // Released only after the revert has run on the UI thread.
                requesting = false;
            }
        });
    }
}
