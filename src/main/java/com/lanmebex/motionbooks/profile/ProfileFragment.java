/*
 * Shows a user's profile page: a header with avatar, nickname, description and counts, a top bar,
 * and a two-column staggered grid of that user's articles, in one of two modes chosen by isSelf.
 * onCreate restores isSelf, userNo, profile and staggeredKey from saved state or from the
 * arguments, and the loaders built in initPresenter read them to pick the task and its parameters.
 * Loaded results reach showData or showDataWithFlag, which bind the profile into the header before
 * the base list handles them. EventBus handlers keep the grid current: they reload at once when
 * the fragment is resumed, or set needsRefresh for onStart to act on. Clicks on the header, the
 * top bars and the item sheets open further screens, several of them only once a profile has
 * loaded.
 */
package com.lanmebex.motionbooks.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.album.AlbumDetailActivity;
import com.lanmebex.motionbooks.article.ArticleListActivity;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseListStaggeredGridFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter2;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.common.events.ArticleEvent;
import com.lanmebex.motionbooks.common.events.ArticleItemEvent;
import com.lanmebex.motionbooks.common.events.EpisodePublishedEvent;
import com.lanmebex.motionbooks.common.events.FavorEvent;
import com.lanmebex.motionbooks.common.events.LikeEvent;
import com.lanmebex.motionbooks.common.events.TargetKeyEvent;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.common.widgets.FollowProfileButton;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.main.article.ArticleListAdapter;
import com.lanmebex.motionbooks.main.horizontalpager.HorizontalPagerListFragment;
import com.lanmebex.motionbooks.main.horizontalpager.ListPresenter;
import com.lanmebex.motionbooks.main.share.CachedListRegistry;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.widget.MessageTipButton;
import com.lanmebex.motionbooks.manage.EpisodeManageActivity;
import com.lanmebex.motionbooks.manage.EpisodeMoreFragment;
import com.lanmebex.motionbooks.message.MessageActivity;
import com.lanmebex.motionbooks.profile.model.ProfileHolder;
import com.lanmebex.motionbooks.profile.cache.ProfileListStyle;
import com.lanmebex.motionbooks.profile.widgets.ProfileDataTextView;
import com.lanmebex.motionbooks.profile2.PrivateMobooListTask;
import com.lanmebex.motionbooks.profile2.ProfileDetailTask;
import com.lanmebex.motionbooks.setting.SettingActivity;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FileHelper;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.StorageDirs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:个人主页&我
 */
public class ProfileFragment extends BaseListStaggeredGridFragment implements View.OnClickListener {

    /**
     * Bundle key under which the loaded profile is saved and restored when the fragment is
     * recreated.
     */
    private static final String PROFILE_TAG = "profile";

    //头部区域
    class HeaderViewHolder {

        /**
         * This holder is an inner, non-static class, so its click handlers read the fragment's
         * profile and isSelf directly and do nothing until a profile has been bound.
         */
        @BindView(R.id.ivHeader)
        SimpleDraweeView ivHeader; //头像

        @BindView(R.id.iBtnSendLetter)
        ImageButton iBtnSendLetter; //私信按钮

        @BindView(R.id.layoutHeader)
        FrameLayout layoutHeader;

        @BindView(R.id.tvNickname)
        TextView tvNickname; //昵称

        @BindView(R.id.tvDescription)
        TextView tvDescription; //简介

        @BindView(R.id.tvMobooCount)
        ProfileDataTextView tvMobooCount; //mo魄数

        @BindView(R.id.tvClubCount)
        ProfileDataTextView tvClubCount; //所属圈数

        @BindView(R.id.tvActionCount)
        ProfileDataTextView tvActionCount; //动态数

        @BindView(R.id.tvFollowCount)
        ProfileDataTextView tvFollowCount; //追踪数

        @BindView(R.id.tvFansCount)
        ProfileDataTextView tvFansCount; //粉丝数

        @BindView(R.id.tvFavorCount)
        ProfileDataTextView tvFavorCount;//喜欢的mo魄

        @BindView(R.id.tvReadCount)
        ProfileDataTextView tvReadCount;//浏览记录

        /**
         * Binds all the annotated fields, and the click methods below, to views inside the
         * inflated header.
         */
        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.tvClubCount, R.id.tvFansCount, R.id.tvFavorCount, R.id.tvReadCount})
        public void openMiscListActivity(View v) {
            // profile is null before the first successful load and after logout, so taps on the
            // counts do nothing at those times.
            if (profile != null) {
                // pageType stays 0 if the view's id matches none of the cases.
                int pageType = 0;
                switch (v.getId()) {
                    case R.id.tvClubCount:
                        // The club and fans events differ by mode; the favor and read counts are
                        // made visible only on the owner's page, so they log the own-page event
                        // names only.
                        Analytics.onEvent(AppUtil.appContext, isSelf ? "mine_club" : "personalhome_club");
                        pageType = ProfileMiscActivity.PAGE_TYPE_CLUB;
                        break;
                    case R.id.tvFansCount:
                        Analytics.onEvent(AppUtil.appContext, isSelf ? "mine_fans" : "personalhome_fans");
                        pageType = ProfileMiscActivity.PAGE_TYPE_FANS;
                        break;
                    case R.id.tvFavorCount:
                        pageType = ProfileMiscActivity.PAGE_TYPE_COLLECTION;
                        Analytics.onEvent(AppUtil.appContext, "mine_collection");
                        break;
                    case R.id.tvReadCount:
                        pageType = ProfileMiscActivity.PAGE_TYPE_BROWSE_LOG;
                        Analytics.onEvent(AppUtil.appContext, "mine_browselog");
                        break;
                }
                Intent intent = new Intent(getContext(), ProfileMiscActivity.class);
                intent.putExtra("pageType", pageType);
                // ModelProfile is Serializable, because it is saved with putSerializable, so the
                // whole profile is sent to ProfileMiscActivity.
                intent.putExtra("profile", profile);
                intent.putExtra("isSelf", isSelf);
                getActivity().startActivity(intent);
                // Every screen opened from this fragment uses the same open-enter animation, with
                // no exit animation for the current screen.
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        }

        @OnClick(R.id.tvFollowCount)
        public void openFollowListActivity() {
            if (profile != null) {
                Intent intent = new Intent(getContext(), ProfileFollowsActivity.class);
                intent.putExtra("userNO", profile.getUserNo());
                intent.putExtra("isSelf", isSelf);
                // Both follow totals are sent separately, while the header shows their sum.
                intent.putExtra("profileFollowAmount", profile.getFollowAmount());
                intent.putExtra("circleFollowAmount", profile.getFollowCircleAmount());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                Analytics.onEvent(AppUtil.appContext, isSelf ? "mine_follow" : "personalhome_hisfollow");
            }
        }

        @OnClick(R.id.tvActionCount)
        public void openArticleList() {
            if (profile != null) {
                Intent intent = new Intent(getContext(), ArticleListActivity.class);
                intent.putExtra("userNO", profile.getUserNo());
                intent.putExtra("isSelf", isSelf);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                Analytics.onEvent(AppUtil.appContext, isSelf ? "mine_moments" : "personalhome_moments");
            }
        }

    }

    /**
     * The owner's top bar is hidden for other users; on the owner's page onLoad shows it and
     * showLoginTip hides it again.
     */
    @BindView(R.id.topBarMine)
    LinearLayout topBarMine;
    @BindView(R.id.topBarOthers)
    LinearLayout topBarOthers;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack; //后退按钮
    /**
     * Made invisible for other users in onViewCreated; it receives the profile in bindProfile.
     */
    @BindView(R.id.btnFollow)
    FollowProfileButton btnFollow; //操作按钮
    @BindView(R.id.iBtnMore)
    ImageButton iBtnMore;

    @BindView(R.id.iBtnSetting)
    ImageButton iBtnSetting;
    @BindView(R.id.iBtnMessage)
    MessageTipButton iBtnMessage;
    @BindView(R.id.iBtnInvite)
    ImageButton iBtnInvite;

    @BindView(R.id.iBtnShare)
    ImageButton iBtnShare; //分享

    @BindView(R.id.iBtnShareMe)
    ImageButton iBtnShareMe;
    @BindView(R.id.btnPackEpisode)
    Button btnPackEpisode;

    //头部区域
    private HeaderViewHolder headerHolder;

    /**
     * Last profile passed to bindProfile; it is null until then and again after onLogout, and most
     * handlers check it before acting.
     */
    private ModelProfile profile;
    /**
     * True on the signed-in user's own page; it selects the top bar, the loader task, the
     * analytics names and which counts are shown.
     */
    private boolean isSelf;
    /**
     * Number of the viewed user, taken from the arguments or saved state; other users' pages use
     * it as the loader parameter.
     */
    private String userNo;
    /**
     * Header view that is inflated once and kept invisible until a profile is bound.
     */
    private View headerView;
    /**
     * Key shared with the article adapter and CachedListRegistry for the horizontal pager; it is
     * kept across recreation so that the same entry is found, and it is removed in onDestroy.
     */
    private String staggeredKey;
    /**
     * Set when an event asks for a reload while the fragment is not resumed; onStart consumes it.
     */
    private boolean needsRefresh;

    /**
     * userNo is left out of the arguments when it is null, so onCreate then reads null for it.
     */
    public static ProfileFragment newInstance(String userNo, boolean isSelf) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSelf", isSelf);
        if (userNo != null) {
            args.putString("userNO", userNo);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isSelf", isSelf);
        // The profile is saved only after it has loaded; a restore before the first load leaves it
        // null, and the header waits for a new load.
        if (profile != null) {
            outState.putSerializable(PROFILE_TAG, profile);
        }
        if (userNo != null) {
            outState.putString("userNO", userNo);
        }
        if (staggeredKey != null) {
            outState.putString("staggeredKey", staggeredKey);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments because it also carries the loaded profile
        // and the key of the cached list.
        if (savedInstanceState != null) {
            isSelf = savedInstanceState.getBoolean("isSelf");
            userNo = savedInstanceState.getString("userNO");
            profile = (ModelProfile) savedInstanceState.getSerializable(PROFILE_TAG);
            staggeredKey = savedInstanceState.getString("staggeredKey");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isSelf = bundle.getBoolean("isSelf");
                userNo = bundle.getString("userNO");
            }
        }

        // A fresh key is made on first creation, and also when the saved state held none.
        if (TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = CachedListRegistry.generateKey();
        }

        // Registering before super.onCreate and unregistering in onDestroy means events arrive
        // during the whole lifetime, including while the fragment is stopped; the handlers then
        // defer reloads through needsRefresh.
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        Resources rs = getResources();

        // The same horizontal space value goes to both the grid and the adapter, so item spacing
        // matches.
        int space = rs.getDimensionPixelOffset(R.dimen.space_medium_large);
        int spaceV = rs.getDimensionPixelOffset(R.dimen.space_xlarge);

        setSpanCount(2);
        setHorizontalSpace(space);
        setVerticalSpace(spaceV);
        setLoginTipString(getString(R.string.profile_mine_login_tip));

        //区域3
        final ArticleListAdapter articleListAdapter = new ArticleListAdapter(getActivity(), 2, space, isSelf ? "" : staggeredKey);
        // The adapter built above gets an empty key on the owner's page and staggeredKey
        // otherwise; only other users' pages open the horizontal pager that uses that key.
        articleListAdapter.setShowTopTag(true);
        articleListAdapter.setShowProfile(false);
        articleListAdapter.setShowCircle(!isSelf);
        articleListAdapter.setShowStatus(isSelf);
        articleListAdapter.setShowEpisodeCount(isSelf);
        articleListAdapter.setMoreClickListener(new ArticleMoreListener());
        articleListAdapter.setOnItemClickListener(new ArticleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openArticle(position);
            }
        });

        if (isSelf) {
            articleListAdapter.setShowAddButton(true);
        }

        // Each supplier is called with the refresh flag: the first returns the task, the second
        // its parameters, and the third the number of items already in the adapter, for example 20
        // when 20 articles are shown.
        IndexLoadStrategy strategy = new IndexLoadStrategy(new LoaderSupplier() {
            @Override
            public Object create(boolean refresh) {
                return isSelf ? ServiceLocator.providePrivateMobooListTask(getContext()) : ServiceLocator.provideProfileDetailTask(getContext());
            }
        }, new LoaderSupplier() {
            @Override
            public Object create(boolean refresh) {
                // The owner's parameters carry the refresh flag, while other users' parameters
                // carry only userNo.
                return isSelf ? new PrivateMobooListTask.ProfileListArgs(refresh) : new ProfileDetailTask.ProfileDetailParams(userNo);
            }
        }, new LoaderSupplier() {
            @Override
            public Object create(boolean refresh) {
                return articleListAdapter.getItems().size();
            }
        });

        //区域3ListPresenter
        ListPresenter2 articleListPresenter = new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(), new Provider() {
            @Override
            public Object get() {
                return articleListAdapter;
            }
        }, strategy, getPresenterView());


        ProfileListStyle articleListStyle;
        // The owner's page marks the presenter as logged in and the list style as owner; otherwise
        // both modes build the same style.
        if (isSelf) {
            articleListPresenter.setLoggedIn(true);
            articleListStyle = new ProfileListStyle(getContext(), null, null);
            articleListStyle.setOwner(true);
        } else {
            articleListStyle = new ProfileListStyle(getContext(), null, null);
        }
        articleListPresenter.addListener(articleListStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // container is inflated and bound only once; when the view is created again, the existing
        // container, header and holder are reused.
        if (container == null) {
            container = (ViewGroup) inflater.inflate(R.layout.fragment_profile, parent, false);
            ButterKnife.bind(this, container);
            //区域1 头部
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_header, null, false);
            headerHolder = new HeaderViewHolder(headerView);
            // The profile header is handed to the base list through setFooterView.
            setFooterView(headerView);
        }

        super.onCreateView(inflater, parent, savedInstanceState);

        // The header is hidden on every view creation until bindProfile shows it.
        headerView.setVisibility(View.INVISIBLE);
        return container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the owner can tap the avatar, and through onClick this opens ProfileModifyActivity.
        if (isSelf) {
            headerHolder.ivHeader.setOnClickListener(this);
        }
        // The letter button is hidden in both modes.
        headerHolder.iBtnSendLetter.setVisibility(View.GONE);
        if (isSelf) {
            topBarOthers.setVisibility(View.GONE);
            iBtnSetting.setOnClickListener(this);
            iBtnMessage.setOnClickListener(this);
            iBtnInvite.setOnClickListener(this);
            iBtnShareMe.setOnClickListener(this);
            btnPackEpisode.setOnClickListener(this);
            Analytics.onEvent(AppUtil.appContext, "mine_moboo");
        } else {
            topBarMine.setVisibility(View.GONE);
            // Follow and share stay invisible until a profile is bound; bindProfile makes share
            // visible.
            btnFollow.setVisibility(View.INVISIBLE);
            iBtnShare.setVisibility(View.INVISIBLE);
            iBtnBack.setOnClickListener(this);
            iBtnShare.setOnClickListener(this);
            // The favor and read counts are shown only on the owner's page.
            headerHolder.tvFavorCount.setVisibility(View.INVISIBLE);
            headerHolder.tvReadCount.setVisibility(View.INVISIBLE);
            Analytics.onEvent(AppUtil.appContext, "personalhome_moboo");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared in every case, but a reload happens only on the owner's page with a
        // signed-in session; on other users' pages a pending reload is dropped here.
        if (needsRefresh) {
            needsRefresh = false;
            if (isSelf && SessionManager.getInstance().isLoggedIn()) {
                onLoad();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        Analytics.onPageStart(isSelf ? "mine" : "personalhome");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(isSelf ? "mine" : "personalhome");
    }

    @Override
    public void onDestroy() {
        // Removes the list that may have been registered for the pager, before the fragment stops
        // receiving events.
        CachedListRegistry.removeEntry(staggeredKey);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                AppUtil.finishActivity(getActivity());
                break;
            case R.id.iBtnShare:
            case R.id.iBtnShareMe:
                //分享他或者自己
                if (profile != null) {
                    SharePackage item = ShareHelper.createSharePackage(profile);
                    MainHelper.openShare(getActivity(), item);
                }
                break;
            case R.id.btnPackEpisode:
                // The manage screen opens only when the list holds at least one item.
                if (adapter != null && adapter.getItems().size() > 0) {
                    Intent intent = EpisodeManageActivity.createIntent(getContext(), profile, null, null);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    Analytics.onEvent(AppUtil.appContext, "mine_arrangement");
                }
                break;
            case R.id.ivHeader: {
                //查看信息并且修改
                Intent intent = new Intent(getContext(), ProfileModifyActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                Analytics.onEvent(AppUtil.appContext, "mine_personaldata");
                break;
            }
            case R.id.iBtnSetting: {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                Analytics.onEvent(AppUtil.appContext, "mine_settings");
                break;
            }
            case R.id.iBtnMessage: {
                Intent intent = new Intent(getContext(), MessageActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                Analytics.onEvent(AppUtil.appContext, "mine_center");
                break;
            }
            case R.id.iBtnInvite:
                //邀请好友,如果存在二维码图片的话就启动
                if ((profile != null) && (profile.getQrCodeImage() != null)) {
                    Intent intent = new Intent(getContext(), InviteFriendsActivity.class);
                    intent.putExtra("qrCodeImage", profile.getQrCodeImage());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                }
                Analytics.onEvent(AppUtil.appContext, "mine_invitefriends");
                break;
            default:
                break;
        }
    }

    @Override
    public void showData(Object result) {
        // result must be a ModelProfile or null; the header is bound before the base class handles
        // the same result.
        bindProfile((ModelProfile) result);
        super.showData(result);
    }

    @Override
    public void showDataWithFlag(Object result, boolean success) {
        // Uses the same binding as showData, and passes the success flag on unchanged.
        bindProfile((ModelProfile) result);
        super.showDataWithFlag(result, success);
    }

    @Override
    public void onLoad() {
        //预先显示按钮
        if (isSelf) {
            topBarMine.setVisibility(View.VISIBLE);
        }
        super.onLoad();
    }

    @Override
    public void showLoginTip() {
        // The base tip is shown first, and then the owner's bar that onLoad showed is hidden
        // again.
        super.showLoginTip();
        //恢复按钮
        if (isSelf) {
            topBarMine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLogout() {
        // Clearing profile turns the header taps, share, invite and more menu into no-ops until
        // the next bind.
        profile = null;
        headerView.setVisibility(View.INVISIBLE);
        super.onLogout();
    }

    @Override
    public boolean isAttached() {
        // Always reports the fragment as attached to the base class.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeRepacked(TargetKeyEvent event) {
        // Reacts only when the event key equals the shown user's number, and is ignored before a
        // profile loads. For a key of u1 on u1's page, the list reloads now if resumed, or
        // otherwise on the next onStart, which acts only on the owner's page.
        if ((profile != null) && (profile.getUserNo().equals(event.getKey()))) {
            if (isResumed()) {
                onLoad();
            } else {
                needsRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodePublished(EpisodePublishedEvent event) {
        // Any published episode reloads the owner's page; other users' pages ignore the event.
        if (isSelf) {
            if (isResumed()) {
                onLoad();
            } else {
                needsRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeAdded(ArticleItemEvent event) {
        // Unlike the published event, this one also requires a signed-in session before it reloads
        // or defers.
        if (isSelf && SessionManager.getInstance().isLoggedIn()) {
            if (isResumed()) {
                onLoad();
            } else {
                needsRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleModified(ArticleEvent event) {
        ModelArticleListItem article = event.getArticle();
        // The matching item is replaced in place; an article that is not in the list gives a
        // negative position and is ignored.
        if (adapter != null && article != null) {
            int idx = adapter.getPosition(article);
            if (idx >= 0) {
                adapter.setItemAt(idx, article, 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleFavored(FavorEvent event) {
        if (adapter != null) {
            // Every item must be a ModelArticleListItem; only the first item with the same article
            // number is updated, and then the loop stops.
            for (Object obj : adapter.getItems()) {
                ModelArticleListItem article = (ModelArticleListItem) obj;
                if (event.getArticleNO().equals(article.getArticleNo())) {
                    article.setFavored(event.isFavored());
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleLiked(LikeEvent event) {
        if (adapter != null) {
            for (Object obj : adapter.getItems()) {
                ModelArticleListItem article = (ModelArticleListItem) obj;
                if (event.getArticleNO().equals(article.getArticleNo())) {
                    article.setLiked(event.isLiked());
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileUpdate(ProfileHolder holder) {
        // The header is updated only when a profile is already shown and the update is for the
        // same user.
        if ((profile != null) && (profile.getUserNo().equals(holder.getProfile().getUserNo()))) {
            bindProfile(holder.getProfile());
        }
    }

    private void bindProfile(ModelProfile pro) {
        // A null profile closes another user's page with a toast by clicking the back button,
        // whose handler finishes the activity; on the owner's page the header is simply shown.
        if (pro == null) {
            if (!isSelf) {
                ToastHelper.getInstance().showToast(R.string.profile_not_exist);
                iBtnBack.performClick();
            } else {
                headerView.setVisibility(View.VISIBLE);
            }
        } else {
            profile = pro;
            //区域1
            btnFollow.setPageType(2);
            btnFollow.setProfile(pro);
            iBtnShare.setVisibility(View.VISIBLE);
            if (pro.getHeadIcon() != null) {
                // The avatar URL is the origin URL with fixed 272 by 272 sizing parameters
                // appended; with no head icon, a bundled default drawable is loaded instead.
                String url = String.format("%s?imageView2/1/w/272/h/272", pro.getHeadIcon().getOrigin());
                ImageLoader.builderFor(headerHolder.ivHeader)
                        .setPlaceholder(getResources().getDrawable(R.drawable.message_system))
                        .load(url);
            } else {
                ImageLoader.builderFor(headerHolder.ivHeader)
                        .load(Schema.RES.wrap("/" + R.drawable.defaultman));
            }
            headerHolder.tvNickname.setText(pro.getNickname() == null ? "" : pro.getNickname());
            headerHolder.tvDescription.setText(pro.getProfileDesc() == null ? "" : pro.getProfileDesc());
            // Owners see their full episode amount, while others see only the valid episode
            // amount.
            headerHolder.tvMobooCount.setNumber(isSelf ? pro.getEpisodeAmount() : pro.getValidEpisodeAmount());
            headerHolder.tvClubCount.setNumber(pro.getManageCircleAmount());
            headerHolder.tvActionCount.setNumber(pro.getGenericAmount());
            // The follow count sums followed users and followed circles, so 3 + 2 shows 5.
            headerHolder.tvFollowCount.setNumber(pro.getFollowAmount() + pro.getFollowCircleAmount());
            headerHolder.tvFansCount.setNumber(pro.getFanAmount());
            headerHolder.tvFavorCount.setNumber(pro.getFavorEpisodeAmount());
            headerHolder.tvReadCount.setNumber(pro.getReadEpisodeAmount());
            // Showing the header here pairs with hiding it in onCreateView and in onLogout.
            headerView.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.iBtnMore)
    public void showMoreMenu() {
        if (profile != null) {
            // Only the first menu entry has an action; any other position does nothing.
            DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(), R.array.other_profile_more, R.array.other_profile_more_color, new MenuDialogFragment.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0: {
                            // The link is the share prefix, a slash and the user number, so user
                            // u1 gives the prefix followed by /u1.
                            String url = Constants.profileShareUrlPrefix + "/" + profile.getUserNo();
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText(null, url));
                            ToastHelper.getInstance().showToast(R.string.copy_success);
                            break;
                        }
                    }
                }
            });
        }
    }

    private void openArticle(int position) {
        // On the owner's page the position is used directly as the adapter index, and the item
        // opens in the detail screen for its kind; kinds other than album and episode do nothing.
        if (isSelf) {
            ModelArticleListItem article = (ModelArticleListItem) adapter.getItem(position);
            switch (FeedKind.toKindId(article.getFunctionType().getCode())) {
                case FeedKind.ALBUM:
                    Intent albumIntent = new Intent(getContext(), AlbumDetailActivity.class);
                    albumIntent.putExtra("articleNo", article.getArticleNo());
                    albumIntent.putExtra("isSelf", isSelf);
                    getActivity().startActivity(albumIntent);

                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    break;
                case FeedKind.EPISODE:
                    Intent episodeIntent = new Intent(getContext(), EpisodeDetailActivity.class);
                    episodeIntent.putExtra("article", article);
                    getActivity().startActivity(episodeIntent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    break;
            }
        } else {
            // The adapter position becomes a list index by removing the header slot and the
            // add-button slot; position 5 with a header and no add button gives index 4.
            int offset = ((ArticleListAdapter) adapter).isShowAddButton() ? 1 : 0;
            int idx = adapter.hasHeader() ? position - 1 - offset : position - offset;

            //准备转场
            ArrayList<ModelArticleListItem> data = (ArrayList) adapter.getItems();
            // The list is registered under staggeredKey before the pager opens so that the pager
            // finds it by the same key; the adapter's items must be an ArrayList for the cast
            // above.
            CachedListRegistry.createEntry(staggeredKey, idx, data);

            MainHelper.showHorizontalPager((AppCompatActivity) getActivity(), presenter.getLoadStrategy(), data,
                    idx, staggeredKey, new HorizontalPagerListFragment.PageSelectListener() {

                        @Override
                        public void onPageChanged(int fromIndex, int toIndex) {
                            int offset = ((ArticleListAdapter) adapter).isShowAddButton() ? 1 : 0;
                            // This reverses the mapping above: page 4 with a header and no add
                            // button scrolls the grid to position 5, keeping it in step with the
                            // pager.
                            int index = adapter.hasHeader() ? toIndex + 1 + offset : toIndex + offset;
                            scrollToPosition(index);
                        }

                    }, new ListPresenter.ListCallback() {

                        @Override
                        public void onResult(List results, HashMap extras) {

                        }

                    });
        }

    }

    /**
     * The more callback and the open callback both open the same action sheet for the item.
     */
    private class ArticleMoreListener implements ArticleListAdapter.OnItemMoreListener {

        @Override
        public void onItemMore(int position, ModelArticleListItem item) {
            showEpisodeMore(position, item);
        }

        @Override
        public void onItemOpen(int position, ModelArticleListItem item) {
            showEpisodeMore(position, item);
        }

        private void showEpisodeMore(int position, ModelArticleListItem item) {
            EpisodeMoreFragment fragment = EpisodeMoreFragment.newInstance(position, item, null, userNo, isSelf);
            fragment.setListener(new EpisodeMoreFragment.EpisodeMoreListener() {
                @Override
                public void onArticleDeleted(int itemPosition, ModelArticleListItem item) {
                    // Deleting an album reloads the list from the top, while deleting an episode
                    // removes just that item.
                    switch (FeedKind.toKindId(item.getFunctionType().getCode())) {
                        case FeedKind.ALBUM:
                            scrollToPosition(0);
                            onLoad();
                            break;
                        case FeedKind.EPISODE:
                            presenter.removeItem(item);
                            //草稿则需要删除文件
                            if (isSelf && !TextUtils.isEmpty(item.getDraftNo())) {
                                FileHelper.deleteAsync(StorageDirs.getDraftDir(AppUtil.appContext, item.getDraftNo()));
                            }
                            break;
                    }
                }

                @Override
                public void onArticleTopChanged(int itemPosition, ModelArticleListItem item, boolean isTop) {
                    // A change in pinning alters the order, so the list is reloaded from the top.
                    scrollToPosition(0);
                    onLoad();
                }

                @Override
                public void onArticleMoved(int itemPosition, ModelArticleListItem item) {
                    // Reuses openArticle with the sheet's position, so the mode rules there apply.
                    openArticle(itemPosition);
                }

                @Override
                public void onArticleHidden(int itemPosition, ModelArticleListItem item) {
                    // Only hiding a pinned item causes a reload.
                    if (item.isOnTop()) {
                        scrollToPosition(0);
                        onLoad();
                    }
                }

                @Override
                public void onDraftEdited(int itemPosition, ModelArticleListItem item) {
                    Intent intent = new Intent(getContext(), EpisodeCreateActivity.class);
                    intent.putExtra("goOnline", true);
                    intent.putExtra("articleNo", item.getArticleNo());
                    // The draft number is added only when one exists.
                    if (!TextUtils.isEmpty(item.getDraftNo())) {
                        intent.putExtra("draftNo", item.getDraftNo());
                    }

                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

                }
            });

            // The sheet is shown as a child fragment under the tag episodeMore.
            fragment.show(getChildFragmentManager(), "episodeMore");
        }

    }

}
