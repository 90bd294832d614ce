/*
 * Profile menu screen: onCreate inflates the menu layout and initViews routes the header and seven
 * text items to this activity's onClick. Each onResume calls refreshUserState. That draws the
 * header from the locally held session, or a signed-out placeholder, and when signed in asks
 * UserHandler for a fresh profile, whose callback redraws the same header through showUserProfile.
 * In onClick every entry except settings goes through the same check: with no session it opens
 * sign-on for a result, otherwise the matching list or edit screen, each with the same slide-in
 * transition.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.service.UserHandler;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.ScreenUtil;

import java.util.Locale;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.setting.SettingActivity;
import com.lanmebex.webcommon.model.ModelApiError;

public class ProfileActivity extends BaseActivity<View, TextView, ImageButton> implements View.OnClickListener {
    // View
    private View rootView;
    private RelativeLayout userInfoLayout;// 用户基本信息
    private CircleImageView headIcon;// 头像控制
    private TextView nickNameView;// 昵称
    /**
     * Shown only while a session exists: showUserProfile makes it and descriptionView visible, and
     * refreshUserState hides both for signed-out users.
     */
    private ImageView arrowIcon;// 跳转
    private TextView descriptionView;// 个人简介
    private TextView myFavorView;// 我的喜欢
    private TextView readingHistoryView;// 阅读记录
    private TextView myCreationView;// 我的创作
    private TextView myInformationView;// 我的消息
    private TextView settingView;// 设置
    private TextView myFollowView;// 我关注的人
    private TextView myFansView;// 我的粉丝

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_profile_menu);
        super.onCreate(savedInstanceState);

        ApplicationUtil.Instance.addActivity(this);

        // initViews must run after setContentView, because each findViewById in it needs the
        // inflated layout.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from sign-on or the profile
        // editor, so the header reflects the session as it is now.
        refreshUserState();
    }

    private void initViews() {
        rootView = findViewById(R.id.rootViewGroup);

        userInfoLayout = (RelativeLayout) findViewById(R.id.layerUserBaseInfo);
        headIcon = (CircleImageView) findViewById(R.id.ivHeadIcon);
        nickNameView = (TextView) findViewById(R.id.tvNickName);
        arrowIcon = (ImageView) findViewById(R.id.iconArrow);
        descriptionView = (TextView) findViewById(R.id.tvDescription);
        myFavorView = (TextView) findViewById(R.id.tvMyFavor);
        readingHistoryView = (TextView) findViewById(R.id.tvMyReadingHistory);
        myCreationView = (TextView) findViewById(R.id.tvMyCreation);
        myInformationView = (TextView) findViewById(R.id.tvMyInformation);
        settingView = (TextView) findViewById(R.id.tvSetting);
        myFollowView = (TextView) findViewById(R.id.tvMyFollow);
        myFansView = (TextView) findViewById(R.id.tvMyFans);

        // The header layout and all seven text items share this activity as listener, so onClick
        // tells them apart only by view id.
        userInfoLayout.setOnClickListener(this);
        myFavorView.setOnClickListener(this);
        readingHistoryView.setOnClickListener(this);
        myCreationView.setOnClickListener(this);
        myInformationView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        myFollowView.setOnClickListener(this);
        myFansView.setOnClickListener(this);

    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition applies to the exit only when called right after finish(), so
        // every way of closing this screen, including the rightView click, gets the fade-in /
        // slide-left-out pair.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing goes through the overridden finish(), so the custom exit animation is used.
            case R.id.rightView:
                finish();
                break;

            // Every entry from here down except settings needs a session. With none,
            // SignOnActivity is started for a result with request code 272, and the next onResume
            // refreshes the header after the user returns.
            case R.id.layerUserBaseInfo: // 用户基本信息
                if (MotionBooksApplication.getAccountSession() == null) { // 用户未登陆
                    CommonUtils.Instance.jumpToActivityForResult(this, SignOnActivity.class, 272);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this, ChangeUserInfoActivity.class);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tvMyFans:
                // 我的粉丝
                if (MotionBooksApplication.getAccountSession() == null) { // 用户未登陆
                    CommonUtils.Instance.jumpToActivityForResult(this, SignOnActivity.class, 272);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this, MyFanListActivity.class);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tvMyCreation:
                // 我的创作
                if (MotionBooksApplication.getAccountSession() == null) { // 用户未登陆
                    CommonUtils.Instance.jumpToActivityForResult(this, SignOnActivity.class, 272);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this, MyCreationActivity.class);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tvMyFollow:

                // 我关注的人
                if (MotionBooksApplication.getAccountSession() == null) { // 用户未登陆
                    CommonUtils.Instance.jumpToActivityForResult(this, SignOnActivity.class, 272);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this, MyFollowsActivity.class);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tvMyFavor:
                // 我的喜欢
                if (MotionBooksApplication.getAccountSession() == null) { // 用户未登陆
                    CommonUtils.Instance.jumpToActivityForResult(this, SignOnActivity.class, 272);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this, MyFavorsActivity.class);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tvMyReadingHistory:
                // 阅读记录
                if (MotionBooksApplication.getAccountSession() == null) { // 用户未登陆
                    CommonUtils.Instance.jumpToActivityForResult(this, SignOnActivity.class, 272);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this, MyReadListActivity.class);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tvMyInformation: // 我的消息
                if (MotionBooksApplication.getAccountSession() == null) { // 用户未登陆
                    CommonUtils.Instance.jumpToActivityForResult(this, SignOnActivity.class, 272);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this, MyNoticesActivity.class);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            // Settings opens whether or not anyone is signed in.
            case R.id.tvSetting:
                // 设置
                CommonUtils.Instance.jumpToActivity(this, SettingActivity.class);
                overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * 刷新用户状态
     */
    private void refreshUserState() {
        ModelAccountSession accountSession = MotionBooksApplication.getAccountSession();
        // When signed in, the stored session is drawn at once and then refreshed from the server,
        // so the header has content while the request is pending.
        if (accountSession != null) {
            showUserProfile(accountSession);
            requestUserProfile();
        } else {
            // When signed out: the default head image, the sign-in prompt in place of a name, and
            // no description or arrow.
            headIcon.setImageResource(R.drawable.default_head);
            // A new LayoutParams object replaces the old one instead of editing it. This keeps the
            // ALIGN_TOP rule and -6dp margin set by showUserProfile from carrying over, and
            // showUserProfile likewise drops this CENTER_VERTICAL rule.
            RelativeLayout.LayoutParams nickNameParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // 让MotionBooks水平居左
            nickNameParams.addRule(RelativeLayout.RIGHT_OF, R.id.ivHeadIcon);

            // 让MotionBooks垂直居中
            nickNameParams.addRule(RelativeLayout.CENTER_VERTICAL);

            nickNameView.setText(getString(R.string.btn_profile_unsignon));
            nickNameView.setLayoutParams(nickNameParams);
            descriptionView.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 向服务器请求用户详细信息
     */
    private void requestUserProfile() {
        // The callback holds this activity and redraws the header only if the response has a
        // profile and the activity is not finishing by then.
        UserHandler.Instance.getUserProfile(new ProfileUserCallback(this));
    }

    /**
     * 显示从本地获取的登陆用户信息
     */
    final void showUserProfile(ModelAccountSession userInfo) {
        // A null session draws nothing; otherwise the session must carry a profile, since its
        // fields are read without a check.
        if (userInfo != null) {
            ModelProfile profile = userInfo.getProfile();
            descriptionView.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
            String userNickName = profile.getNickname();
            String userDescription = profile.getProfileDesc();
            // A null nickname or description falls back to a localized placeholder; an empty but
            // non-null value is shown as it is.
            userNickName = (userNickName == null) ? getString(R.string.tv_profile_nickname_null) : userNickName;
            userDescription = (userDescription == null) ? getString(R.string.tv_profile_description) : userDescription;
            // The image URL is the original head-image address followed by a resize query carrying
            // the view's current pixel width. For origin "a.jpg" and a 120px-wide view this gives
            // "a.jpg?imageView2/2/w/120"; with no head icon the address part is empty.
            String headImageUrl = String.format(Locale.US, "%s?imageView2/2/w/%d",
                    profile.getHeadIcon() != null ? profile.getHeadIcon().getOrigin() : "", headIcon.getWidth());

            nickNameView.setText(userNickName);
            descriptionView.setText(userDescription);
            ImageLoaderHandler.Instance.displayImage(headImageUrl, headIcon,
                    ImageLoaderHandler.Instance.getOptions(R.drawable.default_head, R.drawable.default_head));

            RelativeLayout.LayoutParams nickNameParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // When signed in, the name is aligned to the top of the head icon and pulled up 6dp by
            // a negative top margin, and it stays to the icon's right.
            nickNameParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ivHeadIcon);
            nickNameParams.setMargins(0, ScreenUtil.Instance.dip2px(-6.0F), 0, 0);

            // 让MotionBooks水平居左
            nickNameParams.addRule(RelativeLayout.RIGHT_OF, R.id.ivHeadIcon);
            nickNameView.setLayoutParams(nickNameParams);

        }
    }

    /** The fresh profile redraws the header; on failure the stored session stays shown. */
    static class ProfileUserCallback implements ObjectCallback<ModelAccountSession> {
        private final ProfileActivity activity;

        ProfileUserCallback(ProfileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(ModelAccountSession result) {
            // Null results and results without a profile are skipped, because showUserProfile
            // reads the profile unconditionally. An activity that is already finishing is skipped
            // too, so a closing screen's views are not updated.
            if (result != null && result.getProfile() != null && !activity.isFinishing()) {
                activity.showUserProfile(result);
            }
        }

        @Override
        public void fail(ModelApiError result) {
        }

        @Override
        public void onNetworkUnavailable() {
        }
    }
}
