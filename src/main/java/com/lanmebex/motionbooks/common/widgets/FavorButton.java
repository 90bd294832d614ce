/*
 * Image button that toggles whether the bound article is a favorite, changing the UI at once and
 * then sending the change through a TaskRunner. A logged-in click flips the favored state, selects
 * the button, posts a FavorEvent and runs an ArticleFavorAction. A failure flips it back unless
 * setFavored changed the state while the request was running. FavorEvents received while attached
 * keep every button for the same article number in step. The favored value is changed inside
 * blocks synchronized on the ArticleFavorAction instance, and the flags requesting and
 * pendingUpdate link the click to its callback.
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
import com.lanmebex.motionbooks.common.actions.ArticleFavorAction;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.events.FavorEvent;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavorButton extends AppCompatImageButton implements View.OnClickListener {

    /**
     * Both stay null in the layout editor, since init skips injection in edit mode.
     */
    private TaskRunner service;
    private ArticleFavorAction favorRequest;

    /**
     * Must be set with setArticle first; while it is null, clicks and events do nothing.
     */
    private ModelArticleListItem article;

    /**
     * True from a click until the request callback clears it, so clicks in between are ignored.
     */
    private boolean requesting;

    private boolean favored;

    /**
     * Set when setFavored runs during a request, so the error path keeps that value instead of
     * reverting.
     */
    private boolean pendingUpdate;

    public FavorButton(Context context) {
        super(context);
        init();
    }

    public FavorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            service = Injection.provideUseCaseHandler();
            favorRequest = Injection.provideArticleFavorAction(getContext());
            setOnClickListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus registration follows the window, so only attached buttons receive FavorEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginLauncher.launch(AppUtil.findActivity(getContext()));
        } else {
            requestFavor();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorEvent(FavorEvent event) {

        // Events for other article numbers are ignored.
        if (event != null && article != null && article.getArticleNo().equals(event.getArticleNO())) {
            if (event.isFavored()) {
                favored = true;
            } else {
                favored = false;
            }

            // The bound model is updated along with the button's selected state.
            article.setFavored(favored);

            setSelected(favored);
        }
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean isFavored) {

        // Marks that the state was set from outside while a request was running.
        if (requesting) {
            pendingUpdate = true;
        }

        synchronized (favorRequest) {
            this.favored = isFavored;
            setSelected(FavorButton.this.favored);
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public void setArticle(ModelArticleListItem article) {
        this.article = article;
    }

    private void requestFavor() {

        // A click while a request is running, or before setArticle, does nothing.
        if (!requesting && article != null) {
            requesting = true;

            final String articleNo = article.getArticleNo();

            synchronized (favorRequest) {
                if (pendingUpdate) {
                    return;
                }

                // Optimistic flip, e.g. false becomes true, the button is selected and other
                // buttons receive FavorEvent(articleNo, true) before the server answers.
                favored = !favored;
                article.setFavored(favored);
                setSelected(FavorButton.this.favored);
                EventBus.getDefault().post(new FavorEvent(articleNo, FavorButton.this.favored));
            }

            // This local shadows the field; it carries the new state, while this.favorRequest is
            // the action that service runs.
            ArticleFavorAction.ArticleFavorRequest favorRequest = new ArticleFavorAction.ArticleFavorRequest(articleNo, favored);
            service.execute(this.favorRequest, favorRequest, new UseCase.Callback<ArticleFavorAction.ArticleFavorResult>() {
                @Override
                public void onSuccess(final ArticleFavorAction.ArticleFavorResult response) {
                    // Success keeps the optimistic state and clears both flags, allowing the next
                    // click.
                    pendingUpdate = false;
                    requesting = false;
                }

                @Override
                public void onError(final int code, final String message) {

                    applyPendingFavor();

                    // For code -2, the token-invalid dialog is shown and the session is logged out
                    // on the UI thread, after the revert has been scheduled.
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
    }

    private void applyPendingFavor() {

        // setFavored ran during the request, so its value is kept and only the flags are cleared.
        if (pendingUpdate) {
            pendingUpdate = false;
            requesting = false;
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the UI thread because setFavored may run after the revert is
                    // scheduled; otherwise the optimistic flip is undone, e.g. true back to false,
                    // and posted so other buttons revert too.
                    synchronized (favorRequest) {
                        if (pendingUpdate) {
                            pendingUpdate = false;
                        } else {
                            favored = !favored;
                            article.setFavored(favored);
                            setSelected(FavorButton.this.favored);
                            EventBus.getDefault().post(new FavorEvent(article.getArticleNo(), favored));
                        }
                    }

                    // Cleared only after the revert, so no new click can start from the stale
                    // state.
                    requesting = false;
                }
            });
        }
    }
}
