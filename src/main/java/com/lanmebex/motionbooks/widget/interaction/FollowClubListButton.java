/*
 * The list-item version of the circle follow control, working on ModelCircleListItem. On a click,
 * it checks login, flips the state at once and posts a CircleFollowEvent, then sends the request
 * with FollowListCallback. The requesting and pendingFollow flags coordinate repeat clicks and
 * rebinding during a request. Because it listens for the same event type as FollowClubButton, a
 * follow changed on either kind of button updates every attached button showing the same circle
 * number.
 */
package com.lanmebex.motionbooks.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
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

public class FollowClubListButton extends AppCompatTextView implements View.OnClickListener {
    private RequestManager requestManager;
    FollowRepository followRepository;

    private ModelCircleListItem circle;
    /**
     * This is a copy of the bound item's follow status, and it is kept in step through setSelected
     * and setBuild.
     */
    private boolean followed;

    //正在请求的过渡状态标志
    boolean requesting;

    //请求进行中被外部设置状态时为true
    boolean pendingFollow;

    public FollowClubListButton(Context context) {
        super(context);
        init();
    }

    public FollowClubListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowClubListButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            requestManager = ServiceLocator.provideRequestManager();
            followRepository = ServiceLocator.provideFollowRepository(getContext());
            this.setOnClickListener(this);
        }
        // Starts in the unfollowed look even in layout-editor preview, where no services or click
        // listener are set up.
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
        // All three visual attributes change together. The super call keeps the framework's
        // selected flag in line with the displayed text.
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
            // The cast requires that this view was inflated with an Activity context.
            DialogUtils.showLoginDialog((Activity) getContext());
        } else {
            sendFollowRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(CircleFollowEvent event) {
        // Events for other circles, and every event that arrives before setCircle has accepted an
        // item, are ignored.
        if (event != null && circle != null && circle.getCircleNo().equals(event.getCircleNO())) {
            if (event.isFollowed()) {
                followed = true;
            } else {
                followed = false;
            }
            setSelected(followed);
            // Updating the item model here means that a recycled list row shows the new state when
            // the same item is bound again.
            circle.getFollowStatus().setBuild(followed);
        }
    }

    public void setCircle(ModelCircleListItem circle) {
        // An item without a follow status is rejected, so the code below and toggleFollowed can
        // call getFollowStatus without a null check.
        if (circle != null && circle.getFollowStatus() != null) {
            this.circle = circle;
            // A rebind while a request is running, which is common when list rows are recycled,
            // records that an outside value is pending.
            if (requesting) {
                pendingFollow = true;
            }
            // The item's stored status is read under the repository lock that the click toggle
            // also holds.
            synchronized (followRepository) {
                followed = this.circle.getFollowStatus().isBuild();
                setSelected(followed);
            }
        }
    }

    private void sendFollowRequest() {
        // Only one request runs at a time, and clicks before an item is bound are ignored.
        if (requesting) {
            return;
        }
        if (circle == null) {
            return;
        }
        requesting = true;
        String circleNO = circle.getCircleNo();
        synchronized (followRepository) {
            // A pending outside value stops the click before any toggle or request happens.
            if (pendingFollow) {
                return;
            }
            toggleFollowed();
        }
        // The request carries the value after the toggle; for example, an item that was followed
        // sends false.
        FollowRepository.FollowRequest request = new FollowRepository.FollowRequest(circleNO, followed);
        requestManager.execute(followRepository, request, new FollowListCallback(FollowClubListButton.this));
    }

    final void applyPendingFollow() {
        // For example, with pendingFollow true, no sync task is posted and the flag is reset to
        // false; with it false, a FollowListSyncTask is posted.
        if (!pendingFollow) {
            DelayedRunner.post(new FollowListSyncTask(FollowClubListButton.this));
        }
        pendingFollow = false;
    }

    final void toggleFollowed() {
        // This flips the field, the look and the item model in one pass, then posts the event that
        // the other attached buttons for this circle number apply.
        followed = !followed;
        setSelected(followed);
        circle.getFollowStatus().setBuild(followed);
        EventBus.getDefault().post(new CircleFollowEvent(circle.getCircleNo(), followed));
    }
}
