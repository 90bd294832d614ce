/*
 * Shows a follow or unfollow toggle for one club item and keeps it in step with other views
 * through EventBus. A click by a logged-in user flips the displayed state at once, posts a
 * CircleFollowEvent and hands a follow request to the injected TaskRunner. A failed request flips
 * the state back. The pending flag allows one request at a time, and circleChanged records that
 * setCircle swapped the bound item while a request was in flight, so a late failure does not flip
 * the new item. Reads and writes of followed around the request are guarded by a lock on the
 * followService object.
 */
package com.lanmebex.motionbooks.common.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.actions.CircleFollowAction;
import com.lanmebex.motionbooks.common.analytics.ColorStatusUtils;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.events.CircleFollowEvent;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowClubMiniButton extends AppCompatTextView implements View.OnClickListener {

    /**
     * The bound item. Toggles and incoming events write its follow status object, so any other
     * holder of the same instance sees the change.
     */
    private ModelCircleMini circle;
    private TaskRunner sender;
    private CircleFollowAction followService;
    private boolean followed;
    /**
     * True from the start of a request until its success callback or the revert finishes. While it
     * is set, further clicks are ignored.
     */
    private boolean pending;
    /**
     * Set only when setCircle runs during a pending request. Both result paths clear it.
     */
    private boolean circleChanged;

    public FollowClubMiniButton(Context context) {

        super(context);
        initView();
    }

    public FollowClubMiniButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();
    }

    public FollowClubMiniButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // In the layout editor no services are injected and clicks are not wired, but the
        // unselected look is still applied for the preview.
        if (!isInEditMode()) {

            sender = Injection.provideUseCaseHandler();
            followService = Injection.provideCircleFollowAction(getContext());
            setOnClickListener(this);
        }

        setSelected(false);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Registration is tied to the window, so detached views such as recycled rows stop
        // receiving follow events. The button also receives the event it posts itself, which
        // re-applies the same state.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setSelected(boolean selected) {

        // Each call resets the text, the text appearance and the background together, so a style
        // change must be made in both branches.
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

        // A logged-out user is sent to login, and the follow state is not touched.
        if (!SessionManager.getInstance().isLoggedIn()) {

            LoginLauncher.launch(AppUtil.findActivity(getContext()));
        } else {

            sendFollowRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(CircleFollowEvent event) {

        // Events for other clubs, and events that arrive before any circle is bound, are ignored.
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

        if (circle != null) {

            if (circle.getFollowStatus() == null) {

                circle.setFollowStatus(ColorStatusUtils.createRelationStatus());
            }

            this.circle = circle;

            // Example: a click on club A is in flight when this row is rebound to club B.
            // circleChanged becomes true, so if A's request then fails, revertPendingToggle only
            // clears the flags and does not flip B.
            if (pending) {

                circleChanged = true;
            }

            synchronized (followService) {

                // The item counts as followed only when a status exists and its build flag is set.
                // The display is then redrawn to match.
                if (this.circle.getFollowStatus() == null || !this.circle.getFollowStatus().isBuild()) {

                    followed = false;
                } else {

                    followed = true;
                }

                setSelected(followed);
            }
        }
    }

    private void sendFollowRequest() {

        if (!pending && circle != null) {

            pending = true;

            // Captured before the toggle, so the request names the club that was clicked.
            final String circleNo = circle.getCircleNo();

            // The state is toggled right away and reverted if the request fails
            synchronized (followService) {

                // If setCircle has marked a change, neither a toggle nor a request is made.
                if (circleChanged) {

                    return;
                }

                toggleFollowed();
            }

            // followed already holds the toggled value here, so the request asks for the state the
            // user now sees.
            CircleFollowAction.CircleFollowRequest requestValues = new CircleFollowAction.CircleFollowRequest(circleNo, followed);
            sender.execute(followService, requestValues, new UseCase.Callback<CircleFollowAction.CircleFollowResult>() {


                @Override
                public void onSuccess(CircleFollowAction.CircleFollowResult response) {

                    // On success the optimistic state stays as it is, and only the flags are
                    // cleared.
                    circleChanged = false;
                    pending = false;
                }

                @Override
                public void onError(final int code, final String message) {

                    revertPendingToggle();

                    // For error code -2, after the revert is scheduled, a dialog with the server
                    // message is shown and the session is logged out, both posted through
                    // ThreadUtils.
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

        // The flag is checked again inside the posted runnable because setCircle may rebind the
        // view before it runs. The optimistic toggle is undone only when no rebind has happened.
        if (!circleChanged) {

            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {

                    synchronized (followService) {

                        if (circleChanged) {

                            circleChanged = false;
                        } else {

                            toggleFollowed();
                        }
                    }

                    pending = false;
                }
            });
        } else {

            // The bound circle has changed, so nothing is flipped, and the flags are cleared for
            // the next click.
            circleChanged = false;
            pending = false;
        }
    }

    private void toggleFollowed() {

        // The display changes first and the shared status next. The event goes out last, so
        // subscribers see the model already updated.
        followed = !followed;
        setSelected(followed);
        circle.getFollowStatus().setBuild(followed);
        EventBus.getDefault().post(new CircleFollowEvent(circle.getCircleNo(), followed));
    }

}
