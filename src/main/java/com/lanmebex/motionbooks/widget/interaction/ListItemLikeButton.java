/*
 * Like toggle for an article shown in a list, bound to a ModelArticleListItem and otherwise built
 * like LikeButton. The liked state comes only from setLiked. A click by a logged-in user flips it,
 * writes it to the item, posts a LikeEvent, and sends a LikeRequest with a ListItemLikeCallback
 * that holds this button. LikeCountTextView listens to the same event by article number, so a like
 * here also moves a count view for the same article.
 */
package com.lanmebex.motionbooks.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.core.request.RequestManager;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.domain.like.LikeRepository;
import com.lanmebex.motionbooks.model.events.LikeEvent;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListItemLikeButton extends AppCompatImageButton implements View.OnClickListener {

    ModelArticleListItem article;

    boolean liked;
    /**
     * Stays true after a click; clicks do nothing while it is set.
     */
    boolean requestPending;
    /**
     * Records that setLiked replaced the state during a pending request.
     */
    boolean stateChanged;

    LikeRepository likeRequest;
    private RequestManager likeService;

    public ListItemLikeButton(Context context) {
        super(context);
        initialize();
    }

    public ListItemLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ListItemLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // The preview in the layout editor gets no services and no click handling.
        if (!isInEditMode()) {
            likeService = ServiceLocator.getRequestManager();
            likeRequest = ServiceLocator.getLikeRequest(getContext());
            this.setOnClickListener(this);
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
        if (!SessionManager.getInstance().isLoggedIn()) {
            // The login dialog needs the view's context to be an Activity.
            DialogUtils.showLogin((Activity) getContext());
        } else {
            toggleLike();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Applies only events for the bound article. The button's own event arrives here too and
        // repeats its value.
        if (event != null && article != null && article.getArticleNo().equals(event.getArticleNO())) {
            if (event.isLiked()) {
                liked = true;
            } else {
                liked = false;
            }
            article.setLiked(liked);
            setSelected(liked);
        }
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        // Marks fresh data arriving mid-request so that syncLikeState skips its check.
        if (requestPending) {
            stateChanged = true;
        }
        // Shares its lock with toggleLike.
        synchronized (likeRequest) {
            this.liked = liked;
            setSelected(this.liked);
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public void setArticle(ModelArticleListItem article) {
        // Only stores the item; the shown state stays until setLiked is called.
        this.article = article;
    }

    private void toggleLike() {
        if (requestPending) {
            return;
        }

        if (article == null) {
            return;
        }

        // Marked before the lock so that a second click returns at the first check.
        requestPending = true;
        String id = article.getArticleNo();
        synchronized (likeRequest) {
            if (stateChanged) {
                return;
            }

            // Optimistic flip, shown and broadcast before the server is asked.
            liked = !liked;
            article.setLiked(liked);
            setSelected(liked);
            EventBus.getDefault().post(new LikeEvent(id, liked));
        }

        // Carries the new value, for example true after a click on an unliked button.
        LikeRepository.LikeRequest likePost = new LikeRepository.LikeRequest(id, liked);
        likeService.execute(likeRequest, likePost, new ListItemLikeCallback(this));
    }


    final void syncLikeState() {
        // A marked rebind is consumed without a sync. Otherwise a ListItemLikeSyncTask is posted
        // through DelayedRunner.
        if (stateChanged) {
            stateChanged = false;
        } else {
            DelayedRunner.post(new ListItemLikeSyncTask(this));
        }
    }
}
