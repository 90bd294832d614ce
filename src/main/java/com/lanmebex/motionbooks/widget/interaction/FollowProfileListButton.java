/*
 * Follow toggle for one row of a profile list, bound to a ModelProfileListItem. setProfile accepts
 * only items that already carry a follow status, and shows followed for source status code 2. A
 * click by a logged-in user flips the state at once, stores code 2 or 1, posts a
 * ProfileFollowEvent, and sends a FollowProfileRequest with a FollowProfileListCallback that holds
 * this button. Because the event is keyed by user number, a list row and a profile page button for
 * the same user repaint each other.
 */
package com.lanmebex.motionbooks.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.core.request.RequestManager;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.domain.follow.FollowProfileRepository;
import com.lanmebex.motionbooks.model.ModelStatusUtils;
import com.lanmebex.motionbooks.model.events.ProfileFollowEvent;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowProfileListButton extends AppCompatTextView implements View.OnClickListener {

    private boolean followed;
    private ModelProfileListItem profileItem;

    private RequestManager followManager;

    /**
     * While this is true, sendFollowRequest returns at once; no code here sets it back to false.
     */
    boolean requestPending;
    /**
     * Records that setProfile replaced the row's data while a request was out.
     */
    boolean stateChanged;
    FollowProfileRepository followRequest;

    public FollowProfileListButton(Context context) {
        super(context);
        initialize();
    }

    public FollowProfileListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FollowProfileListButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // Runs only outside the layout editor; the preview just gets the unfollowed look.
        if (!isInEditMode()) {
            followManager = ServiceLocator.getRequestManager();
            followRequest = ServiceLocator.getProfileFollowRequest(getContext());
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
            // The login dialog needs the view's context to be an Activity.
            DialogUtils.showLogin((Activity) getContext());
        } else {
            sendFollowRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(ProfileFollowEvent event) {
        // Only the bound user's events apply. Code 2 is stored for followed and 1 for not,
        // matching what setProfile reads.
        if (profileItem != null && profileItem.getUserNo().equals(event.getUserNO())) {
            followed = event.isFollowed();
            setSelected(followed);
            profileItem.getFollowStatus().setSrcStatus(ModelStatusUtils.getStatus(followed ? 2 : 1));
        }
    }

    public void setProfile(ModelProfileListItem profileItem) {
        // Items without a follow status are skipped, whereas the profile page button creates a
        // default one.
        if (profileItem == null || profileItem.getFollowStatus() == null) {
            return;
        }
        this.profileItem = profileItem;

        // Marks a rebind during a pending request so that the later sync check is skipped.
        if (requestPending) {
            stateChanged = true;
        }
        synchronized (followRequest) {

            // Only code 2 means followed; every other code, including unknown ones, falls to
            // default.
            switch (ModelStatusUtils.getStatusCode(this.profileItem.getFollowStatus().getSrcStatus())) {
                case 2:
                    followed = true;
                    break;
                default:
                    followed = false;
                    break;
            }
            setSelected(followed);
        }
    }

    private void sendFollowRequest() {
        if (requestPending) {
            return;
        }

        if (profileItem == null) {
            return;
        }

        // Set before the lock so that a repeat click returns early.
        requestPending = true;
        String uid = profileItem.getUserNo();
        synchronized (followRequest) {
            if (stateChanged) {
                return;
            }

            toggleFollowed();
        }

        // Carries the toggled value, so it asks the server for the state now on screen.
        FollowProfileRepository.FollowProfileRequest followPost = new FollowProfileRepository.FollowProfileRequest(uid, followed);
        followManager.execute(followRequest, followPost, new FollowProfileListCallback(this));
    }

    /**
     * Schedules a FollowProfileListSyncTask unless a rebind happened; the flag is reset either
     * way.
     */
    final void syncFollowState() {
        if (!stateChanged) {
            //手动更新一下，取判断最终的状态
            DelayedRunner.post(new FollowProfileListSyncTask(this));
        }
        stateChanged = false;
    }

    /**
     * Must run with profileItem set. It updates the view and the model before the broadcast, so
     * listeners see a consistent item.
     */
    final void toggleFollowed() {
        followed = !followed;
        setSelected(followed);
        profileItem.getFollowStatus().setSrcStatus(ModelStatusUtils.getStatus(followed ? 2 : 1));
        EventBus.getDefault().post(new ProfileFollowEvent(profileItem.getUserNo(), followed));
    }
}
