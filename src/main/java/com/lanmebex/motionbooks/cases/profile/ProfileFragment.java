/*
 * Shows a user's profile as a header of avatar, nickname, description and counters above a
 * two-column staggered grid of that user's episodes. The isSelf flag from newInstance selects
 * own-profile mode (settings, messages, invite, pack button, privacy and status badges, login
 * required) or other-user mode (back, share, follow, more menu), and it survives recreation
 * through onSaveInstanceState and onCreate. initPresenter wires the adapter and list callbacks
 * into a ListPresenter2; profile data then arrives through showHeaderData and is rendered by
 * bindProfile, which ProfileUpdatedEvent also reuses. EventBus subscribers, registered in onCreate
 * and unregistered in onDestroy, either patch adapter items in place or reload, deferring via
 * pendingRefresh to onStart when the fragment isn't resumed. staggeredKey names an EpisodeCache
 * entry that hands the list to the detail screen.
 */
package com.lanmebex.motionbooks.cases.profile;

import android.content.Intent;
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
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListStaggeredGridFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.album.AlbumDetailActivity;
import com.lanmebex.motionbooks.cases.article.ArticleListActivity;
import com.lanmebex.motionbooks.cases.common.InviteFriendsActivity;
import com.lanmebex.motionbooks.cases.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.cases.main.adapter.EpisodeListAdapter;
import com.lanmebex.motionbooks.cases.manage.EpisodeManageActivity;
import com.lanmebex.motionbooks.cases.manage.EpisodeMoreFragment;
import com.lanmebex.motionbooks.cases.message.MessageActivity;
import com.lanmebex.motionbooks.cases.settting.ProfileModifyActivity;
import com.lanmebex.motionbooks.cases.settting.SettingActivity;
import com.lanmebex.motionbooks.model.FunctionTypeCodes;
import com.lanmebex.motionbooks.model.Schema;
import com.lanmebex.motionbooks.model.SharePackage;
import com.lanmebex.motionbooks.model.events.EpisodeAddedEvent;
import com.lanmebex.motionbooks.model.events.EpisodePublishedEvent;
import com.lanmebex.motionbooks.model.events.EpisodeRepackedEvent;
import com.lanmebex.motionbooks.model.events.EpisodeUpdatedEvent;
import com.lanmebex.motionbooks.model.events.FavorEvent;
import com.lanmebex.motionbooks.model.events.LikeEvent;
import com.lanmebex.motionbooks.model.events.ProfileUpdatedEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.EpisodeCache;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.utils.ShareBuilder;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.DataTextView;
import com.lanmebex.motionbooks.widget.MessageTipButton;
import com.lanmebex.motionbooks.widget.interaction.FollowProfileButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends BaseListStaggeredGridFragment implements

        View.OnClickListener {

    /**
     * Holds the header views bound in its constructor; its click handlers read the outer
     * fragment's profile and isSelf, so each does nothing until bindProfile has stored a profile.
     */
    class HeaderViewHolder {

        @BindView(R.id.ivHeader)
        SimpleDraweeView ivHeader;


        @BindView(R.id.iBtnSendLetter)
        ImageButton iBtnSendLetter;

        @BindView(R.id.layoutHeader)
        FrameLayout layoutHeader;

        @BindView(R.id.tvNickname)
        TextView tvNickname;

        @BindView(R.id.tvDescription)
        TextView tvDescription;

        @BindView(R.id.tvMobooCount)
        DataTextView tvMobooCount;

        @BindView(R.id.tvClubCount)
        DataTextView tvClubCount;

        @BindView(R.id.tvActionCount)
        DataTextView tvActionCount;

        @BindView(R.id.tvFollowCount)
        DataTextView tvFollowCount;

        @BindView(R.id.tvFansCount)
        DataTextView tvFansCount;

        @BindView(R.id.tvFavorCount)
        DataTextView tvFavorCount;

        @BindView(R.id.tvReadCount)
        DataTextView tvReadCount;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * One handler serves four counters; for example, tapping tvReadCount sends pageType 4 and
         * tapping tvClubCount sends 1, while any other id keeps the default 0.
         */
        @OnClick({R.id.tvFansCount, R.id.tvReadCount, R.id.tvClubCount, R.id.tvFavorCount})
        public void openMiscListActivity(View view) {
            if (profile != null) {
                // Page type shown by ProfileMiscActivity
                int type = 0;

                switch (view.getId()) {
                    case R.id.tvFansCount:
                        type = 2;
                        break;
                    case R.id.tvReadCount:
                        type = 4;
                        break;
                    case R.id.tvClubCount:
                        type = 1;
                        break;
                    case R.id.tvFavorCount:
                        type = 3;
                        break;
                }

                Intent intent = new Intent(getContext(), ProfileMiscActivity.class);
                intent.putExtra("pageType", type);
                // The whole profile is passed, not only its user number, so the next screen starts
                // with the already loaded data.
                intent.putExtra("profile", profile);
                intent.putExtra("isSelf", isSelf);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        }

        /**
         * The two follow amounts go separately, while the header shows only their sum.
         */
        @OnClick(R.id.tvFollowCount)
        public void openFollowListActivity() {
            if (profile != null) {
                Intent intent = new Intent(getContext(), ProfileFollowsActivity.class);
                intent.putExtra("userNO", profile.getUserNo());
                intent.putExtra("isSelf", isSelf);
                intent.putExtra("profileFollowAmount", profile.getFollowAmount());
                intent.putExtra("circleFollowAmount", profile.getFollowCircleAmount());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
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
            }
        }
    }

    /**
     * These keys serve both the newInstance arguments and the saved state; KEY_PROFILE and
     * KEY_STAGGERED_KEY appear only in saved state.
     */
    private static final String KEY_PROFILE = "profile";

    private static final String KEY_USER_NO = "userNO";

    private static final String KEY_IS_SELF = "isSelf";

    private static final String KEY_STAGGERED_KEY = "staggeredKey";

    /**
     * isSelf is always stored, but userNO only when non-null, so a null userNO reads back as null
     * in onCreate.
     */
    public static ProfileFragment newInstance(String userNO, boolean isSelf) {
        ProfileFragment fragment = new ProfileFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SELF, isSelf);
        if (userNO != null) {
            bundle.putString(KEY_USER_NO, userNO);
        }
        fragment.setArguments(bundle);

        return fragment;
    }


    @BindView(R.id.topBarMine)
    LinearLayout topBarMine;

    @BindView(R.id.btnPackEpisode)
    Button btnPackEpisode;

    @BindView(R.id.iBtnSetting)
    ImageButton iBtnSetting;

    @BindView(R.id.iBtnMessage)
    MessageTipButton iBtnMessage;

    @BindView(R.id.iBtnInvite)
    ImageButton iBtnInvite;


    @BindView(R.id.topBarOthers)
    LinearLayout topBarOthers;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.iBtnShare)
    ImageButton iBtnShare;

    @BindView(R.id.iBtnMore)
    ImageButton iBtnMore;

    @BindView(R.id.btnFollow)
    FollowProfileButton btnFollow;

    /**
     * Names this fragment's EpisodeCache entry; it is kept across recreation so a restored
     * fragment still finds the list handed to the detail screen.
     */
    private String staggeredKey;

    boolean isSelf;

    String userNO;

    /**
     * Last profile shown; null before the first load and again after onLoadNoMore, and every
     * profile-dependent click checks it first.
     */
    ModelProfile profile;

    private View headerView8;
    private HeaderViewHolder headerHolder;

    /**
     * Set when a reload event arrives while the fragment isn't resumed; onStart consumes it once.
     */
    private boolean pendingRefresh;


    /**
     * Saving the profile lets a recreated fragment use the clicks that need it before the header
     * has reloaded.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_IS_SELF, isSelf);

        if (profile != null) {
            outState.putSerializable(KEY_PROFILE, profile);
        }
        if (userNO != null) {
            outState.putString(KEY_USER_NO, userNO);
        }
        if (staggeredKey != null) {
            outState.putString(KEY_STAGGERED_KEY, staggeredKey);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state takes precedence over the arguments, and every field is set before
     * super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isSelf = savedInstanceState.getBoolean(KEY_IS_SELF);
            userNO = savedInstanceState.getString(KEY_USER_NO);
            profile = (ModelProfile) savedInstanceState.getSerializable(KEY_PROFILE);
            staggeredKey = savedInstanceState.getString(KEY_STAGGERED_KEY);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isSelf = bundle.getBoolean(KEY_IS_SELF);
                userNO = bundle.getString(KEY_USER_NO);
            }
        }

        // A key restored from saved state is reused; a new one is created only when none was
        // saved.
        if (TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = EpisodeCache.createKey();
        }

        // Registration pairs with the unregister in onDestroy; EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        int verticalSpace = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        int horizontalSpace = getResources().getDimensionPixelOffset(R.dimen.space_xlarge);

        // Two columns, matching the span count of 2 given to the adapter below.
        setSpanCount(2);
        setHorizontalSpace(verticalSpace);
        setVerticalSpace(horizontalSpace);
        setLoginTip(getString(R.string.profile_mine_login_tip));

        // Only other-user mode passes staggeredKey to the adapter; own-profile mode passes an
        // empty string.
        EpisodeListAdapter episodeListAdapter = new EpisodeListAdapter(getActivity(), 2, verticalSpace, isSelf ? "" : staggeredKey);
        episodeListAdapter.setShowTitle(true);
        episodeListAdapter.setShowAuthor(false);
        // Like and favour controls show only on other users' items, and privacy and status badges
        // only on one's own.
        episodeListAdapter.setShowInteraction(!isSelf);
        episodeListAdapter.setShowPrivacy(isSelf);
        episodeListAdapter.setShowStatus(isSelf);
        episodeListAdapter.setArticleItemListener(new ItemActionListener());

        episodeListAdapter.setOnItemClickListener(new ArticleClickListener(this));

        if (isSelf) {
            episodeListAdapter.setLimitViewVisible(true);
        }

        // The reset and load callbacks receive this fragment; the empty check also needs the
        // adapter to inspect its contents.
        ListCallbacks listCallbacks = new ListCallbacks(new ProfileResetCallback(this), new ProfileLoadCallback(this),
                new EmptyCheckCallback(this, episodeListAdapter));

        ListPresenter2 listPresenter = new ListPresenter2<>(ServiceLocator.getInstance(),
                new ArticleListRequest(this, episodeListAdapter), listCallbacks, getListPresenter());


        // Own-profile mode requires a login; showLoginTip then hides the top bar until showLoading
        // restores it.
        if (isSelf) {
            listPresenter.setNeedLogin(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is reused when it already exists, so the layout is inflated and the header
        // bound only once, even when the view is recreated.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_profile, container, false);
            ButterKnife.bind(this, rootView);

            headerView8 = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_header, null, false);
            headerHolder = new HeaderViewHolder(headerView8);

            // The header is registered before super.onCreateView runs, so the base list can place
            // it above the grid.
            setHeaderView(headerView8);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        // The header is hidden on every view creation; bindProfile makes it visible once data
        // arrives.
        headerView8.setVisibility(View.INVISIBLE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Only the own avatar is clickable, and onClick sends it to ProfileModifyActivity.
        if (isSelf) {
            headerHolder.ivHeader.setOnClickListener(this);
        }

        // The send-letter button is hidden in both modes.
        headerHolder.iBtnSendLetter.setVisibility(View.GONE);

        if (isSelf) {
            topBarOthers.setVisibility(View.GONE);
            iBtnSetting.setOnClickListener(this);
            iBtnMessage.setOnClickListener(this);
            iBtnInvite.setOnClickListener(this);
            btnPackEpisode.setOnClickListener(this);
        } else {
            topBarMine.setVisibility(View.GONE);
            btnFollow.setVisibility(View.INVISIBLE);

            iBtnBack.setOnClickListener(this);
            iBtnShare.setOnClickListener(this);
            // INVISIBLE, not GONE, so the remaining counters keep their positions in the header
            // row.
            headerHolder.tvFavorCount.setVisibility(View.INVISIBLE);
            headerHolder.tvReadCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        // The flag is cleared before reloading, so one stop and start replays a deferred refresh
        // only once.
        if (pendingRefresh) {
            pendingRefresh = false;
            showLoading();
        }
    }

    @Override
    public void onDestroy() {

        // Drops the list cached under this fragment's key; the key is never reused after this.
        EpisodeCache.remove(staggeredKey);

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iBtnBack:
                ActivityNavigator.finishActivity(getActivity());
                break;

            case R.id.iBtnShare:
                if (profile != null) {
                    SharePackage sharePackage = ShareBuilder.build(profile);
                    CountFormatter.share(getActivity(), sharePackage);
                }
                break;

            case R.id.btnPackEpisode:
                // Packing opens only when at least one episode is loaded.
                if (adapter != null && adapter.getDataList().size() > 0) {
                    Intent intent = EpisodeManageActivity.newIntent(getContext(), profile, null, null);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                }
                break;

            case R.id.iBtnSetting: {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                break;
            }

            case R.id.iBtnMessage: {
                Intent intent = new Intent(getContext(), MessageActivity.class);
                getActivity().startActivity(intent);
                // The message screen opens without a transition, unlike the other destinations.
                getActivity().overridePendingTransition(0, 0);
                break;
            }

            case R.id.iBtnInvite:
                // The invite screen needs the profile's QR code image, so it stays closed until a
                // profile carrying one is bound.
                if (profile != null && profile.getQrCodeImage() != null) {
                    Intent intent = new Intent(getContext(), InviteFriendsActivity.class);
                    intent.putExtra("qrCodeImage", profile.getQrCodeImage());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                }

                break;

            case R.id.ivHeader: {
                Intent intent = new Intent(getContext(), ProfileModifyActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                break;
            }
        }
    }

    @Override
    public void showHeaderData(Object data) {

        // Both overloads bind the profile before delegating, so the header is filled by the time
        // the base class handles the data.
        bindProfile((ModelProfile) data);

        super.showHeaderData(data);
    }

    @Override
    public void showHeaderData(Object data, boolean append) {

        bindProfile((ModelProfile) data);

        super.showHeaderData(data, append);
    }

    @Override
    public void showLoading() {

        // Undoes the hiding done by showLoginTip, so a reload after logging in shows the
        // own-profile top bar again.
        if (isSelf) {
            topBarMine.setVisibility(View.VISIBLE);
        }

        super.showLoading();
    }

    @Override
    public void showLoginTip() {

        super.showLoginTip();

        if (isSelf) {
            topBarMine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadNoMore() {

        // Clearing the profile disables every profile-dependent click until the next successful
        // load, and hiding the header keeps stale data out of view.
        profile = null;

        headerView8.setVisibility(View.INVISIBLE);

        super.onLoadNoMore();
    }

    @Override
    public boolean isHeaderEnabled() {
        // Always true, so the base list always reserves a header position; openItem subtracts it
        // when converting positions.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeRepacked(EpisodeRepackedEvent event) {
        // Matches against the bound profile, not userNO, so the event is ignored until the first
        // profile has loaded.
        if (profile != null && profile.getUserNo().equals(event.getUserNo())) {
            if (isResumed()) {
                showLoading();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodePublished(EpisodePublishedEvent event) {
        // Own-profile mode reloads on any publish or add, since those events name no user here.
        if (isSelf) {
            if (isResumed()) {
                showLoading();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeAdded(EpisodeAddedEvent event) {
        if (isSelf) {
            if (isResumed()) {
                showLoading();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleModified(EpisodeUpdatedEvent event) {

        ModelArticleListItem item = event.getArticle();

        // indexOf returns a negative value when the item isn't in the list, and those events are
        // skipped.
        if (adapter != null && item != null) {
            int index = adapter.indexOf(item);
            if (index >= 0) {
                adapter.updateItem(index, item, 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleFavored(FavorEvent event) {
        if (adapter != null) {
            // Only the model flag of the first item with a matching article number changes; the
            // loop stops there.
            for (Object object : adapter.getDataList()) {
                ModelArticleListItem item = (ModelArticleListItem) object;
                if (event.getArticleNO().equals(item.getArticleNo())) {

                    item.setFavored(event.isFavored());
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleLiked(LikeEvent event) {
        if (adapter != null) {
            for (Object object : adapter.getDataList()) {
                ModelArticleListItem item = (ModelArticleListItem) object;
                if (event.getArticleNO().equals(item.getArticleNo())) {

                    item.setLiked(event.isLiked());
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileUpdate(ProfileUpdatedEvent event) {
        // Updates apply only when the event carries the user currently shown.
        if (profile != null && profile.getUserNo().equals(event.getProfile().getUserNo())) {
            bindProfile(event.getProfile());
        }
    }

    private void bindProfile(ModelProfile profile) {

        // A null profile means the user wasn't found: other-user mode shows a toast and closes
        // through the back button's handler, while own-profile mode just reveals the empty header.
        if (profile == null) {
            if (!isSelf) {
                ToastUtils.getInstance().show(R.string.profile_not_exist);
                iBtnBack.performClick();
            } else {
                headerView8.setVisibility(View.VISIBLE);
            }
        } else {
            this.profile = profile;

            btnFollow.setProfile(profile);

            if (profile.getHeadIcon() != null) {
                // A resize query string is appended to the original image URL to request a 272 by
                // 272 version.
                ImageLoader.loadImage(String.format("%s?imageView2/1/w/272/h/272", profile.getHeadIcon().getOrigin()), headerHolder.ivHeader);
            } else {
                ImageLoader.loadImage(Schema.RES.wrap("/2130837731"), headerHolder.ivHeader);
            }

            headerHolder.tvNickname.setText(profile.getNickname() == null ? "" : profile.getNickname());
            headerHolder.tvDescription.setText(profile.getProfileDesc() == null ? "" : profile.getProfileDesc());
            // Own-profile mode counts all episodes, while other users' profiles count only
            // getValidEpisodeAmount.
            headerHolder.tvMobooCount.setNumber(isSelf ? profile.getEpisodeAmount() : profile.getValidEpisodeAmount());

            headerHolder.tvClubCount.setNumber(profile.getManageCircleAmount());
            headerHolder.tvActionCount.setNumber(profile.getGenericAmount());
            // The follow counter adds users and circles followed; for example, 5 users and 3
            // circles show 8.
            headerHolder.tvFollowCount.setNumber(profile.getFollowAmount() + profile.getFollowCircleAmount());
            headerHolder.tvFansCount.setNumber(profile.getFanAmount());
            headerHolder.tvFavorCount.setNumber(profile.getFavorEpisodeAmount());
            headerHolder.tvReadCount.setNumber(profile.getReadEpisodeAmount());

            headerView8.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound through ButterKnife.bind in onCreateView; the menu needs a loaded profile.
     */
    @OnClick(R.id.iBtnMore)
    public void showMoreMenu() {
        if (profile != null) {
            DialogUtils.showMenu(getContext(), getChildFragmentManager(), R.array.other_profile_more,
                    R.array.other_profile_more_color, new MoreMenuListener(this));
        }
    }

    /**
     * In own-profile mode the position is used directly as an adapter item index, and
     * FunctionTypeCodes.toType picks the screen: 1 opens the album detail by article number, 2
     * opens the episode detail with the whole item, and any other value opens nothing.
     */
    final void openItem(int index) {
        if (isSelf) {
            ModelArticleListItem item = (ModelArticleListItem) adapter.getItem(index);
            Intent intent;
            switch (FunctionTypeCodes.toType(item.getFunctionType().getCode())) {
                case 1:
                    intent = new Intent(getContext(), AlbumDetailActivity.class);
                    intent.putExtra("articleNo", item.getArticleNo());
                    intent.putExtra("isSelf", isSelf);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    break;
                case 2:
                    intent = new Intent(getContext(), EpisodeDetailActivity.class);
                    intent.putExtra("article", item);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    break;
            }
        } else {
            // Convert the adapter position into an index in the data list
            boolean limitViewVisible = ((EpisodeListAdapter) adapter).isLimitViewVisible();
            // For example, with a header and the limit row both shown, position 5 becomes data
            // index 5 - 1 - 1 = 3.
            int rootVisible = limitViewVisible ? 1 : 0;
            if (adapter.hasHeaderView()) {
                index = index - 1 - rootVisible;
            } else {
                index = index - rootVisible;
            }

            ArrayList<ModelArticleListItem> items = (ArrayList) adapter.getDataList();

            // The list is cached under staggeredKey before opening, so the detail screen can page
            // through the same items the grid shows.
            EpisodeCache.put(staggeredKey, index, items);

            CountFormatter.openStaggeredDetail((AppCompatActivity) getActivity(), presenter.getDataSource(), items, index,
                    staggeredKey, new DetailResultListener(this), new DetailDeleteListener(this));
        }
    }

    /**
     * A long press and the item's more button both open the same per-item menu.
     */
    class ItemActionListener implements EpisodeListAdapter.ArticleItemListener {

        private ItemActionListener() {
        }

        @Override
        public void onItemLongClicked(int position, ModelArticleListItem data) {
            showEpisodeMore(position, data);
        }

        @Override
        public void onMoreClicked(int position, ModelArticleListItem data) {
            showEpisodeMore(position, data);
        }

        private void showEpisodeMore(int position, ModelArticleListItem data) {
            // The menu receives the item, its position, the viewed user's number and the mode, and
            // it is shown with the tag "episodeMore".
            EpisodeMoreFragment fragment = EpisodeMoreFragment
                    .newInstance(position, data, null, userNO, isSelf);
            fragment.setOnActionListener(new BackClickListener(this));
            fragment.show(getChildFragmentManager(), "episodeMore");
        }
    }

}
