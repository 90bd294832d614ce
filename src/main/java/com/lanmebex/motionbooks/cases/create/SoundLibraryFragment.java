/*
 * Lets the user pick a sound of a given type code from a library list, preview it and set its
 * volume, then reports the result to a SelectionListener. onCreate restores or reads the source
 * file, title, URL and volume, and dismisses at once if the type code is empty. onActivityCreated
 * hosts a SoundListFragment in a child container and shows the player strip when a source file is
 * already set. Picks arrive on the main thread as SoundSelectedEvent through EventBus, registered
 * in onCreate and unregistered in onDestroy, and pass through applySelection. Playback uses the
 * shared AudioPlayer: paused in onPause, resumed in onResume through autoPlay, and stopped in
 * onDestroy if it still holds sourceUrl.
 */
package com.lanmebex.motionbooks.cases.create;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.core.util.CollectionUtils;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.model.events.SoundSelectedEvent;
import com.lanmebex.motionbooks.utils.AudioPlayer;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoundLibraryFragment extends BaseEditDialogFragment implements View.OnClickListener, AudioPlayer.AudioPlayerListener {

    private View playLayout;
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;

    private TextView selectedNameView;
    private TextView selectedTitleView;
    private TextView volumeView;
    ImageButton playButton;

    /**
     * typeCode picks the page title and the playback behaviour; sourceFileId, sourceTitle and
     * sourceUrl describe the sound in the player strip and are cleared when the item numbered "0"
     * is picked.
     */
    private String typeCode;
    private String sourceFileId;
    private String sourceTitle;
    private String sourceUrl;

    /**
     * selectedItem is the item picked in this dialog and is saved across recreation; selectedMedia
     * is rebuilt from its first generic media.
     */
    private ModelLibraryItem selectedItem;
    private ModelGenericMedia selectedMedia;

    /**
     * Asks the next onResume to start or resume playback. onPause sets it after pausing this
     * dialog's sound, and showPlayerIfNeeded sets it for env.music.
     */
    private boolean autoPlay;
    /**
     * Used for playback and reported to the listener; 0.8 when the arguments lack it.
     */
    float volume;

    private SelectionListener listener;

    /**
     * Null strings are left out of the arguments; volume is always stored.
     */
    public static SoundLibraryFragment newInstance(
            @NonNull String typeCode,
            String sourceFileId,
            String sourceTitle,
            String sourceUrl,
            float volume) {
        SoundLibraryFragment fragment = new SoundLibraryFragment();
        Bundle bundle = new Bundle();
        if (typeCode != null) {
            bundle.putString("typeCode", typeCode);
        }
        if (sourceFileId != null) {
            bundle.putString("sourceFileId", sourceFileId);
        }
        if (sourceTitle != null) {
            bundle.putString("sourceTitle", sourceTitle);
        }
        if (sourceUrl != null) {
            bundle.putString("sourceUrl", sourceUrl);
        }
        bundle.putFloat("volume", volume);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (typeCode != null) {
            outState.putString("typeCode", typeCode);
        }
        if (sourceFileId != null) {
            outState.putString("sourceFileId", sourceFileId);
        }
        if (sourceTitle != null) {
            outState.putString("sourceTitle", sourceTitle);
        }
        if (sourceUrl != null) {
            outState.putString("sourceUrl", sourceUrl);
        }
        if (selectedItem != null) {
            outState.putSerializable("selectedItem", selectedItem);
        }
        outState.putFloat("volume", volume);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        EventBus.getDefault().register(this);

        // Saved state wins over the arguments, and selectedMedia is rebuilt from the saved item's
        // first media and stays null when that list is empty.
        if (savedInstanceState != null) {
            volume = savedInstanceState.getFloat("volume");
            typeCode = savedInstanceState.getString("typeCode");
            sourceFileId = savedInstanceState.getString("sourceFileId");
            sourceTitle = savedInstanceState.getString("sourceTitle");
            sourceUrl = savedInstanceState.getString("sourceUrl");
            selectedItem = (ModelLibraryItem) savedInstanceState.getSerializable("selectedItem");
            if (selectedItem != null) {
                List<ModelGenericMedia> mediaList = selectedItem.getGenericMedias();
                if (CollectionUtils.isNotEmpty(mediaList)) {
                    selectedMedia = mediaList.get(0);
                }
            }
        } else {
            Bundle args = getArguments();
            if (args != null) {
                // 0.8 applies only when a bundle exists but lacks volume; without arguments volume
                // stays 0.
                volume = args.getFloat("volume", 0.8f);
                typeCode = args.getString("typeCode");
                sourceFileId = args.getString("sourceFileId");
                sourceTitle = args.getString("sourceTitle");
                sourceUrl = args.getString("sourceUrl");
            }
        }

        // A null or empty type code closes the dialog right away.
        if (TextUtils.isEmpty(typeCode)) {
            this.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().getWindow().setWindowAnimations(R.style.DialogFragment_Animation);

        inputView = inflater.inflate(R.layout.fragment_sound_library, null);
        titleView = (TextView) inputView.findViewById(R.id.tvPageTitle);
        cancelView = (TextView) inputView.findViewById(R.id.tvCancel);
        confirmView = (TextView) inputView.findViewById(R.id.tvConfirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        playLayout = inputView.findViewById(R.id.layoutPlay);
        // The strip starts GONE, so the hidePlayLayout call below finds it hidden and plays no
        // animation.
        playLayout.setVisibility(View.GONE);
        selectedTitleView = (TextView) inputView.findViewById(R.id.tvSelectedTitle);
        selectedNameView = (TextView) inputView.findViewById(R.id.tvSelectedName);
        volumeView = (TextView) inputView.findViewById(R.id.tvVolume);
        playButton = (ImageButton) inputView.findViewById(R.id.iBtnPlay);

        volumeView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playButton.setSelected(false);
        this.hidePlayLayout();

        // Only env.music and effect.music set a title; other codes keep the layout's text.
        if ("env.music".equals(typeCode)) {
            titleView.setText(R.string.sound_env_page_title);
        } else if ("effect.music".equals(typeCode)) {
            titleView.setText(R.string.sound_effect_page_title);
        }

        return inputView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list fragment is added only when the container is empty, so a restored child
        // fragment is reused rather than added twice.
        Fragment fragment = this.getChildFragmentManager()
                .findFragmentById(R.id.layoutFragment);

        if (fragment == null) {
            fragment = SoundListFragment.newInstance(typeCode, sourceFileId);
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.layoutFragment, fragment);
            transaction.commit();
        }
        fragment.setUserVisibleHint(true);

        showPlayerIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses only when the player holds this dialog's sourceUrl and the button shows playing;
        // autoPlay then marks it for onResume.
        if (AudioPlayer.getInstance().isCurrent(sourceUrl) && playButton.isSelected()) {
            AudioPlayer.getInstance().pause();
            autoPlay = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the player has moved to another URL in the meantime, the sound restarts from
        // sourceUrl instead of resuming.
        if (autoPlay) {
            autoPlay = false;
            if (AudioPlayer.getInstance().isCurrent(sourceUrl)) {
                AudioPlayer.getInstance().resume();
            } else {
                playSound(sourceUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (AudioPlayer.getInstance().isCurrent(sourceUrl)) {
            AudioPlayer.getInstance().stop();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                this.dismiss();
                break;
            // With no pick in this dialog but an existing source file, only the volume is
            // reported. Otherwise selectedItem goes out with the volume, and it is null when
            // nothing was picked and no source file exists, or after item "0".
            case R.id.tvConfirm:
                this.dismiss();
                if (listener != null) {
                    if (selectedItem == null && !TextUtils.isEmpty(sourceFileId)) {
                        listener.onVolumeChanged(volume);
                    } else {
                        listener.onItemChosen(selectedItem, volume);
                    }
                }
                break;
            // Toggles play and pause for sourceUrl, resuming when the player still holds it and
            // restarting otherwise; without a URL the tap does nothing.
            case R.id.iBtnPlay:
                if (!TextUtils.isEmpty(sourceUrl)) {
                    if (playButton.isSelected()) {
                        playButton.setSelected(false);
                        if (AudioPlayer.getInstance().isCurrent(sourceUrl)) {
                            AudioPlayer.getInstance().pause();
                        }
                    } else {
                        playButton.setSelected(true);
                        if (AudioPlayer.getInstance().isCurrent(sourceUrl)) {
                            AudioPlayer.getInstance().resume();
                        } else {
                            playSound(sourceUrl);
                        }
                    }
                }
                break;
            case R.id.tvVolume:
                // The volume dialog is shown as a child fragment under the tag "volume", starting
                // from the current volume.
                AudioLibraryVolumeFragment fragment = AudioLibraryVolumeFragment.newInstance(volume);
                fragment.setVolumeListener(new VolumeChangeListener(this));
                fragment.show(getChildFragmentManager(), "volume");
                break;
        }
    }


    /**
     * For env.music, PlayStartRunnable runs 200 ms after the start; for effect.music the button is
     * unselected right away.
     */
    @Override
    public void onPlayStarted(String url) {
        if ("env.music".equals(typeCode)) {
            DelayedRunner.postDelayed(new PlayStartRunnable(this, url), 200L);
        } else if ("effect.music".equals(typeCode)) {
            playButton.setSelected(false);
        }
    }

    @Override
    public void onPlayStopped(String url) {
        playButton.setSelected(false);
    }

    @Override
    public void onProgress(float percent) {

    }

    /**
     * Any playing sound is stopped first, whatever URL it has. The new item's first media becomes
     * selectedMedia and plays at once; with no media the strip is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundSelected(SoundSelectedEvent event) {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }

        selectedItem = event.getItem();
        List<ModelGenericMedia> mediaList = selectedItem.getGenericMedias();
        if (CollectionUtils.isNotEmpty(mediaList)) {
            selectedMedia = mediaList.get(0);
        } else {
            selectedMedia = null;
        }

        applySelection(selectedItem, selectedMedia, true);
    }

    /**
     * Item number "0" clears the whole selection and hides the strip. Otherwise the title is
     * shown; when media is present, its origin URL and file id become the source and the strip
     * appears. autoPlay here is the parameter, not the field.
     */
    private void applySelection(@NonNull ModelLibraryItem libraryItem, @NonNull ModelGenericMedia genericMedia, boolean autoPlay) {
        if ("0".equals(libraryItem.getItemNo())) {
            sourceTitle = null;
            sourceFileId = null;
            sourceUrl = null;
            selectedItem = null;
            selectedMedia = null;
            this.hidePlayLayout();
        } else {
            sourceTitle = libraryItem.getTitle();
            selectedNameView.setText(sourceTitle == null ? "" : sourceTitle);

            if (genericMedia != null) {
                sourceUrl = genericMedia.getOrigin();
                sourceFileId = genericMedia.getFileId();
                this.showPlayLayout();

                if (autoPlay) {
                    playSound(sourceUrl);
                }
            } else {
                this.hidePlayLayout();
            }
        }
    }

    /**
     * A non-empty sourceFileId from the arguments or saved state brings the strip back, and for
     * env.music it also sets autoPlay so that onResume starts the sound.
     */
    private void showPlayerIfNeeded() {
        if (!TextUtils.isEmpty(sourceFileId)) {
            selectedNameView.setText(sourceTitle == null ? "" : sourceTitle);
            this.showPlayLayout();

            if ("env.music".equals(typeCode)) {
                autoPlay = true;
            }
        }
    }

    /**
     * Marks the button as playing before starting, and passes this fragment as the listener so
     * onPlayStarted and onPlayStopped can update the button.
     */
    final void playSound(String audioUrl) {
        playButton.setSelected(true);
        AudioPlayer.getInstance().play(this.getContext(), audioUrl, volume, this);
    }

    /**
     * Animates only when visibility actually changes, so repeated calls don't replay the
     * animation.
     */
    private void showPlayLayout() {
        if (playLayout.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
            playLayout.startAnimation(animation);
            playLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayLayout() {
        if (playLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
            playLayout.startAnimation(animation);
            playLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {

        void onItemChosen(ModelLibraryItem libraryItem, float volume);

        void onVolumeChanged(float volume);
    }

}
