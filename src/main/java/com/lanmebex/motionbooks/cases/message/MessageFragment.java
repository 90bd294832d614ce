package com.lanmebex.motionbooks.cases.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelMessageNotice;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cache.AppCache;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.events.NoticeUpdatedEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.BadgeTextFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.widget.BadgeImageButton;

import java.lang.reflect.Proxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息 Fragment 类
 *
 */
public class MessageFragment extends BaseFragment
        implements View.OnClickListener, MessageContract.View {


    /**
     * 设置按钮。
     */
    private ImageButton settingButton;
    /**
     * 返回按钮。
     */
    private ImageButton backButton;
    /**
     * 消息通知对象。
     */
    private ModelMessageNotice notice;
    /**
     * 评论的层。
     */
    private LinearLayout commentsLayout;
    private LinearLayout likesLayout;
    private LinearLayout followsLayout;
    private LinearLayout systemLayout;
    /**
     * 评论的层 Badge 按钮。
     */
    private BadgeImageButton commentButton;
    private BadgeImageButton likeButton;
    private BadgeImageButton followButton;
    private BadgeImageButton systemButton;

    private View rootView;

    private MessageContract.Presenter presenter;
    private MessageContract.View viewProxy;

    public MessageContract.View getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (MessageContract.View) Proxy.newProxyInstance(ActivityNavigator.context.getClassLoader(),
                    new Class[]{MessageContract.View.class},
                    new ViewInvocationHandler(this));
        }

        return viewProxy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new MessagePresenter(
                ServiceLocator.getMessageService(),
                ServiceLocator.getSessionStore(getContext()),
                getViewProxy());
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);

            backButton = (ImageButton)rootView.findViewById(R.id.iBtnBack);
            settingButton = (ImageButton) rootView.findViewById(R.id.iBtnSetting);

            commentsLayout = (LinearLayout)rootView.findViewById(R.id.layoutComments);
            likesLayout = (LinearLayout)rootView.findViewById(R.id.layoutLikes);
            followsLayout = (LinearLayout)rootView.findViewById(R.id.layoutFollows);
            systemLayout = (LinearLayout)rootView.findViewById(R.id.layoutSystem);

            commentButton = (BadgeImageButton)rootView.findViewById(R.id.btnComment);
            likeButton = (BadgeImageButton)rootView.findViewById(R.id.btnLike);
            followButton = (BadgeImageButton)rootView.findViewById(R.id.btnFollow);
            systemButton = (BadgeImageButton)rootView.findViewById(R.id.btnSystem);
        }

        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        commentsLayout.setOnClickListener(this);
        likesLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        notice = AppCache.messageNotice;
        updateBadges(notice);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                ActivityNavigator.back(getActivity());
                break;

            case R.id.iBtnSetting:
                MessageSettingFragment settingFragment = new MessageSettingFragment();
                settingFragment.show(getChildFragmentManager(), "messageSetting");
                break;

            case R.id.layoutComments:
                Intent cIntent = new Intent(getContext(), MessageMiscActivity.class);
                cIntent.putExtra("pageType", MessageMiscActivity.PAGE_TYPE_COMMENTS);
                cIntent.putExtra("dataCount", notice == null ? 0 : notice.getArticleCommentedCount());
                getActivity().startActivity(cIntent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                if (notice != null) {
                    notice.setArticleCommentedCount(0);
                    // 发布更新事件。
                    EventBus.getDefault().post(new NoticeUpdatedEvent(notice));
                }
                break;

            case R.id.layoutLikes:
                Intent likeIntent = new Intent(getContext(), MessageMiscActivity.class);
                likeIntent.putExtra("pageType", MessageMiscActivity.PAGE_TYPE_LIKES);
                likeIntent.putExtra("dataCount", notice == null ? 0 : notice.getArticleLikedCount());
                getActivity().startActivity(likeIntent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                if (notice != null) {
                    notice.setArticleLikedCount(0);
                    // 发布更新事件。
                    EventBus.getDefault().post(new NoticeUpdatedEvent(notice));
                }
                break;

            case R.id.layoutFollows:
                Intent fIntent = new Intent(getContext(), MessageMiscActivity.class);
                fIntent.putExtra("pageType", MessageMiscActivity.PAGE_TYPE_FOLLOWS);
                fIntent.putExtra("dataCount", notice == null ? 0 : notice.getFollowedProfileUpdateCount());
                getActivity().startActivity(fIntent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                if (notice != null) {
                    notice.setFollowedProfileUpdateCount(0);
                    // 发布更新事件。
                    EventBus.getDefault().post(new NoticeUpdatedEvent(notice));
                }
                break;

            case R.id.layoutSystem:
                Intent sIntent = new Intent(getContext(), MessageMiscActivity.class);
                sIntent.putExtra("pageType", MessageMiscActivity.PAGE_TYPE_SYSTEM);
                sIntent.putExtra("dataCount", notice == null ? 0 : notice.getSystemMessageCount());
                getActivity().startActivity(sIntent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                if (notice != null) {
                    notice.setSystemMessageCount(0);
                    // 发布更新事件。
                    EventBus.getDefault().post(new NoticeUpdatedEvent(notice));
                }
                break;
        }
    }

    /**
     * 设置消息通知
     */
    @Override
    public void setNotice(ModelMessageNotice notice) {
        this.notice = notice;
        updateBadges(notice);
    }

    @Override
    public void showError(ErrorInfo errorInfo) {
        DialogUtils.showAlert(getActivity(), errorInfo.getMessage());

        SessionManager.getInstance().clear();
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    /**
     * 更新Badges
     */
    private void updateBadges(ModelMessageNotice notice) {
        if (notice != null && commentButton != null) {
            if (notice.getArticleCommentedCount() > 0) {
                commentButton.setBadgeText(BadgeTextFormatter.format(notice.getArticleCommentedCount()));
                commentButton.setBadgeVisible(true);
            } else {
                commentButton.setBadgeVisible(false);
            }

            if (notice.getArticleLikedCount() > 0) {
                likeButton.setBadgeText(BadgeTextFormatter.format(notice.getArticleLikedCount()));
                likeButton.setBadgeVisible(true);
            } else {
                likeButton.setBadgeVisible(false);
            }

            if (notice.getFollowedProfileUpdateCount() > 0) {
                followButton.setBadgeText(BadgeTextFormatter.format(notice.getFollowedProfileUpdateCount()));
                followButton.setBadgeVisible(true);
            } else {
                followButton.setBadgeVisible(false);
            }

            if (notice.getSystemMessageCount() > 0) {
                systemButton.setBadgeText(BadgeTextFormatter.format(notice.getSystemMessageCount()));
                systemButton.setBadgeVisible(true);
            } else {
                systemButton.setBadgeVisible(false);
            }
        }
    }
}
