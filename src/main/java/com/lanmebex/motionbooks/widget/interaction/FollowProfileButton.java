/*
 * Follow toggle for a user profile, keyed by user number and storing its state as a ModelStatus.
 * setProfile hides the button when the profile is the logged-in user and fills in a default
 * relation status when one is missing. It reads source status code 2 as followed and any other
 * code as not followed. A click flips the state locally, writes code 2 or 1 into the source
 * status, posts a ProfileFollowEvent, and sends a FollowProfileRequest with a
 * FollowProfileCallback. Other attached buttons for the same user repaint from that event.
 */
package com.lanmebex.motionbooks.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.core.request.RequestManager;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.domain.follow.FollowProfileRepository;
import com.lanmebex.motionbooks.model.ModelStatusUtils;
import com.lanmebex.motionbooks.model.events.ProfileFollowEvent;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.ModelStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowProfileButton extends AppCompatTextView implements View.OnClickListener {

    private boolean followed;
    ModelProfile profile;

    private RequestManager followManager;

    /**
     * While this is true, sendFollowRequest returns at once; no code here sets it back to false.
     */
    boolean requestPending;
    /**
     * Records that setProfile rebound the button while a request was out.
     */
    boolean stateChanged;
    FollowProfileRepository followRequest;

    public FollowProfileButton(Context context) {
        super(context);
        initialize();
    }

    public FollowProfileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FollowProfileButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        if (!isInEditMode()) {
            followManager = ServiceLocator.getRequestManager();
            // Fetched the same way as in FollowProfileListButton; it is also this button's lock
            // object.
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
            DialogUtils.showLogin((Activity) getContext());
        } else {
            sendFollowRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(ProfileFollowEvent event) {
        // Only events for the bound user number apply. The event's state is stored as status code
        // 2 when followed and 1 when not.
        if (profile != null && profile.getUserNo().equals(event.getUserNO())) {
            followed = event.isFollowed();
            setSelected(followed);
            profile.getFollowStatus().setSrcStatus(ModelStatusUtils.getStatus(followed ? 2 : 1));
        }
    }

    public ModelProfile getProfile() {
        return this.profile;
    }

    public void setProfile(ModelProfile profile) {
        if (profile == null) {
            return;
        }

        ModelProfile me = SessionManager.getInstance().getCurrentProfile();
        // The logged-in user's own profile gets no button, and INVISIBLE keeps the button's space
        // in the layout.
        if (me != null && me.getUserNo().equals(profile.getUserNo())) {
            this.setVisibility(INVISIBLE);
            return;
        }
        this.setVisibility(VISIBLE);

        if (profile.getFollowStatus() == null) {
            // A missing status becomes code 1 on both the source and destination sides, so the
            // button starts unfollowed. The profile object itself is changed.
            profile.setFollowStatus(createDefaultRelationStatus());
        }

        this.profile = profile;

        // A rebind during a request marks the state as taken from data, so syncFollowState skips
        // its re-check.
        if (requestPending) {
            stateChanged = true;
        }
        synchronized (followRequest) {

            // Example: source status code 2 shows followed, while 1 or any other code shows
            // unfollowed.
            if (ModelStatusUtils.getStatusCode(this.profile.getFollowStatus().getSrcStatus()) == 2) {
                followed = true;
            } else {
                followed = false;
            }
            setSelected(followed);
        }
    }

    private void sendFollowRequest() {
        if (requestPending) {
            return;
        }

        if (profile == null) {
            return;
        }

        requestPending = true;
        String uid = profile.getUserNo();
        synchronized (followRequest) {
            // A rebind during an earlier request stops both the toggle and the request.
            if (stateChanged) {
                return;
            }

            toggleFollowed();
        }

        // followed already holds the new value, so the request asks for the state now shown.
        FollowProfileRepository.FollowProfileRequest followPost = new FollowProfileRepository.FollowProfileRequest(uid, followed);
        followManager.execute(followRequest, followPost, new FollowProfileCallback(this));
    }

    /**
     * Posts a FollowProfileSyncTask through DelayedRunner unless a rebind happened, then clears
     * the flag.
     */
    final void syncFollowState() {
        if (!stateChanged) {
            //手动更新一下，取判断最终的状态
            DelayedRunner.post(new FollowProfileSyncTask(this));
        }
        stateChanged = false;
    }

    /**
     * Flips the state optimistically: repaints, stores code 2 or 1 in the profile's source status,
     * then broadcasts by user number.
     */
    final void toggleFollowed() {
        followed = !followed;
        setSelected(followed);
        profile.getFollowStatus().setSrcStatus(ModelStatusUtils.getStatus(followed ? 2 : 1));
        EventBus.getDefault().post(new ProfileFollowEvent(profile.getUserNo(), followed));
    }

    /**
     * Both sides start at code 1, which this class treats as not followed.
     */
    private ModelRelationStatus createDefaultRelationStatus() {
        ModelStatus src = ModelStatusUtils.getStatus(1);
        ModelStatus dest = ModelStatusUtils.getStatus(1);

        ModelRelationStatus relationStatus = new ModelRelationStatus();
        relationStatus.setSrcStatus(src);
        relationStatus.setDestStatus(dest);

        return relationStatus;
    }
}
