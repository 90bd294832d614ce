/*
 * Lets the user pick a track from an audio library grouped into tag tabs, preview it in a bottom
 * play bar and return the choice to the caller. The presenter, reached through a proxy view, loads
 * tags once the window gains focus. The activity then adds a local tag with id 0 in front, builds
 * one pager page per tag and scrolls to the current tag. Selection state is shared with the list
 * pages through static fields on AudioSelection and through EventBus events, which update the
 * source fields and the play bar. Playback goes through the AudioPlayer singleton, which reports
 * progress, stop and failure back here; confirm returns AudioSelection.selectedItem with the
 * volume.
 */
package com.lanmebex.motionbooks.cases.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.util.CollectionUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.cases.create.adapter.AudioSelection;
import com.lanmebex.motionbooks.cases.create.adapter.TagPagerAdapter;
import com.lanmebex.motionbooks.model.Schema;
import com.lanmebex.motionbooks.model.events.AudioSelectedEvent;
import com.lanmebex.motionbooks.model.events.CurrentItemFoundEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.AudioPlayer;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.widget.MBSeekBar;
import com.lanmebex.motionbooks.widget.tablayout.SlidingTabLayout;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:音库
 */
public class AudioLibraryActivity extends BaseActivity implements View.OnClickListener,
        AudioLibraryContract.View2,
        AudioPlayer.AudioPlayerListener {

    /**
     * Seek bar range; player progress arrives as a fraction and is scaled by this, e.g. 0.37
     * becomes 37.
     */
    private static final Integer MAX_PROGRESS = 100;

    private TextView cancelView;
    private TextView confirmView;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private View errorView;
    private ViewStub errorStub;
    private TextView errorTipView;
    private Button retryButton;

    private ViewGroup playLayout;
    private ImageButton playButton;
    private MBSeekBar progressBar;
    private SimpleDraweeView coverView;
    private TextView titleView;
    private TextView volumeView;

    /**
     * Item from the last selection event; cleared together with selectedMedia when the item number
     * is "0".
     */
    private ModelLibraryItem libraryItem;
    private ModelGenericMedia selectedMedia;

    private ArrayList<ModelTagItem> tagList;
    private TagPagerAdapter pagerAdapter;

    /**
     * These four describe the source shown in the play bar. They come from the intent or saved
     * state and are then replaced by updateSource; sourceMusicUrl is also the key matched against
     * AudioPlayer's current source in the lifecycle and click handlers.
     */
    private String sourceFileId;
    private String sourceCoverUrl;
    private String sourceMusicUrl;
    private String sourceTitle;
    /**
     * Id 0 means the locally added first tab, which scrollToCurrentTag maps to page 0.
     */
    private long tagId;  //当前tag
    /**
     * Fraction passed to AudioPlayer and returned on confirm; the intent default is 1, and the
     * volume dialog shows it multiplied by 100.
     */
    float volume;

    private AudioLibraryContract.Presenter presenter;
    private AudioLibraryContract.View2 viewProxy;

    // View calls from the presenter go through a proxy handled by ViewInvocationHandler
    public AudioLibraryContract.View2 getViewProxy() {
        // Built lazily on first call and cached, so repeated calls return the same proxy instance.
        if (viewProxy == null) {
            viewProxy = (AudioLibraryContract.View2) Proxy.newProxyInstance(ActivityNavigator.appContext.getClassLoader(), new Class[]{AudioLibraryContract.View2.class}, new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null strings are skipped, so restoring them yields null, the same as when the intent
        // lacked them; tag id and volume are primitives and are always written.
        if (tagList != null) {
            outState.putSerializable("tagList", tagList);
        }
        if (sourceFileId != null) {
            outState.putString("sourceFileId", sourceFileId);
        }
        if (sourceTitle != null) {
            outState.putString("sourceTitle", sourceTitle);
        }
        if (sourceCoverUrl != null) {
            outState.putString("sourceCoverUrl", sourceCoverUrl);
        }
        if (sourceMusicUrl != null) {
            outState.putString("sourceMusicUrl", sourceMusicUrl);
        }
        outState.putLong("sourceTagId", tagId);
        outState.putFloat("volume", volume);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_library);
        // Registered before the presenter starts so events from the pages are received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Saved state wins over the intent, so a recreated screen keeps the source picked after
        // launch rather than the one first passed in. Intent defaults are volume 1 and tag id 0.
        if (savedInstanceState != null) {
            tagList = (ArrayList<ModelTagItem>) savedInstanceState.getSerializable("tagList");
            volume = savedInstanceState.getFloat("volume");
            sourceFileId = savedInstanceState.getString("sourceFileId");
            tagId = savedInstanceState.getLong("sourceTagId");
            sourceTitle = savedInstanceState.getString("sourceTitle");
            sourceCoverUrl = savedInstanceState.getString("sourceCoverUrl");
            sourceMusicUrl = savedInstanceState.getString("sourceMusicUrl");
        } else {
            volume = getIntent().getFloatExtra("volume", 1);
            sourceFileId = getIntent().getStringExtra("uniqueId");
            tagId = getIntent().getLongExtra("tagId", 0);
            sourceTitle = getIntent().getStringExtra("title");
            sourceCoverUrl = getIntent().getStringExtra("cover");
            sourceMusicUrl = getIntent().getStringExtra("audio");
        }

        cancelView = (TextView) findViewById(R.id.tvCancel);
        confirmView = (TextView) findViewById(R.id.tvConfirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setCustomTabView(R.layout.item_audio_library_tablist, R.id.tvTab);
        tabLayout.setCustomTextColor(getResources().getColor(R.color.color_2));
        tabLayout.setSelectedTextColor(getResources().getColor(R.color.color_8));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps two pages on each side alive, so neighbouring tag lists are not rebuilt on every
        // swipe.
        viewPager.setOffscreenPageLimit(2);

        errorStub = (ViewStub) findViewById(R.id.stubError);

        playLayout = (ViewGroup) findViewById(R.id.layoutPlay);
        playLayout.setOnClickListener(this);
        // Starts hidden; showSourceInfo or updateSource reveal it once there is a source to show.
        playLayout.setVisibility(View.GONE);

        playButton = (ImageButton) findViewById(R.id.iBtnPlay);
        coverView = (SimpleDraweeView) findViewById(R.id.ivPlayingCover);
        volumeView = (TextView) findViewById(R.id.tvVolume);
        titleView = (TextView) findViewById(R.id.tvPlayingName);
        progressBar = (MBSeekBar) findViewById(R.id.barPlayingProgress);
        progressBar.setMax(MAX_PROGRESS);

        playButton.setSelected(false);
        hidePlayBar();

        volumeView.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // Publishes the launch source's file id through the static field shared with the list
        // pages; onDestroy clears it.
        if (!TextUtils.isEmpty(sourceFileId)) {
            AudioSelection.selectedFileId = sourceFileId;
        }

        // The presenter receives the proxy from getViewProxy, not this activity directly.
        presenter = new AudioLibraryPresenter(ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideAudioLibraryRepository(getApplicationContext()), getViewProxy());
        presenter.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Tags load on focus, not in onCreate. Each time focus returns with an empty list,
        // loadTags runs again; with a restored list but no adapter yet, the tabs are rebuilt from
        // it without a request.
        if (hasFocus) {
            if (tagList == null || tagList.size() == 0) {
                presenter.loadTags();
            } else {
                if (pagerAdapter == null) {
                    setupTabs();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Only this screen's source is paused, other playback is left alone; onResume resumes it
        // only if the play button is still in the playing state.
        if (AudioPlayer.getInstance().isCurrentSource(sourceMusicUrl)) {
            AudioPlayer.getInstance().pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AudioPlayer.getInstance().isCurrentSource(sourceMusicUrl) && playButton.isSelected()) {
            AudioPlayer.getInstance().resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops whatever is playing, or this screen's source even when paused, and clears the
        // static selection so a later opening does not see it.
        if (AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isCurrentSource(sourceMusicUrl)) {
            AudioPlayer.getInstance().stop();
        }
        AudioSelection.selectedItem = null;
        AudioSelection.selectedFileId = null;

        EventBus.getDefault().unregister(this);
        presenter.destroy();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                setResult(RESULT_CANCELED);
                ActivityNavigator.finishActivity(this);
                break;
            case R.id.tvConfirm:
                // With nothing selected the screen still closes with the default canceled result.
                // Item number "0" returns OK without data, and any other item is returned together
                // with the current volume.
                if (AudioSelection.selectedItem != null) {
                    if ("0".equals(AudioSelection.selectedItem.getItemNo())) {
                        setResult(RESULT_OK);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("libraryItem", AudioSelection.selectedItem);
                        intent.putExtra("volume", volume);
                        setResult(RESULT_OK, intent);
                    }
                }
                ActivityNavigator.finishActivity(this);
                break;
            case R.id.layoutPlay:
                // Tapping the bar moves the pager back to the tab of the current source.
                scrollToCurrentTag();
                break;
            case R.id.iBtnPlay:
                if (!TextUtils.isEmpty(sourceMusicUrl)) {
                    // Three cases: playing this source pauses it, paused on this source resumes
                    // it, and anything else starts the source from the beginning.
                    if (playButton.isSelected() && AudioPlayer.getInstance().isCurrentSource(sourceMusicUrl)) {
                        playButton.setSelected(false);
                        AudioPlayer.getInstance().pause();
                    } else if (AudioPlayer.getInstance().isCurrentSource(sourceMusicUrl)) {
                        playButton.setSelected(true);
                        AudioPlayer.getInstance().resume();
                    } else {
                        playMusic(sourceMusicUrl);
                    }
                }
                break;
            case R.id.tvVolume:
                // The dialog starts from the current volume; changes come back through
                // AudioLibraryVolumeListener.
                AudioLibraryVolumeFragment fragment = AudioLibraryVolumeFragment.newInstance(volume);
                fragment.setVolumeListener(new AudioLibraryVolumeListener(this));
                fragment.show(getSupportFragmentManager(), "volume");
                break;
            case R.id.btnError:
                // The retry button lives in the inflated error stub and uses this activity as its
                // listener.
                hideErrorView();
                presenter.loadTags();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTagsLoaded(ArrayList<ModelTagItem> tagList) {
        // A null result becomes an empty list so the local tab with id 0 is still inserted at
        // index 0, ahead of the server tags; scrollToCurrentTag relies on that tab being page 0.
        this.tagList = tagList;
        if (this.tagList == null) {
            this.tagList = new ArrayList<>();
        }
        final ModelTagItem tag = new ModelTagItem();
        tag.setTagId(0L);
        tag.setTagValue(getString(R.string.creation_audio_library_tag_mine));
        this.tagList.add(0, tag);
        setupTabs();
    }

    @Override
    public void onListError() {
        showErrorView();
    }

    @Override
    public void onListFailure() {
        showErrorView();
    }

    @Override
    public void setPresenter(AudioLibraryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioSelected(AudioSelectedEvent event) {
        // A pick from a page stops any playback first, then shows the picked item and starts
        // playing it when it has media.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }
        libraryItem = event.getLibraryItem();
        tagId = event.getTagId();
        List<ModelGenericMedia> medias = libraryItem.getGenericMedias();
        if (CollectionUtils.isNotEmpty(medias)) {
            selectedMedia = medias.get(0);
        } else {
            selectedMedia = null;
        }
        updateSource(libraryItem, selectedMedia, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentItemFound(CurrentItemFoundEvent event) {
        // Like onAudioSelected, but without stopping or autoplay: it only fills the bar for an
        // item a page reports as the current one.
        libraryItem = event.getLibraryItem();
        tagId = event.getTagId();
        List<ModelGenericMedia> medias = libraryItem.getGenericMedias();
        if (CollectionUtils.isNotEmpty(medias)) {
            selectedMedia = medias.get(0);
        } else {
            selectedMedia = null;
        }
        updateSource(libraryItem, selectedMedia, false);
    }

    @Override
    public void onPlayStopped(String path) {
        resetPlayState();
    }

    @Override
    public void onPlayFailed(String path) {
        resetPlayState();
    }

    @Override
    public void onProgressChanged(float progress) {
        // e.g. progress 0.5 sets the bar to 50.
        progressBar.setProgress((int) (MAX_PROGRESS * progress));
    }

    private void setupTabs() {
        // A non-null adapter tells onWindowFocusChanged that tabs are built; the pager then moves
        // to the current tag and the launch source is shown.
        pagerAdapter = new TagPagerAdapter(this, getSupportFragmentManager(), tagList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        scrollToCurrentTag();
        showSourceInfo();
    }

    private void showSourceInfo() {
        // Shows the launch or restored source before any selection event; without a file id the
        // bar stays hidden.
        if (!TextUtils.isEmpty(sourceFileId)) {
            progressBar.setProgress(0);
            titleView.setText(sourceTitle == null? "" : sourceTitle);
            if (!TextUtils.isEmpty(sourceCoverUrl)) {
                // The cover URL gets a resize query for 132 by 132; without a cover a bundled
                // resource is shown instead.
                ImageLoader.load(String.format("%s?imageView2/1/w/132/h/132", sourceCoverUrl), coverView);
            } else {
                ImageLoader.load(Schema.RES.wrap("/2130837763"), coverView);
            }
            showPlayBar();
        }
    }

    private void updateSource(@NonNull ModelLibraryItem item, ModelGenericMedia media, boolean autoPlay) {
        // Item number "0" clears the source and hides the bar, matching confirm, which returns no
        // data for that number.
        if ("0".equals(item.getItemNo())) {
            sourceTitle = null;
            sourceFileId = null;
            sourceMusicUrl = null;
            sourceCoverUrl = null;
            libraryItem = null;
            selectedMedia = null;
            hidePlayBar();
        } else {
            sourceTitle = item.getTitle();
            progressBar.setProgress(0);
            titleView.setText(sourceTitle == null? "" : sourceTitle);
            if (item.getCovers() != null && item.getCovers().size() > 0) {
                sourceCoverUrl = ((ModelGenericImage) item.getCovers().get(0)).getOrigin();
                ImageLoader.load(String.format("%s?imageView2/1/w/132/h/132", sourceCoverUrl), coverView);
            } else {
                ImageLoader.load(Schema.RES.wrap("/2130837763"), coverView);
            }
            // An item without media still shows its title and cover, but the bar is hidden because
            // there is nothing to play.
            if (media != null) {
                sourceMusicUrl = media.getOrigin();
                sourceFileId = media.getFileId();
                showPlayBar();
                if (autoPlay) {
                    playMusic(sourceMusicUrl);
                }
            } else {
                hidePlayBar();
            }
        }
    }

    private void playMusic(String url) {
        // Marks the button as playing before the player starts; onPlayStopped or onPlayFailed
        // reset it through resetPlayState.
        playButton.setSelected(true);
        progressBar.setProgress(0);
        AudioPlayer.getInstance().play(this, url, volume, this);
    }

    private void resetPlayState() {
        progressBar.setProgress(0);
        playButton.setSelected(false);
    }

    private void scrollToCurrentTag() {
        // Tag id 0 is the local first tab; otherwise the index of the first tag with a matching id
        // is used.
        if (tagId == 0) {
            viewPager.setCurrentItem(0, true);
        } else {
            int i = 0;
            for (ModelTagItem tag : tagList) {
                if (tag.getTagId() == tagId) {
                    break;
                }
                i++;
            }
            viewPager.setCurrentItem(i, true);
        }
    }

    private void showPlayBar() {
        // The visibility check makes repeated calls no-ops, so the slide animation runs only on a
        // real change; hidePlayBar works the same way.
        if (playLayout.getVisibility() != View.VISIBLE) {
            playLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            playLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayBar() {
        if (playLayout.getVisibility() == View.VISIBLE) {
            playLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
            playLayout.setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        // The stub is inflated on the first error only and reused afterwards; the tabs and pager
        // are hidden while the error shows.
        if (errorView == null) {
            errorView = errorStub.inflate();
            errorTipView = (TextView) errorView.findViewById(R.id.tvErrorTip);
            retryButton = (Button) errorView.findViewById(R.id.btnError);

            errorTipView.setText(R.string.list_load_error);
            retryButton.setText(R.string.list_error_retry);

            retryButton.setOnClickListener(this);
        }
        errorView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        // Does nothing if the error view was never inflated.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }
}
