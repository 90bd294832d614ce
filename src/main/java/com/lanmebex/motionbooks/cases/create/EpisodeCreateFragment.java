/*
 * Runs the editing screen for a draft episode: a header for cover and title above a list of
 * sections, plus buttons for theme, background music, preview and publish. A presenter loads the
 * draft through a dynamic proxy of its view interface. bindDraft then stores the draft model, its
 * root and its numbers, fills the header and hands the section list to the adapter. Edits change
 * draftRoot's sections and childNodeNos lists in place, then send a sync command to
 * CreateSyncService (directly while serviceBound is set, otherwise as a start-service intent) and
 * tell the presenter the draft changed. Preview and publish check for content, network, pending
 * syncs and uploads first, and otherwise start a timed wait. EventBus events update the theme,
 * move components between sections and drive the guide overlays.
 */
package com.lanmebex.motionbooks.cases.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.util.CollectionUtils;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.core.util.FragmentUtils;
import com.lanmebex.core.util.LengthFilter;
import com.lanmebex.core.util.LogUtils;
import com.lanmebex.motionbooks.Injection;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.cases.common.PhotoPickFragment;
import com.lanmebex.motionbooks.cases.create.adapter.SectionAdapter;
import com.lanmebex.motionbooks.cases.create.helper.ColorUtils;
import com.lanmebex.motionbooks.cases.create.helper.UploadManager;
import com.lanmebex.motionbooks.cases.create.model.CreateContext;
import com.lanmebex.motionbooks.cases.create.model.SoundEffectType;
import com.lanmebex.motionbooks.cases.create.model.SyncDraftCommand;
import com.lanmebex.motionbooks.cases.create.model.SyncDraftRootCommand;
import com.lanmebex.motionbooks.cases.create.model.SyncDraftSectionCommand;
import com.lanmebex.motionbooks.cases.create.model.VersionModel;
import com.lanmebex.motionbooks.cases.create.service.CreateSyncService;
import com.lanmebex.motionbooks.cases.create.widget.CreateEditText;
import com.lanmebex.motionbooks.cases.create.widget.CreateRecyclerView;
import com.lanmebex.motionbooks.cases.play.PreviewActivity;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.Schema;
import com.lanmebex.motionbooks.model.events.DraftComponentAddEvent;
import com.lanmebex.motionbooks.model.events.DraftComponentSwitchSectionEvent;
import com.lanmebex.motionbooks.model.events.DraftSectionSyncEvent;
import com.lanmebex.motionbooks.model.events.EpisodeLoadedEvent;
import com.lanmebex.motionbooks.model.events.EpisodePublishedEvent;
import com.lanmebex.motionbooks.model.events.EpisodeUpdatedEvent;
import com.lanmebex.motionbooks.model.events.GuideStepFinishedEvent;
import com.lanmebex.motionbooks.model.events.SyncAuthDenyEvent;
import com.lanmebex.motionbooks.model.events.ThemeChangedEvent;
import com.lanmebex.motionbooks.receiver.NetworkStateReceiver;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.AppUtils;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.FileUtils2;
import com.lanmebex.motionbooks.utils.GuideFlags;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.utils.ScreenUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.decoration.SpaceItemDecoration;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetImage;
import com.lanmebex.webcommon.model.creative.ModelDraftBGMusic;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;
import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EpisodeCreateFragment extends BaseFragment implements SectionAdapter.Listener, SettingPresenterImpl.View {

    /**
     * Request codes. onActivityResult matches only the first three; the preview and publish codes
     * are instead passed to startWaiting as pendingRequestCode.
     */
    private final static int REQUEST_AUDIO_LIBRARY = 100;
    private final static int REQUEST_SYNC_THEN_DELAY = 101;
    private final static int REQUEST_SYNC_PUBLISH = 102;
    private final static int REQUEST_PREVIEW = 103;
    private final static int REQUEST_PUBLISH = 104;

    /**
     * State shared with the adapter and the child dialogs: it is passed to SectionAdapter,
     * AudioEditFragment and EpisodeAudioRecordFragment, and it holds the narrate type and URL
     * prefixes set by onDraftLoaded and bindDraft.
     */
    CreateContext createContext = new CreateContext();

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
    @BindView(R.id.stubError)
    ViewStub stubError;
    /**
     * Inflated on its own and handed to the adapter as its header view, so it scrolls with the
     * sections.
     */
    View coverHeaderView;
    HeaderViewHolder header;

    private View errorView;
    private TextView errorTipView;
    private Button errorButton;
    /**
     * Replaced through setPresenter if the presenter calls back, but first assigned in onCreate.
     */
    SettingPresenterImpl.Presenter presenter;
    /**
     * Created once by getViewProxy and given to the presenter in place of this fragment.
     */
    private SettingPresenterImpl.View viewProxy;
    private LinearLayoutManager layoutManager;
    Unbinder unbinder;
    View rootView;
    Dialog loadingDialog;

    /**
     * Read from arguments or saved state in onCreate, then overwritten by bindDraft from the
     * loaded draft, so after a load they always match draftModel.
     */
    String draftNo;
    String episodeNo;
    /**
     * Wraps the draft with a version counter; CoverUploadTask increments it after changing the
     * cover.
     */
    VersionModel<ModelDraft> draftModel;
    /**
     * The draft's detail. Its sections and childNodeNos lists are edited together by
     * insertSection, removeSection and the move methods, which rely on both lists keeping the same
     * order.
     */
    private ModelDraftRoot draftRoot;

    SectionAdapter sectionAdapter;

    @BindView(R.id.listSection)
    CreateRecyclerView listSection;


    /**
     * Set by the host before loading. Source and channel are passed on to shareDraft. A pending
     * flag makes bindDraft try to publish as soon as the draft arrives.
     */
    private String publishSource;
    private String publishChannel;
    private boolean publishPending;

    /**
     * When scrolling comes to rest, stops the audio view of the first visible item and, if it is a
     * different item, the last visible one.
     */
    private class ScrollVisibleItemListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                // -1 means no item is laid out, so both calls are skipped.
                if (firstVisibleIndex != -1) {
                    playItemAnimation(recyclerView, firstVisibleIndex);

                    int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleIndex >= 0
                            && lastVisibleIndex != firstVisibleIndex) {
                        playItemAnimation(recyclerView, lastVisibleIndex);
                    }
                }
            }
        }

        private void playItemAnimation(RecyclerView recyclerView, int position) {
            // findViewHolderForAdapterPosition returns null for positions that are not currently
            // laid out, hence the null check.
            SectionAdapter.ViewHolder vh = (SectionAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (vh != null) {
                if (vh.audioView != null) {
                    vh.audioView.stop();
                }
            }
        }
    }

    /**
     * Holds the cover, title and add-section views inside the separately inflated header layout.
     * Its bindings and callbacks are wired through ButterKnife.bind in the constructor.
     */
    class HeaderViewHolder {

        @BindView(R.id.ivCover)
        SimpleDraweeView ivCover;
        @BindView(R.id.layoutCover)
        FrameLayout layoutCover;
        @BindView(R.id.ivAddCover)
        ImageView ivAddCover;
        @BindView(R.id.tvAddCover)
        TextView tvAddCover;
        @BindView(R.id.ivCoverGuide)
        ImageView ivCoverGuide;
        @BindView(R.id.layoutCoverArea)
        RelativeLayout layoutCoverArea;
        @BindView(R.id.edtTitle)
        CreateEditText edtTitle;
        @BindView(R.id.iBtnAddSection)
        ImageButton iBtnAddSection;
        @BindView(R.id.ivTitleGuide)
        ImageView ivTitleGuide;
        @BindView(R.id.ivSectionAddGuide)
        ImageView ivSectionAddGuide;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * A null title shows as empty. Without a cover nothing else changes, so the add-cover
         * placeholders stay as they were laid out.
         */
        void bindDraft(ModelDraft draft) {
            edtTitle.setText(draft.getTitle() == null ? "" : draft.getTitle());
            ModelGenericImage cover = draft.getCover();
            if (cover != null) {
                ModelImageResolution resolution = cover.getResolution();
                // Resizing needs positive dimensions; resizeCoverView divides height by width.
                if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
                    float width = resolution.getWidth();
                    float height = resolution.getHeight();
                    resizeCoverView(ivCover, width, height);
                }

                // Once a cover exists, the frame background and add-cover prompts are hidden so
                // only the image shows.
                layoutCover.setBackground(null);
                tvAddCover.setVisibility(View.GONE);
                ivAddCover.setVisibility(View.INVISIBLE);
                // Loads the cover's origin URL with a fixed query suffix appended, requesting at
                // most 1280 by 1280.
                ImageLoader.load(String.format("%s?imageMogr2/auto-orient", cover.getOrigin()), ivCover, 1280, 1280);
            }
        }

        @OnClick(R.id.layoutCover)
        void onCoverClicked() {
            pickCoverPhoto();

            // Guide overlays exist only for narrate type 1. Marking the flag records that this
            // guide step was seen.
            if (createContext.getNarrateType() == 1) {
                ivCoverGuide.setVisibility(View.GONE);
                GuideFlags.markShown(4);
            }
        }

        @OnClick(R.id.iBtnAddSection)
        void onAddSectionClicked() {
            // Offset 0 is handed to addSectionAt, whose result listeners decide the final index.
            addSectionAt(0);

            if (createContext.getNarrateType() == 1) {
                ivSectionAddGuide.setVisibility(View.GONE);
                GuideFlags.markShown(16);
            }
        }

        @OnFocusChange(R.id.edtTitle)
        void onTitleFocuseChange(boolean hasFocus) {
            // On gaining focus the hint is cleared; in narrate type 1 the title guide is marked
            // seen and the next guide is checked.
            if (hasFocus) {
                edtTitle.setHint("");
                if (createContext.getNarrateType() == 1) {
                    ivTitleGuide.setVisibility(View.GONE);
                    GuideFlags.markShown(8);
                    showGuideIfNeeded();
                }
            }
            else {
                // On losing focus: the hint is restored, the keyboard is hidden, and the trimmed
                // title is written to the draft and to a valid episode. Then the draft is synced,
                // so leaving the field saves the title.
                edtTitle.setHint(R.string.episode_title_hint);
                AppUtils.hideKeyboard(getContext(), rootView);
                String title = edtTitle.getText().toString().trim();
                if (draftModel != null && draftModel.get() != null) {
                    ModelDraft draft = draftModel.get();
                    draft.setTitle(title);

                    ModelArticleListItem episode = draft.getEpisode();
                    if (episode != null && AppUtils.isEpisodeValid(episode)) {
                        episode.setTitle(title);
                        ModelGenericImage cover = draft.getCover();
                        // The episode only receives the draft cover when it has no covers yet, so
                        // an existing episode cover list is left alone here.
                        if (cover != null && CollectionUtils.isEmpty(episode.getCovers())) {
                            List<ModelGenericImage> covers = new ArrayList<>();
                            covers.add(cover);
                            episode.setCovers(covers);
                        }

                        // Other screens that show the episode learn about the new title through
                        // this event.
                        EventBus.getDefault().post(new EpisodeUpdatedEvent(episode));
                    }
                }

                // syncDraft returns without doing anything when no draft is loaded, so losing
                // focus early is harmless.
                syncDraft(false);
            }
        }
    }

    /**
     * Null numbers are left out of the bundle; onCreate then reads them back as null.
     */
    public static EpisodeCreateFragment newInstance(String draftNo, String episodeNo) {
        EpisodeCreateFragment fragment = new EpisodeCreateFragment();
        Bundle args = new Bundle();
        if (draftNo != null) {
            args.putString("draftNo", draftNo);
        }
        if (episodeNo != null) {
            args.putString("episodeNo", episodeNo);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a java.lang.reflect.Proxy implementing the view interface, with a
     * ViewInvocationHandler wrapping this fragment, using ActivityNavigator.context's class
     * loader. It is created on first call and reused after that.
     */
    @SuppressWarnings("unchecked")
    public SettingPresenterImpl.View getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (SettingPresenterImpl.View) Proxy.newProxyInstance(ActivityNavigator.context.getClassLoader(),
                    new Class[]{SettingPresenterImpl.View.class},
                    new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * Only in narrate type 1: ShowGuideRunnable is posted 200 ms later.
     */
    final void showGuideIfNeeded() {
        if (createContext.getNarrateType() == 1) {
            DelayedRunner.postDelayed(new ShowGuideRunnable(this), 200);
        }
    }

    /**
     * After a load these are the draft's own numbers, so a recreated fragment reloads the same
     * draft through onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (draftNo != null) {
            outState.putString("draftNo", draftNo);
        }
        if (episodeNo != null) {
            outState.putString("episodeNo", episodeNo);
        }
        super.onSaveInstanceState(outState);
    }

    CreateSyncService syncService;
    /**
     * syncService is only called while serviceBound is true; the sync methods otherwise fall back
     * to start-service intents.
     */
    private ServiceConnection serviceConnection = new SyncServiceConnection(this);
    boolean serviceBound = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Started as well as bound: the started service can keep syncing after this fragment
        // unbinds, and binding lets the fragment call it directly.
        Intent intent = new Intent(getActivity(), CreateSyncService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Saved state takes precedence over arguments, since bindDraft may have replaced the
        // numbers after creation.
        if (savedInstanceState != null) {
            draftNo = savedInstanceState.getString("draftNo");
            episodeNo = savedInstanceState.getString("episodeNo");
        }
        else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                draftNo = bundle.getString("draftNo");
                episodeNo = bundle.getString("episodeNo");
            }
        }

        // The presenter gets the draft API, the stores and the view proxy, and start runs before
        // any load request from onActivityCreated.
        presenter = new EpisodePresenter(Injection.getDraftApi(),
                Injection.getSyncStore(getContext()),
                Injection.getMediaStore(getContext()),
                Injection.getAudioStore(getContext()),
                Injection.getCacheStore(getContext()),
                getViewProxy());
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_episode_create, container, false);
        // Fragment bindings are released in onDestroyView through this unbinder.
        unbinder = ButterKnife.bind(this, rootView);

        // inflate, not bind view, attach in adapter
        coverHeaderView = inflater.inflate(R.layout.layout_create_cover, null, false);
        header = new HeaderViewHolder(coverHeaderView);
        // Kept invisible until bindDraft posts ShowCoverHeaderRunnable, so no empty header shows
        // while loading.
        coverHeaderView.setVisibility(View.INVISIBLE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar actions stay hidden until bindDraft shows them once a draft exists.
        iBtnTheme.setVisibility(View.INVISIBLE);
        iBtnAudioLibrary.setVisibility(View.INVISIBLE);
        btnPreview.setVisibility(View.INVISIBLE);
        btnOnline.setVisibility(View.INVISIBLE);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listSection.setLayoutManager(layoutManager);
        SpaceItemDecoration dividerDecorator = new SpaceItemDecoration();
        dividerDecorator.setVerticalSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
        dividerDecorator.setHorizontalSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
        listSection.addItemDecoration(dividerDecorator);
        // Stops audio of visible items whenever scrolling settles.
        listSection.setOnScrollListener(new ScrollVisibleItemListener());

        ivPreviewGuide.setVisibility(View.GONE);

        iBtnBack.setOnClickListener(new BackClickListener(this));

        // Limits the title with a LengthFilter of 44.
        InputFilter[] filters = {new LengthFilter(44)};
        header.edtTitle.setFilters(filters);

        header.edtTitle.setOnEditorActionListener(new TitleEditorActionListener(this));

        header.ivCoverGuide.setVisibility(View.GONE);
        header.ivTitleGuide.setVisibility(View.GONE);
        header.ivSectionAddGuide.setVisibility(View.GONE);

        // The cover area is half the screen width and 16:9 tall: on a 1080-pixel screen w = 540
        // and h = 540 * 16 / 9 = 960. Multiplying before dividing keeps integer precision.
        int w = ScreenUtils.getScreenWidth() / 2;
        int h = w * 16 / 9;
        header.layoutCoverArea.getLayoutParams().height = h;
        header.layoutCoverArea.requestLayout();

        header.layoutCover.getLayoutParams().width = w;
        header.layoutCover.requestLayout();

        header.edtTitle.getLayoutParams().width = w;
        header.edtTitle.requestLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A draft is already held when only the view was rebuilt on the same instance, so it is
        // rebound without another load.
        if (draftModel != null) {
            bindDraft(draftModel);
        }
        else {
            // Either number means an existing draft or episode to load behind a loading dialog;
            // with neither, a new draft starts from the narrate chooser.
            if (!TextUtils.isEmpty(draftNo) || !TextUtils.isEmpty(episodeNo)) {
                loadingDialog = DialogUtils.showLoadingDialog(getContext());
                presenter.load(draftNo, episodeNo, createContext.getNarrateType());
            }
            else {
                showNarrateChooser();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showGuideIfNeeded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the fragment's own bindings; the header holder was bound separately.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The service was started too, so unbinding does not stop it. The binding made in onCreate
        // is released even if it never completed. The EventBus registration matches the one in
        // onCreate.
        getActivity().unbindService(serviceConnection);
        // Cleared so sync calls made after this point go through intents instead of the released
        // binding.
        serviceBound = false;
        presenter.stop();

        // Any running wait is cancelled before EventBus is unregistered, matching the registration
        // in onCreate.
        stopWaitTimer();
        EventBus.getDefault().unregister(this);
        ColorUtils.release();


        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AUDIO_LIBRARY:
                    // An OK result without data means the music was removed, so the list is
                    // emptied; otherwise the item's first cover and first media are used, the tag
                    // id falls back to 0 and the volume to 0.5.
                    if (data != null) {
                        ModelLibraryItem libraryItem = (ModelLibraryItem) data.getSerializableExtra("libraryItem");
                        float volumn = data.getFloatExtra("volume", 0.5f);
                        setBgMusic(CollectionUtils.isNotEmpty(libraryItem.getCovers()) ? libraryItem.getCovers().get(0) : null,
                                CollectionUtils.isNotEmpty(libraryItem.getGenericMedias()) ? libraryItem.getGenericMedias().get(0) : null,
                                libraryItem.getTitle(),
                                libraryItem.getTag() == null ? 0 : libraryItem.getTag().getID(),
                                volumn);

                        iBtnAudioLibrary.setSelected(true);
                    }
                    else {
                        draftRoot.setBgMusics(new ArrayList<ModelDraftBGMusic>());
                        iBtnAudioLibrary.setSelected(false);
                    }
                    // The root is synced in both branches, so either choice of music reaches the
                    // service.
                    syncDraftRoot();
                    break;
                case REQUEST_SYNC_THEN_DELAY:
                    // Only a logged-in user gets the sync and the reload, which ReloadRunnable
                    // runs 500 ms later.
                    if (SessionManager.getInstance().getUser() != null) {
                        syncDraft(false);
                        DelayedRunner.postDelayed(new ReloadRunnable(this), 500);
                    }
                    break;
                case REQUEST_SYNC_PUBLISH:
                    if (SessionManager.getInstance().getUser() != null) {
                        syncDraft(false);
                    }
                    // publishDraft runs even when logged out, because it shows the login warning
                    // itself and then stops.
                    publishDraft();
                    break;
            }
        }
    }

    @OnClick(2131624209)
    public void onThemeClicked() {
        // Nothing opens before a draft is bound; the dialog starts from the current theme code and
        // background colour and reports back through ThemeChangedEvent.
        if (draftRoot != null) {
            EpisodeThemeFragment.newInstance(draftRoot.getThemeCode(), draftRoot.getBgColor())
                    .show(getChildFragmentManager(), "episodeTheme");
        }
    }

    @OnClick(2131624171)
    public void onAudioLibraryClicked() {
        // The library opens preset to the first background music: its cover URL uses the default
        // prefix, its audio URL the library prefix. The volume starts at 0.5 when there is no
        // music.
        if (draftRoot != null) {
            Intent intent = new Intent(getContext(), AudioLibraryActivity.class);
            float volume = 0.5f;
            if (!CollectionUtils.isEmpty(draftRoot.getBgMusics())) {
                ModelDraftBGMusic bgMusic = draftRoot.getBgMusics().get(0);
                if (bgMusic.getCover() != null) {
                    intent.putExtra("cover", createContext.getDefaultUrlPrefix() + bgMusic.getCover().getUniqueId());
                }
                if (bgMusic.getAudio() != null) {
                    volume = bgMusic.getAudio().getVolume();
                    String audioId = bgMusic.getAudio().getUniqueId();
                    String audioTitle = bgMusic.getAudio().getName();
                    String audioUrl = createContext.getLibraryUrlPrefix() + audioId;
                    if (audioTitle != null) {
                        intent.putExtra("title", audioTitle);
                    }
                    intent.putExtra("audio", audioUrl);
                    intent.putExtra("uniqueId", audioId);
                    intent.putExtra("tagId", bgMusic.getAudio().getTagId());
                }
            }
            intent.putExtra("volume", volume);
            startActivityForResult(intent, REQUEST_AUDIO_LIBRARY);
        }
    }

    @OnClick(2131624210)
    public void onPreview() {
        // Clearing focus fires the title's focus-loss handler, which saves the title and queues a
        // sync. The checks below then see that queued sync.
        View focused = rootView.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        // guide flag bit of the preview button
        if (createContext.getNarrateType() == 1 && !GuideFlags.isShown(256)) {
            ivPreviewGuide.setVisibility(View.GONE);
            GuideFlags.markShown(256);
        }
        if (draftModel != null && draftModel.get() != null) {
            // Checks run in order: content, then network, then pending work. flushPendingSync has
            // side effects, and when it returns true the upload check is skipped.
            if (!hasSectionComponents()) {
                ToastUtils.getInstance().show(R.string.episode_publish_content_empty);
            }
            else if (NetworkStateReceiver.isDisconnected()) {
                ToastUtils.getInstance().show(R.string.network_error);
            }
            else if (!flushPendingSync() && !UploadManager.getInstance().isUploading(draftNo)) {
                Intent intent = new Intent(getContext(), PreviewActivity.class);
                intent.putExtra("draft", draftModel.get());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
            }
            else {
                // Pending syncs or uploads mean the preview waits on the timer with
                // REQUEST_PREVIEW recorded.
                startWaiting(REQUEST_PREVIEW);
            }
        }
    }

    @OnClick(2131624211)
    public void onOnlineClicked() {
        // Same focus clearing as onPreview, so a title being typed is saved before publishing.
        View focused = rootView.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        // guide flag bit of the publish button
        if (createContext.getNarrateType() == 1 && !GuideFlags.isShown(512)) {
            ivPreviewGuide.setVisibility(View.GONE);
            GuideFlags.markShown(512);
        }
        publishDraft();
    }

    @Override
    public void insertSection(int index, ModelDraftSection section) {
        draftRoot.getChildNodeNos().add(index, section.getUniqueId());
        draftRoot.getSections().add(index, section);
        syncSection(index, section);

        sectionAdapter.insertItem(index + 1, section);
        listSection.scrollToPosition(index + 1);
    }

    /**
     * Intentionally has no effect for any part value.
     */
    @Override
    public void onHeaderUpdated(int part) {
    }

    @Override
    public void onDraftLoaded(ModelDraftWithBucketUrlPrefix result, boolean notifyEpisode) {
        dismissLoading();
        createContext.setLibraryUrlPrefix(result.getLibraryBucketUrlPrefix());
        createContext.setDefaultUrlPrefix(result.getDefaultBucketUrlPrefix());
        ModelDraft draft = result.getDraft();
        // The presenter decides whether other screens hear about the loaded episode.
        if (notifyEpisode) {
            EventBus.getDefault().post(new EpisodeLoadedEvent(draft.getEpisode()));
        }
        bindDraft(new VersionModel<ModelDraft>(draft));
    }

    @Override
    public void onLoadFailed() {
        dismissLoading();
        showError();
    }

    @Override
    public void onPhotosTooLarge() {
        ToastUtils.getInstance().show(R.string.create_photos_too_large);
    }

    @Override
    public void onLoadError(ErrorInfo error) {
        dismissLoading();
        DialogUtils.showError(getActivity(), error.getMessage());
        SessionManager.getInstance().logout();
        showError();
    }

    @Override
    public void onNetworkError() {
        dismissLoading();
        LogUtils.log("network error");
        showError();
    }

    @Override
    public void setPresenter(SettingPresenterImpl.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean canEdit() {
        return !isDestroyed();
    }

    @WorkerThread
    private void updateFirstSectionPosition() {
        boolean isGuideSectionNeedsMovie = false;

        // The update is skipped only when the type is not 1 and guide flag 128 has been shown.
        if (createContext.getNarrateType() != 1) {
            if (GuideFlags.isShown(128)) {
                isGuideSectionNeedsMovie = true;
            }
        }

        if (!isGuideSectionNeedsMovie) {
            int firstSectionIndex = 0;
            for (ModelDraftSection childSection : draftRoot.getSections()) {
                if (CollectionUtils.isNotEmpty(childSection.getComponents())) {
                    break;
                }
                firstSectionIndex += 1;
            }

            int extIndex = firstSectionIndex + sectionAdapter.getHeaderCount();
            //获取当前开始位置
            if (sectionAdapter.getFirstSectionPosition() != extIndex) {
                sectionAdapter.setFirstSectionPosition(firstSectionIndex + sectionAdapter.getHeaderCount());
                DelayedRunner.post(new ScrollToPositionRunnable(this, extIndex));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodePublished(EpisodePublishedEvent event) {
        // Only a publish of this same draft sends the user back to the main screen.
        if (draftModel != null && draftModel.get() != null && draftModel.get().getDraftNo().equals(event.getDraftNo())) {
            ActivityNavigator.navigateToMain(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChanged(ThemeChangedEvent event) {
        if (draftRoot != null) {
            // The theme code is always applied. Colours change only when the event carries an
            // option, and the root is then synced.
            draftRoot.setThemeCode(event.getThemeCode());
            ModelMobooThemeOption option = event.getOption();
            if (option != null) {
                draftRoot.setBgColor(option.getBgColor());
                draftRoot.setSectionBgColor(option.getSectionBgColor());
                draftRoot.setFontColor(option.getFontColor());
            }
            syncDraftRoot();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSectionSyncEvent(DraftSectionSyncEvent event) {
        // Runs in the background and only for this draft. The section is found by unique id and
        // synced with its current index as the position.
        if (draftRoot != null && draftRoot.getSections() != null && draftNo.equals(event.getDraftNo())) {
            int i = 0;
            for (ModelDraftSection section : draftRoot.getSections()) {
                if (section.getUniqueId().equals(event.getSectionId())) {
                    syncSection(i, section);
                    break;
                }
                i++;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onComponentSwitchSection(DraftComponentSwitchSectionEvent event) {
        if (draftRoot != null && draftRoot.getSections() != null) {
            try {
                List<ModelDraftSection> sections = draftRoot.getSections();
                int offset = event.getOffset();
                ModelDraftSection source = event.getSourceSection();
                int sourceIndex = sections.indexOf(source);
                int targetIndex = sourceIndex + offset;

                if (targetIndex >= 0 && targetIndex < sections.size()) {
                    ModelDraftSection target = sections.get(targetIndex);

                    ModelDraftComponent coponent = event.getComponent();
                    if (offset > 0) {
                        source.getComponents().remove(coponent);
                        target.getComponents().add(0, coponent);
                    }
                    else if (offset < 0) {
                        source.getComponents().remove(coponent);
                        target.getComponents().add(coponent);
                    }

                    updateFirstSectionPosition();

                    // List mutations happen here in the background; the adapter update for both
                    // sections is posted to the main thread.
                    DelayedRunner.post(new ComponentSwitchRunnable(this, sourceIndex, source, offset, target));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onComponentAdd(DraftComponentAddEvent event) {
        updateFirstSectionPosition();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGuideStepFinish(GuideStepFinishedEvent event) {
        // Step 128 triggers the section guide; steps below 256 also check for the next guide.
        if (event.getStep() == 128) {
            showSectionGuide();
        }
        if (event.getStep() < 256) {
            showGuideIfNeeded();
        }
    }

    private void showSectionGuide() {
        // Like showGuideIfNeeded, only for narrate type 1, after 200 ms.
        if (createContext.getNarrateType() == 1) {
            DelayedRunner.postDelayed(new ShowSectionGuideRunnable(this), 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncAuthDeny(SyncAuthDenyEvent event) {
        // A denied sync shows an error dialog and logs the session out.
        DialogUtils.showErrorDialog(getActivity(), event.getMessage(), true);
        SessionManager.getInstance().logout();
    }

    public void setPublishSource(String source) {
        publishSource = source;
    }

    public void setPublishChannel(String channel) {
        publishChannel = channel;
    }

    public void setPublishPending(boolean pending) {
        publishPending = pending;
    }

    /**
     * Back is always consumed. When logged in, pending syncs are flushed and the app goes to the
     * main screen; when logged out, the warning dialog's listeners decide.
     */
    public boolean handleBack() {
        if (!showQuitLoginWarning()) {
            exitAfterSync();
        }
        return true;
    }

    private void showNarrateChooser() {
        // Shown for a brand-new draft. NarrateChooseListener receives the choice.
        NarrateChooseFragment fragment = new NarrateChooseFragment();
        fragment.setListener(new NarrateChooseListener(this));
        fragment.show(getChildFragmentManager(), "narrateChoose");
    }

    private void showAudioEdit(int position, String audioId, String audioTitle) {
        // Builds a fresh audio asset at volume 0.5 for the given id. AudioEditListener gets both
        // the asset and the section position so it can apply the result.
        ModelDraftAssetAudio audioAsset = ColorUtils.createAudioAsset(audioId, 0.5f);

        AudioEditFragment fragment = AudioEditFragment.newInstance(createContext, audioAsset, true);
        fragment.setConfirmTextOnDelete(getString(R.string.section_create_add_audio_delete_confirm));
        fragment.setConfirmTextOnCancel(getString(R.string.section_add_audio_cancel_confirm));
        fragment.setListener(new AudioEditListener(this, audioAsset, position));
        fragment.show(getChildFragmentManager(), "audioEdit");
    }

    private boolean showQuitLoginWarning() {
        // Returns true only when the dialog was shown, telling the caller to stop; the dialog
        // offers quitting or logging in.
        boolean warning = !SessionManager.getInstance().isLoggedIn();
        if (warning) {
            DialogUtils.showConfirmDialog(getActivity(),
                    getString(R.string.create_quit_login_warning),
                    getString(R.string.create_quit), new QuitConfirmListener(this),
                    getString(R.string.login_button), new LoginClickListener(this),
                    true
            );
        }
        return warning;
    }

    private boolean showOnlineLoginWarning() {
        // Same pattern as the quit warning, but with no quit button, only a login action.
        boolean warning = !SessionManager.getInstance().isLoggedIn();
        if (warning) {
            DialogUtils.showConfirmDialog(getActivity(),
                    getString(R.string.create_online_login_warning),
                    null, null,
                    getString(R.string.login_button), new OnlineLoginListener(this),
                    true
            );
        }
        return warning;
    }

    private void bindDraft(VersionModel<ModelDraft> draftModel) {
        // A null model or draft is ignored. Otherwise the model, number, root and narrate type are
        // stored before anything else, because publishDraft and the adapter read them.
        if (draftModel != null && draftModel.get() != null) {
            ModelDraft draft = draftModel.get();
            this.draftModel = draftModel;
            this.draftNo = draft.getDraftNo();
            draftRoot = draft.getDetail();
            createContext.setDraft(draft);
            createContext.setNarrateType(SoundEffectType.fromCode(draftRoot.getNarrateTypeCode()));
            if (draft.getEpisode() != null) {
                this.episodeNo = draft.getEpisode().getArticleNo();
            }
            // A pending publish that succeeds leaves for the main screen and skips the UI setup.
            // If it has to wait or fails, the screen is set up as usual.
            if (publishPending && publishDraft()) {
                ActivityNavigator.navigateToMain(getActivity());
            }
            else {
                ModelGenericMedia prefix = draft.getFileNamePrefix();
                // A missing prefix or field becomes an empty string rather than null.
                createContext.setUrlPrefix(prefix != null && prefix.getOrigin() != null ? prefix.getOrigin() : "");
                createContext.setFilePrefix(prefix != null && prefix.getFileId() != null ? prefix.getFileId() : "");

                iBtnAudioLibrary.setSelected(!CollectionUtils.isEmpty(draftRoot.getBgMusics()));
                iBtnTheme.setVisibility(View.VISIBLE);
                iBtnAudioLibrary.setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE);
                btnOnline.setVisibility(View.VISIBLE);

                header.bindDraft(draft);

                // The header is revealed by a posted runnable, and only if it is not visible yet.
                if (coverHeaderView.getVisibility() != View.VISIBLE) {
                    coverHeaderView.post(new ShowCoverHeaderRunnable(this));
                }

                // The adapter is created on first bind and reused when rebinding; the observer is
                // registered once with it.
                if (sectionAdapter == null) {
                    sectionAdapter = new SectionAdapter((BaseActivity) getActivity(), createContext);
                    sectionAdapter.setListener(this);
                    sectionAdapter.registerAdapterDataObserver(new SectionAdapterObserver(this));
                }
                if (listSection.getAdapter() != sectionAdapter) {
                    listSection.setAdapter(sectionAdapter);
                }
                sectionAdapter.setHeaderView(coverHeaderView);
                sectionAdapter.setSections(draftRoot.getSections());
            }
        }
    }


    private void resizeCoverView(View view, float width, float height) {
        // Aspect height/width is clamped to [1, 16/9], and the width is half the screen. Example:
        // a 1000x3000 image gives rate 3, clamped to 1.777…; on a 1080 screen that is 540 by 960.
        // The height reads header.ivCover's width, which both callers pass in as the view.
        float rate = height / width;
        if (rate > 16f / 9f) {
            rate = 16f / 9f;
        }
        if (rate < 1f) {
            rate = 1f;
        }

        view.getLayoutParams().width = ScreenUtils.getScreenWidth() / 2;
        view.getLayoutParams().height = Float.valueOf(rate * header.ivCover.getLayoutParams().width).intValue();
        view.requestLayout();
    }

    private void showError() {
        // The stub is inflated on first error only; later calls reuse the views but set a new
        // retry listener.
        if (errorView == null) {
            errorView = stubError.inflate();
            errorTipView = (TextView) errorView.findViewById(R.id.tvErrorTip);
            errorButton = (Button) errorView.findViewById(R.id.btnError);
        }

        errorButton.setOnClickListener(new RetryErrorClickListener(this));

        errorView.setVisibility(View.VISIBLE);
    }

    final void hideError() {
        // Requires that showError has already inflated the error view.
        errorView.setVisibility(View.GONE);
    }

    private void pickCoverPhoto() {
        // The picker is added to the activity's layoutFragment container. CoverPickCallback
        // receives the picked photo.
        PhotoPickFragment fragment = PhotoPickFragment.newInstance(1, 1);
        fragment.setCallback(new CoverPickCallback(this, fragment));
        FragmentUtils.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.layoutFragment);
    }

    @Override
    public void addSectionAt(final int offset) {
        // No section is added once there are 15.
        if (draftRoot.getSections().size() >= 15) {
            ToastUtils.getInstance().show(R.string.create_sections_full);
            return;
        }
        // Type 1 records audio and type 2 picks photos; any other type does nothing.
        switch (createContext.getNarrateType()) {
            case 1:
                EpisodeAudioRecordFragment fragment = EpisodeAudioRecordFragment.newInstance(createContext, true);
                fragment.setListener(new AudioRecordResultListener(this, offset));
                fragment.show(getChildFragmentManager(), "audioRecord");
                break;
            case 2:
                PhotoPickFragment pickFragment = PhotoPickFragment.newInstance(9, 1);
                pickFragment.setCallback(new PhotoPickResultListener(this, pickFragment, offset));
                FragmentUtils.addFragment(getActivity().getSupportFragmentManager(), pickFragment, R.id.layoutFragment);
                break;
        }
    }

    @Override
    public void removeSection(int position, ModelDraftSection section) {
        // Removed from both root lists, and the root is synced before the adapter drops the row.
        draftRoot.getSections().remove(section);
        draftRoot.getChildNodeNos().remove(section.getUniqueId());
        syncDraftRoot();
        sectionAdapter.removeItem(position);
    }

    @Override
    public void moveSectionUp(int position, ModelDraftSection section) {
        List<String> childNodeNos = draftRoot.getChildNodeNos();
        // The list index comes from childNodeNos and is used for both lists, which must stay
        // aligned. Index is a list index, position is an adapter position; the adapter move runs
        // in every case.
        int index = childNodeNos.indexOf(section.getUniqueId());
        if (index > 0) {
            Collections.swap(draftRoot.getSections(), index, index - 1);
            Collections.swap(childNodeNos, index, index - 1);
            syncDraftRoot();
        }
        sectionAdapter.moveItem(position, position - 1);
    }

    @Override
    public void moveSectionDown(int position, ModelDraftSection section) {
        List<String> childNodeNos = draftRoot.getChildNodeNos();
        int index = childNodeNos.indexOf(section.getUniqueId());
        // The swap with the next section happens only when the section is not last.
        if (index < childNodeNos.size() - 1) {
            Collections.swap(draftRoot.getSections(), index, index + 1);
            Collections.swap(childNodeNos, index, index + 1);
            syncDraftRoot();
        }
        sectionAdapter.moveItem(position, position + 1);
    }

    @Override
    public void editSectionAudio(int position, ModelDraftSection section) {
        String audioId = null;
        String audioTitle = null;
        String audioUrl = null;
        float audioVolume = 0.8f;
        List<ModelDraftAssetAudio> audios = section.getAudios();
        if (!CollectionUtils.isEmpty(audios)) {
            ModelDraftAssetAudio audio = audios.get(0);
            audioId = audio.getUniqueId();
            audioTitle = audio.getName();
            audioUrl = createContext.getLibraryUrlPrefix() + audioId;
            audioVolume = audio.getVolume();
        }

        SoundLibraryFragment fragment = SoundLibraryFragment.newInstance("env.music", audioId, audioTitle, audioUrl, audioVolume);
        // SoundSelectionListener gets the section and position to apply the chosen sound.
        fragment.setListener(new SoundSelectionListener(this, section, position));
        fragment.show(getChildFragmentManager(), "sound");
    }

    /**
     * Replaces the music list with exactly one entry, with start and end indexes of -1. Duration
     * is parsed from extStr01; a non-numeric value is logged and leaves the duration unset.
     */
    private void setBgMusic(ModelGenericImage coverImg, ModelGenericMedia genericMedia, String title, long tagId, float volumn) {
        ModelDraftBGMusic bgMusic = new ModelDraftBGMusic();
        // A new UUID each time, so every chosen track is a new music entry.
        bgMusic.setUniqueId(UUID.randomUUID().toString());
        bgMusic.setStartIndex(-1);
        bgMusic.setEndIndex(-1);

        if (coverImg != null) {
            ModelDraftAssetImage imageAsset = new ModelDraftAssetImage();
            imageAsset.setUniqueId(coverImg.getFileId());
            imageAsset.setName(coverImg.getFileId());
            imageAsset.setBucketCode(coverImg.getBucketCode());
            imageAsset.setProviderCode(coverImg.getProviderCode());
            // A missing ave gives null, and a missing resolution gives zero width and height.
            imageAsset.setAve(coverImg.getAve() == null ? null : coverImg.getAve().getAve());
            imageAsset.setWidth(coverImg.getResolution() == null ? 0 : coverImg.getResolution().getWidth());
            imageAsset.setHeight(coverImg.getResolution() == null ? 0 : coverImg.getResolution().getHeight());
            bgMusic.setCover(imageAsset);
        }
        if (genericMedia != null) {
            ModelDraftAssetAudio asset = new ModelDraftAssetAudio();
            asset.setTagId(tagId);
            asset.setUniqueId(genericMedia.getFileId());
            asset.setName(title);
            asset.setProviderCode(genericMedia.getProviderCode());
            asset.setBucketCode(genericMedia.getBucketCode());
            asset.setVolume(volumn);
            if (genericMedia.getExtStr01() != null) {
                try {
                    asset.setDuration(Float.parseFloat(genericMedia.getExtStr01()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            bgMusic.setAudio(asset);
        }

        List<ModelDraftBGMusic> bgMusics = new ArrayList<>(1);
        bgMusics.add(bgMusic);
        this.draftRoot.setBgMusics(bgMusics);
    }

    final boolean publishDraft() {
        // Returns true only after shareDraft is called. It returns false when the login warning
        // shows, when no draft is loaded, when there is no content or network, or when a wait was
        // started.
        boolean published = false;
        // The login check comes first, so a logged-out user sees only the dialog and no further
        // checks run.
        if (!showOnlineLoginWarning() && draftModel != null && draftModel.get() != null) {
            if (!hasSectionComponents()) {
                ToastUtils.getInstance().show(R.string.episode_publish_content_empty);
                return published;
            }
            else if (NetworkStateReceiver.isDisconnected()) {
                ToastUtils.getInstance().show(R.string.network_error);
                return published;
            }
            // flush check, else start wait mode
            else if (flushPendingSync() || UploadManager.getInstance().isUploading(draftNo)) {
                startWaiting(REQUEST_PUBLISH);
                return published;
            }

            ModelDraft draft = draftModel.get();
            AppUtils.shareDraft(getActivity(), draft, publishSource, publishChannel);
            published = true;
        }
        return published;
    }

    private boolean hasSectionComponents() {
        // True at the first section with at least one component; false when no root is bound or
        // every section is empty.
        boolean hasComponent = false;
        if (draftRoot != null) {
            for (ModelDraftSection section : draftRoot.getSections()) {
                if (section.getComponents() != null && section.getComponents().size() > 0) {
                    hasComponent = true;
                    break;
                }
            }
        }
        return hasComponent;
    }

    private void syncDraft(boolean networkTrigger) {
        // Does nothing until a draft and root are bound. An "invalid" sync status forces a
        // network-triggered full sync and clears the status before sending.
        if (draftModel != null && draftModel.get() != null && draftRoot != null) {

            if (isSyncInvalid()) {
                networkTrigger = true;
                draftRoot.setSyncStatus(null);
            }

            // The command is the same either way; only the delivery differs.
            if (serviceBound) {
                syncService.syncDraft(new SyncDraftCommand(draftModel, networkTrigger));
            }
            else {
                Intent intent = new Intent(getContext(), CreateSyncService.class);
                intent.putExtra("command", new SyncDraftCommand(draftModel, networkTrigger));
                getActivity().startService(intent);
            }

            // The presenter is told after each sync request, whichever path was used.
            presenter.onDraftUpdated(draftModel.get());
        }
    }

    private boolean isSyncInvalid() {
        return draftRoot != null && draftRoot.getSyncStatus() != null && "invalid".equals(draftRoot.getSyncStatus());
    }

    private void syncDraftRoot() {
        // Needs a draft number. An invalid status sends a full draft sync instead of the root-only
        // command.
        if (!TextUtils.isEmpty(draftNo) && draftRoot != null) {

            if (isSyncInvalid()) {
                syncDraft(true);
            }
            else if (serviceBound) {
                syncService.syncDraftRoot(new SyncDraftRootCommand(draftNo, draftRoot));
            }
            else {
                Intent intent = new Intent(getContext(), CreateSyncService.class);
                intent.putExtra("command", new SyncDraftRootCommand(draftNo, draftRoot));
                getActivity().startService(intent);
            }
            presenter.onDraftUpdated(draftModel.get());
        }
    }

    final void syncSection(int position, ModelDraftSection section) {
        // Like syncDraftRoot but per section, carrying the section's index as the position. It
        // reads draftModel for the presenter call, so a draft must be bound.
        if (section != null) {

            if (isSyncInvalid()) {
                syncDraft(true);
            }
            else if (serviceBound) {
                syncService.syncDraftSection(new SyncDraftSectionCommand(draftNo, position, section));

            }
            else {
                Intent intent = new Intent(getContext(), CreateSyncService.class);
                intent.putExtra("command", new SyncDraftSectionCommand(draftNo, position, section));
                getActivity().startService(intent);
            }

            presenter.onDraftUpdated(draftModel.get());
        }
    }

    private void showLoadingDialog(String msg) {
        // Any open loading dialog is dismissed first, so only one is ever referenced.
        dismissLoading();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    final void dismissLoading() {
        // The reference is cleared only for a dialog that is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Copies and compresses a picked image into the draft's directory, makes it the draft cover,
     * syncs, and updates the episode's first cover in the background. The header is then resized
     * and reloaded on the main thread. The fragment is held weakly.
     */
    static class CoverUploadTask extends AsyncTask {
        private WeakReference<EpisodeCreateFragment> fragmentRef;
        private String imagePath;
        private int imageWidth;
        private int imageHeight;
        private String fileUrl;

        public CoverUploadTask(EpisodeCreateFragment fragment, String imagePath) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            EpisodeCreateFragment fragment = fragmentRef.get();
            fragment.showLoadingDialog(fragment.getString(R.string.create_photo_processing));
        }

        protected Boolean processCoverImage(Void... v) {
            // Returns false when the fragment has gone or been destroyed.
            if (fragmentRef.get() == null || fragmentRef.get().isDestroyed()) {
                return false;
            }

            boolean valid;

            EpisodeCreateFragment fragment = fragmentRef.get();

            Context context = fragment.getContext();

            VersionModel<ModelDraft> draftModel = fragment.draftModel;
            File imageFile = new File(imagePath);

            // The source file must exist and a draft must be loaded.
            valid = imageFile.exists()
                    && draftModel != null && draftModel.get() != null;
            if (valid) {
                try {
                    ModelDraft draft = draftModel.get();
                    String draftPath = FileUtils2.getDraftDir(context, draft.getDraftNo());
                    String fileName = UUID.randomUUID().toString();
                    // The extension comes from the detected image format, not from the source
                    // path; the name is a random UUID.
                    ImageFormat format = ImageFormatChecker.getImageFormat(imagePath);
                    fileName += "." + ImageFormat.getFileExtension(format);
                    String filePath = draftPath + fileName;
                    // The returned options give the compressed output's dimensions, which become
                    // the cover resolution.
                    BitmapFactory.Options info = AppUtils.compressToFile(format, imagePath, filePath);

                    imageWidth = info.outWidth;
                    imageHeight = info.outHeight;


                    fileUrl = Schema.FILE.wrap(filePath);

                    ModelGenericImage coverImage = draft.getCover();
                    if (coverImage == null) {
                        coverImage = new ModelGenericImage();
                        draft.setCover(coverImage);
                    }

                    ModelImageResolution resolution = new ModelImageResolution();
                    resolution.setWidth(imageWidth);
                    resolution.setHeight(imageHeight);
                    coverImage.setResolution(resolution);
                    coverImage.setOrigin(fileUrl);

                    // The version is bumped after the cover changes and before the sync is
                    // requested.
                    draftModel.increaceVersion();

                    fragment.syncDraft(false);

                    ModelArticleListItem episode = draft.getEpisode();
                    if (episode != null && AppUtils.isEpisodeValid(episode)) {
                        //获取episode的封面
                        //同步封面到对应的Episode对象
                        List<ModelGenericImage> covers = episode.getCovers();
                        // A null list becomes a new list holding the cover; otherwise the first
                        // cover is replaced, or the cover is added to an empty list.
                        if (covers == null) {
                            covers = new ArrayList<>();
                            covers.add(coverImage);
                        }
                        else {
                            if (covers.size() > 0) {
                                covers.set(0, coverImage);
                            }
                            else {
                                covers.add(coverImage);
                            }
                        }
                        episode.setCovers(covers);

                        episode.setTitle(draft.getTitle());
                        EventBus.getDefault().post(new EpisodeUpdatedEvent(episode));
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Any failure reports false, so the header is left unchanged.
                    valid = false;
                }
            }
            return valid;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return processCoverImage((Void[]) params);
        }

        protected void onCoverProcessed(Boolean valid) {
            // The loading dialog is dismissed whether or not processing worked; the header is
            // updated only when it did.
            if (fragmentRef.get() == null || fragmentRef.get().isDestroyed()) {
                return;
            }

            EpisodeCreateFragment fragment = fragmentRef.get();
            fragment.dismissLoading();

            if (valid) {
                fragment.resizeCoverView(fragment.header.ivCover, imageWidth, imageHeight);

                fragment.header.layoutCover.setBackground(null);
                fragment.header.tvAddCover.setVisibility(View.GONE);
                fragment.header.ivAddCover.setVisibility(View.INVISIBLE);
                ImageLoader.load(fileUrl, fragment.header.ivCover, 1280, 1280);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onCoverProcessed((Boolean) result);
        }
    }

    /**
     * Non-null while a wait is running. pendingRequestCode records whether preview or publish is
     * waiting.
     */
    private Timer syncWaitTimer;
    int pendingRequestCode;

    private void startWaiting(int requestCode) {
        // A second request while waiting is ignored, so the first one is kept. The task first runs
        // after 1000 ms and then every 1000 ms on the Timer thread.
        if (syncWaitTimer == null) {
            pendingRequestCode = requestCode;
            showLoadingDialog(getString(R.string.create_waiting_sync));
            syncWaitTimer = new Timer();
            syncWaitTimer.schedule(new WaitTimerTask(this), 1000, 1000);
        }
    }

    final void stopWaitTimer() {
        if (syncWaitTimer != null) {
            syncWaitTimer.cancel();
            syncWaitTimer = null;
            // The dialog dismissal is posted rather than done directly.
            DelayedRunner.post(new DismissWaitRunnable(this));
        }
    }


    final void exitAfterSync() {
        // Navigation does not wait for the flushed sync to finish.
        flushPendingSync();
        ActivityNavigator.navigateToMain(getActivity());
    }

    private boolean flushPendingSync() {
        // Returns true if commands were queued (the queue is then replaced by one
        // network-triggered full sync) or a sync is running. It returns false when unbound, so
        // callers never wait without a bound service.
        boolean syncing = false;
        if (serviceBound) {
            if (syncService.hasPendingCommands()) {
                syncService.clearQueue();
                syncService.syncDraft(new SyncDraftCommand(draftModel, true));
                syncing = true;
            }
            else if (syncService.isSyncing()) {
                syncing = true;
            }
        }
        return syncing;
    }

}
