/*
 * Shows a full-screen dialog where the user trims a narration clip, sets its volume, previews it,
 * swaps it for a new recording or deletes it, and reports the result through an EditListener.
 * onCreate reads state from saved instance state or from the newInstance arguments, and
 * onActivityCreated calls loadAudio to push the asset's crop start, duration and volume into the
 * AudioEditView. Confirming runs SaveAudioTask: it reads the selected samples off the UI thread,
 * writes durations, crop start, volume and a fresh mp3 id into the asset, and encodes the file
 * into the draft directory. Preview writes the same samples into a static AudioTrack, and a Timer
 * task polls the play head to move the progress indicator and stop at the end. The saving and
 * playing flags, together with the edit view's enabled state, decide which taps are acted on.
 */
package com.lanmebex.motionbooks.create;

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
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.create.component.AudioEncoder;
import com.lanmebex.motionbooks.create.component.CreateUploadHelper;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.CreateUploadTag;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.widget.AudioEditView;
import com.lanmebex.motionbooks.create.widget.MBSeekBar;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.creative.ModelAudioEditParam;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * Fragment to edit audio.<br/>
 * Use the {@link AudioEditFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AudioEditFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener {
// ============================================================================================================================================
// Internal Constants
// ============================================================================================================================================

    private static final Integer maxVolume = 100;

// ============================================================================================================================================
// Inner classes and interfaces
// ============================================================================================================================================

    public interface EditListener {

        /**
         * Called from onSaveFinished with the edited asset, after its file size is set and the
         * dialog is dismissed.
         */
        void onSaved(ModelDraftAssetAudio assetAudio);

        /**
         * Called by confirmEdit after the original asset's files are deleted and the dialog is
         * dismissed.
         */
        void onDeleted(ModelDraftAssetAudio assetAudio);

        /**
         * Called by cancelEdit after any replacement recording's files are discarded and the
         * dialog is dismissed.
         */
        void onCancel();
    }

    /**
     * Lets a caller override only the callbacks it needs; the others do nothing.
     */
    public static class EmptyEditListener implements EditListener {

        @Override
        public void onSaved(ModelDraftAssetAudio assetAudio) {
        }

        @Override
        public void onDeleted(ModelDraftAssetAudio assetAudio) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Holds the fragment only weakly, so a pending encode does not keep a closed dialog in memory;
     * each later step checks destroyed before touching it.
     */
    private static class SaveAudioTask extends AsyncTask<Void, Void, File> {

        private WeakReference<AudioEditFragment> fragmentRef;

        SaveAudioTask(AudioEditFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            AudioEditFragment fragment = fragmentRef.get();

            // Setting saving here, on the UI thread inside execute, makes onConfirm and onReplace
            // ignore taps at once; disabling the edit view freezes the selection and makes onPlay
            // refuse to start playback.
            fragment.saving = true;
            fragment.audioEditView.setEnabled(false);
            fragment.showLoading("");
        }

        @Override
        protected File doInBackground(Void... params) {
            AudioEditFragment fragment = fragmentRef.get();

            // A null result sends onSaveFinished down its early-return path.
            if (fragment == null || fragment.destroyed) {
                return null;
            }

            AudioEditView.AudioFragment audioFragment = fragment.audioEditView.getAudioDataFrag();

            // No loaded selection means nothing to encode; the null result makes onSaveFinished
            // restore the editable state.
            if (audioFragment == null) {
                return null;
            }

            short[] audioData = audioFragment.getSamples();
            String draftNo = fragment.createContext.getDraft().getDraftNo();
            CreateContext ctxCopied = fragment.createContext;
            ModelDraftAssetAudio audioOld = fragment.assetAudio;
            // Without a replacement, audioNew is the same object as assetAudio, so the edits below
            // change the original asset in place.
            ModelDraftAssetAudio audioNew = audioOld;

            // A replacement recording takes over: the original's files are removed, and the
            // replacement's source must be uploaded, so the upload flag is forced on.
            if (fragment.targetAssetAudio != null) {
                DraftMediaUtils.deleteAssetFiles(AppUtil.appContext, ctxCopied, audioOld);
                audioNew = fragment.targetAssetAudio;
                fragment.needUploadSourceAudio = true;
            }

            // Queues the untrimmed source file, named by originalUniqueId in the draft directory,
            // for upload, tagged with the draft number and the context's file prefix.
            if (fragment.needUploadSourceAudio) {
                String origPath = StorageDirs.getDraftDir(AppUtil.appContext, draftNo) + audioNew.getOriginalUniqueId();
                CreateUploadTag tag = new CreateUploadTag(draftNo, origPath, ctxCopied.getFilePrefix());
                CreateUploadHelper.getInstance().enqueueUpload(tag);
            }

            // The encoded file from an earlier save is named by the current uniqueId; it is
            // removed before a new id is assigned, and a failed delete is only logged.
            File file = new File(StorageDirs.getDraftDir(fragment.getContext(), draftNo) + audioNew.getUniqueId());

            if (file.exists()) {
                try {
                    FileUtils.forceDelete(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Milliseconds become seconds, e.g. a 4500 ms selection gives duration 4.5 and a 12000
            // ms clip gives originalDuration 12.0.
            audioNew.setDuration(audioFragment.getFragDurationMs() / 1000f);
            audioNew.setOriginalDuration(audioFragment.getDurationMs() / 1000f);

            ModelAudioEditParam editParam = new ModelAudioEditParam();

            // Crop start is stored in seconds; loadAudio multiplies it by 1000 to restore the
            // selection on the next edit.
            editParam.setCropStartTime(audioFragment.getStartMs() / 1000f);
            audioNew.setEditParam(editParam);
            audioNew.setVolume(fragment.currentVolume);

            // A random id gives each save its own file name, so the new encode never reuses the
            // name just deleted.
            String newUniqueId = UUID.randomUUID().toString() + ".mp3";

            audioNew.setUniqueId(newUniqueId);

            String audioFilePath = StorageDirs.getDraftDir(fragment.getContext(), draftNo) + newUniqueId;

            // Encodes the selected 16-bit samples at their sample rate and channel count to the
            // new path; the returned File, or null, reaches onPostExecute.
            return AudioEncoder.getInstance().encodeAudio(
                    audioFilePath,
                    audioData,
                    audioFragment.getSampleRate(),
                    audioFragment.getChannelCount());
        }

        @Override
        protected void onPostExecute(File file) {
            onSaveFinished(file);
        }

        /**
         * Runs on the UI thread. It picks the same asset doInBackground edited: the replacement if
         * one exists, otherwise the original. It returns early when the fragment is gone, and
         * restores the editable state and returns when there is no file.
         */
        protected void onSaveFinished(File file) {
            AudioEditFragment fragment = fragmentRef.get();

            if (fragment == null || fragment.destroyed) {
                return;
            }

            if (file == null) {
                fragment.saving = false;
                fragment.audioEditView.setEnabled(true);
                fragment.dismissLoading();
                return;
            }

            ModelDraftAssetAudio assetAudio = fragment.targetAssetAudio == null ? fragment.assetAudio : fragment.targetAssetAudio;

            // File size is the encoded mp3's length in bytes.
            assetAudio.setFileSize(file.length());
            fragment.saving = false;
            fragment.audioEditView.setEnabled(true);
            fragment.dismissLoading();
            // Allowing state loss lets the dismissal go through even when the task ends after the
            // host has saved its state.
            fragment.dismissAllowingStateLoss();

            if (fragment.editListener != null) {
                fragment.editListener.onSaved(assetAudio);
            }
        }

    }

    /**
     * Runs on the Timer's own thread, not the UI thread, and turns the track's play head into a 0
     * to 1 progress value.
     */
    private static class PlaybackTimerTask extends TimerTask {

        private WeakReference<AudioEditFragment> fragmentRef;
        private float ratio;
        private int bufferLength;

        PlaybackTimerTask(AudioEditFragment fragment, float lengthRatio, int shortBufferLength) {
            fragmentRef = new WeakReference<>(fragment);
            ratio = lengthRatio;
            bufferLength = shortBufferLength;
        }

        @Override
        public void run() {
            AudioEditFragment fragment = fragmentRef.get();

            if (fragment == null || fragment.destroyed) {
                return;
            }

            AudioTrack track = fragment.audioTrack;
            AudioEditView audioEditView = fragment.audioEditView;

            if (track != null && audioEditView != null) {
                // The play head counts frames while bufferLength is in bytes, so ratio holds bytes
                // per frame; e.g. stereo with 88200 shorts gives bufferLength 176400 and ratio 4,
                // and at head 22050 progress is 4 × 22050 / 176400 = 0.5.
                float progress = ratio * track.getPlaybackHeadPosition() / bufferLength;

                audioEditView.setPlayProgress(progress);

                // The end is reached; stopping is posted to the UI thread because stopPlayback
                // updates views.
                if (progress >= 1) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AudioEditFragment fragment = fragmentRef.get();

                            // The fragment can be destroyed between posting and running, so the
                            // check is repeated here.
                            if (fragment == null || fragment.destroyed) {
                                return;
                            }

                            fragment.stopPlayback();
                        }
                    });
                }
            }
        }
    }

// ============================================================================================================================================
// View Binding
// ============================================================================================================================================

    private Unbinder unbinder;

    /**
     * These view fields are assigned by ButterKnife in onCreateView and set back to null by unbind
     * in onDestroyView.
     */
    @BindView(R.id.audioEditView)
    AudioEditView audioEditView;
    @BindView(R.id.iBtnPlay)
    ImageButton iBtnPlay;
    @BindView(R.id.seekVolumn)
    MBSeekBar seekVolumn;

    /**
     * Create new instance of {@link AudioEditFragment}.
     *
     * @param context   特定的上下文
     * @param assetAudio 音频
     * @return AudioEditFragment
     */
    public static AudioEditFragment newInstance(@NonNull CreateContext context, @NonNull ModelDraftAssetAudio assetAudio, boolean needUploadSourceAudio) {
        // Both objects go into the arguments as Serializable; a null one is simply left out, and
        // onCreate then dismisses the dialog.
        AudioEditFragment fragment = new AudioEditFragment();
        Bundle args = new Bundle();

        if (context != null) {
            args.putSerializable("createContext", context);
        }

        if (assetAudio != null) {
            args.putSerializable("assetAudio", assetAudio);
        }

        args.putBoolean("needUploadSourceAudio", needUploadSourceAudio);
        fragment.setArguments(args);
        return fragment;
    }

// ============================================================================================================================================
// Fragment's Lifecycle
// ============================================================================================================================================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The replacement, the texts passed to the setters and the flags are not in the arguments,
        // so they are saved here to survive recreation.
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

        if (confirmTextOnRerecordDelete != null) {
            outState.putString("confirmTextOnRerecordDelete", confirmTextOnRerecordDelete);
        }

        outState.putBoolean("ignoreReRecordLogic", ignoreReRecordLogic);
        outState.putBoolean("needUploadSourceAudio", needUploadSourceAudio);
        outState.putFloat("currentVolume", currentVolume);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen theme without a title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Saved state wins over arguments because the replacement, volume and flags may have
        // changed since creation.
        if (savedInstanceState != null) {
            createContext = (CreateContext) savedInstanceState.getSerializable("createContext");
            assetAudio = (ModelDraftAssetAudio) savedInstanceState.getSerializable("assetAudio");
            targetAssetAudio = (ModelDraftAssetAudio) savedInstanceState.getSerializable("targetAssetAudio");
            confirmTextOnCancel = savedInstanceState.getString("confirmTextOnCancel");
            confirmTextOnDelete = savedInstanceState.getString("confirmTextOnDelete");
            confirmTextOnRerecordDelete = savedInstanceState.getString("confirmTextOnRerecordDelete");
            // loadAudio, run later from onActivityCreated, sets currentVolume again from the asset
            // it loads.
            currentVolume = savedInstanceState.getFloat("currentVolume");
            needUploadSourceAudio = savedInstanceState.getBoolean("needUploadSourceAudio");
            ignoreReRecordLogic = savedInstanceState.getBoolean("ignoreReRecordLogic");
        } else {
            Bundle args = getArguments();

            if (args != null) {
                createContext = (CreateContext) args.getSerializable("createContext");
                assetAudio = (ModelDraftAssetAudio) args.getSerializable("assetAudio");
                needUploadSourceAudio = args.getBoolean("needUploadSourceAudio");
            }
        }

        // Without a context or an asset there is nothing to edit, so the dialog closes and no
        // analytics event is sent.
        if (createContext == null || assetAudio == null) {
            dismiss();
            return;
        }

        Analytics.onEvent(AppUtil.appContext, "createmoboo_editrecording");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves all visuals to the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnKeyListener(this);

        rootView = inflater.inflate(R.layout.fragment_audio_edit, container, false);

        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The seek bar runs from 0 to 100; a change maps to a 0 to 1 volume, e.g. 35 gives 0.35,
        // applied at once to both channels of a playing track.
        seekVolumn.setMax(maxVolume);
        seekVolumn.setOnSeekBarChangeListener(new MBSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(MBSeekBar seekBar, int progress) {
                currentVolume = progress / maxVolume.floatValue();

                if (audioTrack != null) {
                    audioTrack.setStereoVolume(currentVolume, currentVolume);
                }
            }
        });

        // Both narrate types get the same selection bounds, 1000 ms minimum and 15000 ms maximum.
        if(createContext.getNarrateType() == NarrateType.DIALOGUE){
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
        // loadAudio needs the bound views and the configured seek bar, which onViewCreated has set
        // up by this point.
        loadAudio(assetAudio);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The playing flag stays true while paused, so onResume can tell a paused preview apart
        // from a stopped one and restart only the former.
        if (playing && audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (playing && audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            audioTrack.play();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // 停止播放并释放相关资源
        if (playing) {
            // Stopping releases the track, the polling timer and audio focus before the fragment
            // goes away.
            stopPlayback();
        }

        // Dropping the listener means no callback reaches the host after destruction.
        editListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Only the back key's release is acted on and consumed, so one press runs onCancel once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            consumed = true;
            onCancel();
        }

        return consumed;
    }

// ============================================================================================================================================
// View Clicking Listeners
// ============================================================================================================================================

    @OnClick(R.id.tvCancel)
    void onCancel() {
        // Order of checks: a caller-set cancel text always asks first; without one, the default
        // prompt appears only when hasUnsavedChanges is true; otherwise the edit is cancelled at
        // once.
        if (!TextUtils.isEmpty(confirmTextOnCancel)) {
            DialogUtils.showWarningDialog(getActivity(), confirmTextOnCancel, null,
                    R.style.WarningDialogNegativeStyle, null, getString(R.string.audio_edit_record_cancel),
                    R.style.WarningDialogPositiveRedStyle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelEdit();
                        }
                    }, true);
        } else if (hasUnsavedChanges()) {
            DialogUtils.showWarningDialog(getActivity(), getString(R.string.audio_edit_cancel_confirm), null,
                    R.style.WarningDialogNegativeStyle, null, getString(R.string.audio_edit_record_cancel),
                    R.style.WarningDialogPositiveRedStyle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelEdit();
                        }
                    }, true);
        } else {
            cancelEdit();
        }
    }

    @OnClick(R.id.tvConfirm)
    void onConfirm() {
        // Ignores taps while SaveAudioTask is running.
        if (saving) {
            return;
        }

        new SaveAudioTask(this).execute();
    }

    @OnClick(R.id.iBtnPlay)
    void onPlay() {
        // Toggles playback; starting also needs the edit view enabled, which is false while a save
        // runs.
        if (playing) {
            stopPlayback();
        } else if (audioEditView.isEnabled()) {
            startPlayback();
        }
    }

    @OnClick(R.id.tvReplace)
    void onReplace() {
        if (saving) {
            return;
        }

        // Playback stops first because the recorder replaces the samples the track was built from.
        if (playing) {
            stopPlayback();
        }

        EpisodeAudioRecordFragment audioRecordFragment = EpisodeAudioRecordFragment.newInstance(createContext, false);

        audioRecordFragment.setListener(new EpisodeAudioRecordFragment.NoOpRecordListener() {

            @Override
            public void onRecordSaved(String recordFilePath, String recordFileName) {
                // A second replacement discards the previous one's files, so only the latest
                // recording is kept.
                if (targetAssetAudio != null) {
                    DraftMediaUtils.deleteAssetFiles(AppUtil.appContext, createContext, targetAssetAudio);
                    targetAssetAudio = null;
                }

                // The new asset is built from the recorded file name and loaded into the editor;
                // until confirm or cancel it lives only in targetAssetAudio.
                targetAssetAudio = DraftMediaUtils.createAudioAsset(recordFileName, 1f);
                loadAudio(targetAssetAudio);
            }
        });
        audioRecordFragment.show(getChildFragmentManager(), "audioRecord");
    }

    // 删除录音
    @OnClick(R.id.tvDelete)
    void onDelete() {
        // With no replacement loaded, or when ignoreReRecordLogic is set, delete removes the
        // original asset through confirmEdit, after a prompt only if a delete text was set.
        if (ignoreReRecordLogic || targetAssetAudio == null) {
            if (!TextUtils.isEmpty(confirmTextOnDelete)) {
                DialogUtils.showWarningDialog(getActivity(), confirmTextOnDelete, null,
                        R.style.WarningDialogNegativeStyle, null, getString(R.string.button_delete),
                        R.style.WarningDialogPositiveRedStyle, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmEdit();
                            }
                        }, true);
            } else {
                confirmEdit();
            }
        } else {
            // With a replacement loaded, delete discards just that recording through cancelEdit,
            // asking with the caller's text or the default one.
            final String confirmText = TextUtils.isEmpty(confirmTextOnRerecordDelete) ?
                    getString(R.string.audio_edit_record_delete_confirm) : confirmTextOnRerecordDelete;

            DialogUtils.showWarningDialog(getActivity(), confirmText, null,
                    R.style.WarningDialogNegativeStyle, null, getString(R.string.button_delete),
                    R.style.WarningDialogPositiveRedStyle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelEdit();
                        }
                    }, true);
        }
    }

// ============================================================================================================================================
// Fields
// ============================================================================================================================================

    private CreateContext createContext;
    /**
     * The asset being edited; a save without a replacement writes its new values into this same
     * object.
     */
    private ModelDraftAssetAudio assetAudio;
    /**
     * A recorded replacement waiting for confirmation; its files are deleted on cancel, on delete
     * while it is loaded, or when another recording replaces it.
     */
    private ModelDraftAssetAudio targetAssetAudio;

    private String confirmTextOnCancel;
    private String confirmTextOnDelete;
    private String confirmTextOnRerecordDelete;
    /**
     * When true, delete always removes the original asset, even if a replacement is loaded.
     */
    private boolean ignoreReRecordLogic;

    /**
     * True from SaveAudioTask.onPreExecute until onSaveFinished.
     */
    private boolean saving;
    /**
     * True from startPlayback until stopPlayback, including while paused by onPause.
     */
    private boolean playing;
    /**
     * Forced true by SaveAudioTask when a replacement is saved.
     */
    private boolean needUploadSourceAudio;
    /**
     * Volume from 0 to 1, set by loadAudio and by the seek bar.
     */
    private float currentVolume;

    /**
     * Created by startPlayback and released by stopPlayback.
     */
    private AudioTrack audioTrack;
    private Timer playbackTimer;
    private EditListener editListener;

// ============================================================================================================================================
// Methods
// ============================================================================================================================================

    private void cancelEdit() {
        // Only the replacement's files are removed; the original asset is left as it was.
        if (targetAssetAudio != null) {
            DraftMediaUtils.deleteAssetFiles(AppUtil.appContext, createContext, targetAssetAudio);
        }

        dismiss();

        if (editListener != null) {
            editListener.onCancel();
        }
    }

    private void confirmEdit() {
        // Removes the original asset's files; this is the delete path.
        DraftMediaUtils.deleteAssetFiles(AppUtil.appContext, createContext, assetAudio);
        dismiss();

        if (editListener != null) {
            editListener.onDeleted(assetAudio);
        }
    }

    private boolean hasUnsavedChanges() {
        // Volume is compared exactly, so moving the seek bar away and back to the same position
        // does not count as a change.
        return targetAssetAudio != null || assetAudio.getVolume() != currentVolume || audioEditView.isIndicatorMoved();
    }

    private void loadAudio(ModelDraftAssetAudio audio) {
        // The seek bar shows volume times 100, truncated, e.g. 0.5 gives position 50.
        currentVolume = audio.getVolume();
        seekVolumn.setProgress(Float.valueOf(currentVolume * maxVolume).intValue());

        // Both the remote URL and the local path use originalUniqueId, the untrimmed source, so
        // the editor loads the full clip and reapplies the stored crop on top.
        String audioUrl = createContext.getUrlPrefix() + audio.getOriginalUniqueId();
        String audioLocalPath = StorageDirs.getDraftDir(AppUtil.appContext, createContext.getDraft().getDraftNo())
                + audio.getOriginalUniqueId();

        // Seconds are turned back into milliseconds; a missing edit param means the selection
        // starts at 0.
        audioEditView.setStartDuration(audio.getEditParam() == null ? 0f : audio.getEditParam().getCropStartTime() * 1000f);
        audioEditView.setFragDuration(audio.getDuration() * 1000f);
        audioEditView.loadAudio(audioLocalPath, audioUrl);
    }

    @UiThread
    private void startPlayback() {
        // Nothing is loaded yet, so playback does not start and no state changes.
        AudioEditView.AudioFragment audioFragment = audioEditView.getAudioDataFrag();

        if (audioFragment == null) {
            return;
        }

        playing = true;
        audioEditView.setEnabled(false);
        iBtnPlay.setImageResource(R.drawable.volume_pause);

        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        short[] audioData = audioFragment.getSamples();
        // 16-bit PCM uses 2 bytes per sample, and static mode needs the whole clip in one buffer;
        // e.g. 48000 mono samples need 96000 bytes.
        int buffSize = audioData.length * 2;
        int sampleRate = audioFragment.getSampleRate();
        int channelCount = audioFragment.getChannelCount();
        int channelConfig = channelCount == 1 ?
                AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // Bytes per frame, used by PlaybackTimerTask to turn play head frames into a fraction of
        // buffSize.
        float lengthRatio = channelCount * 2;

        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                buffSize,
                AudioTrack.MODE_STATIC);

        // The current volume is applied before play so the preview starts at the chosen level.
        audioTrack.setStereoVolume(currentVolume, currentVolume);

        int writeCount = audioTrack.write(audioData, 0, audioData.length);

        // A negative write count is an error code; everything set above is undone and the play
        // button goes back to its play icon.
        if (writeCount < 0) {
            audioTrack.release();
            audioTrack = null;
            am.abandonAudioFocus(null);
            playing = false;
            audioEditView.setEnabled(true);
            iBtnPlay.setImageResource(R.drawable.volume_play);
        } else {
            audioTrack.play();
            playbackTimer = new Timer();
            // Progress is polled every 48 ms, starting 48 ms after play.
            playbackTimer.schedule(new PlaybackTimerTask(this, lengthRatio, buffSize), 48, 48);
        }
    }

    @UiThread
    private void stopPlayback() {
        // Views are null-checked because onDestroy can call this after onDestroyView has unbound
        // them.
        playing = false;

        if (audioEditView != null) {
            audioEditView.setEnabled(true);
            iBtnPlay.setImageResource(R.drawable.volume_play);
            audioEditView.resetPlayProgress();
        }

        // The timer is cancelled before the track is released, so no further polls run.
        stopTimer();

        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        Context context = getContext();

        // getContext returns null once the fragment is detached, and focus is then not abandoned.
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }
    }

    /**
     * Safe to call more than once; the field is cleared after the first cancel.
     */
    private void stopTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    /**
     * Optional prompt for onCancel; when null or empty, onCancel asks only if there are unsaved
     * changes.
     */
    public void setConfirmTextOnCancel(String confirmTextOnCancel) {
        this.confirmTextOnCancel = confirmTextOnCancel;
    }

    /**
     * Optional prompt shown before deleting the original asset; when empty, the delete happens
     * without asking.
     */
    public void setConfirmTextOnDelete(String confirmTextOnDelete) {
        this.confirmTextOnDelete = confirmTextOnDelete;
    }

    /**
     * Optional prompt for discarding a replacement; when empty, a default string is used.
     */
    public void setConfirmTextOnRerecordDelete(String confirmTextOnRerecordDelete) {
        this.confirmTextOnRerecordDelete = confirmTextOnRerecordDelete;
    }

    /**
     * Changes which branch onDelete takes when a replacement is loaded.
     */
    public void setIgnoreReRecordLogic(boolean ignoreReRecordLogic) {
        this.ignoreReRecordLogic = ignoreReRecordLogic;
    }

    /**
     * Cleared again in onDestroy.
     */
    public void setListener(EditListener editListener) {
        this.editListener = editListener;
    }
}
