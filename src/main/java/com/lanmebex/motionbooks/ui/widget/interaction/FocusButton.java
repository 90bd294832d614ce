/*
 * A follow/unfollow button for either a user or a topic, chosen by profileFollow. bindUser and
 * bindTopic store the target and its relation status and paint the button. A click finds the
 * hosting Activity and checks login, then uses the stored status to decide whether to follow or
 * cancel, and calls UserHandler. The reply goes to a RelationCallback subclass, which repaints the
 * button and broadcasts the new status on ArticleTracker. There it reaches the matching
 * ProfileFollowListener or TopicFollowListener of every attached button. relationStatus drives
 * both the painting and the decision.
 */
package com.lanmebex.motionbooks.ui.widget.interaction;

import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.motionbooks.util.PromptUtil;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.UserHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.webcommon.model.ModelRelationStatus;

public class FocusButton extends Button implements View.OnClickListener {

    public FocusButton(Context context) {
        this(context, null);
    }

    public FocusButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
    }

    /**
     * User mode is the default. Only the listener for the current mode is registered at a time.
     */
    private boolean profileFollow = true;
    String userNo;
    public ModelRelationStatus relationStatus;
    /**
     * Stays 0 until bindTopic is called.
     */
    long topicId;

    private ArticleTracker.ContentListener followListener = new ProfileFollowListener(this);
    private ArticleTracker.ContentListener topicFollowListener = new TopicFollowListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (profileFollow) {
            ArticleTracker.register(followListener);
        } else {
            ArticleTracker.register(topicFollowListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (profileFollow) {
            ArticleTracker.unregister(followListener);
        } else {
            ArticleTracker.unregister(topicFollowListener);
        }
    }

    public boolean isProfileFollow() {
        return profileFollow;
    }

    public void setIsProfileFollow(boolean profileFollow) {
        // Detaches before the flag changes so that the old mode's listener is the one
        // unregistered, because both hooks pick their listener from profileFollow. Reattaching
        // then registers the new mode's listener.
        onDetachedFromWindow();

        this.profileFollow = profileFollow;

        onAttachedToWindow();
    }

    public static boolean isSelf(String userNo) {
        ModelAccountSession accountSession = MotionBooksApplication.getAccountSession();

        // With no session this returns false, so the button stays visible. With a session, the
        // profile and its userNo must be non-null.
        return accountSession != null ? accountSession.getProfile().getUserNo().equals(userNo) : false;
    }

    /**
     * Paints the button and returns whether the next click should follow (true) rather than cancel
     * (false). Example: src "acted" with any dest shows focus_attention, selects the button and
     * returns false. src "none" shows focus_add_attention and returns true. A null status returns
     * true without repainting.
     */
    public boolean applyRelationStatus(ModelRelationStatus relationStatus) {
        if (relationStatus != null) {
            String src = relationStatus.getSrcStatus().getCode();
            String dest = relationStatus.getDestStatus().getCode();

            // Both sides of the || share !src.equals("acted"), so this branch runs exactly when
            // src is not "acted", whatever dest is.
            if (!src.equals("acted") && !dest.equals("acted") || !src.equals("acted") && dest.equals("acted")) {
                setText(getResources().getString(R.string.focus_add_attention));
                setSelected(false);

                return true;
            }
            if (src.equals("acted") && !dest.equals("acted")) {
                setText(getResources().getString(R.string.focus_attention));
                setSelected(true);

                return false;
            }
            if (src.equals("acted") && dest.equals("acted")) {
                setText(getResources().getString(R.string.focus_attention));
                setSelected(true);

                return false;
            }
        }

        return true;
    }

    public void bindUser(String userNo, ModelRelationStatus relationStatus) {
        this.userNo = userNo;
        this.relationStatus = relationStatus;

        if (isSelf(userNo)) {
            // A user's own profile hides the button. The status is stored but not painted.
            setVisibility(GONE);
        } else {
            refreshRelationStatus(relationStatus);
            setVisibility(VISIBLE);
        }
    }

    public void bindTopic(long topicId, ModelRelationStatus relationStatus) {
        this.topicId = topicId;
        this.relationStatus = relationStatus;

        // Unlike bindUser, this does not change visibility.
        refreshRelationStatus(relationStatus);
    }

    public void toggleFollow() {
        // This decision repaints from the stored status. The reply then repaints again with the
        // server's status.
        if (applyRelationStatus(relationStatus)) {
            if (isProfileFollow()) {
                followUser(userNo);
            } else {
                followTopic(topicId);
            }
        } else {
            if (isProfileFollow()) {
                cancelFollow(userNo);
            } else {
                cancelTopicFollow(topicId);
            }
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps wrappers such as a themed context around the Activity. Returns null if the chain
        // ends without reaching an Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Looks for the hosting Activity through any context wrappers; without one the click is ignored.
        Activity activity = findActivity();
        if (activity != null && CommonUtils.Instance.checkLogin(activity)) {
            toggleFollow();
        }
    }

    public void refreshRelationStatus(ModelRelationStatus relationStatus) {
        // A null status is ignored, which keeps the previous status, text and selection.
        if (relationStatus != null) {
            this.relationStatus = relationStatus;

            String src = relationStatus.getSrcStatus().getCode();
            String dest = relationStatus.getDestStatus().getCode();

            if (!src.equals("acted") && !dest.equals("acted") || !src.equals("acted") && dest.equals("acted")) {
                setText(getResources().getString(R.string.focus_add_attention));
                setSelected(false);
            } else if (src.equals("acted") && !dest.equals("acted")) {
                setText(getResources().getString(R.string.focus_attention));
                setSelected(true);
            } else if (src.equals("acted") && dest.equals("acted")) {
                setText(getResources().getString(R.string.focus_attention));
                setSelected(true);
            }
        }
    }

    public void followUser(final String userNo) {
        UserHandler.Instance.followSet(userNo, new FollowSetCallback(this, userNo));
    }

    private void cancelFollow(final String userNo) {
        UserHandler.Instance.followCancel(userNo, new FollowCancelCallback(this, userNo));
    }

    public void followTopic(final long topicId) {
        UserHandler.Instance.topicFollowSet(topicId, new TopicFollowSetCallback(this, topicId));
    }

    private void cancelTopicFollow(final long topicId) {
        UserHandler.Instance.topicFollowCancel(topicId, new TopicFollowCancelCallback(this, topicId));
    }

    private static class ProfileFollowListener implements ArticleTracker.ContentListener {
        private final FocusButton view;

        ProfileFollowListener(FocusButton view) {
            this.view = view;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            // Matches by userNo. A non-null contentNo is needed before calling equals.
            if (type == ArticleTracker.TYPE_FOLLOW && contentNo != null && contentNo.equals(view.userNo) && value instanceof ModelRelationStatus) {
                view.refreshRelationStatus((ModelRelationStatus) value);
            }
        }
    }

    private static class TopicFollowListener implements ArticleTracker.ContentListener {
        private final FocusButton view;

        TopicFollowListener(FocusButton view) {
            this.view = view;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            // Example: topicId 42 becomes "42", the same key the topic callbacks broadcast under.
            // Calling equals on the left-hand string also handles a null contentNo.
            if (type == ArticleTracker.TYPE_TOPIC_FOLLOW && String.valueOf(view.topicId).equals(contentNo) && value instanceof ModelRelationStatus) {
                view.refreshRelationStatus((ModelRelationStatus) value);
            }
        }
    }

    /**
     * Shows the answered status and tells the other views about it; on failure the button is
     * repainted from the status held before.
     */
    private static class RelationCallback implements ObjectCallback<ModelRelationStatus> {
        private final FocusButton view;
        private final int type;
        private final String contentNo;

        RelationCallback(FocusButton view, int type, String contentNo) {
            this.view = view;
            this.type = type;
            this.contentNo = contentNo;
        }

        @Override
        public void success(ModelRelationStatus result) {
            // refreshRelationStatus ignores null, so a null result leaves the button as it was and
            // nothing is broadcast.
            view.refreshRelationStatus(result);
            if (result != null) {
                ArticleTracker.notifyChanged(type, contentNo, result);
            }
        }

        @Override
        public void fail(ModelApiError result) {
            // A click does not change relationStatus, so repainting from it restores the look the
            // button had before the click.
            view.refreshRelationStatus(view.relationStatus);
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, view.getContext().getString(R.string.toast_operator_error), Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
            view.refreshRelationStatus(view.relationStatus);
        }
    }

    /**
     * Each subclass only fixes the tracker type and key; follow and cancel share all reply
     * handling.
     */
    private static class FollowSetCallback extends RelationCallback {
        FollowSetCallback(FocusButton view, String userNo) {
            super(view, ArticleTracker.TYPE_FOLLOW, userNo);
        }
    }

    private static class FollowCancelCallback extends RelationCallback {
        FollowCancelCallback(FocusButton view, String userNo) {
            super(view, ArticleTracker.TYPE_FOLLOW, userNo);
        }
    }

    private static class TopicFollowSetCallback extends RelationCallback {
        TopicFollowSetCallback(FocusButton view, long topicId) {
            super(view, ArticleTracker.TYPE_TOPIC_FOLLOW, String.valueOf(topicId));
        }
    }

    private static class TopicFollowCancelCallback extends RelationCallback {
        TopicFollowCancelCallback(FocusButton view, long topicId) {
            super(view, ArticleTracker.TYPE_TOPIC_FOLLOW, String.valueOf(topicId));
        }
    }
}
