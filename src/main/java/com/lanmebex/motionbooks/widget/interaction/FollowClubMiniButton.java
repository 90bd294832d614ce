/*
 * Shows and toggles whether the user follows one club. setCircle paints the button from the
 * circle's follow status. A click by a logged-in user flips the state at once in toggleFollowed,
 * broadcasts a CircleFollowEvent, and then sends a FollowRequest through the RequestManager with a
 * FollowClubCallback that holds this button. Every attached button of this class repaints when an
 * event names its circle, so copies of one club stay in step.
 */
package com.lanmebex.motionbooks.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.core.request.RequestManager;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.domain.follow.FollowRepository;
import com.lanmebex.motionbooks.model.events.CircleFollowEvent;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowClubMiniButton extends AppCompatTextView implements View.OnClickListener {

    private boolean followed;
    private ModelCircleMini circle;

    private RequestManager followManager;

    /**
     * Set when a request is sent. Nothing in this class clears it, and while it is true a click
     * sends nothing.
     */
    boolean requestPending;
    /**
     * True when setCircle rebinds the button during a pending request; syncFollowState reads and
     * resets it.
     */
    boolean stateChanged;
    /**
     * Also the lock that keeps setCircle's read of followed and sendFollowRequest's toggle of it
     * from interleaving.
     */
    FollowRepository followRequest;

    public FollowClubMiniButton(Context context) {
        super(context);
        initialize();
    }

    public FollowClubMiniButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FollowClubMiniButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // In the layout editor only the look is set up: no services are fetched and no click
        // listener is attached.
        if (!isInEditMode()) {
            followManager = ServiceLocator.getRequestManager();
            followRequest = ServiceLocator.getFollowRequest(getContext());
            this.setOnClickListener(this);
        }
        this.setSelected(false);
        this.setGravity(Gravity.CENTER);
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

    /**
     * Along with the selected flag, picks the text, text style and background for either the
     * followed or the unfollowed look.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            setText(R.string.relation_status_followed);
            setTextAppearance(getContext(), R.style.FollowButtonSelectedTextStyle);
            setBackgroundResource(R.drawable.shape_follow_button_background_selected);
        } else {
            setText(R.string.relation_status_unfollowed);
            setTextAppearance(getContext(), R.style.FollowButtonNormalTextStyle);
            setBackgroundResource(R.drawable.shape_follow_button_background);
        }
        super.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            // The cast requires the view's context to be an Activity.
            DialogUtils.showLogin((Activity) getContext());
        } else {
            sendFollowRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(CircleFollowEvent event) {
        // The button also receives the event it posted itself, which only repeats the value it
        // already holds.
        if (event != null && circle != null && circle.getCircleNo().equals(event.getCircleNO())) {
            if (event.isFollowed()) {
                followed = true;
            } else {
                followed = false;
            }
            setSelected(followed);
            circle.getFollowStatus().setBuild(followed);
        }
    }

    public void setCircle(ModelCircleMini circle) {
        // Circles without a follow status are ignored, and the earlier circle stays bound.
        if (circle == null || circle.getFollowStatus() == null) {
            return;
        }
        this.circle = circle;

        if (requestPending) {
            stateChanged = true;
        }
        synchronized (followRequest) {
            followed = this.circle.getFollowStatus().isBuild();
            setSelected(followed);
        }
    }

    private void sendFollowRequest() {
        if (requestPending) {
            return;
        }

        if (circle == null) {
            return;
        }

        requestPending = true;
        String uid = circle.getCircleNo();
        synchronized (followRequest) {
            // If the button was rebound during an earlier request, neither the toggle nor the
            // request happens.
            if (stateChanged) {
                return;
            }

            toggleFollowed();
        }

        // Sends the state after the toggle, so a button that showed unfollowed sends true.
        FollowRepository.FollowRequest followPost = new FollowRepository.FollowRequest(uid, followed);
        followManager.execute(followRequest, followPost, new FollowClubCallback(this));
    }

    final void syncFollowState() {
        // With no rebind, a FollowClubSyncTask is posted through DelayedRunner. Either way the
        // flag is cleared.
        if (!stateChanged) {
            //手动更新一下，取判断最终的状态
            DelayedRunner.post(new FollowClubSyncTask(this));
        }
        stateChanged = false;
    }

    /**
     * Flips the state before the server answers, writes it to the circle, and then broadcasts it
     * to the other buttons.
     */
    final void toggleFollowed() {
        followed = !followed;
        setSelected(followed);
        circle.getFollowStatus().setBuild(followed);
        EventBus.getDefault().post(new CircleFollowEvent(circle.getCircleNo(), followed));
    }
}
