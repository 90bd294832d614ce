/*
 * Lets the user pick a background audio item from tabbed tag pages, preview it in a bottom play
 * bar, set a volume, and return the choice as the activity result. A presenter built in onCreate
 * loads the tags and calls back through a proxy of this view, and showTags then builds the pager
 * and tabs. Selections arrive as EventBus events, which fill the source fields, show the play bar
 * and may start the shared AudioPlayer singleton. The chosen item sits in static fields of
 * AudioLibraryAdapter, which confirm reads and onDestroy clears, while the source fields, tag list
 * and volume survive recreation through saved state.
 */
package com.lanmebex.motionbooks.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.create.adapter.AudioLibraryAdapter;
import com.lanmebex.motionbooks.create.adapter.TagPagerAdapter;
import com.lanmebex.motionbooks.create.events.LibraryItemPositionEvent;
import com.lanmebex.motionbooks.create.events.LibraryItemTimeEvent;
import com.lanmebex.motionbooks.create.widget.MBSeekBar;
import com.lanmebex.ui.tablayout.SlidingTabLayout;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.AudioPlayer;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioLibraryActivity extends BaseActivity implements View.OnClickListener, TagSelectContract.TagSelectView, AudioPlayer.PlaybackCallback {

    /**
     * Scale of the progress bar: a playback fraction is multiplied by it, so progress 0.5 shows as
     * 50.
     */
    private static final Integer MAX_PROGRESS = 100;

    private TagSelectContract.TagSelectView viewProxy;
    private TagSelectContract.Presenter presenter;

    /**
     * Playback volume as a fraction, returned with the result on confirm; the volume dialog
     * reports progress/100, and from the intent it defaults to 1.0.
     */
    private float volume;
    /**
     * Id of the tag whose page selectTagPage opens, where 0 means the first page; both event
     * handlers overwrite it with the event's time value.
     */
    private long tagId;
    /**
     * File id of the current selection; when non-empty at start it seeds
     * AudioLibraryAdapter.selectedFileId and makes refreshPlayingInfo show the play bar.
     */
    private String sourceFileId;

    /**
     * First media of libraryItem, or null when the item has none.
     */
    private ModelGenericMedia media;
    private ModelLibraryItem libraryItem;
    private ArrayList<ModelTagItem> tagList;
    private TagPagerAdapter pagerAdapter;

    private View errorView;
    private TextView errorTipView;
    private Button errorRetryButton;

    /**
     * Title, audio URL and cover URL of the current selection, first from the intent and then from
     * bindPlayingItem; while the audio URL is empty the play button does nothing.
     */
    private String sourceTitle;
    private String sourceMusicUrl;
    private String sourceCoverUrl;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tvVolume)
    TextView tvVolume;

    @BindView(R.id.ivPlayingCover)
    SimpleDraweeView ivPlayingCover;

    @BindView(R.id.tvPlayingName)
    TextView tvPlayingName;

    @BindView(R.id.iBtnPlay)
    ImageButton iBtnPlay;

    @BindView(R.id.barPlayingProgress)
    MBSeekBar barPlayingProgress;

    @BindView(R.id.layoutCover)
    FrameLayout layoutCover;

    @BindView(R.id.layoutActionBar)
    FrameLayout layoutActionBar;

    @BindView(R.id.layoutPlay)
    RelativeLayout layoutPlay;

    /**
     * Inflated only on the first error, in showErrorView.
     */
    @BindView(R.id.stubError)
    ViewStub stubError;

    // Lazily wraps this view in a dynamic proxy that is handed to the presenter
    public TagSelectContract.TagSelectView getViewProxy() {
        // Built once and cached, so every call returns the same proxy instance wrapping this
        // activity through EventInvocationHandler.
        if (viewProxy == null) {
            viewProxy = (TagSelectContract.TagSelectView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{TagSelectContract.TagSelectView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null fields are skipped, and on restore the getters then yield null, the same as never
        // set; tagList already holds the appended mine tab, so restoring it avoids another
        // loadTags.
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

        // tagId and volume are always written, so the restore path can read them without defaults
        // of its own.
        outState.putLong("sourceTagId", tagId);
        outState.putFloat("volume", volume);

        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_library);

        ButterKnife.bind(this);

        // Registered before the presenter starts and unregistered in onDestroy; the two @Subscribe
        // handlers below receive selection events on the main thread.
        EventBus.getDefault().register(this);

        // Saved state wins over intent extras, so a recreated screen keeps the selection made here
        // rather than the one it was opened with.
        if (savedInstanceState != null) {
            tagList = (ArrayList<ModelTagItem>) savedInstanceState.getSerializable("tagList");
            volume = savedInstanceState.getFloat("volume");
            sourceFileId = savedInstanceState.getString("sourceFileId");
            tagId = savedInstanceState.getLong("sourceTagId", 0L);

            sourceTitle = savedInstanceState.getString("sourceTitle");
            sourceCoverUrl = savedInstanceState.getString("sourceCoverUrl");
            sourceMusicUrl = savedInstanceState.getString("sourceMusicUrl");

        } else {
            // The intent keys differ from the saved-state keys: uniqueId, tagId, title, cover and
            // audio.
            volume = getIntent().getFloatExtra("volume", 1.0f);
            sourceFileId = getIntent().getStringExtra("uniqueId");
            tagId = getIntent().getLongExtra("tagId", 0L);

            sourceTitle = getIntent().getStringExtra("title");
            sourceCoverUrl = getIntent().getStringExtra("cover");
            sourceMusicUrl = getIntent().getStringExtra("audio");
        }

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        tabLayout.setCustomTabView(R.layout.item_audio_library_tablist, R.id.tvTab);
        tabLayout.setCustomTextColor(getResources().getColor(R.color.color_2));
        tabLayout.setSelectedTextColor(getResources().getColor(R.color.color_8));
        viewPager.setOffscreenPageLimit(2);

        layoutPlay.setOnClickListener(this);
        // Starting GONE means the first showPlayLayout plays its push-in animation; hidePlayLayout
        // only acts on a visible bar.
        layoutPlay.setVisibility(View.GONE);
        barPlayingProgress.setMax(MAX_PROGRESS);
        // The selected state of iBtnPlay is the UI's playing flag: onResume, the play toggle and
        // the player callbacks read or reset it.
        iBtnPlay.setSelected(false);
        hidePlayLayout();

        tvVolume.setOnClickListener(this);
        iBtnPlay.setOnClickListener(this);

        // Set only when a file id was passed; this static field is cleared again in onDestroy.
        if (!TextUtils.isEmpty(sourceFileId)) {
            AudioLibraryAdapter.selectedFileId = sourceFileId;
        }

        // The presenter gets the proxy rather than this activity, and setPresenter may later
        // replace this field.
        presenter = new AudioLibraryTagPresenter(ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideBgmLibraryLoad(getApplicationContext()), getViewProxy());
        presenter.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain: tags are requested again while none are loaded, and a restored
        // list builds the tabs only once, guarded by pagerAdapter.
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
        // Pauses only when the shared player holds this screen's source, leaving any other track
        // alone.
        if (AudioPlayer.getInstance().isCurrent(sourceMusicUrl)) {
            AudioPlayer.getInstance().pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if the user left it playing, as the selected play button records.
        if (AudioPlayer.getInstance().isCurrent(sourceMusicUrl) && iBtnPlay.isSelected()) {
            AudioPlayer.getInstance().resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops whatever is playing, or this screen's source even when onPause paused it.
        if (AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isCurrent(sourceMusicUrl)) {
            AudioPlayer.getInstance().stop();
        }
        // Clears the static selection so the next opening of this screen starts with none.
        AudioLibraryAdapter.selectedFileId = null;
        AudioLibraryAdapter.selectedItem = null;
        EventBus.getDefault().unregister(this);
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvCancel: {
                setResult(RESULT_CANCELED);
                AppUtil.finishActivity(this);
            }
            break;

            case R.id.tvConfirm: {
                // There are three outcomes: an item numbered "0" returns OK with no data, any
                // other item is returned with the volume, and no selection returns only the
                // volume.
                if (AudioLibraryAdapter.selectedItem != null) {
                    if ("0".equals(AudioLibraryAdapter.selectedItem.getItemNo())) {
                        setResult(RESULT_OK);

                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("libraryItem", AudioLibraryAdapter.selectedItem);
                        intent.putExtra("volume", volume);
                        setResult(RESULT_OK, intent);
                    }

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("volume", volume);
                    setResult(RESULT_OK, intent);
                }
                AppUtil.finishActivity(this);
            }
            break;

            case R.id.layoutPlay:
                // Tapping the play bar jumps back to the page of the selected item's tag.
                selectTagPage();
                break;

            case R.id.iBtnPlay: {
                if (TextUtils.isEmpty(sourceMusicUrl)) {
                    return;
                }

                // Playing this source pauses it, and a paused current source resumes; when the
                // player holds anything else, the source is started fresh.
                if (iBtnPlay.isSelected() && AudioPlayer.getInstance().isCurrent(sourceMusicUrl)) {
                    iBtnPlay.setSelected(false);
                    AudioPlayer.getInstance().pause();

                } else if (AudioPlayer.getInstance().isCurrent(sourceMusicUrl)) {
                    iBtnPlay.setSelected(true);
                    AudioPlayer.getInstance().resume();

                } else {
                    startPlayback(sourceMusicUrl);
                }
            }
            break;

            case R.id.tvVolume: {
                // The dialog starts from the current volume, and each slider change updates this
                // field and the live player volume at once.
                AudioLibraryVolumeFragment dialog = AudioLibraryVolumeFragment.newInstance(volume);
                dialog.setVolumeListener(new AudioLibraryVolumeFragment.VolumeChangeListener() {
                    @Override
                    public void onVolumeChanged(float volume) {
                        AudioLibraryActivity.this.volume = volume;
                        AudioPlayer.getInstance().setVolume(AudioLibraryActivity.this.volume);
                    }
                });
                dialog.show(getSupportFragmentManager(), "volume");
            }
            break;

            case R.id.btnError:
                // Hiding the error first brings the tabs and pager back while the tags reload.
                hideErrorView();
                presenter.loadTags();
                break;
        }
    }

    @Override
    public void showTags(ArrayList<ModelTagItem> list) {
        tagList = list;

        // A null result still yields a list holding just the mine tab.
        if (tagList == null) {
            tagList = new ArrayList<>();
        }

        // Append the "mine" tab after the loaded tags
        ModelTagItem tag = new ModelTagItem();
        tag.setTagId(0L);
        tag.setTagValue(getString(R.string.creation_audio_library_tag_mine));

        // The appended tab has tag id 0, but selectTagPage maps tagId 0 to page 0, not to this
        // last tab.
        tagList.add(tagList.size(), tag);

        setupTabs();
    }

    @Override
    public void showLoading() {
        hideErrorView();
    }

    @Override
    public void showError() {
        showErrorView();
    }

    @Override
    public void setPresenter(TagSelectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        // Reports attached until the activity has been destroyed.
        return !isDestroyed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioSelected(LibraryItemPositionEvent event) {
        // A new pick stops any playback before binding, and then bindPlayingItem starts the new
        // audio.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }

        libraryItem = event.getItem();
        // The event's time value is taken as the tag id used by selectTagPage.
        tagId = event.getTime();

        // If the item has no media, no media is passed on.
        List<ModelGenericMedia> mediaList = libraryItem.getGenericMedias();
        // Only the first media is used; with none, media is null and bindPlayingItem hides the
        // play bar.
        this.media = ListUtils.isNotEmpty(mediaList) ? mediaList.get(0) : null;

        bindPlayingItem(libraryItem, this.media, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentItemFound(LibraryItemTimeEvent event) {
        // Same binding as onAudioSelected, but nothing is stopped or started; the item is only
        // shown.
        libraryItem = event.getItem();
        tagId = event.getTime();

        List<ModelGenericMedia> mediaList = libraryItem.getGenericMedias();
        this.media = ListUtils.isNotEmpty(mediaList) ? mediaList.get(0) : null;

        bindPlayingItem(libraryItem, this.media, false);
    }

    @Override
    public void onComplete(String path) {
        // Finished or failed playback sets the bar back to 0 and the button to not playing.
        resetPlayerUi();
    }

    @Override
    public void onError(String path) {
        resetPlayerUi();
    }

    @Override
    public void onProgress(float progress) {
        // The cast truncates: 0.375 gives (int) 37.5 = 37 out of 100.
        barPlayingProgress.setProgress((int) (progress * MAX_PROGRESS));
    }

    private void setupTabs() {

        // A fresh adapter is made on each call; this runs from showTags and, after restore, from
        // onWindowFocusChanged.
        pagerAdapter = new TagPagerAdapter(this, getSupportFragmentManager(), tagList);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // Page selection and the play bar wait for the adapter, since selectTagPage walks tagList.
        selectTagPage();
        refreshPlayingInfo();
    }

    private void refreshPlayingInfo() {
        // Shows the bar only when a source file id is known, using the title and cover passed in
        // or restored.
        if (!TextUtils.isEmpty(sourceFileId)) {
            barPlayingProgress.setProgress(0);
            tvPlayingName.setText(sourceTitle == null ? "" : sourceTitle);

            if (!TextUtils.isEmpty(sourceCoverUrl)) {
                // A fixed size suffix is appended to the cover URL; without a cover, a bundled
                // resource is shown instead.
                String uri = String.format("%s?imageView2/1/w/132/h/132", sourceCoverUrl);
                ImageLoader.builderFor(ivPlayingCover).load(uri);
            } else {
                ImageLoader.builderFor(ivPlayingCover).load(Schema.RES.wrap("/2130837779"));
            }

            showPlayLayout();
        }
    }

    private void bindPlayingItem(@NonNull ModelLibraryItem item, ModelGenericMedia media, boolean needPlay) {
        // Item number "0" clears the current selection
        if ("0".equals(item.getItemNo())) {
            sourceTitle = null;
            sourceFileId = null;
            sourceMusicUrl = null;
            sourceCoverUrl = null;

            libraryItem = null;
            this.media = null;

            hidePlayLayout();

        } else {
            sourceTitle = item.getTitle();

            // Progress restarts at 0 for the new item before any playback.
            barPlayingProgress.setProgress(0);
            tvPlayingName.setText(sourceTitle == null ? "" : sourceTitle);

            if (item.getCovers() != null && item.getCovers().size() > 0) {
                // Only the first cover is used.
                // sourceCoverUrl keeps its old value when there are no covers.
                sourceCoverUrl = item.getCovers().get(0).getOrigin();

                String uri = String.format("%s?imageView2/1/w/132/h/132", sourceCoverUrl);
                ImageLoader.builderFor(ivPlayingCover).load(uri);
            } else {
                ImageLoader.builderFor(ivPlayingCover).load(Schema.RES.wrap("/2130837779"));
            }

            // sourceMusicUrl and sourceFileId change only when the item has media; otherwise the
            // play bar hides and both keep their previous values.
            if (media != null) {
                sourceMusicUrl = media.getOrigin();
                sourceFileId = media.getFileId();
                showPlayLayout();

                // needPlay is true from onAudioSelected and false from onCurrentItemFound.
                if (needPlay) {
                    startPlayback(sourceMusicUrl);
                }

            } else {
                hidePlayLayout();
            }
        }
    }

    private void startPlayback(String path) {
        // The button is marked playing before the request; this activity is passed twice, the
        // second time as the callback for onProgress, onComplete and onError.
        iBtnPlay.setSelected(true);
        barPlayingProgress.setProgress(0);
        AudioPlayer.getInstance().playWithVolume(this, path, volume, this);
    }

    private void resetPlayerUi() {
        barPlayingProgress.setProgress(0);
        iBtnPlay.setSelected(false);
    }

    private void selectTagPage() {
        // tagId 0 opens page 0; otherwise a linear search finds the first tag with that id, so
        // with ids [5, 9, 0] and tagId 9 the index is 1, and with no match the index ends equal to
        // tagList.size().
        if (tagId == 0) {
            viewPager.setCurrentItem(0, true);

        } else {
            int index = 0;
            for (ModelTagItem item : tagList) {
                if (item.getTagId() == tagId) {
                    break;
                }
                index++;
            }

            viewPager.setCurrentItem(index, true);
        }
    }

    private void showPlayLayout() {
        // Animates only on a change of visibility, so repeated calls don't replay it.
        if (layoutPlay.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            layoutPlay.startAnimation(animation);
            layoutPlay.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayLayout() {
        if (layoutPlay.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            layoutPlay.startAnimation(animation);
            layoutPlay.setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        // ViewStub.inflate works only once, so the inflated view and its children are cached; the
        // retry button reports to onClick as btnError.
        if (errorView == null) {
            errorView = stubError.inflate();
            errorTipView = (TextView) errorView.findViewById(R.id.tvErrorTip);
            errorRetryButton = (Button) errorView.findViewById(R.id.btnError);

            errorTipView.setText(R.string.list_load_error);
            errorRetryButton.setText(R.string.list_error_retry);
            errorRetryButton.setOnClickListener(this);
        }

        errorView.setVisibility(View.VISIBLE);

        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        // Before the first error there is nothing to hide, and the tabs stay as they are.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);

            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }
}
