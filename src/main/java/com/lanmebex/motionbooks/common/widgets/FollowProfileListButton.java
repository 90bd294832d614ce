/*
 * Shows a follow toggle for one profile row in a list, using the same optimistic scheme as the
 * other follow buttons. A click flips the state, posts a ProfileFollowEvent and sends a
 * ProfileFollowAction request. A failure flips the state back, unless setProfile rebound the row
 * while the request was in flight. The pending and itemChanged flags coordinate the click, the
 * rebind and the two result callbacks. The checks and toggles around the request take a lock on
 * the followService object.
 */
package com.lanmebex.motionbooks.common.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.actions.ProfileFollowAction;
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

public class FollowProfileListButton extends AppCompatTextView implements View.OnClickListener {

    private ModelProfileListItem profileItem;
    private TaskRunner sender;
    private ProfileFollowAction followService;
    private boolean followed;
    /**
     * True while a request is in flight, so repeated taps are ignored until it resolves.
     */
    private boolean pending;
    /**
     * Set only when setProfile runs during a pending request, and cleared by whichever result path
     * finishes.
     */
    private boolean itemChanged;

    public FollowProfileListButton(Context context) {

        super(context);
        initView();
    }

    public FollowProfileListButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();
    }

    public FollowProfileListButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // In the layout editor no services are injected and no click listener is set. Only the
        // default look is applied.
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
        // Tied to the window so that rows detached by recycling stop reacting to follow events.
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

            sendFollowRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(ProfileFollowEvent event) {

        // Rows for other users ignore the event. A matching row takes the new state and stores it
        // as toStatus(2) or toStatus(1).
        if (profileItem != null && profileItem.getUserNo().equals(event.getUserNO())) {

            followed = event.isFollowed();
            setSelected(followed);
            profileItem.getFollowStatus().setSrcStatus(ApplyStatus.toStatus(followed ? 2 : 1));
        }
    }

    public void setProfile(ModelProfileListItem profile) {

        if (profile != null) {

            // A missing status is replaced with a fresh one so that later toggles can write into
            // it.
            if (profile.getFollowStatus() == null) {

                profile.setFollowStatus(ColorStatusUtils.createRelationStatus());
            }

            this.profileItem = profile;

            // Example: a tap on user A is in flight when the row is rebound to user B. itemChanged
            // becomes true, so a failure for A clears the flags instead of flipping B.
            if (pending) {

                itemChanged = true;
            }

            synchronized (followService) {

                // Only APPLIED counts as followed. Every other decoded status, unknown ones
                // included, shows the unfollowed look.
                switch (ApplyStatus.fromStatus(this.profileItem.getFollowStatus().getSrcStatus())) {
                    case ApplyStatus.APPLIED:
                        followed = true;
                        break;
                    default:
                        followed = false;
                }

                setSelected(followed);
            }
        }
    }

    private void sendFollowRequest() {

        if (!pending && profileItem != null) {

            pending = true;

            // Captured before the toggle so that the request names the user who was tapped.
            final String userNo = profileItem.getUserNo();

            // The state is toggled right away and reverted if the request fails
            synchronized (followService) {

                // A rebind already marked stops the click here, with no toggle or request.
                if (itemChanged) {

                    return;
                }

                toggleFollowed();
            }

            // followed already holds the toggled value, so the request carries the state now
            // displayed.
            ProfileFollowAction.ProfileFollowRequest requestValues = new ProfileFollowAction.ProfileFollowRequest(userNo, followed);
            sender.execute(followService, requestValues, new UseCase.Callback<ProfileFollowAction.ProfileFollowResult>() {


                @Override
                public void onSuccess(ProfileFollowAction.ProfileFollowResult response) {

                    // On success the optimistic state is kept and only the guard flags are
                    // cleared.
                    itemChanged = false;
                    pending = false;
                }

                @Override
                public void onError(final int code, final String message) {

                    revertPendingToggle();

                    // For error code -2 a dialog with the server message is shown and the session
                    // is logged out, posted through ThreadUtils.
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

        // The flag is checked before posting and again under the lock inside the runnable, since a
        // rebind can happen between the two.
        if (!itemChanged) {

            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {

                    synchronized (followService) {

                        if (itemChanged) {

                            itemChanged = false;
                        } else {

                            toggleFollowed();
                        }
                    }

                    pending = false;
                }
            });
        } else {

            // The row has already been rebound, so nothing is reverted.
            itemChanged = false;
            pending = false;
        }
    }

    private void toggleFollowed() {

        // The display and the model are updated before the event is posted, so other rows for the
        // same user mirror the new state.
        followed = !followed;
        setSelected(followed);
        profileItem.getFollowStatus().setSrcStatus(ApplyStatus.toStatus(followed ? 2 : 1));

        EventBus.getDefault().post(new ProfileFollowEvent(profileItem.getUserNo(), followed));
    }
}
