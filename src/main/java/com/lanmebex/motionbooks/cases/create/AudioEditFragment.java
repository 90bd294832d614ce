/*
 * Shows a full-screen dialog for trimming a draft's audio clip, setting its volume, previewing it,
 * replacing it with a new recording or deleting it. State comes from the arguments or the
 * saved-instance bundle in onCreate. The clip is loaded into AudioEditView once the activity
 * exists, and the outcome goes to AudioEditListener after the dialog dismisses itself. Preview
 * plays the selected segment's PCM samples through a static AudioTrack while a Timer ticks.
 * Confirming runs SaveAudioTask, which updates the asset model off the UI thread and encodes the
 * segment to a new MP3 in the draft directory. The saving and playing flags and the edit view's
 * enabled state decide which actions a tap may start.
 */
package com.lanmebex.motionbooks.cases.create;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.cases.create.helper.ColorUtils;
import com.lanmebex.motionbooks.cases.create.helper.UploadQueue;
import com.lanmebex.motionbooks.cases.create.model.CreateContext;
import com.lanmebex.motionbooks.cases.create.model.CreateUploadTag;
import com.lanmebex.motionbooks.cases.create.widget.AudioEditView;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.FileUtils2;
import com.lanmebex.motionbooks.utils.audio.Mp3Encoder;
import com.lanmebex.motionbooks.widget.MBSeekBar;
import com.lanmebex.webcommon.model.creative.ModelAudioEditParam;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class AudioEditFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Scale of the volume seek bar; a stored volume of 0.5 maps to progress 50.
     */
    static final Integer MAX_VOLUME = 100;

    /**
     * Saves the edited segment in three steps: UI lockout before the work, the model update and
     * MP3 encoding in the background, then UI restore and listener callback on the main thread.
     */
    private static class SaveAudioTask extends AsyncTask<Void, Void, File> {

        /**
         * Held weakly so a running save does not keep a dismissed fragment reachable; every later
         * step re-reads it and checks destroyed.
         */
        private WeakReference<AudioEditFragment> fragmentRef;

        SaveAudioTask(AudioEditFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            AudioEditFragment fragment = fragmentRef.get();
            fragment.saving = true;
            fragment.audioEditView.setEnabled(false);
            fragment.showLoadingDialog("");
        }

        @Override
        protected File doInBackground(Void... params) {
            return exportAudio(params);
        }

        @Override
        protected void onPostExecute(File outputFile) {
            onAudioExported(outputFile);
        }

        /**
         * Returns the encoded file, or null when the fragment is gone or no segment is selected;
         * onAudioExported treats null as a failed save.
         */
        protected File exportAudio(Void... params) {
            AudioEditFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.destroyed) {
                // The segment currently selected in the edit view; its samples, rate, channels and
                // times drive everything below.
                AudioEditView.AudioSegment audioSegment = fragment.audioEditView.getAudioDataFrag();
                if (audioSegment == null) {
                    return null;
                }

                short[] samples = audioSegment.getSamples();

                String draftNo = fragment.createContext.getDraft().getDraftNo();
                CreateContext createContext = fragment.createContext;
                ModelDraftAssetAudio assetAudio = fragment.assetAudio;
                // A replacement recording wins over the opened asset: the opened asset is deleted
                // and the replacement is edited instead, which also forces an upload of its source
                // file.
                if (fragment.targetAssetAudio != null) {
                    ColorUtils.deleteAsset(ActivityNavigator.appContext, createContext, fragment.assetAudio);
                    assetAudio = fragment.targetAssetAudio;
                    fragment.needUploadSourceAudio = true;
                }

                // upload source audio
                if (fragment.needUploadSourceAudio) {
                    // The untrimmed source lives in the draft directory under the original unique
                    // id and is queued for upload with the draft number and the context's file
                    // prefix.
                    String srcPath = FileUtils2.getDraftDir(ActivityNavigator.appContext, draftNo) + assetAudio.getOriginalUniqueId();
                    CreateUploadTag uploadTag = new CreateUploadTag(draftNo, srcPath, createContext.getFilePrefix());
                    UploadQueue.getInstance().addTask(uploadTag);
                }

                // delete old
                File inputFile = new File(FileUtils2.getDraftDir(fragment.getContext(), draftNo) + assetAudio.getUniqueId());
                // Removes the previously exported edit; a failed delete is only printed and the
                // save goes on.
                if (inputFile.exists()) {
                    try {
                        FileUtils.forceDelete(inputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // stats
                assetAudio.setDuration(audioSegment.getDuration() / 1000F);
                // View times are in milliseconds and the model stores seconds, so 12500 ms becomes
                // 12.5.
                assetAudio.setOriginalDuration(audioSegment.getTotalDuration() / 1000F);

                // edit param
                ModelAudioEditParam editParam = new ModelAudioEditParam();
                // Only the crop start is stored; the crop length is the duration set just above.
                editParam.setCropStartTime(audioSegment.getStartTime() / 1000F);
                assetAudio.setEditParam(editParam);

                // volume
                assetAudio.setVolume(fragment.currentVolume);

                // new path
                String fileName = UUID.randomUUID().toString() + ".mp3";
                // Each save gets a fresh random name, so the new file never overwrites a name the
                // model pointed at before.
                assetAudio.setUniqueId(fileName);
                String outputPath = FileUtils2.getDraftDir(fragment.getContext(), draftNo) + fileName;

                // export edited file
                Mp3Encoder mp3Encoder = new Mp3Encoder();
                // Encodes the selected samples with the segment's own sample rate and channel
                // count to the new path.
                return mp3Encoder.encode(outputPath, samples, audioSegment.getSampleRate(), audioSegment.getChannelCount());
            }
            return null;
        }

        /**
         * On null only the UI is unlocked and the dialog stays open; on success the file size is
         * recorded, the dialog closes and the listener gets the saved asset.
         */
        protected void onAudioExported(File outputFile) {
            AudioEditFragment fragment = fragmentRef.get();
            if (outputFile == null && fragment != null && !fragment.destroyed) {
                fragment.saving = false;
                fragment.audioEditView.setEnabled(true);
                fragment.dismissLoadingDialog();
            }
            if (outputFile != null && fragment != null && !fragment.destroyed) {
                // Picks the same asset that exportAudio edited, since targetAssetAudio wins
                // whenever it is set.
                ModelDraftAssetAudio assetAudio = fragment.targetAssetAudio == null ? fragment.assetAudio : fragment.targetAssetAudio;
                assetAudio.setFileSize(outputFile.length());

                fragment.saving = false;
                fragment.audioEditView.setEnabled(true);
                fragment.dismissLoadingDialog();
                fragment.dismiss();

                if (fragment.listener != null) {
                    fragment.listener.onAudioConfirmed(assetAudio);
                }
            }
        }
    }

    /**
     * Callbacks for the dialog's three exits; each one fires after dismiss().
     */
    public interface AudioEditListener {

        void onAudioConfirmed(ModelDraftAssetAudio audio);

        void onAudioDeleted(ModelDraftAssetAudio audio);

        void onCancel();
    }

    /**
     * No-op implementation so callers override only the callbacks they need.
     */
    public static class AudioEditListenerAdapter implements AudioEditListener {

        @Override
        public void onAudioConfirmed(ModelDraftAssetAudio audio) {
        }

        @Override
        public void onAudioDeleted(ModelDraftAssetAudio audio) {
        }

        @Override
        public void onCancel() {
        }
    }

    @BindView(R.id.audioEditView)
    AudioEditView audioEditView;

    @BindView(R.id.iBtnPlay)
    ImageButton iBtnPlay;

    @BindView(R.id.seekVolumn)
    MBSeekBar seekVolumn;

    Unbinder unbinder;

    /**
     * Draft context that supplies the draft number, URL and file prefixes and the narrate type.
     */
    CreateContext createContext;

    private ModelDraftAssetAudio assetAudio;

    /**
     * Replacement asset; while it is set, save edits it instead of assetAudio, cancel deletes it,
     * and delete always asks for confirmation.
     */
    ModelDraftAssetAudio targetAssetAudio;

    private boolean needUploadSourceAudio;

    private boolean playing; // playing state

    AudioTrack audioTrack; // player track

    /**
     * Current playback and saved volume on the 0 to 1 scale implied by MAX_VOLUME.
     */
    float currentVolume;
    private boolean saving; // saving state

    private Timer playbackTimer; // playback timer

    private AudioEditListener listener;

    private String confirmTextOnCancel; // show confirm dialog on cancel if set

    private String confirmTextOnDelete; // show confirm dialog before delete if set

    /**
     * Bundles the inputs as arguments so they survive re-creation; the confirm texts and listener
     * must be set separately after creation.
     */
    public static AudioEditFragment newInstance(@NonNull CreateContext createContext,
                                                @NonNull ModelDraftAssetAudio assetAudio,
                                                boolean needUploadSourceAudio) {

        AudioEditFragment fragment = new AudioEditFragment();
        Bundle args = new Bundle();
        if (createContext != null) {
            args.putSerializable("createContext", createContext);
        }
        if (assetAudio != null) {
            args.putSerializable("assetAudio", assetAudio);
        }
        args.putBoolean("needUploadSourceAudio", needUploadSourceAudio);


        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saves every field that onCreate reads back, under the same keys; the listener is not saved
     * and must be set again after re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (createContext != null) {
            outState.putSerializable("createContext", createContext);
        }
        if (assetAudio != null) {
            outState.putSerializable("assetAudio", assetAudio);
        }
        if (targetAssetAudio != null) {
            outState.putSerializable("targetAssetAudio", targetAssetAudio);
        }
        if (confirmTextOnCancel != null) {
            outState.putString("confirmTextOnCancel", confirmTextOnCancel);
        }
        if (confirmTextOnDelete != null) {
            outState.putString("confirmTextOnDelete", confirmTextOnDelete);
        }
        outState.putBoolean("needUploadSourceAudio", needUploadSourceAudio);
        outState.putFloat("currentVolume", currentVolume);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // A saved state takes priority over the arguments, since it also holds the replacement,
        // confirm texts and edited volume.
        if (savedInstanceState != null) {
            createContext = (CreateContext) savedInstanceState.getSerializable("createContext");
            assetAudio = (ModelDraftAssetAudio) savedInstanceState.getSerializable("assetAudio");
            targetAssetAudio = (ModelDraftAssetAudio) savedInstanceState.getSerializable("targetAssetAudio");
            confirmTextOnCancel = savedInstanceState.getString("confirmTextOnCancel");
            confirmTextOnDelete = savedInstanceState.getString("confirmTextOnDelete");
            currentVolume = savedInstanceState.getFloat("currentVolume");
            needUploadSourceAudio = savedInstanceState.getBoolean("needUploadSourceAudio");
        } else {
            // From the arguments only three fields are read; the volume is filled later by
            // loadAudio.
            Bundle args = getArguments();
            if (args != null) {
                createContext = (CreateContext) args.getSerializable("createContext");
                assetAudio = (ModelDraftAssetAudio) args.getSerializable("assetAudio");
                needUploadSourceAudio = args.getBoolean("needUploadSourceAudio");
            }
        }

        // Without a context or an asset there is nothing to edit, so the dialog closes right away.
        if (createContext == null || assetAudio == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnKeyListener(this);

        // inputView comes from the base class and is the view ButterKnife binds against.
        inputView = inflater.inflate(R.layout.fragment_audio_edit, container, false);
        unbinder = ButterKnife.bind(this, inputView);
        return inputView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Volume changes flow through VolumeSeekListener, which is handed this fragment.
        seekVolumn.setMax(MAX_VOLUME);
        seekVolumn.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        if (createContext.getNarrateType() == 2) {
            // Limits the selectable segment to between 1000 and 15000 ms.
            audioEditView.setMaxDuration(15000L);
            audioEditView.setMinDuration(1000L);
        } else {
            audioEditView.setMaxDuration(15000L);
            audioEditView.setMinDuration(1000L);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists so the bound views and context are ready.
        loadAudio(assetAudio);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only an active preview is paused, and onResume restarts only a track left in the paused
        // state.
        if (playing && audioTrack != null) {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (playing && audioTrack != null) {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                audioTrack.play();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; stopPlayback null-checks audioEditView because onDestroy can run
        // after this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Releases the track, timer and audio focus if the fragment goes away mid-preview.
        if (playing) {
            stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back is consumed and its up event routed through onCancel, so the same confirmation
            // rules apply as for the cancel button.
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onCancel();
                }
                return true;
        }

        return false;
    }

    @OnClick(R.id.tvCancel)
    void onCancel() {
        // A caller-supplied text takes priority, then the built-in prompt when something changed;
        // with neither the edit is cancelled at once.
        if (!TextUtils.isEmpty(confirmTextOnCancel)) {
            DialogUtils.showConfirmDialog(getActivity(), confirmTextOnCancel, null, null, null, new CancelTextConfirmListener(this), true);
        } else if (hasUnsavedChanges()) {
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.audio_edit_cancel_confirm), null, null, null, new CancelConfirmListener(this), true);
        } else {
            cancelEdit();
        }
    }

    @OnClick(R.id.tvConfirm)
    void onConfirm() {
        // Blocks a second save task while one is running.
        if (!saving) {
            new SaveAudioTask(this).execute();
        }
    }

    @OnClick(R.id.iBtnPlay)
    void onPlay() {
        if (playing) {
            stopPlayback();
        } else {
            // The edit view is disabled during saving, so a tap then does not start playback.
            if (audioEditView.isEnabled()) {
                startPlayback();
            }
        }
    }

    @OnClick(R.id.tvReplace)
    void onReplace() {
        if (saving) {
            return;
        }

        // Playback stops before the recorder opens, which shows as a child dialog whose result
        // goes to ReplaceAudioListener.
        if (playing) {
            stopPlayback();
        }

        EpisodeAudioRecordFragment audioRecordFragment = EpisodeAudioRecordFragment.newInstance(createContext, false);
        audioRecordFragment.setListener(new ReplaceAudioListener(this));
        audioRecordFragment.show(getChildFragmentManager(), "audioRecord");
    }

    @OnClick(R.id.tvDelete)
    void onDelete() {
        // A pending replacement always needs confirmation; otherwise only a caller-supplied text
        // triggers a prompt.
        if (targetAssetAudio != null) { // show confirm dialog anyway if it modified
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.audio_edit_record_delete_confirm), null, null, getString(R.string.button_delete), new DeleteConfirmListener(this), true);
        } else {
            if (!TextUtils.isEmpty(confirmTextOnDelete)) {
                DialogUtils.showConfirmDialog(getActivity(), confirmTextOnDelete, null, null, getString(R.string.button_delete), new DeleteTextConfirmListener(this), true);
            } else {
                deleteAudio();
            }
        }
    }

    final void cancelEdit() {
        // Cancelling discards only the unsaved replacement recording; the opened asset stays.
        if (targetAssetAudio != null) {
            ColorUtils.deleteAsset(ActivityNavigator.appContext, createContext, targetAssetAudio);
        }
        dismiss();

        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Deletes the opened asset's files and reports it to the listener.
     */
    final void deleteAudio() {
        ColorUtils.deleteAsset(ActivityNavigator.appContext, createContext, assetAudio);
        dismiss();

        if (listener != null) {
            listener.onAudioDeleted(assetAudio);
        }
    }

    /**
     * Treats a replacement, a volume differing from the stored one, or a true isPlaying() from the
     * edit view as changes worth confirming.
     */
    private boolean hasUnsavedChanges() {
        return targetAssetAudio != null || assetAudio.getVolume() != currentVolume || audioEditView.isPlaying();
    }

    private void loadAudio(ModelDraftAssetAudio assetAudio) {
        // volume
        currentVolume = assetAudio.getVolume();
        // Syncs the seek bar with the stored volume, e.g. 0.8 becomes progress 80.
        seekVolumn.setProgress(Float.valueOf(currentVolume * MAX_VOLUME).intValue());

        // data
        String path = createContext.getUrlPrefix() + assetAudio.getOriginalUniqueId();
        // Cache path in the draft directory for the original file; the URL is used when the cache
        // is absent or stale, as AudioEditView decides.
        String cacheName = FileUtils2.getDraftDir(ActivityNavigator.appContext, createContext.getDraft().getDraftNo()) + assetAudio.getOriginalUniqueId();
        // Restores the previous trim by turning seconds back into milliseconds; with no edit
        // params the segment starts at 0.
        audioEditView.setStartDuration(assetAudio.getEditParam() == null ? 0 : assetAudio.getEditParam().getCropStartTime() * 1000);
        audioEditView.setFragDuration(assetAudio.getDuration() * 1000);
        audioEditView.loadAudio(cacheName, path);
    }

    @UiThread
    private void startPlayback() {
        // Without a selected segment nothing is played and the state stays unchanged.
        AudioEditView.AudioSegment audioSegment = audioEditView.getAudioDataFrag();
        if (audioSegment == null) {
            return;
        }

        // The edit view is locked while playing so the segment cannot move under the running
        // track.
        playing = true;
        audioEditView.setEnabled(false);
        iBtnPlay.setImageResource(R.drawable.volume_pause);

        // request the audio focus
        ((AudioManager) (getContext().getSystemService(Context.AUDIO_SERVICE))).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // create AudioTrack instance
        short[] samples = audioSegment.getSamples();

        // Two bytes per 16-bit sample, so the whole segment fits the static buffer; 1 s of 44100
        // Hz mono is 88200 bytes.
        int minBufferSize = samples.length * 2;

        int sampleRate = audioSegment.getSampleRate();
        int channelCount = audioSegment.getChannelCount();
        // Only mono gets a mono layout; any other channel count plays as stereo.
        int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;

        // Static mode needs the whole clip written before play() starts.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STATIC);
        audioTrack.setStereoVolume(currentVolume, currentVolume);

        // write the audio data
        int writeBytes = audioTrack.write(samples, 0, samples.length);
        // A negative write result is an error code, so everything done above is rolled back and
        // the UI returns to the idle state.
        if (writeBytes < 0) { // cancel playback if failed
            audioTrack.release();
            audioTrack = null;
            ((AudioManager) (getContext().getSystemService(Context.AUDIO_SERVICE))).abandonAudioFocus(null);
            playing = false;
            audioEditView.setEnabled(true);
            iBtnPlay.setImageResource(R.drawable.volume_play);
            return;
        } else {
            audioTrack.play();
        }

        // play progress timer
        playbackTimer = new Timer();
        // Ticks every 48 ms and gets the bytes per frame (2 per channel) plus the total buffer
        // size.
        playbackTimer.schedule(new PlaybackTimerTask(this, channelCount * 2, minBufferSize), 48, 48);
    }

    @UiThread
    final void stopPlayback() {
        playing = false;

        // The views are null after onDestroyView, and onDestroy still calls this method.
        if (audioEditView != null) {
            audioEditView.setEnabled(true);
            iBtnPlay.setImageResource(R.drawable.volume_play);
            audioEditView.resetProgress();
        }

        // The timer is cancelled before the track is released, so no tick runs against a null
        // track afterwards.
        cancelTimer();

        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        // getContext() is null once the fragment is detached, so focus is only abandoned while
        // attached.
        if (getContext() != null) {
            ((AudioManager) (getContext().getSystemService(Context.AUDIO_SERVICE))).abandonAudioFocus(null);
        }
    }

    private void cancelTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    public void setConfirmTextOnCancel(String confirmTextOnCancel) {
        this.confirmTextOnCancel = confirmTextOnCancel;
    }

    public void setConfirmTextOnDelete(String confirmTextOnDelete) {
        this.confirmTextOnDelete = confirmTextOnDelete;
    }

    public void setListener(AudioEditListener listener) {
        this.listener = listener;
    }
}
