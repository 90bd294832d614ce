/*
 * Drives a follow toggle for a user profile page. It works like the club button: an optimistic
 * flip on click, a ProfileFollowAction request through the TaskRunner, and a revert on failure.
 * pending and profileChanged guard against overlapping requests and against rebinding during a
 * request. The follow state is stored as an ApplyStatus source status: 2 when followed and 1
 * otherwise, written by toggles and events and read back by setProfile. The button hides itself
 * for the session owner's own profile. When pageType is 2, clicks are also reported to Analytics.
 */
package com.lanmebex.motionbooks.common.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.actions.ProfileFollowAction;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.ColorStatusUtils;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.codes.ApplyStatus;
import com.lanmebex.motionbooks.common.events.ProfileFollowEvent;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowProfileButton extends AppCompatTextView implements View.OnClickListener {

    private ModelProfile profile;
    private TaskRunner sender;
    private ProfileFollowAction followService;
    private boolean followed;
    private boolean pending;
    private boolean profileChanged;
    /**
     * Set by the host through setPageType. Only the value 2 triggers analytics in onClick.
     */
    private int pageType;

    public FollowProfileButton(Context context) {

        super(context);
        initView();
    }

    public FollowProfileButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();
    }

    public FollowProfileButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        if (!isInEditMode()) {

            sender = Injection.provideUseCaseHandler();
            followService = Injection.provideProfileFollowAction(getContext());
            setOnClickListener(this);
        }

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

            if (pageType == 2) {

                // The event name follows the state before the click, so a followed profile logs
                // the unfollow event.
                if (followed) {

                    Analytics.onEvent(getContext(), "personalhome_unfollow");
                } else {

                    Analytics.onEvent(getContext(), "personalhome_follow");
                }
            }

            sendFollowRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(ProfileFollowEvent event) {

        // Matches by user number and writes the same 2 or 1 encoding as toggleFollowed, so every
        // button bound to this user ends in the same state.
        if (profile != null && profile.getUserNo().equals(event.getUserNO())) {

            followed = event.isFollowed();
            setSelected(followed);
            profile.getFollowStatus().setSrcStatus(ApplyStatus.toStatus(followed ? 2 : 1));
        }
    }

    public void setPageType(int pageType) {

        this.pageType = pageType;
    }

    public ModelProfile getProfile() {
        return profile;
    }

    public void setProfile(ModelProfile profile) {

        if (profile != null) {

            ModelProfile homeOwner = SessionManager.getInstance().getProfile();
            // The owner's own profile is hidden with INVISIBLE, which keeps its layout space. In
            // that branch the stored profile and the flags are left unchanged.
            if (homeOwner != null && homeOwner.getUserNo().equals(profile.getUserNo())) {

                setVisibility(INVISIBLE);
            } else {

                setVisibility(VISIBLE);

                if (profile.getFollowStatus() == null) {

                    profile.setFollowStatus(ColorStatusUtils.createRelationStatus());
                }

                this.profile = profile;

                // Marks a rebind during a request so that a later failure does not revert the
                // newly bound profile.
                if (pending) {

                    profileChanged = true;
                }

                synchronized (followService) {

                    // A status that decodes to 2 counts as followed, matching the value
                    // toggleFollowed writes. Any other value shows the unfollowed look.
                    if (ApplyStatus.fromStatus(this.profile.getFollowStatus().getSrcStatus()) == 2) {

                        followed = true;
                    } else {

                        followed = false;
                    }

                    setSelected(followed);
                }
            }
        }
    }

    private void sendFollowRequest() {

        // One request at a time. Clicks while pending do nothing.
        if (!pending && profile != null) {

            pending = true;

            final String userNo = profile.getUserNo();
            // Captured so that the success callback updates the profile that was clicked, even if
            // setProfile has since bound another one.
            final ModelProfile requestedProfile = profile;

            // The state is toggled right away and reverted if the request fails
            synchronized (followService) {

                // If a rebind has already been marked, no toggle or request is made.
                if (profileChanged) {

                    return;
                }

                toggleFollowed();
            }

            // followed already holds the toggled value, so the request carries the state now
            // shown.
            ProfileFollowAction.ProfileFollowRequest requestValues = new ProfileFollowAction.ProfileFollowRequest(userNo, followed);
            sender.execute(followService, requestValues, new UseCase.Callback<ProfileFollowAction.ProfileFollowResult>() {


                @Override
                public void onSuccess(ProfileFollowAction.ProfileFollowResult response) {

                    profileChanged = false;
                    pending = false;
                    // The relation status from the server replaces the optimistic one on the
                    // captured profile object.
                    requestedProfile.setFollowStatus(response.getRelationStatus());
                }

                @Override
                public void onError(final int code, final String message) {

                    revertPendingToggle();

                    // For error code -2 a dialog with the server message is shown and the session
                    // is logged out, both posted through ThreadUtils.
                    if (code == -2) {

                        ThreadUtils.post(new Runnable() {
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

    private void revertPendingToggle() {

        // The check is repeated under the lock inside the runnable because setProfile may run
        // before it executes. Only an unchanged binding is flipped back.
        if (!profileChanged) {

            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {

                    synchronized (followService) {

                        if (profileChanged) {

                            profileChanged = false;
                        } else {

                            toggleFollowed();
                        }
                    }

                    pending = false;
                }
            });
        } else {

            // The binding changed, so nothing is flipped, and both flags are reset for the next
            // click.
            profileChanged = false;
            pending = false;
        }
    }

    private void toggleFollowed() {

        // The display and the shared status are updated before the event is posted, so subscribers
        // read the new model.
        followed = !followed;
        setSelected(followed);
        profile.getFollowStatus().setSrcStatus(ApplyStatus.toStatus(followed ? 2 : 1));
        EventBus.getDefault().post(new ProfileFollowEvent(profile.getUserNo(), followed));
    }
}
