/*
 * Shows either the signed-in user's avatar, nickname and description or a sign-on prompt, above a
 * menu of personal entries, and sends each tap to the matching screen. The view tree is inflated
 * and wired once and then reused. Every onResume reads the account session from
 * MotionBooksApplication again and redraws the header, so a sign-in or sign-out that happens
 * elsewhere shows up on return. Every menu entry except settings checks the same session first and
 * sends a signed-out user to the sign-on screen instead.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.service.UserHandler;
import com.lanmebex.motionbooks.ui.activity.ChangeUserInfoActivity;
import com.lanmebex.motionbooks.ui.activity.MyCreationActivity;
import com.lanmebex.motionbooks.ui.activity.MyFanListActivity;
import com.lanmebex.motionbooks.ui.activity.MyFavorsActivity;
import com.lanmebex.motionbooks.ui.activity.MyFollowsActivity;
import com.lanmebex.motionbooks.ui.activity.MyNoticesActivity;
import com.lanmebex.motionbooks.ui.activity.MyReadListActivity;
import com.lanmebex.motionbooks.ui.activity.SettingActivity;
import com.lanmebex.motionbooks.ui.activity.SignOnActivity;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.ScreenUtil;

import java.util.Locale;

public class ProfileFragment
        extends Fragment
        implements View.OnClickListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated, looked up and given its listeners
     * only once per fragment instance. All the other view fields are filled from it in that one
     * pass.
     */
    private LinearLayout rootView;
    private RelativeLayout userInfoLayer;
    private CircleImageView headIcon;
    private TextView nickNameView;
    private TextView descriptionView;
    private TextView favorView;
    private TextView readingHistoryView;
    private TextView creationView;
    private TextView informationView;
    private TextView settingView;
    private TextView followView;
    private TextView fansView;
    private ImageView arrowIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Later calls skip inflation and the lookups and return the cached root, so no listener is
        // registered twice.
        if (null == this.rootView) {
            // attachToRoot is false here: the container only supplies layout parameters, and the
            // fragment framework adds the returned view itself.
            this.rootView = (LinearLayout) inflater.inflate(R.layout.fragment_profile_menu, container, false);

            this.userInfoLayer = (RelativeLayout) this.rootView.findViewById(R.id.layerUserBaseInfo);

            // 头像和昵称
            this.headIcon = (CircleImageView) this.rootView.findViewById(R.id.ivHeadIcon);
            this.nickNameView = (TextView) this.rootView.findViewById(R.id.tvNickName);
            this.arrowIcon = (ImageView) this.rootView.findViewById(R.id.iconArrow);

            // 简介
            this.descriptionView = (TextView) this.rootView.findViewById(R.id.tvDescription);

            // “我的喜欢”
            this.favorView = (TextView) this.rootView.findViewById(R.id.tvMyFavor);

            // “我的阅读”
            this.readingHistoryView = (TextView) this.rootView.findViewById(R.id.tvMyReadingHistory);

            // “我的创作”
            this.creationView = (TextView) this.rootView.findViewById(R.id.tvMyCreation);

            // “我的消息”
            this.informationView = (TextView) this.rootView.findViewById(R.id.tvMyInformation);

            // “我的设置”
            this.settingView = (TextView) this.rootView.findViewById(R.id.tvSetting);

            this.followView = (TextView) this.rootView.findViewById(R.id.tvMyFollow);
            this.fansView = (TextView) this.rootView.findViewById(R.id.tvMyFans);

            // The header block and seven menu entries share this fragment as their one listener,
            // and onClick tells them apart by view id, so each id registered here needs a case
            // there.
            this.userInfoLayer.setOnClickListener(this);
            this.fansView.setOnClickListener(this);
            this.creationView.setOnClickListener(this);
            this.followView.setOnClickListener(this);
            this.favorView.setOnClickListener(this);
            this.readingHistoryView.setOnClickListener(this);
            this.informationView.setOnClickListener(this);
            this.settingView.setOnClickListener(this);
        }

        return this.rootView;
    }

    @Override
    public void onResume() {
        // This runs on every return to the fragment, not only the first, so the header follows a
        // session that changed while another screen was open, for example after the sign-on screen
        // closes.
        super.onResume();

        // 刷新用户信息
        this.refreshUserInfo();
    }

    @Override
    public void onClick(View v) {

        // Each case except settings follows one pattern. With no account session, the tap opens
        // SignOnActivity for a result instead of the chosen screen; with a session, it opens the
        // chosen screen. Ids with no case do nothing.
        switch (v.getId()) {

            // 头像、昵称
            case R.id.layerUserBaseInfo:

                // 检查用户是否登录过，如果没有，会跳转到登录界面
                if (null == MotionBooksApplication.getAccountSession()) {
                    // Every signed-out branch uses request code 272, so whatever handles the
                    // sign-on result cannot tell from the code which entry was tapped.
                    CommonUtils.Instance.jumpToActivityForResult(this.getActivity(), SignOnActivity.class, 272);
                    // overridePendingTransition applies to the activity change that was just
                    // requested, so it comes straight after the jump. The same
                    // slide-in-from-right, fade-out pair follows every jump in this switch.
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    // Signed-in users who tap the header go to the user-info editor rather than a
                    // profile view.
                    CommonUtils.Instance.jumpToActivity(this.getActivity(), ChangeUserInfoActivity.class);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }

                break;

            // “我的粉丝”
            case R.id.tvMyFans:

                // 检查用户是否登录过，如果没有，会跳转到登录界面
                if (null == MotionBooksApplication.getAccountSession()) {
                    CommonUtils.Instance.jumpToActivityForResult(this.getActivity(), SignOnActivity.class, 272);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this.getActivity(), MyFanListActivity.class);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }

                break;

            // “我的创作”
            case R.id.tvMyCreation:

                // 检查用户是否登录过，如果没有，会跳转到登录界面
                if (null == MotionBooksApplication.getAccountSession()) {
                    CommonUtils.Instance.jumpToActivityForResult(this.getActivity(), SignOnActivity.class, 272);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this.getActivity(), MyCreationActivity.class);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }

                break;

            // “我的关注”
            case R.id.tvMyFollow:

                // 检查用户是否登录过，如果没有，会跳转到登录界面
                if (null == MotionBooksApplication.getAccountSession()) {
                    CommonUtils.Instance.jumpToActivityForResult(this.getActivity(), SignOnActivity.class, 272);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this.getActivity(), MyFollowsActivity.class);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }

                break;

            // “我的喜欢”
            case R.id.tvMyFavor:

                // 检查用户是否登录过，如果没有，会跳转到登录界面
                if (null == MotionBooksApplication.getAccountSession()) {
                    CommonUtils.Instance.jumpToActivityForResult(this.getActivity(), SignOnActivity.class, 272);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this.getActivity(), MyFavorsActivity.class);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }

                break;

            // Reading history goes through the same session check as the other personal entries.
            case R.id.tvMyReadingHistory:

                // 检查用户是否登录过，如果没有，会跳转到登录界面
                if (null == MotionBooksApplication.getAccountSession()) {
                    CommonUtils.Instance.jumpToActivityForResult(this.getActivity(), SignOnActivity.class, 272);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this.getActivity(), MyReadListActivity.class);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }

                break;

            // “我的消息”
            case R.id.tvMyInformation:

                // 检查用户是否登录过，如果没有，会跳转到登录界面
                if (null == MotionBooksApplication.getAccountSession()) {
                    CommonUtils.Instance.jumpToActivityForResult(this.getActivity(), SignOnActivity.class, 272);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                } else {
                    CommonUtils.Instance.jumpToActivity(this.getActivity(), MyNoticesActivity.class);
                    this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }

                break;

            // “我的设置”
            case R.id.tvSetting:
                // Settings is the only entry with no session check, so it opens whether or not
                // anyone is signed in.
                CommonUtils.Instance.jumpToActivity(this.getActivity(), SettingActivity.class);
                this.getActivity().overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Picks the header state from the current session. With a session, it draws the stored profile
     * and then starts the profile request; without one, it resets the header to the signed-out
     * look. Both branches set every view the other branch changes (avatar, nickname text and
     * placement, description and arrow visibility), so switching in either direction leaves
     * nothing from the previous state.
     */
    private void refreshUserInfo() {

        ModelAccountSession session = MotionBooksApplication.getAccountSession();

        // 已登录，显示用户信息
        if (null != session) {
            // The session's own profile is drawn first, before UserHandler is asked for the
            // profile on the next line.
            this.showSessionProfile(session);
            this.loadUserProfile();
        } else {
            // Signed out, the default avatar replaces any image loaded earlier for a signed-in
            // user.
            this.headIcon.setImageResource(R.drawable.default_head);

            // 昵称显示未登录提示，并垂直居中
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fresh params replace the signed-in ones entirely, which drops the ALIGN_TOP rule and
            // the -6dp top margin. The nickname then sits to the right of the avatar, centred
            // vertically.
            params.addRule(RelativeLayout.RIGHT_OF, R.id.ivHeadIcon);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            this.nickNameView.setText(this.getString(R.string.btn_profile_unsignon));
            this.nickNameView.setLayoutParams(params);

            // 隐藏描述和箭头
            this.descriptionView.setVisibility(View.GONE);
            this.arrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from a session's profile; a null session leaves every view as it is. It
     * falls back to fixed strings when the nickname or description is null, sizes the avatar
     * request to the view's width, and moves the nickname up to the top edge of the avatar.
     */
    final void showSessionProfile(ModelAccountSession session) {

        if (null != session) {

            ModelProfile profile = session.getProfile();

            // 显示描述和箭头
            this.descriptionView.setVisibility(View.VISIBLE);
            this.arrowIcon.setVisibility(View.VISIBLE);

            String nickname = profile.getNickname();
            String description = profile.getProfileDesc();

            // Only null gets the placeholder; an empty nickname or description is shown as empty
            // text.
            if (null == nickname) {
                nickname = this.getString(R.string.tv_profile_nickname_null);
            }

            if (null == description) {
                description = this.getString(R.string.tv_profile_description);
            }

            // The avatar address is the origin URL followed by "?imageView2/2/w/" and the view's
            // current width in pixels; with a width of 120 the suffix is "?imageView2/2/w/120".
            // Locale.US keeps %d in ASCII digits whatever the device locale is. With no head icon,
            // the address is only the query part.
            String url = String.format(
                    Locale.US,
                    "%s?imageView2/2/w/%d",
                    profile.getHeadIcon() != null ? profile.getHeadIcon().getOrigin() : "",
                    headIcon.getWidth()
            );
            this.nickNameView.setText(nickname);
            this.descriptionView.setText(description);

            ImageLoaderHandler.Instance.displayImage(
                    url,
                    this.headIcon,
                    ImageLoaderHandler.Instance.getOptions(R.drawable.default_head, R.drawable.default_head));

            // 昵称与头像顶部对齐
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The signed-in placement is aligned with the avatar's top and pulled up 6dp through a
            // negative top margin, which ScreenUtil converts to pixels. As in the signed-out
            // branch, new params are built rather than edited, so no rule carries over from the
            // other state.
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.ivHeadIcon);
            params.setMargins(0, ScreenUtil.Instance.dip2px(-6), 0, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.ivHeadIcon);
            this.nickNameView.setLayoutParams(params);
        }
    }

    /**
     * A new UserProfileCallback holding this fragment is made for each request, which means one on
     * every resume while signed in.
     */
    private void loadUserProfile() {

        // 获取用户信息
        UserHandler.Instance.getUserProfile(new UserProfileCallback(this));
    }
}
