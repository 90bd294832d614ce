/*
 * Shows the message center: four sections (comments, likes, follows, system), each with a badge
 * giving its count of new items from a ModelMessageNotice. The notice first comes from the shared
 * Constants.messageNotice and is later replaced by whatever the presenter sends to showNotice.
 * Tapping a section opens MessageMiscActivity for that type with its count, then zeroes that
 * count, posts a MessageNoticeEvent so other subscribers see the change, and redraws the badges.
 * The presenter is created in onCreate, started again on every onStart and stopped in onDestroy;
 * it talks to this fragment only through a dynamic proxy.
 */
package com.lanmebex.motionbooks.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelMessageNotice;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.events.MessageNoticeEvent;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.ui.widget.BadgeImageButton;
import com.lanmebex.utils.AppUtil;

import java.lang.reflect.Proxy;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment implements View.OnClickListener, MessageContract.MessageView {

    private View rootView;

    private ImageButton backButton;

    private ImageButton settingButton;

    private LinearLayout commentsLayout;

    private LinearLayout likesLayout;

    private LinearLayout followsLayout;

    private LinearLayout systemLayout;

    private BadgeImageButton commentButton;

    private BadgeImageButton likeButton;

    private BadgeImageButton followButton;

    private BadgeImageButton systemButton;

    /**
     * Created in onCreate, but setPresenter can replace it; onStart and onDestroy call whichever
     * instance is stored here.
     */
    private MessageContract.Presenter presenter;

    /**
     * Built lazily and then reused, so the presenter and any later callers share one proxy.
     */
    private MessageContract.MessageView viewProxy;

    /**
     * Last known counts; null until onViewCreated reads Constants.messageNotice, and it stays null
     * if that value is null and no showNotice call arrives.
     */
    private ModelMessageNotice notice;

    /**
     * Returns a java.lang.reflect.Proxy for MessageView whose calls go through an
     * EventInvocationHandler wrapping this fragment, so the presenter never holds a direct
     * reference to the fragment.
     */
    public MessageContract.MessageView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (MessageContract.MessageView)
                    Proxy.newProxyInstance(
                            AppUtil.appContext.getClassLoader(),
                            new Class[]{MessageContract.MessageView.class},
                            new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    public MessageFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter gets the proxy from getViewProxy(), not this, so its view callbacks pass
        // through EventInvocationHandler.
        presenter = new MessageNoticePresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideMessageNoticeAction(getContext()),
                getViewProxy());

        // Lifecycle start happens once per fragment instance here; the matching onStop is in
        // onDestroy.
        presenter.onStart();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated hierarchy is cached in rootView, so when the view is created again the same
        // widgets are reused and only the click listeners below are set again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
            settingButton = (ImageButton) rootView.findViewById(R.id.iBtnSetting);
            commentsLayout = (LinearLayout) rootView.findViewById(R.id.layoutComments);
            likesLayout = (LinearLayout) rootView.findViewById(R.id.layoutLikes);
            followsLayout = (LinearLayout) rootView.findViewById(R.id.layoutFollows);
            systemLayout = (LinearLayout) rootView.findViewById(R.id.layoutSystem);
            commentButton = (BadgeImageButton) rootView.findViewById(R.id.btnComment);
            likeButton = (BadgeImageButton) rootView.findViewById(R.id.btnLike);
            followButton = (BadgeImageButton) rootView.findViewById(R.id.btnFollow);
            systemButton = (BadgeImageButton) rootView.findViewById(R.id.btnSystem);
        }

        // Listeners are set on every call, including when rootView was cached, so the wiring never
        // depends on which branch ran.
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        likesLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Seeds the badges from the shared notice so counts show before the presenter reports;
        // because this keeps a reference, zeroing a count in onClick also changes
        // Constants.messageNotice until showNotice swaps in another object.
        notice = Constants.messageNotice;
        updateBadges(notice);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, so the presenter is asked again each time the screen becomes
        // visible, not just on first creation.
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page timing starts in onResume and ends in onPause under the same page name, so each
        // visible period is one start/end pair.
        Analytics.onPageStart("minecenter");
    }

    @Override
    public void onPause() {
        super.onPause();

        Analytics.onPageEnd("minecenter");
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped before super.onDestroy, while the fragment is still marked
        // alive.
        presenter.onStop();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iBtnBack:
                AppUtil.finishActivity(getActivity());

                break;
            case R.id.iBtnSetting:
                MessageSettingFragment fragment = new MessageSettingFragment();
                fragment.show(getChildFragmentManager(), "messageSetting");

                break;
            case R.id.layoutComments:
                // Each section follows the same steps: open MessageMiscActivity with the page type
                // and this section's count as dataCount, then clear the count. Example: with 5
                // comments, dataCount 5 is sent, then the count becomes 0 and the comment badge is
                // hidden.
                Intent intent = new Intent(getContext(), MessageMiscActivity.class);
                intent.putExtra("pageType", MessageMiscActivity.TYPE_COMMENT);
                // Sends 0 when no notice is known; MessageMiscFragment then shows no count header.
                int dataCount = notice == null ? 0 : notice.getArticleCommentedCount();
                intent.putExtra("dataCount", dataCount);
                getActivity().startActivity(intent);
                // Applies the open animation to the activity just started and leaves the exit
                // animation at 0.
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                // Zeroing happens after the intent is built, so the new page still receives the
                // old count; the event carries the changed notice object so other subscribers can
                // update their own badges.
                if (notice != null) {
                    notice.setArticleCommentedCount(0);
                    EventBus.getDefault().post(new MessageNoticeEvent(notice));
                    updateBadges(notice);
                }

                break;
            case R.id.layoutLikes:
                intent = new Intent(getContext(), MessageMiscActivity.class);
                intent.putExtra("pageType", MessageMiscActivity.TYPE_LIKE);
                dataCount = notice == null ? 0 : notice.getArticleLikedCount();
                intent.putExtra("dataCount", dataCount);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                if (notice != null) {
                    notice.setArticleLikedCount(0);
                    EventBus.getDefault().post(new MessageNoticeEvent(notice));
                    updateBadges(notice);
                }

                break;
            case R.id.layoutFollows:
                intent = new Intent(getContext(), MessageMiscActivity.class);
                intent.putExtra("pageType", MessageMiscActivity.TYPE_FOLLOW);
                dataCount = notice == null ? 0 : notice.getFollowedProfileUpdateCount();
                intent.putExtra("dataCount", dataCount);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                if (notice != null) {
                    notice.setFollowedProfileUpdateCount(0);
                    EventBus.getDefault().post(new MessageNoticeEvent(notice));
                    updateBadges(notice);
                }

                break;
            case R.id.layoutSystem:
                intent = new Intent(getContext(), MessageMiscActivity.class);
                intent.putExtra("pageType", MessageMiscActivity.TYPE_SYSTEM);
                dataCount = notice == null ? 0 : notice.getSystemMessageCount();
                intent.putExtra("dataCount", dataCount);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                if (notice != null) {
                    notice.setSystemMessageCount(0);
                    EventBus.getDefault().post(new MessageNoticeEvent(notice));
                    updateBadges(notice);
                }

                break;
        }

    }

    @Override
    public void showNotice(ModelMessageNotice notice) {
        // Replaces the stored notice, so later clicks read and zero counts on this object, not on
        // the one from Constants.
        this.notice = notice;
        updateBadges(notice);
    }

    @Override
    public void showError(com.lanmebex.model.Label errorLabel) {
        // Shows the error text in the token-invalid dialog, then ends the session through
        // SessionManager.
        DialogUtils.showTokenInvalidDialog(getActivity(), errorLabel.getLabelText());

        SessionManager.getInstance().logout();
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 查询当前的View是否处于可用状态
     */
    @Override
    public boolean isAttached() {
        // Turns false once the fragment is destroyed, so the presenter can tell whether calling
        // the view is still valid.
        return !isFragmentDestroyed();
    }

    /**
     * A null notice leaves every badge unchanged, and so does a null commentButton, as before
     * onCreateView has found the views. For each of the four counts, a value above 0 sets the
     * badge text with ViewUtils.formatBadgeCount and shows it; 0 or a negative value hides the
     * badge.
     */
    private void updateBadges(ModelMessageNotice notice) {
        if (notice != null) {
            if (commentButton != null) {
                if (notice.getArticleCommentedCount() > 0) {
                    commentButton.setBadgeText(
                            ViewUtils.formatBadgeCount(notice.getArticleCommentedCount()));
                    commentButton.setBadgeVisible(true);
                } else {
                    commentButton.setBadgeVisible(false);
                }

                if (notice.getArticleLikedCount() > 0) {
                    likeButton.setBadgeText(
                            ViewUtils.formatBadgeCount(notice.getArticleLikedCount()));
                    likeButton.setBadgeVisible(true);
                } else {
                    likeButton.setBadgeVisible(false);
                }

                if (notice.getFollowedProfileUpdateCount() > 0) {
                    followButton.setBadgeText(
                            ViewUtils.formatBadgeCount(notice.getFollowedProfileUpdateCount()));
                    followButton.setBadgeVisible(true);
                } else {
                    followButton.setBadgeVisible(false);
                }

                if (notice.getSystemMessageCount() > 0) {
                    systemButton.setBadgeText(
                            ViewUtils.formatBadgeCount(notice.getSystemMessageCount()));
                    systemButton.setBadgeVisible(true);
                } else {
                    systemButton.setBadgeVisible(false);
                }
            }
        }
    }

}
