/*
 * A favorite toggle for one article. On a click, a logged-out user gets the login dialog;
 * otherwise sendFavorRequest flips the state at once, updates the article and the selected look,
 * posts a FavorEvent so other buttons for the same article follow, and sends the request with
 * FavorCallback. The requesting flag blocks further clicks while a request is out. setFavored
 * during a request sets pendingFavor, and applyPendingFavor either clears that mark or posts a
 * FavorSyncTask. State changes are made while holding a lock on the repository instance.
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
import com.lanmebex.motionbooks.domain.favor.FavorRepository;
import com.lanmebex.motionbooks.model.events.FavorEvent;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavorButton extends AppCompatImageButton implements View.OnClickListener {

    private RequestManager requestManager;
    FavorRepository favorRepository;
    ModelArticleListItem article;
    boolean requesting;
    boolean favored;
    boolean pendingFavor;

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
        // In layout-editor preview, no services are fetched and no click listener is set.
        if (!isInEditMode()) {
            requestManager = ServiceLocator.provideRequestManager();
            favorRepository = ServiceLocator.provideFavorRepository(getContext());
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
            // The cast requires that this view was inflated with an Activity context.
            DialogUtils.showLoginDialog((Activity) getContext());
        } else {
            sendFavorRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorEvent(FavorEvent event) {
        // Events are matched on the article number; applying one changes the model and the look
        // only and sends no request.
        if (event != null && article != null && article.getArticleNo().equals(event.getArticleNO())) {
            if (event.isFavored()) {
                favored = true;
            } else {
                favored = false;
            }
            article.setFavored(favored);
            setSelected(favored);
        }
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean favored) {
        // This records that an outside value arrived while a request was running, so that
        // applyPendingFavor clears the mark instead of posting a sync task.
        if (requesting) {
            pendingFavor = true;
        }
        // This is the same lock that sendFavorRequest holds, so the field and the selected state
        // change together with respect to a click toggle.
        synchronized (favorRepository) {
            this.favored = favored;
            setSelected(this.favored);
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public void setArticle(ModelArticleListItem article) {
        this.article = article;
    }

    private void sendFavorRequest() {
        // Only one request runs at a time; clicks made while one is out are ignored.
        if (requesting) {
            return;
        }
        if (article == null) {
            return;
        }
        requesting = true;
        String articleNO = article.getArticleNo();
        synchronized (favorRepository) {
            // When an outside value is pending, the click stops here without toggling and without
            // sending a request.
            if (pendingFavor) {
                return;
            }
            // The state flips before the request is sent. For example, false becomes true, the
            // button shows as selected, and a FavorEvent carrying true is posted.
            favored = !favored;
            article.setFavored(favored);
            setSelected(favored);
            //通知另一个也更新状态
            EventBus.getDefault().post(new FavorEvent(articleNO, favored));
        }
        // The request is built from the already flipped value, so it carries the new desired
        // state.
        FavorRepository.FavorRequest favorRequest = new FavorRepository.FavorRequest(articleNO, favored);
        requestManager.execute(favorRepository, favorRequest, new FavorCallback(FavorButton.this));
    }

    final void applyPendingFavor() {
        // With pendingFavor set, the mark is cleared and nothing is posted; otherwise a
        // FavorSyncTask for this button is posted through DelayedRunner.
        if (pendingFavor) {
            pendingFavor = false;
        } else {
            DelayedRunner.post(new FavorSyncTask(FavorButton.this));
        }
    }
}
