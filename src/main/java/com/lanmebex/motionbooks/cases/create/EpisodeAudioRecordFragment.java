/*
 * Shows a borderless, full-screen dialog where the user records narration audio for a draft, picks
 * audio from a library, or skips the step. The create context and the canIgnore flag come from the
 * arguments, or from saved state after recreation; without a context the dialog dismisses itself.
 * onCreateView builds an AudioRecordPresenter over the bound views and registers this fragment as
 * its view, so checkRecordPermissions, postToMainThread and onRecordFinished are the presenter's
 * hooks, and the last two hand their work to DelayedRunner. Cancel and Ignore release the
 * presenter and dismiss, while a library pick reports a file name and path through deliverResult;
 * each outcome goes to the optional RecordListener.
 */
package com.lanmebex.motionbooks.cases.create;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.core.util.Logger;
import com.lanmebex.core.util.PermissionUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.create.model.CreateContext;
import com.lanmebex.motionbooks.cases.create.presenter.AudioRecordPresenter;
import com.lanmebex.motionbooks.cases.create.widget.EpisodeAudioRecordTipView;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.FileUtils2;
import com.lanmebex.motionbooks.utils.GuideFlags;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.UUID;

public class EpisodeAudioRecordFragment extends DialogFragment implements DialogInterface.OnKeyListener, AudioRecordPresenter.AudioRecordPresenterView {

    /**
     * Request code for the library pick; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_CODE_LIBRARY = 100;

    /**
     * Outcomes reported to the host: onCancel from the Cancel button or Back, onIgnored from the
     * Ignore button, and onSaved with a file name and path from deliverResult.
     */
    public interface RecordListener {

        void onCancel();

        void onIgnored();

        void onSaved(String fileName, String filePath);
    }

    /**
     * Every callback is empty, so setting this listener accepts all outcomes without acting on
     * them.
     */
    public static class NoOpRecordListener implements RecordListener {

        @Override
        public void onCancel() {
        }

        @Override
        public void onIgnored() {
        }

        @Override
        public void onSaved(String fileName, String filePath) {
        }
    }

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
     * Set in onCreate from saved state or the arguments. When it is null the dialog dismisses, no
     * presenter is built and onActivityCreated skips its setup.
     */
    CreateContext createContext;

    private AudioRecordPresenter presenter;

    /**
     * Decides whether the Ignore button is visible, and is saved across recreation together with
     * createContext.
     */
    private boolean canIgnore;

    /**
     * Kept from onCreateView so that onDestroyView can clear the bound view fields.
     */
    Unbinder unbinder;

    /**
     * Description format, filled in onActivityCreated with the value 15.
     */
    @BindString(R.string.audio_record_desc)
    String recordDescFromat;

    /**
     * Optional. Every place that calls it checks for null first, so with no listener set an
     * outcome is simply dropped.
     */
    private RecordListener listener;

    public static EpisodeAudioRecordFragment newInstance(@NonNull CreateContext createContext, boolean canIgnore) {
        EpisodeAudioRecordFragment fragment = new EpisodeAudioRecordFragment();
        Bundle args = new Bundle();
        // A null context is not stored, despite the annotation, and onCreate then dismisses the
        // dialog.
        if (createContext != null) {
            args.putSerializable("createContext", createContext);
        }
        args.putBoolean("canIgnore", canIgnore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the arguments, so onCreate reads either source the same way.
        if (createContext != null) {
            outState.putSerializable("createContext", createContext);
        }
        outState.putBoolean("canIgnore", canIgnore);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title theme, together with the window background cleared in onCreateView, gives
        // the borderless full-screen look.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Saved state takes priority over the arguments: after a rotation, for example, the values
        // written by onSaveInstanceState are the ones used.
        if (savedInstanceState != null) {
            createContext = (CreateContext) savedInstanceState.getSerializable("createContext");
            canIgnore = savedInstanceState.getBoolean("canIgnore");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                createContext = (CreateContext) arguments.getSerializable("createContext");
                canIgnore = arguments.getBoolean("canIgnore");
            }
        }

        // With no context nothing can be recorded, so the dialog closes, and onCreateView and
        // onActivityCreated guard on the same null check.
        if (createContext == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //dialog去除边框
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //关联事件
        getDialog().setOnKeyListener(this);

        View view = inflater.inflate(R.layout.fragment_episode_audio_record, container, false);
        // Binding must come before the presenter is built, because the presenter receives the
        // bound tvAudioRecord and audioRecordTip views.
        unbinder = ButterKnife.bind(this, view);
        if (createContext != null) {
            presenter = new AudioRecordPresenter(ActivityNavigator.instance, view, tvAudioRecord, audioRecordTip, createContext.getDraft().getDraftNo(), createContext.getNarrateType());
            presenter.setView(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (createContext == null) {
            return;
        }
        if (canIgnore) {
            ivAudioIgnore.setVisibility(View.VISIBLE);
        } else {
            ivAudioIgnore.setVisibility(View.GONE);
        }

        // Narrate types 1 and 2 both fill the description with 15, but only type 1 may show the
        // guide image, and only when guide flag 32 is enabled and not yet dismissed. Any other
        // type leaves both views as the layout defines them.
        switch (createContext.getNarrateType()) {
            case 1:
                tvRecordDesc.setText(String.format(recordDescFromat, 15));
                if (GuideFlags.isEnabled(32) && !GuideFlags.isDismissed(32)) {
                    ivGuide.setVisibility(View.VISIBLE);
                } else {
                    ivGuide.setVisibility(View.GONE);
                }
                break;
            case 2:
                tvRecordDesc.setText(String.format(recordDescFromat, 15));
                ivGuide.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. The binding throws on a second unbind, so this must run once
        // per created view.
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 8 and 16 match the microphone and storage requests made in checkRecordPermissions.
        // A denial only shows a toast, and an empty result array, as on an interrupted request,
        // shows nothing.
        switch (requestCode) {
            case 8: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.getInstance().show(R.string.create_no_microphone_permission);
                }
                break;
            }

            case 16: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.getInstance().show(R.string.create_no_write_permission);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_LIBRARY:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // Only the first generic media of the picked item is used. A missing item or
                    // an empty media list is ignored, and the dialog stays open.
                    ModelLibraryItem selectedItem = (ModelLibraryItem) data.getSerializableExtra("libraryItem");
                    if (selectedItem != null) {
                        if (selectedItem.getGenericMedias() != null && selectedItem.getGenericMedias().size() > 0) {
                            ModelGenericMedia genericMedia = selectedItem.getGenericMedias().get(0);
                            String fileName = genericMedia.getFileId();
                            // The extension keeps its dot: a file id such as abc.m4a gives .m4a,
                            // so the saved name is a random UUID followed by .m4a, while the path
                            // still ends in abc.m4a under the record directory. The file id must
                            // contain a dot.
                            String extension = fileName.substring(fileName.lastIndexOf("."));
                            String audioFilePath = FileUtils2.getRecordDir(getContext()) + fileName;
                            String savedFileName = UUID.randomUUID().toString() + extension;
                            deliverResult(savedFileName, audioFilePath);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Releases the presenter before dismissing, then tells the listener.
     */
    @OnClick(R.id.tvCancel)
    void onCancelClicked() {
        presenter.release();
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnClick(R.id.ivAudioIgnore)
    void onIgnoreClicked() {
        // For narrate type 1, skipping also hides the guide and marks flag 32 as shown, the same
        // as a successful permission check does.
        if (createContext.getNarrateType() == 1) {
            ivGuide.setVisibility(View.GONE);
            GuideFlags.markShown(32);
        }

        presenter.release();
        dismiss();
        if (listener != null) {
            listener.onIgnored();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only Back is consumed, and its up event runs the Cancel path. Other keys return false and
        // keep their default handling.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onCancelClicked();
                }
                result = true;
                break;
        }
        return result;
    }

    @Override
    public boolean checkRecordPermissions() {
        // The two requests are chained with &&, so storage is requested only after the microphone
        // call returns true. Only when both return true is the description hidden and true
        // returned.
        if (PermissionUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, 8)
                && PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 16)) {

            tvRecordDesc.setVisibility(View.GONE);
            if (createContext.getNarrateType() == 1) {
                ivGuide.setVisibility(View.GONE);
                GuideFlags.markShown(32);
            }

            return true;
        }
        return false;
    }

    @Override
    public void postToMainThread() {
        // Wraps the work in a task that holds this fragment and hands it to DelayedRunner.post,
        // instead of running it inline.
        DelayedRunner.post(new RecordErrorTask(this));
    }

    @Override
    public void onRecordFinished(String audioFilePath, long duration, long fileSizeInBytes) {
        // Duration and size are used only for the log line. Only the path is passed on, inside the
        // posted task.
        Logger.debug("onRecordFinish : " + audioFilePath + ", duration : " + duration + ", fileSizeInBytes : " + fileSizeInBytes);
        DelayedRunner.post(new RecordFinishedTask(this, audioFilePath));
    }

    private void deliverResult(@NonNull String audioFileName, String audioFilePath) {
        // Tells the listener before dismissing, which is the reverse of the order used on the
        // Cancel and Ignore paths.
        if (listener != null) {
            listener.onSaved(audioFileName, audioFilePath);
        }
        dismiss();
    }

    /**
     * Replaces the current listener; passing null silences all outcomes.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
}
