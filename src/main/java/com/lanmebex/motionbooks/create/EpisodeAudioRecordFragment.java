/*
 * Shows a full-screen dialog that records narration audio for a draft, or accepts an audio item
 * from the library, and reports the outcome to a RecordListener. AudioRecordTouchHandler runs the
 * recording and calls back into canStartRecording, onRecordCancelled and onRecordFinished.
 * Finished results are posted through RecordHandler onto the main looper, which builds the draft
 * file path and calls finishRecording; that notifies the listener and dismisses. createContext and
 * canIgnore come from saved state or arguments, and a missing context dismisses at once. Cancel,
 * back and skip delete the record file, dismiss, then notify.
 */
package com.lanmebex.motionbooks.create;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.codes.PermissionCode;
import com.lanmebex.motionbooks.create.component.AudioRecordTouchHandler;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.widget.EpisodeAudioRecordTipView;
import com.lanmebex.motionbooks.main.share.GuideManager;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.PermissionUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class EpisodeAudioRecordFragment extends DialogFragment implements DialogInterface.OnKeyListener, AudioRecordTouchHandler.AudioRecordCallback {

    /**
     * Set in onCreateView and released in onDestroyView; after that the bound view fields are
     * null.
     */
    Unbinder unbinder;

    @BindView(R.id.tvAudioRecord)
    TextView tvAudioRecord;
    @BindView(R.id.ivAudioIgnore)
    TextView ivAudioIgnore;
    @BindView(R.id.ivGuide)
    ImageView ivGuide;
    @BindView(R.id.tvRecordDesc)
    TextView tvRecordDesc;
    @BindView(R.id.audioRecordTip)
    EpisodeAudioRecordTipView audioRecordTip;
    /**
     * Format string taking one argument, filled with 15 in onActivityCreated.
     */
    @BindString(R.string.audio_record_desc)
    String recordDescFromat;

    /**
     * The only request code onActivityResult accepts a library item for.
     */
    private static final int REQUEST_LIBRARY_ITEM = 100;

    /**
     * Created only when createContext is present, and bound to its draft number and narrate type.
     */
    private AudioRecordTouchHandler recordController;
    private CreateContext createContext;
    /**
     * Optional; when null, outcomes go unreported but the dialog still dismisses.
     */
    private RecordListener listener;
    private RecordHandler handler = new RecordHandler(this);

    /**
     * Decides whether the skip button is shown.
     */
    private boolean canIgnore;

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. It runs on the main
     * looper, so UI work is safe whatever thread the recorder calls back on.
     */
    private static class RecordHandler extends Handler {

        static final int MSG_RECORD_FINISHED = 1;
        static final int MSG_SHOW_DESC = 2;

        private WeakReference<EpisodeAudioRecordFragment> fragmentRef;

        RecordHandler(@NonNull EpisodeAudioRecordFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages for a fragment that has been collected are dropped.
            EpisodeAudioRecordFragment fragment = fragmentRef.get();
            if (fragment != null) {
                TextView tvRecordDesc = fragment.tvRecordDesc;
                switch (msg.what) {
                    case MSG_SHOW_DESC:
                        if (tvRecordDesc != null) {
                            tvRecordDesc.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MSG_RECORD_FINISHED: {
                        CreateContext createContext = fragment.createContext;
                        // The object is the recorder's output path, used here as a file name
                        // inside the draft directory.
                        String fileName = (String) msg.obj;
                        // If the view is already unbound or there is no context, the finished
                        // recording is dropped and the listener is not told.
                        if (tvRecordDesc != null && createContext != null) {
                            tvRecordDesc.setVisibility(View.VISIBLE);
                            // The full path is the draft directory for the draft number with the
                            // file name appended.
                            String filePath = StorageDirs.getDraftDir(fragment.getContext(), createContext.getDraft().getDraftNo()) + fileName;
                            fragment.finishRecording(fileName, filePath);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Ignores all three outcomes, for callers that only need the dialog.
     */
    public static class NoOpRecordListener implements RecordListener {

        @Override
        public void onRecordSaved(String filePath, String fileName) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSkip() {

        }
    }

    public static EpisodeAudioRecordFragment newInstance(@NonNull CreateContext createContext, boolean canIgnore) {
        EpisodeAudioRecordFragment fragment = new EpisodeAudioRecordFragment();

        Bundle args = new Bundle();
        // A null context is left out of the arguments, so onCreate reads null and dismisses.
        if (createContext != null) {
            args.putSerializable("createContext", createContext);
        }
        args.putBoolean("canIgnore", canIgnore);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (createContext != null) {
            outState.putSerializable("createContext", createContext);
        }
        outState.putBoolean("canIgnore", canIgnore);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen with no title; onCreateView also makes the window background transparent.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Saved state takes precedence over the creation arguments.
        if (savedInstanceState != null) {
            createContext = (CreateContext) savedInstanceState.getSerializable("createContext");
            canIgnore = savedInstanceState.getBoolean("canIgnore");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                createContext = (CreateContext) args.getSerializable("createContext");
                canIgnore = args.getBoolean("canIgnore");
            }
        }

        // Nothing can be recorded without a context; later lifecycle steps check for null again
        // for this case.
        if (createContext == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sends key presses to onKey so back is handled there.
        getDialog().setOnKeyListener(this);

        View contentView = inflater.inflate(R.layout.fragment_episode_audio_record, container, false);

        unbinder = ButterKnife.bind(this, contentView);

        if (createContext != null) {
            recordController = new AudioRecordTouchHandler(getActivity(), contentView, tvAudioRecord, audioRecordTip, createContext.getDraft().getDraftNo(), createContext.getNarrateType());
            recordController.setCallback(this);
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (createContext == null) {
            return;
        }
        // The skip button appears only when the caller allowed skipping.
        if (canIgnore) {
            ivAudioIgnore.setVisibility(View.VISIBLE);
        } else {
            ivAudioIgnore.setVisibility(View.GONE);
        }

        switch (createContext.getNarrateType()) {
            case NarrateType.VOICEOVER:
                tvRecordDesc.setText(String.format(recordDescFromat, 15));
                // The guide shows only when every guide flag below 32 is set and flag 32 itself is
                // not; otherwise it stays hidden.
                ivGuide.setVisibility(!GuideManager.hasAllFlagsBelow(32) ? View.GONE
                        : (!GuideManager.hasFlag(32) ? View.VISIBLE : View.GONE));
                break;
            case NarrateType.DIALOGUE:
                tvRecordDesc.setText(String.format(recordDescFromat, 15));
                ivGuide.setVisibility(View.GONE);
                break;
            // Other narrate types keep the layout's defaults for the text and the guide.
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why RecordHandler checks tvRecordDesc for
        // null.
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionCode.MICROPHONE:
                // An empty result array, from an interrupted request, counts as a denial. When the
                // permission is granted nothing starts here, because canStartRecording has already
                // returned false.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showPermissionDeniedDialog(getActivity(), requestCode);
                }
                break;
            case PermissionCode.STORAGE:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showPermissionDeniedDialog(getActivity(), requestCode);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs the matching request code, data and RESULT_OK; anything else is ignored.
        if (requestCode == REQUEST_LIBRARY_ITEM && data != null && resultCode == Activity.RESULT_OK) {
            ModelLibraryItem item = (ModelLibraryItem) data.getSerializableExtra("libraryItem");
            if (item != null && item.getGenericMedias() != null && item.getGenericMedias().size() > 0) {
                // Only the first media is used. Its suffix runs from the last dot, so "a.mp3"
                // gives ".mp3".
                String fileId = item.getGenericMedias().get(0).getFileId();
                String suffix = fileId.substring(fileId.lastIndexOf("."));
                String filePath = StorageDirs.getAudioDir(getContext()) + fileId;
                // The listener gets a fresh random name with the original suffix, and the library
                // file's path in the audio directory.
                finishRecording(UUID.randomUUID().toString() + suffix, filePath);
            }
        }
    }

    @OnClick(R.id.tvCancel)
    void onCancelClicked() {
        // The file is removed before dismissing and before the listener hears onCancel.
        recordController.deleteRecordFile();

        dismiss();

        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnClick(R.id.ivAudioIgnore)
    void onIgnoreClicked() {
        // Skipping in voiceover mode sets flag 32, so onActivityCreated hides the guide from then
        // on.
        if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
            ivGuide.setVisibility(View.GONE);
            GuideManager.addFlag(32);
        }
        Analytics.onEvent(AppUtil.appContext, "createmoboo_soundrecording_skip");
        recordController.deleteRecordFile();

        dismiss();

        if (listener != null) {
            listener.onSkip();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through the cancel path so the recording file is removed, once, on the up
            // event. Returning true stops the dialog's own back handling.
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onCancelClicked();
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean canStartRecording() {
        if (PermissionUtil.requestPermission(this, Manifest.permission.RECORD_AUDIO, PermissionCode.MICROPHONE) &&
                PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionCode.STORAGE)) {
            Analytics.onEvent(AppUtil.appContext, "createmoboo_holdtotalk");
            tvRecordDesc.setVisibility(View.GONE);
            // Starting a voiceover recording also hides the guide and sets flag 32, as skipping
            // does.
            if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
                ivGuide.setVisibility(View.GONE);
                GuideManager.addFlag(32);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRecordCancelled() {
        handler.sendEmptyMessage(RecordHandler.MSG_SHOW_DESC);
    }

    @Override
    public void onRecordFinished(String outputPath, long durationInMilliSecond, long fileSizeInBytes) {
        Logger.debug("onRecordFinish : " + outputPath + ", duration : " + durationInMilliSecond + ", fileSizeInBytes : " + fileSizeInBytes);

        Message.obtain(handler, RecordHandler.MSG_RECORD_FINISHED, outputPath).sendToTarget();
    }

    /**
     * Note the listener's argument order, which is path first and then name. The dialog dismisses
     * whether or not a listener is set.
     */
    private void finishRecording(@NonNull String fileName, String filePath) {
        if (listener != null) {
            listener.onRecordSaved(filePath, fileName);
        }

        dismiss();
    }

    /**
     * Not kept in saved state, so a recreated dialog reports nothing until this is called again.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Cancel and back report onCancel, skip reports onSkip, and a finished or picked recording
     * reports onRecordSaved.
     */
    public interface RecordListener {
        void onRecordSaved(String filePath, String fileName);

        void onCancel();

        void onSkip();
    }

}
