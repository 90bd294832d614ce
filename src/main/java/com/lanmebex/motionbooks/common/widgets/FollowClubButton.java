/*
 * Text button that follows or unfollows the bound circle, drawing followed or unfollowed text and
 * background through its setSelected override. A logged-in click logs an analytics event for page
 * types 3 and 4. It then flips the state through toggleFollowed, which also updates the circle's
 * follow status and posts a CircleFollowEvent, and runs a CircleFollowAction through the
 * TaskRunner. On error a second toggleFollowed undoes the flip, unless setCircle replaced the
 * state meanwhile, which pendingUpdate records. CircleFollowEvents received while attached keep
 * all buttons for one circle number in step.
 */
package com.lanmebex.motionbooks.common.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.actions.CircleFollowAction;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.ColorStatusUtils;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.events.CircleFollowEvent;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowClubButton extends AppCompatTextView implements View.OnClickListener {

    private TaskRunner service;
    private CircleFollowAction followRequest;

    private ModelCircle circle;

    private boolean followed;
    private boolean requesting;
    private boolean pendingUpdate;

    /**
     * Picks the analytics event names in onClick: 3 and 4 log a follow or unfollow event, and any
     * other value, including the default 0, logs nothing.
     */
    private int pageType;

    public FollowClubButton(Context context) {
        super(context);
        init();
    }

    public FollowClubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowClubButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            service = Injection.provideUseCaseHandler();
            followRequest = Injection.provideCircleFollowAction(getContext());
            setOnClickListener(this);
        }

        // Runs the override below even in edit mode, so the unfollowed text and background show
        // from the start.
        setSelected(false);
        setGravity(Gravity.CENTER);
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
     * Each state change passes through here, so text, text style and background follow the
     * selected flag; super.setSelected runs last to update the view's own state.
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
            LoginLauncher.launch(AppUtil.findActivity(getContext()));
        } else {

            if(pageType == 3) {
                // The event name reads followed before the toggle, so clicking a followed circle
                // logs the unfollow event.
                Analytics.onEvent(getContext(), followed ? "followmore_unfollow" : "followmore_follow");
            } else if(pageType == 4) {
                Analytics.onEvent(getContext(), followed ? "clubdetails_unfollow" : "clubdetails_follow");
            }

            requestFollow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(CircleFollowEvent event) {

        // Events for other circle numbers are ignored.
        if (event != null && circle != null
                && circle.getCircleNo().equals(event.getCircleNO())) {
            if (event.isFollowed()) {
                followed = true;
            } else {
                followed = false;
            }

            setSelected(followed);
            // The follow status is non-null here because setCircle fills it in when it is missing.
            circle.getFollowStatus().setBuild(followed);
        }
    }

    public ModelCircle getCircle() {
        return circle;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setCircle(ModelCircle circle) {

        if (circle != null) {

            // A missing follow status is filled from ColorStatusUtils.createRelationStatus(), so
            // toggleFollowed and onFollowEvent can call setBuild on it.
            if (circle.getFollowStatus() == null) {
                circle.setFollowStatus(ColorStatusUtils.createRelationStatus());
            }

            this.circle = circle;

            // Binding a circle during a request sets pendingUpdate, so the request's error path
            // keeps this new state instead of toggling it.
            if (requesting) {
                pendingUpdate = true;
            }

            synchronized (followRequest) {
                // followed becomes true only when the follow status reports isBuild.
                followed = this.circle.getFollowStatus() != null && this.circle.getFollowStatus().isBuild() ? true : false;
                FollowClubButton.this.setSelected(FollowClubButton.this.followed);
            }
        }
    }

    private void requestFollow() {

        if (!requesting && circle != null) {
            requesting = true;

            final String targetNo = circle.getCircleNo();

            synchronized (followRequest) {
                // A leftover pendingUpdate cancels this click and resets both flags, so the next
                // click starts a request.
                if (pendingUpdate) {
                    pendingUpdate = false;
                    requesting = false;
                    return;
                }

                toggleFollowed();
            }

            // followed already holds the flipped value, e.g. a circle unfollowed before the click
            // sends a request with true.
            CircleFollowAction.CircleFollowRequest followReq = new CircleFollowAction.CircleFollowRequest(targetNo, followed);
            service.execute(followRequest, followReq, new UseCase.Callback<CircleFollowAction.CircleFollowResult>() {
                @Override
                public void onSuccess(final CircleFollowAction.CircleFollowResult response) {
                    // Success keeps the optimistic state and clears both flags.
                    pendingUpdate = false;
                    requesting = false;
                }

                @Override
                public void onError(final int code, final String message) {

                    applyDeferredToggle();

                    // For code -2, the token-invalid dialog is shown and the session is logged out
                    // on the UI thread.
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

    private void applyDeferredToggle() {

        // setCircle ran during the request, so its state stands and only the flags are cleared.
        if (pendingUpdate) {
            pendingUpdate = false;
            requesting = false;
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the UI thread because setCircle may set pendingUpdate after
                    // this is scheduled; otherwise toggleFollowed undoes the flip, e.g. true back
                    // to false, and posts the reverted state.
                    synchronized (followRequest) {
                        if (pendingUpdate) {
                            pendingUpdate = false;
                        } else {
                            toggleFollowed();
                        }
                    }
                    // Cleared only after the revert, so no click starts from the stale state.
                    requesting = false;
                }
            });
        }
    }

    /**
     * Needs circle set with a non-null follow status, which setCircle ensures; it flips the field,
     * redraws, updates the model and then broadcasts, in that order.
     */
    private void toggleFollowed() {
        followed = !followed;
        setSelected(followed);
        circle.getFollowStatus().setBuild(followed);
        EventBus.getDefault().post(new CircleFollowEvent(circle.getCircleNo(), followed));
    }
}
