/*
 * Runs the episode draft editor. It loads or starts a draft through a presenter, shows the cover
 * and title in a list header and the sections in a RecyclerView, and turns each edit into a sync
 * command for CreateSyncService plus a local cache save through the presenter. The presenter calls
 * back through a proxy of DraftContract.DraftView, and EventBus subscribers, some on background
 * threads, send their UI work through a main-looper Handler. Preview and publish first check the
 * draft, and while the service syncs or resources upload they poll on a one-second Timer, then
 * rerun once idle. The draft model, draftRoot and the URL prefixes held in CreateContext are
 * shared by all of these paths and are set in bindDraft.
 */
package com.lanmebex.motionbooks.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.auth.AuthActivity;
import com.lanmebex.motionbooks.common.Callbacks;
import com.lanmebex.motionbooks.common.MultipleLineInputFragment;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.common.events.ArticleEvent;
import com.lanmebex.motionbooks.common.events.ArticleItemEvent;
import com.lanmebex.motionbooks.common.events.EpisodePublishedEvent;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import com.lanmebex.motionbooks.create.adapter.SectionListAdapter;
import com.lanmebex.motionbooks.create.component.CircleChooseDialog;
import com.lanmebex.motionbooks.create.component.CreateUploadHelper;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.events.DraftComponentAddEvent;
import com.lanmebex.motionbooks.create.events.DraftComponentRefreshEvent;
import com.lanmebex.motionbooks.create.events.DraftComponentSwitchSectionEvent;
import com.lanmebex.motionbooks.create.events.DraftSectionSyncEvent;
import com.lanmebex.motionbooks.create.events.SectionIdEvent;
import com.lanmebex.motionbooks.create.events.ThemeSelectEvent;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.model.SyncDraftCommand;
import com.lanmebex.motionbooks.create.model.SyncDraftRootCommand;
import com.lanmebex.motionbooks.create.model.SyncDraftSectionCommand;
import com.lanmebex.motionbooks.create.model.VersionModel;
import com.lanmebex.motionbooks.create.service.CreateSyncService;
import com.lanmebex.motionbooks.create.task.CoverUpdateTask;
import com.lanmebex.motionbooks.create.widget.CreateEditText;
import com.lanmebex.motionbooks.create.widget.CreateRecyclerView;
import com.lanmebex.motionbooks.create.widget.ListSpaceDecoration;
import com.lanmebex.motionbooks.main.events.ValueEvent;
import com.lanmebex.motionbooks.main.share.GuideManager;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.play.PreviewActivity;
import com.lanmebex.motionbooks.profile.ProfileDetailActivity;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ByteLengthFilter;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetImage;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftBGMusic;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;
import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the section adapter's listener and as the presenter's view. Both kinds of
 * callback edit draftRoot in place and then sync the changed part.
 */
public class EpisodeCreateFragment extends BaseFragment implements SectionListAdapter.SectionListener, DraftContract.DraftView {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them only after
     * discarding results that are not OK.
     */
    private final static int REQUEST_AUDIO_LIBRARY = 100;
    private final static int REQUEST_LOGIN_PROFILE = 101;
    private final static int REQUEST_LOGIN_ONLINE = 102;

    /**
     * Values for pendingAction, which runPendingAction replays once polling finds the service
     * idle. Any other value, including the initial 0, makes the replay do nothing.
     */
    private final static int PENDING_PREVIEW = 103;
    private final static int PENDING_PUBLISH = 104;

    /**
     * Holds the fragment's own view bindings from onCreateView. It is released in onDestroyView
     * together with the header holder's separate binding.
     */
    Unbinder unbinder;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.iBtnTheme)
    ImageButton iBtnTheme;

    @BindView(R.id.iBtnAudioLibrary)
    ImageButton iBtnAudioLibrary;

    @BindView(R.id.btnPreview)
    Button btnPreview;

    @BindView(R.id.btnOnline)
    Button btnOnline;

    @BindView(R.id.ivPreviewGuide)
    ImageView ivPreviewGuide;

    @BindView(R.id.listSection)
    CreateRecyclerView listSection;

    /**
     * Binds the cover header view, which is inflated apart from the fragment layout, and handles
     * its clicks and title focus. As an inner class it reads and writes the fragment's
     * createContext, draftModel, rootView and sync methods directly.
     */
    class HeaderViewHolder {

        Unbinder unbinder;

        @BindView(R.id.layoutCoverArea)
        RelativeLayout layoutCoverArea;

        @BindView(R.id.layoutCover)
        FrameLayout layoutCover;

        @BindView(R.id.ivCover)
        SimpleDraweeView ivCover;

        @BindView(R.id.ivAddCover)
        ImageView ivAddCover;

        @BindView(R.id.tvAddCover)
        TextView tvAddCover;

        @BindView(R.id.ivCoverGuide)
        ImageView ivCoverGuide;

        @BindView(R.id.edtTitle)
        CreateEditText edtTitle;

        @BindView(R.id.iBtnAddSection)
        ImageButton iBtnAddSection;

        @BindView(R.id.ivTitleGuide)
        ImageView ivTitleGuide;

        @BindView(R.id.ivSectionAddGuide)
        ImageView ivSectionAddGuide;

        HeaderViewHolder(View root) {
            this.unbinder = ButterKnife.bind(this, root);
        }

        void unbind() {
            unbinder.unbind();
        }

        /**
         * Fills in the title, using an empty string for null. When the draft has a cover, it sizes
         * the cover view, hides the add-cover prompts and loads the image; with no cover the
         * prompts stay as they are.
         */
        void bindHeader(ModelDraft draft) {

            edtTitle.setText(draft.getTitle() == null ? "" : draft.getTitle());

            ModelGenericImage coverImage = draft.getCover();
            if (coverImage == null) {
                return;
            }

            ModelImageResolution imageResolution = coverImage.getResolution();
            // The resolution is used only when both sides are positive, which also keeps
            // sizeCoverView from dividing by a zero width.
            if (imageResolution != null && imageResolution.getWidth() > 0 && imageResolution.getHeight() > 0) {
                sizeCoverView(ivCover, imageResolution.getWidth(), imageResolution.getHeight());
            }
            layoutCover.setBackground(null);
            tvAddCover.setVisibility(View.GONE);
            ivAddCover.setVisibility(View.INVISIBLE);

            // A fixed query is appended to the cover's origin URL, and the loader is asked to
            // resize to 1280 by 1280.
            String imageUrl = String.format("%s?imageMogr2/auto-orient", coverImage.getOrigin());
            ImageLoader.builderFor(ivCover)
                    .resize(1280, 1280)
                    .load(imageUrl);
        }

        /**
         * Gaining focus only clears the hint. Losing focus commits the title: it restores the
         * hint, hides the keyboard, writes the trimmed text into the draft and syncs. The
         * keyboard's Done action, onPreview and onOnlineClicked all clear focus and so end up
         * here.
         */
        @OnFocusChange(R.id.edtTitle)
        void onTitleFocuseChange(boolean focused) {
            if (focused) {
                edtTitle.setHint("");
                // In voiceover mode the first focus hides the title guide and records guide flag
                // 8. updatePreviewGuide then picks the next guide to show.
                if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
                    ivTitleGuide.setVisibility(View.GONE);
                    GuideManager.addFlag(8);
                    updatePreviewGuide();
                }
            } else {
                edtTitle.setHint(R.string.episode_title_hint);

                MainHelper.hideKeyboard(getContext(), rootView);

                String title = edtTitle.getText().toString().trim();
                if (draftModel != null && draftModel.get() != null) {
                    ModelDraft draft = draftModel.get();
                    draft.setTitle(title);

                    ModelArticleListItem articleItem = draft.getEpisode();
                    // Only the list item of a published episode is updated and broadcast. If that
                    // item has no covers, the draft cover is copied in so listeners get a cover
                    // with the new title.
                    if (articleItem != null && MainHelper.isPublished(articleItem)) {
                        articleItem.setTitle(title);

                        ModelGenericImage coverImage = draft.getCover();
                        if (coverImage != null && ListUtils.isEmpty(articleItem.getCovers()))
                        {
                            ArrayList<ModelGenericImage> covers = new ArrayList<>();
                            covers.add(coverImage);
                            articleItem.setCovers(covers);
                        }

                        EventBus.getDefault().post(new ArticleEvent(articleItem));
                    }
                }
                // Runs even when no draft is loaded, because syncDraft returns at once in that
                // case.
                syncDraft(false);
            }
        }

        @OnClick(R.id.layoutCover)
        void onCoverClicked() {
            // Opens the photo picker. In voiceover mode the click also hides the cover guide and
            // records guide flag 4, which keeps bindDraft from showing the guide again.
            pickCoverPhoto();

            if (createContext.getNarrateType() == NarrateType.VOICEOVER)
            {
                ivCoverGuide.setVisibility(View.GONE);
                GuideManager.addFlag(4);
            }
        }

        @OnClick(R.id.iBtnAddSection)
        void onAddSectionClicked() {
            // Inserts a new section at data index 0, directly below the header. In voiceover mode
            // the section-add guide is then retired with flag 16.
            onSectionAdd(0);

            if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
                headerHolder.ivSectionAddGuide.setVisibility(View.GONE);
                GuideManager.addFlag(16);
            }
        }
    }

    /**
     * Current draft wrapper. It is null until bindDraft runs or onCreate restores it from the
     * saved createContext, and every sync and publish path checks it before use.
     */
    private VersionModel<ModelDraft> draftModel;
    /**
     * Detail object of the draft, edited in place by the section, theme and music handlers. Its
     * section list is what bindDraft hands to the adapter, and each section handler updates both
     * the root lists and the adapter.
     */
    private ModelDraftRoot draftRoot;

    /**
     * Ids of the draft to load, taken from the arguments or from saved state. bindDraft then
     * overwrites them from the loaded draft.
     */
    private String draftNo;
    private String episodeNo;
    private Dialog loadingDialog;
    /**
     * When true, bindDraft calls publish at its end. The flag is read on every bind, so setting it
     * after a bind only takes effect on the next one.
     */
    private boolean publishAfterLoad;

    /**
     * Circles the user can post to, filled by showProfileCirclePosts. Null means not yet loaded,
     * and publish then loads it first; an empty list makes publish show a warning instead.
     */
    private List<ModelCircleListItem> circleList;
    /**
     * True while publish waits for the circle list. The circle callbacks, showErrorLabel and
     * showNetworkError clear it.
     */
    private boolean awaitingCircles;

    /**
     * Passed unchanged to presenter.publishEpisode. It is set by setAlbumNo and kept in saved
     * state.
     */
    private String albumNo;
    /**
     * serviceBound is true only between onServiceConnected and either a disconnect or onDestroy.
     * serviceBindRequested records that bindService was called, so onDestroy unbinds once.
     */
    private boolean serviceBound = false;
    private boolean serviceBindRequested = false;

    private LinearLayoutManager layoutManager;
    private SectionListAdapter sectionAdapter;

    /**
     * Action to replay after polling. It is written only when no poll is running, so the first
     * requested action wins.
     */
    private int pendingAction;
    /**
     * Non-null while a poll runs. startPendingAction uses it as the one-poll-at-a-time guard, and
     * stopPolling clears it.
     */
    private Timer pollTimer;

    /**
     * Shared with the section adapter. It holds the draft, narration type and URL prefixes, and
     * onSaveInstanceState saves it whole.
     */
    private CreateContext createContext = new CreateContext();

    private View rootView;
    /**
     * The header view and its holder are created once per view in onCreateView. The header reaches
     * the list through the adapter's replaceHeaderView in bindDraft.
     */
    private HeaderViewHolder headerHolder;
    private View coverHeaderView;

    /**
     * Inflated by the first showError call; later calls reuse the inflated views.
     */
    @BindView(R.id.stubError)
    ViewStub stubError;

    private View errorView;
    private TextView errorTip;
    private Button errorButton;

    private DraftContract.Presenter presenter;

    /**
     * Cached by createViewProxy, so the presenter and any later caller share one proxy.
     */
    private DraftContract.DraftView viewProxy;

    private CreateSyncService syncService;

    /**
     * Posts to the main looper. Background EventBus handlers and the poll timer send their UI work
     * through it.
     */
    private FragmentMessageHandler messageHandler = new FragmentMessageHandler(this);

    /**
     * Null ids are left out of the arguments, so onCreate reads them back as null. When both ids
     * are empty, onActivityCreated asks for a narration type before loading.
     */
    public static EpisodeCreateFragment newInstance(String draftNo, String episodeNo) {
        EpisodeCreateFragment instance = new EpisodeCreateFragment();

        Bundle args = new Bundle();
        if (draftNo != null) {
            args.putString("draftNo", draftNo);
        }

        if (episodeNo != null) {
            args.putString("episodeNo", episodeNo);
        }
        instance.setArguments(args);
        return instance;
    }

    /**
     * Builds a java.lang.reflect.Proxy that implements DraftView and hands every call to an
     * EventInvocationHandler given this fragment. The presenter receives this proxy, not the
     * fragment itself.
     */
    public DraftContract.DraftView createViewProxy() {

        if (null == viewProxy) {
            viewProxy = (DraftContract.DraftView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{DraftContract.DraftView.class}, new EventInvocationHandler(this));
        }

        return viewProxy;
    }

    /**
     * Saves the ids and the Serializable createContext. onCreate rebuilds draftModel from the
     * saved context's draft, so a restored editor binds without reloading.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (draftNo != null) {
            outState.putString("draftNo", draftNo);
        }

        if (episodeNo != null) {
            outState.putString("episodeNo", episodeNo);
        }

        if (albumNo != null) {
            outState.putString("albumNo", albumNo);
        }

        if (createContext != null) {
            outState.putSerializable("createContext", createContext);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below also receive
        // events while the view is gone. They guard on draftRoot being null.
        EventBus.getDefault().register(this);

        // The service is both started and bound: starting keeps it running apart from this
        // binding, and binding gives syncService for queuing commands directly once
        // onServiceConnected fires. Until then, sync calls send commands through startService
        // intents.
        Intent serviceIntent = new Intent(getActivity(), CreateSyncService.class);
        getActivity().startService(serviceIntent);
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBindRequested = true;

        if (savedInstanceState != null) {
            draftNo = savedInstanceState.getString("draftNo");
            episodeNo = savedInstanceState.getString("episodeNo");
            albumNo = savedInstanceState.getString("albumNo");

            // createContext is replaced by the saved one and its draft is wrapped in a new
            // VersionModel. draftRoot stays null until bindDraft runs from onActivityCreated.
            createContext = (CreateContext)savedInstanceState.getSerializable("createContext");
            if (createContext != null) {
                draftModel = new VersionModel<>(createContext.getDraft());
            }
        } else {
            Bundle args = getArguments();
            if (args != null) {
                draftNo = args.getString("draftNo");
                episodeNo = args.getString("episodeNo");
            }
        }

        Context context = getContext();
        // The use cases come from ServiceLocator, and the view passed is the proxy. The
        // presenter's onStart runs here and its onStop in onDestroy, so it spans the fragment's
        // create-to-destroy lifetime.
        presenter = new DraftEditPresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideDraftInitializer(context),
                ServiceLocator.provideDraftDetailLoader(context),
                ServiceLocator.provideLocalDraftLoader(context),
                ServiceLocator.provideDraftSaver(context),
                ServiceLocator.providePostCircleListTask(context),
                ServiceLocator.provideDraftPublisher(context),
                createViewProxy());
        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_episode_create, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Inflated with no parent because the adapter later takes it as its header view. It stays
        // invisible until bindDraft fades it in.
        coverHeaderView = inflater.inflate(R.layout.layout_create_cover, null, false);
        headerHolder = new HeaderViewHolder(coverHeaderView);

        coverHeaderView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // All top-bar actions stay hidden until bindDraft has a draft for them to act on.
        iBtnTheme.setVisibility(View.INVISIBLE);

        iBtnAudioLibrary.setVisibility(View.INVISIBLE);
        btnPreview.setVisibility(View.INVISIBLE);
        btnOnline.setVisibility(View.INVISIBLE);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listSection.setLayoutManager(layoutManager);
        {
            // Adds medium-large spacing above and below each list item.
            ListSpaceDecoration spaceDecoration = new ListSpaceDecoration();
            spaceDecoration.setTopSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
            spaceDecoration.setBottomSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
            listSection.addItemDecoration(spaceDecoration);
        }
        // When scrolling stops, the listener updates the section containers that are visible.
        listSection.setOnScrollListener(new SectionScrollListener());

        ivPreviewGuide.setVisibility(View.GONE);

        iBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });

        // Title input is limited through ByteLengthFilter with a limit of 44.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new ByteLengthFilter(44);
        headerHolder.edtTitle.setFilters(inputFilters);

        headerHolder.edtTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Done or Enter only clears focus; the focus-loss handler then saves and syncs the
                // title. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    headerHolder.edtTitle.clearFocus();
                    MainHelper.hideKeyboard(getContext(), rootView);
                    return true;
                }

                return false;
            }
        });

        // Scaling cover, title and section add button
        headerHolder.ivCoverGuide.setVisibility(View.GONE);
        headerHolder.ivTitleGuide.setVisibility(View.GONE);
        headerHolder.ivSectionAddGuide.setVisibility(View.GONE);
        {
            // The cover width is half the screen's short side, and the cover area is 16/9 of that
            // tall. For a short side of 1080 this gives 540 wide and 540*16/9 = 960 high, and the
            // title field also gets width 540.
            int coverWidth = ScreenUtil.getShortSide() / 2;

            headerHolder.layoutCoverArea.getLayoutParams().height = coverWidth * 16 / 9;
            headerHolder.layoutCoverArea.requestLayout();

            headerHolder.layoutCover.getLayoutParams().width = coverWidth;
            headerHolder.layoutCover.requestLayout();

            headerHolder.edtTitle.getLayoutParams().width = coverWidth;
            headerHolder.edtTitle.requestLayout();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // There are three start paths. A restored draft binds at once. No ids means a new creation
        // that first asks for a narration type. Otherwise the presenter loads by id, and the next
        // presenter callback dismisses the loading dialog.
        if (draftModel != null) {
            bindDraft(draftModel);
        } else if (TextUtils.isEmpty(draftNo) && TextUtils.isEmpty(episodeNo)) {
            showNarrateChoose();
        } else {
            loadingDialog = DialogUtils.showLoadingDialog(getContext());
            presenter.loadDraft(draftNo, episodeNo, createContext.getNarrateType());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Circles are reloaded on every start so that publish usually finds a list ready. The
        // result arrives in showProfileCirclePosts or showProfileLoadFailed.
        presenter.loadProfileCirclePosts();

        updatePreviewGuide();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("createmoboo");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("createmoboo");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Polling stops before the views are released, so a replayed action cannot run against
        // unbound views. rootView and coverHeaderView are nulled because bindDraft,
        // updatePreviewGuide, setCoverImage and the posted fade-in check them to tell whether the
        // view still exists.
        stopPolling();
        unbinder.unbind();
        rootView = null;
        headerHolder.unbind();
        coverHeaderView = null;
    }

    @Override
    public void onDestroy() {
        // The connection registered in onCreate is released even if binding never completed or
        // the service disconnected.
        if (serviceBindRequested) {
            getActivity().unbindService(serviceConnection);
            serviceBindRequested = false;
            serviceBound = false;
        }

        // The presenter is stopped and EventBus unregistered before super.onDestroy, and
        // DraftMediaUtils' indexes are reset for the next editor.
        presenter.onStop();
        EventBus.getDefault().unregister(this);
        DraftMediaUtils.resetIndexes();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, login included.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_AUDIO_LIBRARY:
                // Music results are ignored until a draft is bound.
                if (draftRoot != null) {
                    if (data == null) {
                        // Music deleted
                        draftRoot.setBgMusics(new ArrayList<ModelDraftBGMusic>());
                        iBtnAudioLibrary.setSelected(false);
                    } else {
                        // Volume defaults to 1.0 when the extra is missing. With a library item
                        // the music is replaced; without one, only the existing music's volume
                        // changes.
                        float volume = data.getFloatExtra("volume", 1.0f);

                        ModelLibraryItem libraryItem = (ModelLibraryItem) data.getSerializableExtra("libraryItem");
                        if (libraryItem != null) {
                            // The first cover and first media are used when present, otherwise
                            // null. A missing tag gives tag id 0.
                            applyLibraryBgMusic(ListUtils.isNotEmpty(libraryItem.getCovers()) ? libraryItem.getCovers().get(0) : null,
                                    ListUtils.isNotEmpty(libraryItem.getGenericMedias()) ? libraryItem.getGenericMedias().get(0) : null,
                                    libraryItem.getTitle(),
                                    libraryItem.getTag() == null ? 0L : libraryItem.getTag().getID(),
                                    volume);
                        } else {
                            setBgMusicVolume(volume);
                        }

                        iBtnAudioLibrary.setSelected(true);
                    }

                    // Every branch, removal included, ends in a sync of the root.
                    syncDraftRoot();
                }
                break;
            case REQUEST_LOGIN_PROFILE:
                // After a successful login the draft is synced, and 500 ms later the profile
                // screen opens and the editor finishes. Without a profile nothing happens and the
                // user stays in the editor.
                if (SessionManager.getInstance().getProfile() != null) {
                    syncDraft(false);
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent profileIntent = new Intent(getContext(), ProfileDetailActivity.class);
                            profileIntent.putExtra("isSelf", true);
                            getActivity().startActivity(profileIntent);
                            getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                            AppUtil.finishActivity(getActivity());
                        }
                    }, 500L);
                }
                break;
            case REQUEST_LOGIN_ONLINE:
                if (SessionManager.getInstance().getProfile() != null) {
                    syncDraft(false);
                }
                // publish runs even if login produced no profile; it checks login itself and
                // prompts again.
                publish();
                break;
        }
    }

    @OnClick(R.id.iBtnTheme)
    public void onThemeClicked() {
        if (null == draftRoot) {
            return;
        }

        // The chosen theme comes back as a ThemeSelectEvent, which onThemeChanged handles.
        EpisodeThemeFragment themeFragment = EpisodeThemeFragment.newInstance(draftRoot.getThemeCode(), draftRoot.getBgColor());
        themeFragment.show(getChildFragmentManager(), "episodeTheme");
        Analytics.onEvent(AppUtil.appContext, "createmoboo_theme");
    }

    @OnClick(R.id.iBtnAudioLibrary)
    public void onAudioLibraryClicked() {
        if (null == draftRoot) {
            return;
        }

        Intent intent = new Intent(getContext(), AudioLibraryActivity.class);

        float initialVolume = 1.0f;
        // With existing music, the screen receives the cover URL (default prefix plus cover id)
        // and the audio URL (library prefix plus audio id), along with the name, id and tag.
        // Without music only volume 1.0 is sent.
        if (!ListUtils.isEmpty(draftRoot.getBgMusics())) {
            ModelDraftBGMusic bgMusic = draftRoot.getBgMusics().get(0);
            ModelDraftAssetAudio audio = bgMusic.getAudio();
            if (bgMusic.getCover() != null) {
                intent.putExtra("cover", createContext.getDefaultUrlPrefix() + bgMusic.getCover().getUniqueId());
            }
            if (audio != null) {
                initialVolume = audio.getVolume();
                String audioId = audio.getUniqueId();
                String audioFileName = audio.getName();
                String audioUrl = createContext.getLibraryUrlPrefix() + audioId;

                if (audioFileName != null) {
                    intent.putExtra("title", audioFileName);
                }

                intent.putExtra("audio", audioUrl);
                intent.putExtra("uniqueId", audioId);
                intent.putExtra("tagId", audio.getTagId());
            }
        }

        intent.putExtra("volume", initialVolume);
        startActivityForResult(intent, REQUEST_AUDIO_LIBRARY);
        Analytics.onEvent(AppUtil.appContext, "createmoboo_bgm");
    }

    @OnClick(R.id.btnPreview)
    public void onPreview() {
        // Clearing focus first commits a title still being typed, through onTitleFocuseChange,
        // before validation reads the draft.
        View currFocus = rootView.findFocus();
        if (currFocus != null) {
            currFocus.clearFocus();
        }

        if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
            // In voiceover mode the first preview retires the preview guide with flag 256.
            if (!GuideManager.hasFlag(256)) {
                ivPreviewGuide.setVisibility(View.GONE);
                GuideManager.addFlag(256);
            }
        }

        Analytics.onEvent(AppUtil.appContext, "createmoboo_preview");
        // Preview opens only for a valid draft while online, with nothing syncing or uploading.
        // trySyncWithService also turns any queued commands into one deferred full sync, so in
        // that case the preview waits for it through polling.
        if (draftModel != null && draftModel.get() != null && validateDraftForPublish()) {
            if (NetworkStateReceiver.isOffline()) {
                ToastHelper.getInstance().showToast(R.string.network_error);
            } else if (!trySyncWithService() &&
                    !CreateUploadHelper.getInstance().isDraftResourceUploading(draftNo)) {
                Intent intent = new Intent(getContext(), PreviewActivity.class);
                intent.putExtra("draft", draftModel.get());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
            } else {
                startPendingAction(PENDING_PREVIEW);
            }
        }
    }

    @OnClick(R.id.btnOnline)
    public void onOnlineClicked() {
        View currFocus = rootView.findFocus();
        if (currFocus != null) {
            currFocus.clearFocus();
        }

        // Mirrors onPreview's focus clearing and guide step, using flag 512. publish then runs its
        // own checks.
        if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
            if (!GuideManager.hasFlag(512)) {
                ivPreviewGuide.setVisibility(View.GONE);
                GuideManager.addFlag(512);
            }
        }

        Analytics.onEvent(AppUtil.appContext, "createmoboo_online");
        publish();
    }

    /* MVP View */

    @Override
    public void showDraft(ModelDraftWithBucketUrlPrefix draftContext, boolean updateEpisodeItem) {
        // The bucket prefixes are stored before binding, because the music and sound screens later
        // build their URLs from them.
        hideLoading();

        createContext.setLibraryUrlPrefix(draftContext.getLibraryBucketUrlPrefix());
        createContext.setDefaultUrlPrefix(draftContext.getDefaultBucketUrlPrefix());

        ModelDraft draft = draftContext.getDraft();

        // When requested, ArticleItemEvent carries the episode item to other screens.
        if (updateEpisodeItem) {
            // Notify listeners that the episode item changed
            EventBus.getDefault().post(new ArticleItemEvent(draft.getEpisode()));
        }

        bindDraft(new VersionModel<ModelDraft>(draft));
    }

    @Override
    public void showLoadFailed() {
        // A failed load shows the error view with the default message and a retry button.
        hideLoading();
        showError(null);
    }

    @Override
    public void showProfileCirclePosts(List<ModelCircleListItem> list) {
        hideLoading();
        circleList = list;

        // A publish that was waiting for circles resumes with the new list.
        if (awaitingCircles) {
            awaitingCircles = false;
            publish();
        }
    }

    @Override
    public void showProfileLoadFailed() {
        hideLoading();

        // Failure is shown only if a publish was waiting. The background load started in onStart
        // fails silently.
        if (awaitingCircles) {
            awaitingCircles = false;
            ToastHelper.getInstance().showToast(R.string.creation_get_circles_failed);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        hideLoading();
    }

    @Override
    public void showPublishSuccess() {
        hideLoading();
    }

    @Override
    public void showErrorLabel(Label label) {
        // Treats the label as an auth failure: its text goes into a token-invalid dialog, the
        // session is logged out, and the error view is shown.
        hideLoading();
        awaitingCircles = false;
        DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText());
        SessionManager.getInstance().logout();

        showError(null);
    }

    @Override
    public void showNetworkError() {
        hideLoading();
        // If a draft is already loaded or a publish was waiting, only a toast appears and the
        // editor stays usable. Otherwise the error view replaces the empty screen.
        if (awaitingCircles || draftModel != null) {
            awaitingCircles = false;
            ToastHelper.getInstance().showToast(R.string.network_error);
        } else {
            showError(getString(R.string.network_error));
        }
    }

    @Override
    public void setPresenter(DraftContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        return !isFragmentDestroyed();
    }

    /* SectionListener */

    @Override
    public void onSectionAdd(int index) {
        // A draft holds at most 9 sections; a tenth add only shows a toast.
        if (draftRoot.getSections().size() >= 9) {
            ToastHelper.getInstance().showToast(R.string.create_sections_full);
            return;
        }

        Analytics.onEvent(AppUtil.appContext, "createmoboo_addchapter");

        // The new section gets a random UUID and goes in at the same index in both childNodeNos
        // and sections, which are kept as parallel lists in the same order.
        String sectionId = UUID.randomUUID().toString();

        ModelDraftSection newSection = new ModelDraftSection();
        newSection.setUniqueId(sectionId);

        draftRoot.getChildNodeNos().add(index, newSection.getUniqueId());
        draftRoot.getSections().add(index, newSection);
        // The section is synced by its data index. In the adapter it goes to index + 1 because
        // position 0 is the header, so data index 0 becomes list position 1.
        syncSection(index, newSection);

        sectionAdapter.insertItemAt(index + 1, newSection);

        // Scroll to make newly added section visible
        listSection.scrollToPosition(index + 1);
    }

    @Override
    public void onSectionDelete(int sectionIndex, ModelDraftSection section) {
        // The section is removed by identity from sections and by id from childNodeNos.
        // sectionIndex is the adapter position, header included.
        draftRoot.getSections().remove(section);
        draftRoot.getChildNodeNos().remove(section.getUniqueId());
        syncDraftRoot();
        sectionAdapter.removeItemAt(sectionIndex);
    }

    @Override
    public void onSectionMoveUp(int sectionIndex, ModelDraftSection section) {
        List<String> childNodes = draftRoot.getChildNodeNos();
        // The position comes from childNodeNos, not from the adapter index, and both lists are
        // swapped so they stay matched. For example, moving B up in [A,B,C] gives [B,A,C]. The
        // first section (index 0) and an id that is not found (-1) do not move.
        int index = childNodes.indexOf(section.getUniqueId());

        if (index > 0 && index < childNodes.size()) {
            Collections.swap(draftRoot.getSections(), index, index - 1);
            Collections.swap(childNodes, index, index - 1);
            syncDraftRoot();
            sectionAdapter.moveItem(sectionIndex, sectionIndex - 1);
        }
    }

    @Override
    public void onSectionMoveDown(int sectionIndex, ModelDraftSection section) {
        List<String> childNodes = draftRoot.getChildNodeNos();
        int index = childNodes.indexOf(section.getUniqueId());

        // The last section and an id that is not found do not move down.
        if (index >= 0 && index < childNodes.size() - 1) {
            Collections.swap(draftRoot.getSections(), index, index + 1);
            Collections.swap(childNodes, index, index + 1);
            syncDraftRoot();
            sectionAdapter.moveItem(sectionIndex, sectionIndex + 1);
        }
    }

    @Override
    public void onEnvSoundClick(final int sectionIndex, final ModelDraftSection section) {
        // These defaults apply when the section has no sound; otherwise its first audio supplies
        // the id, name, URL and volume.
        String uniqueId = null;
        String title = null;
        String audioUrl = null;
        float initialVolume = 0.8f;

        if (!ListUtils.isEmpty(section.getAudios())) {
            ModelDraftAssetAudio audio = section.getAudios().get(0);
            uniqueId = audio.getUniqueId();
            title = audio.getName();
            audioUrl = createContext.getLibraryUrlPrefix() + uniqueId;
            initialVolume = audio.getVolume();
        }

        // sectionIndex is an adapter position, and each sync below subtracts the header count.
        // With one header, position 3 syncs data index 2.
        SoundLibraryFragment libraryFragment = SoundLibraryFragment.newInstance("env.music", uniqueId, title, audioUrl, initialVolume);
        libraryFragment.setListener(new SoundLibraryFragment.SoundSelectionListener() {
            @Override
            public void onVolumeChanged(float newVolume) {
                // Volume changes during selection apply only to a sound the section already has; a
                // new pick is not stored until it is confirmed.
                if (!ListUtils.isEmpty(section.getAudios())) {
                    ModelDraftAssetAudio audio = section.getAudios().get(0);
                    audio.setVolume(newVolume);
                    syncSection(sectionIndex - sectionAdapter.getHeaderCount(), section);
                }
            }

            @Override
            public void onSoundConfirmed(ModelLibraryItem selectedLibraryItem, float selectedVolume) {
                // A null pick removes the sound. A pick with no media leaves the section
                // unchanged.
                if (selectedLibraryItem == null) {
                    // Sound deleted
                    section.setAudios(null);
                    sectionAdapter.notifyItemChanged(sectionIndex, 1);
                    syncSection(sectionIndex - sectionAdapter.getHeaderCount(), section);
                } else if (!ListUtils.isEmpty(selectedLibraryItem.getGenericMedias())) {
                    ModelGenericMedia selectedMedia = selectedLibraryItem.getGenericMedias().get(0);

                    List<ModelDraftAssetAudio> audios = new ArrayList<>();
                    ModelDraftAssetAudio activeAudio = new ModelDraftAssetAudio();
                    activeAudio.setUniqueId(selectedMedia.getFileId());
                    activeAudio.setName(selectedLibraryItem.getTitle());
                    activeAudio.setProviderCode(selectedMedia.getProviderCode());
                    activeAudio.setBucketCode(selectedMedia.getBucketCode());
                    activeAudio.setVolume(selectedVolume);
                    if (selectedMedia.getExtStr01() != null)
                    {
                        // extStr01 is read as the audio duration. A value that cannot be parsed
                        // is logged, and the duration is left unset.
                        try {
                            activeAudio.setDuration(Float.parseFloat(selectedMedia.getExtStr01()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The section's audio list is replaced by this single item, so after a pick
                    // the section holds one environment sound.
                    audios.add(activeAudio);

                    section.setAudios(audios);
                    sectionAdapter.notifyItemChanged(sectionIndex, 1);
                    syncSection(sectionIndex - sectionAdapter.getHeaderCount(), section);
                }
            }
        });
        libraryFragment.show(getChildFragmentManager(), "sound");
    }

    @Override
    public void onTitleClick(final int sectionIndex, final ModelDraftSection section) {
        MultipleLineInputFragment inputFragment;

        ModelDraftAssetText title = section.getTitle();
        // The input dialog opens with the current title text when the section has one.
        if (title != null) {
            inputFragment = MultipleLineInputFragment.newInstance(title.getContent(), 30);
        } else {
            inputFragment = MultipleLineInputFragment.newInstance(30);
        }

        inputFragment.setActiveText(getString(R.string.button_confirm));
        inputFragment.setUnactiveText(getString(R.string.button_confirm));
        inputFragment.setCallback(new MultipleLineInputFragment.InputCallback() {
            @Override
            public void onInput(String value) {
                // Empty input deletes the title. Otherwise the existing title asset is updated, or
                // a new one is created with a fresh id from DraftMediaUtils.
                if (TextUtils.isEmpty(value))
                {
                    section.setTitle(null);
                }
                else
                {
                    ModelDraftAssetText sectionTitle = section.getTitle();
                    if (null == sectionTitle) {
                        sectionTitle = new ModelDraftAssetText();
                        sectionTitle.setUniqueId(DraftMediaUtils.generateUuid());
                        section.setTitle(sectionTitle);
                    }
                    sectionTitle.setContent(value);
                }
                syncSection(sectionIndex - sectionAdapter.getHeaderCount(), section);
                sectionAdapter.notifyItemChanged(sectionIndex, 1);
            }
        });
        inputFragment.show(getChildFragmentManager(), "refuse");
    }

    /* EventBus */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodePublished(EpisodePublishedEvent episodePublishEvent) {
        // Finishes the editor when the published draft is this one; events for other draft numbers
        // are ignored.
        if (draftModel != null && draftModel.get() != null && draftModel.get().getDraftNo().equals(episodePublishEvent.getDraftNo())) {
            AppUtil.finishActivity(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChanged(ThemeSelectEvent themeEvent) {
        if (null == draftRoot) {
            return;
        }

        // The theme code is always taken. Colours are copied only when the event carries a theme
        // option.
        draftRoot.setThemeCode(themeEvent.getName());

        ModelMobooThemeOption theme = themeEvent.getTheme();
        if (theme != null) {
            draftRoot.setBgColor(theme.getBgColor());
            draftRoot.setSectionBgColor(theme.getSectionBgColor());
            draftRoot.setFontColor(theme.getFontColor());
        }

        syncDraftRoot();
    }

    /**
     * Runs on a background thread. Events for other drafts are ignored; otherwise the section's
     * data index is found by unique id and that section is synced again. An unknown id does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSectionSyncEvent(DraftSectionSyncEvent sectionEvent) {
        if (draftRoot == null || draftRoot.getSections() == null || (!draftNo.equals(sectionEvent.getDraftNo()))) {
            return;
        }

        int sectionIdx = 0;
        for (ModelDraftSection section : draftRoot.getSections()) {
            if (section.getUniqueId().equals(sectionEvent.getSectionId())) {
                syncSection(sectionIdx, section);
                break;
            }

            sectionIdx++;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onComponentSwitchSection(DraftComponentSwitchSectionEvent switchEvent) {
        if (draftRoot == null || draftRoot.getSections() == null) {
            return;
        }

        // Holds the lock on draftRoot while moving a component to the section offset places away.
        // A target outside the list is ignored.
        synchronized (draftRoot) {
            try {
                List<ModelDraftSection> sectionList = this.draftRoot.getSections();
                int offset = switchEvent.getOffset();
                ModelDraftSection sourceSection = switchEvent.getSourceSection();
                int sourceIndex = sectionList.indexOf(sourceSection);
                int targetIndex = sourceIndex + offset;
                if (targetIndex >= 0 && targetIndex < sectionList.size()) {
                    ModelDraftSection targetSection = sectionList.get(targetIndex);
                    ModelDraftComponent component = switchEvent.getComponent();

                    // Only the first or last component of a section can be moved
                    int componentIndex = -1;
                    // With a positive offset the component goes to the start of the target
                    // section, with a negative one to its end. An empty component list makes
                    // get(0) throw, and the catch below swallows it.
                    List<ModelDraftComponent> components = sourceSection.getComponents();
                    if (components.get(0) == component) {
                        componentIndex = 0;
                    } else if (components.get(components.size() - 1) == component) {
                        componentIndex = components.size() - 1;
                    }

                    if (componentIndex >= 0) {
                        if (offset > 0) {
                            sourceSection.getComponents().remove(componentIndex);
                            targetSection.getComponents().add(0, component);
                        } else if (offset < 0) {
                            sourceSection.getComponents().remove(componentIndex);
                            targetSection.getComponents().add(component);
                        }

                        // Component counts and both sections are synced from this background
                        // thread. The adapter refresh goes to the main thread through the handler.
                        refreshComponentCount();
                        syncSection(sourceIndex, sourceSection);
                        syncSection(sourceIndex + offset, targetSection);

                        messageHandler.sendEmptyMessage(FragmentMessageHandler.MSG_NOTIFY_ALL);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onComponentAdd(DraftComponentAddEvent componentAddEvent) {
        // An added component can change which section is the first one with content.
        refreshComponentCount();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGuideStepFinish(ValueEvent guideEvent) {
        // Guide value 128 refreshes the section items, and any value below 256 updates the guide.
        // Both run on the main thread through the handler.
        if (guideEvent.getValue() == 128) {
            messageHandler.sendEmptyMessage(FragmentMessageHandler.MSG_REFRESH_ITEMS);
        }

        if (guideEvent.getValue() < 256)
        {
            messageHandler.sendEmptyMessage(FragmentMessageHandler.MSG_UPDATE_GUIDE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncAuthDeny(final SectionIdEvent syncEvent) {
        // A sync was refused for auth: the event's id string goes to the token-invalid dialog, and
        // the session is logged out.
        DialogUtils.showTokenInvalidDialog(getActivity(), syncEvent.getSectionId(), true);
        SessionManager.getInstance().logout();
    }

    /* Public methods */

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    public void setPublishAfterLoad(boolean publishAfterLoad) {
        this.publishAfterLoad = publishAfterLoad;
    }

    /**
     * Always returns true, so the caller treats back as handled. Logged-out users get the
     * quit/login dialog; everyone else exits after a sync flush.
     */
    public boolean handleBackPressed() {
        if (promptQuitLogin()) {
            return true;
        }

        exitFragment();
        return true;
    }

    /* Private methods */

    private void showNarrateChoose() {
        NarrateChooseFragment fragment = new NarrateChooseFragment();
        // Cancelling closes the activity. A choice stores the narration type and loads the draft
        // with it.
        fragment.setListener(new NarrateChooseFragment.NarrateChooseListener() {
            @Override
            public void onNarrateCancelled() {
                AppUtil.finishActivity(getActivity());
            }

            @Override
            public void onNarrateChosen(@NarrateType.NarrateTypeValue int narrateType) {
                createContext.setNarrateType(narrateType);

                loadingDialog = DialogUtils.showLoadingDialog(getContext());
                presenter.loadDraft(draftNo, episodeNo, narrateType);
            }
        });
        fragment.show(getChildFragmentManager(), "narrateChoose");
    }

    @WorkerThread
    private void refreshComponentCount() {
        // Runs only in voiceover mode or before guide flag 128 is set. It counts the leading
        // sections without components and selects the row after them. For example, sections
        // [empty, empty, with components] and one header give position 3; if every section is
        // empty the count equals the section count.
        if (createContext.getNarrateType() == NarrateType.VOICEOVER ||
                !GuideManager.hasFlag(128)) {
            // Count the leading sections that have no components
            int firstComponentSection = 0;
            for (ModelDraftSection section : draftRoot.getSections())
            {
                if (!ListUtils.isNotEmpty(section.getComponents()))
                {
                    firstComponentSection++;
                } else {
                    break;
                }
            }

            int targetPos = firstComponentSection + sectionAdapter.getHeaderCount();
            // Only a change is posted, as MSG_NOTIFY_ITEM with payload 1, because this runs off
            // the main thread.
            if (sectionAdapter.getSelectedPosition() != targetPos)
            {
                sectionAdapter.setSelectedPosition(firstComponentSection + sectionAdapter.getHeaderCount());

                Message message = Message.obtain();
                message.what = FragmentMessageHandler.MSG_NOTIFY_ITEM;
                message.arg1 = targetPos;
                message.arg2 = 1;
                messageHandler.sendMessage(message);
            }
        }
    }

    @UiThread
    private void refreshSectionItems() {
        // Voiceover only: clears the selected position, then refreshes each section holder
        // currently laid out. Positions off screen have no holder and are skipped.
        if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
            sectionAdapter.setSelectedPosition(-1);
            int itemCount = sectionAdapter.getItemCount();
            for (int i = 0; i < itemCount; i ++) {
                SectionListAdapter.SectionViewHolder holder = (SectionListAdapter.SectionViewHolder) listSection.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.sectionHelper != null) {
                    holder.sectionHelper.refresh();
                }
            }
        }
    }

    @UiThread
    private void updatePreviewGuide() {
        // Shows at most one guide, checked in this order: section add, preview, then publish. Each
        // appears only when GuideManager reports every flag below its own as set and its own as
        // unset. With none left, the guide view is hidden.
        if (createContext.getNarrateType() != NarrateType.VOICEOVER || rootView == null || coverHeaderView == null) {
            return;
        }

        if (GuideManager.hasAllFlagsBelow(16) && !GuideManager.hasFlag(16)
                && headerHolder.ivSectionAddGuide != null) {
            headerHolder.ivSectionAddGuide.setVisibility(View.VISIBLE);
        } else if (GuideManager.hasAllFlagsBelow(256) && !GuideManager.hasFlag(256)) {
            // Render preview guide
            int[] loc = new int[2];
            btnPreview.getLocationInWindow(loc);

            Drawable guideImageDrawable = getResources().getDrawable(R.drawable.teach_preview);
            // The left margin puts the guide's right edge at the button's x plus half of
            // btnOnline's width. For example, x 800, width 200 and an image 300 wide give a margin
            // of 600.
            int leftMargin = loc[0] + btnOnline.getWidth() / 2 - guideImageDrawable.getIntrinsicWidth();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPreviewGuide.getLayoutParams();
            // Layout params are written only when the margin changes, which avoids a relayout on
            // every call.
            if (params.leftMargin != leftMargin) {
                params.leftMargin = leftMargin;
                ivPreviewGuide.setLayoutParams(params);
            }
            ivPreviewGuide.setImageDrawable(guideImageDrawable);
            ivPreviewGuide.setVisibility(View.VISIBLE);
        } else if (GuideManager.hasAllFlagsBelow(512) && !GuideManager.hasFlag(512)) {
            // Render publish guide
            int[] loc = new int[2];
            btnOnline.getLocationInWindow(loc);

            Drawable guideImageDrawable = getResources().getDrawable(R.drawable.teach_online);
            // Same placement rule as the preview guide, measured from the publish button's
            // position.
            int leftMargin = loc[0] + btnOnline.getWidth() / 2 - guideImageDrawable.getIntrinsicWidth();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPreviewGuide.getLayoutParams();
            if (params.leftMargin != leftMargin) {
                params.leftMargin = leftMargin;
                ivPreviewGuide.setLayoutParams(params);
            }
            ivPreviewGuide.setImageDrawable(guideImageDrawable);
            ivPreviewGuide.setVisibility(View.VISIBLE);
        } else {
            ivPreviewGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when logged in. Otherwise it shows the dialog and returns true; the exit then
     * happens only through the dialog's quit button or after the login result.
     */
    private boolean promptQuitLogin() {
        if (SessionManager.getInstance().isLoggedIn())
        {
            return false;
        }

        DialogUtils.showTwoButtonDialog(getActivity(),
                getString(R.string.create_quit_login_warning),
                getString(R.string.create_quit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitFragment();
                    }
                },
                getString(R.string.login_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AuthActivity.class);
                        startActivityForResult(intent, REQUEST_LOGIN_PROFILE);
                    }
                }, true);
        return true;
    }

    /**
     * Same pattern for publishing, with only a login button. Its result comes back as
     * REQUEST_LOGIN_ONLINE and resumes publish.
     */
    private boolean promptOnlineLogin() {
        if (SessionManager.getInstance().isLoggedIn()) {
            return false;
        }

        DialogUtils.showTwoButtonDialog(getActivity(),
                getString(R.string.create_online_login_warning),
                null,
                null,
                getString(R.string.login_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AuthActivity.class);
                        startActivityForResult(intent, REQUEST_LOGIN_ONLINE);
                    }
                }, true);
        return true;
    }

    /**
     * Sets the shared draft state first and updates the UI only if the view exists. When called
     * before the view is created, the state is kept, and onActivityCreated binds again because
     * draftModel is then set.
     */
    private void bindDraft(VersionModel<ModelDraft> draftModel) {
        if (draftModel == null || draftModel.get() == null) {
            return;
        }

        ModelDraft draft = draftModel.get();

        this.draftModel = draftModel;
        this.draftNo = draft.getDraftNo();
        this.draftRoot = draft.getDetail();

        createContext.setDraft(draft);
        // The narration type follows the draft root's code, replacing any type chosen earlier.
        createContext.setNarrateType(NarrateType.parseNarrateType(draftRoot.getNarrateTypeCode()));

        if (draft.getEpisode() != null) {
            this.episodeNo = draft.getEpisode().getArticleNo();
        }

        ModelGenericMedia fileNamePrefix = draft.getFileNamePrefix();
        // Missing prefix values become empty strings.
        createContext.setUrlPrefix(fileNamePrefix != null && fileNamePrefix.getOrigin() != null ? fileNamePrefix.getOrigin() : "");
        createContext.setFilePrefix(fileNamePrefix != null && fileNamePrefix.getFileId() != null ? fileNamePrefix.getFileId() : "");

        if (rootView == null) {
            // Don't proceed until view is created
            return;
        }

        iBtnAudioLibrary.setSelected(!ListUtils.isEmpty(draftRoot.getBgMusics()));

        // Show all primary functionality buttons
        iBtnTheme.setVisibility(View.VISIBLE);
        iBtnAudioLibrary.setVisibility(View.VISIBLE);
        btnPreview.setVisibility(View.VISIBLE);
        btnOnline.setVisibility(View.VISIBLE);

        headerHolder.bindHeader(draft);

        // The fade-in happens only once. The posted runnable runs later on the main thread and
        // returns if the view was destroyed in the meantime.
        if (coverHeaderView.getVisibility() != View.VISIBLE) {
            coverHeaderView.post(new Runnable() {
                @Override
                public void run() {
                    if (coverHeaderView == null)
                    {
                        return;
                    }

                    if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
                        // Update guide messages for cover & title
                        if (!GuideManager.hasFlag(4)) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerHolder.ivCoverGuide.getLayoutParams();
                            // Cover guide margin is half the short side minus the guide image
                            // width, plus a dimension offset. For example, 1080, 200 and 20 give
                            // 540 - 200 + 20 = 360.
                            params.leftMargin = ScreenUtil.getShortSide() / 2 - headerHolder.ivCoverGuide.getDrawable().getIntrinsicWidth() +
                                    getResources().getDimensionPixelOffset(R.dimen.create_guide_circle_offset);
                            headerHolder.ivCoverGuide.setLayoutParams(params);
                            headerHolder.ivCoverGuide.setVisibility(View.VISIBLE);
                        }

                        if (!GuideManager.hasFlag(8)) {
                            headerHolder.ivTitleGuide.setVisibility(View.VISIBLE);
                        }

                        updatePreviewGuide();
                    }

                    coverHeaderView.setVisibility(View.VISIBLE);

                    coverHeaderView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                }
            });
        }

        // The adapter is created and wired only once; later binds only replace its items.
        if (sectionAdapter == null) {
            sectionAdapter = new SectionListAdapter((BaseActivity) getActivity(), createContext);
            sectionAdapter.setSectionListener(EpisodeCreateFragment.this);
            sectionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // After an insert or removal, all items are refreshed with payload 1 and
                    // DraftComponentRefreshEvent is posted. An insert posts it only when more than
                    // one item remains, a removal when any item remains.
                    sectionAdapter.refreshAllItems(1);
                    if (sectionAdapter.getItems().size() > 1) {
                        EventBus.getDefault().post(new DraftComponentRefreshEvent(null));
                    }
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    sectionAdapter.refreshAllItems(1);
                    if (sectionAdapter.getItems().size() > 0) {
                        EventBus.getDefault().post(new DraftComponentRefreshEvent(null));
                    }
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    Logger.error("onItemRangeMoved fromPosition : " + fromPosition + ", toPosition : " + toPosition);
                    // Only the two positions involved in the move are redrawn.
                    sectionAdapter.notifyItemChanged(fromPosition, 1);
                    sectionAdapter.notifyItemChanged(toPosition, 1);

                    EventBus.getDefault().post(new DraftComponentRefreshEvent(null));
                }
            });
            listSection.setAdapter(sectionAdapter);

            sectionAdapter.replaceHeaderView(coverHeaderView);
        }
        sectionAdapter.setItems(draftRoot.getSections());

        // Publish draft
        if (publishAfterLoad) {
            publish();
        }
    }

    /**
     * Clamps height/width to the range 1 to 16/9 and sets the height from ivCover's layout width;
     * callers pass ivCover, so that width is the half short side just set. For example, 1000x2000
     * gives ratio 2, clamped to 16/9, so with short side 1080 the view is 540x960. A 2000x1000
     * image gives 0.5, clamped to 1, so 540x540.
     */
    private void sizeCoverView(View parentView, float width, float height) {
        float ratio = height / width;

        float min_ratio = 1f;

        // Clamp the aspect ratio between 1 and 16/9
        float max_ratio = 16f / 9f;
        if (ratio > max_ratio) {
            ratio = max_ratio;
        }

        if (ratio < min_ratio) {
            ratio = min_ratio;
        }
        parentView.getLayoutParams().width = ScreenUtil.getShortSide() / 2;
        parentView.getLayoutParams().height = Float.valueOf(headerHolder.ivCover.getLayoutParams().width * ratio).intValue();
        parentView.requestLayout();
    }

    /**
     * A null or empty message shows the default text. The retry button hides the error and reloads
     * with the current ids and narration type, and it is set again on each call.
     */
    private void showError(String error) {
        if (errorView == null) {
            errorView = stubError.inflate();
            errorTip = (TextView) errorView.findViewById(R.id.tvErrorTip);
            errorButton = (Button) errorView.findViewById(R.id.btnError);
        }

        if (!TextUtils.isEmpty(error)) {
            errorTip.setText(error);
        } else {
            errorTip.setText(R.string.list_load_error);
        }

        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                presenter.loadDraft(draftNo, episodeNo, createContext.getNarrateType());
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    private void pickCoverPhoto() {
        // The picker is shown in the activity's layoutFragment container, and both outcomes pop it
        // from there.
        final PhotoPickFragment picker = PhotoPickFragment.newInstance(1, 1);
        picker.setListener(new PhotoPickFragment.OnPhotoPickListener() {
            @Override
            public void onPickCancelled() {
                picker.popFromManager(getActivity().getSupportFragmentManager());
            }

            @Override
            public void onPicked(ArrayList<String> imagePaths) {
                picker.popFromManager(getActivity().getSupportFragmentManager());

                if (imagePaths == null || imagePaths.size() == 0) {
                    return;
                }

                // Only the first picked path is used; CoverUpdateTask receives this fragment and
                // that path.
                CoverUpdateTask task = new CoverUpdateTask(EpisodeCreateFragment.this, imagePaths.get(0));
                task.execute();
            }
        });
        picker.showInContainer(getActivity().getSupportFragmentManager(), R.id.layoutFragment);
    }

    /**
     * Replaces the whole background music list with one new entry built from the picked cover and
     * media, with start and end indexes set to -1. A missing cover resolution gives width and
     * height 0, and a duration that cannot be parsed is logged and left unset.
     */
    private void applyLibraryBgMusic(ModelGenericImage selectedCover,
                                     ModelGenericMedia selectedMedia,
                                     String title,
                                     long tagId,
                                     float volume) {
        ModelDraftBGMusic bgMusic = new ModelDraftBGMusic();
        bgMusic.setUniqueId(UUID.randomUUID().toString());
        bgMusic.setStartIndex(-1);
        bgMusic.setEndIndex(-1);
        if (selectedCover != null) {
            ModelDraftAssetImage cover = new ModelDraftAssetImage();
            cover.setUniqueId(selectedCover.getFileId());
            cover.setName(selectedCover.getFileId());
            cover.setBucketCode(selectedCover.getBucketCode());
            cover.setProviderCode(selectedCover.getProviderCode());
            cover.setAve(selectedCover.getAve() == null ? null : selectedCover.getAve().getAve());
            cover.setWidth(selectedCover.getResolution() == null ? 0 : selectedCover.getResolution().getWidth());
            cover.setHeight(selectedCover.getResolution() == null ? 0 : selectedCover.getResolution().getHeight());
            bgMusic.setCover(cover);
        }
        if (selectedMedia != null) {
            ModelDraftAssetAudio audio = new ModelDraftAssetAudio();
            audio.setTagId(tagId);
            audio.setUniqueId(selectedMedia.getFileId());
            audio.setName(title);
            audio.setProviderCode(selectedMedia.getProviderCode());
            audio.setBucketCode(selectedMedia.getBucketCode());
            audio.setVolume(volume);
            if (selectedMedia.getExtStr01() != null)
            {
                try {
                    audio.setDuration(Float.parseFloat(selectedMedia.getExtStr01()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            bgMusic.setAudio(audio);
        }

        List<ModelDraftBGMusic> musicList = new ArrayList<>(1);
        musicList.add(bgMusic);
        draftRoot.setBgMusics(musicList);
    }

    /**
     * Changes only the first music's volume. Nothing happens when there is no music or it has no
     * audio.
     */
    private void setBgMusicVolume(float volume) {
        List<ModelDraftBGMusic> bgMusics = draftRoot.getBgMusics();
        if (!ListUtils.isEmpty(bgMusics)) {
            ModelDraftAssetAudio audio = bgMusics.get(0).getAudio();
            if (audio != null) {
                audio.setVolume(volume);
            }
        }
    }

    /**
     * Checks run in this order: login, loaded draft, validation, network, pending sync (which
     * defers through polling), then the circle choice. An episode that already has a last post
     * circle is republished there without asking.
     */
    private void publish() {
        if (promptOnlineLogin()) {
            return;
        }

        if (draftModel == null || draftModel.get() == null) {
            return;
        }

        if (validateDraftForPublish()) {
            if (NetworkStateReceiver.isOffline()) {
                ToastHelper.getInstance().showToast(R.string.network_error);
            } else if (trySyncWithService() ||
                    CreateUploadHelper.getInstance().isDraftResourceUploading(draftNo)) {
                // Ensure all pending syncs are done
                startPendingAction(PENDING_PUBLISH);
            } else {
                final ModelDraft draft = draftModel.get();
                final ModelArticleListItem episodeListItem = draft.getEpisode();

                if (episodeListItem != null && !TextUtils.isEmpty(episodeListItem.getLastPostCircleNo())) {
                    showLoading();
                    presenter.publishEpisode(
                            draft.getDraftNo(),
                            episodeListItem.getArticleNo(),
                            draft.getTitle(),
                            draft.getBodyText(),
                            draft.getCover(),
                            albumNo,
                            null,
                            null,
                            episodeListItem);
                } else if (circleList == null) {
                    // Load circle list first
                    showLoading();
                    awaitingCircles = true;
                    presenter.loadProfileCirclePosts();
                } else if (circleList.size() == 0) {
                    // An empty circle list only shows a warning, and nothing is published.
                    DialogUtils.showConfirmDialog(getActivity(), getString(R.string.publish_no_circle_warning), null, null, true);
                } else {
                    CircleChooseDialog.showCircleChooseDialog(getActivity(), circleList, null, FeedKind.EPISODE, new Callbacks.Consumer<ModelCircleListItem>() {
                        @Override
                        public void accept(ModelCircleListItem circleItem) {
                            if (circleItem == null) {
                                // Cancelled
                                return;
                            }

                            showLoading();
                            presenter.publishEpisode(
                                    draft.getDraftNo(),
                                    episodeListItem == null ? null : episodeListItem.getArticleNo(),
                                    draft.getTitle(),
                                    draft.getBodyText(),
                                    draft.getCover(),
                                    albumNo,
                                    circleItem.getCircleNo(),
                                    circleItem.getTitle(),
                                    episodeListItem);
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns false silently when nothing is loaded. Otherwise it shows a toast for the first
     * missing part, checked in order: title, cover, sections, then at least one component.
     */
    private boolean validateDraftForPublish() {
        if (draftModel == null || draftRoot == null) {
            return false;
        }

        ModelDraft draft = draftModel.get();
        if (draft == null) {
            return false;
        }

        if (TextUtils.isEmpty(draft.getTitle())) {
            ToastHelper.getInstance().showToast(R.string.publish_no_title);
            return false;
        }

        if (draft.getCover() == null) {
            ToastHelper.getInstance().showToast(R.string.publish_no_cover);
            return false;
        }

        List<ModelDraftSection> sections = draftRoot.getSections();
        if (ListUtils.isEmpty(sections)) {
            ToastHelper.getInstance().showToast(R.string.publish_no_section);
            return false;
        }

        // Validate at least one section has at least one component
        boolean valid = false;
        for (ModelDraftSection section : sections) {
            if (section.getComponents() != null &&
                    section.getComponents().size() > 0) {
                valid = true;
                break;
            }
        }

        if (!valid) {
            ToastHelper.getInstance().showToast(R.string.publish_no_component);
        }

        return valid;
    }

    @UiThread
    private void runPendingAction() {
        // Replays on the main thread. The replayed method repeats all its checks and may start a
        // new poll, which is possible because stopPolling has already cleared pollTimer.
        switch (pendingAction) {
            case PENDING_PREVIEW:
                this.onPreview();
                break;
            case PENDING_PUBLISH:
                this.publish();
                break;
            default:
                break;
        }
    }

    /**
     * Null until a draft is bound or restored.
     */
    public VersionModel<ModelDraft> getDraftModel() {
        return draftModel;
    }

    /**
     * Changes only the header's look for a new cover; the draft itself is not touched here. Does
     * nothing once the view is destroyed.
     */
    public void setCoverImage(String coverOrigin, int coverWidth, int coverHeight) {
        if (coverHeaderView == null || headerHolder == null) {
            return;
        }

        EpisodeCreateFragment.this.sizeCoverView(
                headerHolder.ivCover,
                coverWidth,
                coverHeight);

        headerHolder.layoutCover.setBackground(null);
        headerHolder.tvAddCover.setVisibility(View.GONE);
        headerHolder.ivAddCover.setVisibility(View.INVISIBLE);
        ImageLoader.builderFor(headerHolder.ivCover).resize(1280, 1280).load(coverOrigin);
    }

    /* Service interactions */

    public void syncDraft(boolean deferred) {
        // Sync of the whole draft. An invalid sync status forces a deferred sync and clears the
        // status, so the next call is not forced. Commands go to the bound service directly, or in
        // a startService intent before binding completes. Either way the draft is cached through
        // the presenter.
        if (draftModel == null || draftModel.get() == null) {
            return;
        }
        if (draftRoot == null) {
            return;
        }

        if (isSyncInvalid()) {
            deferred = true;
            draftRoot.setSyncStatus(null);
        }

        if (serviceBound) {
            syncService.enqueueCommand(new SyncDraftCommand(draftModel, deferred));
        } else {
            Intent serviceIntent = new Intent(getContext(), CreateSyncService.class);
            serviceIntent.putExtra("command", new SyncDraftCommand(draftModel, deferred));
            getActivity().startService(serviceIntent);
        }
        presenter.saveDraftCache(draftModel.get());
    }

    private void syncDraftRoot() {
        // Needs a draft number. With an invalid sync status, a deferred full sync replaces the
        // root-only command.
        if (TextUtils.isEmpty(draftNo) || draftRoot == null) {
            return;
        }

        if (isSyncInvalid()) {
            syncDraft(true);
        } else if (serviceBound) {
            syncService.enqueueCommand(new SyncDraftRootCommand(draftNo, draftRoot));
        } else {
            Intent serviceIntent = new Intent(getContext(), CreateSyncService.class);
            serviceIntent.putExtra("command", new SyncDraftRootCommand(draftNo, draftRoot));
            getActivity().startService(serviceIntent);
        }
        presenter.saveDraftCache(draftModel.get());
    }

    private void syncSection(int position, ModelDraftSection section) {
        // position is the section's data index, not its adapter position. This method is also
        // called from background EventBus threads.
        if (section == null) {
            return;
        }

        if (isSyncInvalid()) {
            syncDraft(true);
        } else if (serviceBound) {
            syncService.enqueueCommand(new SyncDraftSectionCommand(draftNo, position, section));
        } else {
            Intent serviceIntent = new Intent(getContext(), CreateSyncService.class);
            serviceIntent.putExtra("command", new SyncDraftSectionCommand(draftNo, position, section));
            getActivity().startService(serviceIntent);
        }
        presenter.saveDraftCache(draftModel.get());
    }

    private boolean isSyncInvalid() {
        // A null status counts as valid; only the exact string "invalid" marks the draft.
        return draftRoot != null &&
                draftRoot.getSyncStatus() != null &&
                "invalid".equals(draftRoot.getSyncStatus());
    }

    private void startPendingAction(int pendingAction) {
        // Runs one poll at a time: a request made while polling is dropped and the first action is
        // kept. The first check runs after 1 s, then again every 1 s.
        if (pollTimer == null) {
            this.pendingAction = pendingAction;
            showLoading();
            pollTimer = new Timer();
            pollTimer.schedule(new SyncPollTask(this), 1000L, 1000L);
        }
    }

    private void stopPolling() {
        // Also called from the timer thread, so dismissing the dialog is posted to the main
        // thread.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
            messageHandler.sendEmptyMessage(FragmentMessageHandler.MSG_DISMISS_DIALOG);
        }
    }

    /*
        Exit Fragment and sync draft to cloud if necessary
     */
    private void exitFragment() {
        // Queued commands become a deferred full sync before the activity finishes; the return
        // value is ignored.
        trySyncWithService();
        AppUtil.finishActivity(getActivity());
    }

    /*
        Returns true while CreateSyncService still has pending commands (which are then flushed) or is syncing.
     */
    private boolean trySyncWithService() {
        // Queued commands are dropped and replaced by one deferred full-draft sync, and an ongoing
        // sync also returns true. An idle or unbound service returns false, so callers act at
        // once.
        if (serviceBound) {
            if (syncService.hasPendingCommands()) {
                syncService.clearPendingCommands();
                syncService.enqueueCommand(new SyncDraftCommand(draftModel, true));
            } else if (syncService.isSyncing()) {
            } else {
                return false;
            }
            return true;
        }

        return false;
    }

    private void showLoading() {
        // Dismisses any current dialog first, so at most one loading dialog is tracked.
        hideLoading();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void hideLoading() {
        // Only a dialog that is still showing is dismissed and its field cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The local binder gives the service instance, used for direct enqueueCommand calls.
            CreateSyncService.LocalBinder binder = (CreateSyncService.LocalBinder) service;
            syncService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // syncService stays set, but every use checks serviceBound first.
            serviceBound = false;
        }
    };

    /**
     * Runs on the Timer thread once per second. The weak reference keeps the timer from holding on
     * to the fragment.
     */
    private static class SyncPollTask extends TimerTask {

        private WeakReference<EpisodeCreateFragment> fragmentRef;

        SyncPollTask(@NonNull EpisodeCreateFragment fragment) {
            fragmentRef = new WeakReference<EpisodeCreateFragment>(fragment);
        }

        @Override
        public void run() {
            EpisodeCreateFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isFragmentDestroyed()) {
                // Fragment destroyed
                return;
            }

            // Polling is finished when the service is unbound or not syncing and no draft
            // resources are uploading. Polling then stops and the pending action is posted to the
            // main thread.
            if ((!fragment.serviceBound || !fragment.syncService.isSyncing()) &&
                    !CreateUploadHelper.getInstance().isDraftResourceUploading(fragment.draftNo)) {

                fragment.stopPolling();

                fragment.messageHandler.sendEmptyMessage(FragmentMessageHandler.MSG_RUN_PENDING);
            }
        }
    }

    /**
     * Main-looper handler for work started off the main thread. It holds the fragment weakly and
     * drops messages once the fragment is destroyed.
     */
    private static class FragmentMessageHandler extends Handler {

        static final int MSG_DISMISS_DIALOG = 1;
        static final int MSG_REFRESH_ITEMS = 2;
        static final int MSG_UPDATE_GUIDE = 3;
        static final int MSG_RUN_PENDING = 4;
        static final int MSG_NOTIFY_ALL = 5;
        static final int MSG_NOTIFY_ITEM = 6;

        private WeakReference<EpisodeCreateFragment> fragmentRef;

        FragmentMessageHandler(@NonNull EpisodeCreateFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<EpisodeCreateFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            EpisodeCreateFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isFragmentDestroyed()) {
                // Fragment destroyed
                return;
            }

            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    fragment.hideLoading();
                    break;
                case MSG_REFRESH_ITEMS:
                    fragment.refreshSectionItems();
                    break;
                case MSG_UPDATE_GUIDE:
                    fragment.updatePreviewGuide();
                    break;
                case MSG_RUN_PENDING:
                    fragment.runPendingAction();
                    break;
                case MSG_NOTIFY_ALL:
                    if (fragment.sectionAdapter != null) {
                        fragment.sectionAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_NOTIFY_ITEM:
                    int position = msg.arg1;
                    int payload = msg.arg2;
                    if (fragment.sectionAdapter != null) {
                        fragment.sectionAdapter.notifyItemChanged(position, payload);
                    }
                    break;
            }
        }
    }

    /**
     * When scrolling stops, the containers of the first and last visible items are updated, and
     * the result for the first is passed to the last.
     */
    private class SectionScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            // Reset scroll state of the visible section views
            int firstItemPos = layoutManager.findFirstVisibleItemPosition();
            if (firstItemPos == RecyclerView.NO_POSITION) {
                return;
            }

            boolean stateResolved = handleSectionItem(recyclerView, firstItemPos, true);

            int lastItemPos = layoutManager.findLastVisibleItemPosition();
            if (lastItemPos >= 0 && lastItemPos != firstItemPos) {
                handleSectionItem(recyclerView, lastItemPos, stateResolved);
            }
        }

        private boolean handleSectionItem(RecyclerView recyclerView, int itemPos, boolean oldState) {
            SectionListAdapter.SectionViewHolder itemHolder = (SectionListAdapter.SectionViewHolder) recyclerView.findViewHolderForAdapterPosition(itemPos);
            boolean stateResolved;
            if (itemHolder != null && itemHolder.sectionContainer != null) {
                stateResolved = itemHolder.sectionContainer.updateItems(oldState);
            } else {
                // A missing holder or container counts as resolved.
                stateResolved = true;
            }

            return stateResolved;
        }
    }
}
