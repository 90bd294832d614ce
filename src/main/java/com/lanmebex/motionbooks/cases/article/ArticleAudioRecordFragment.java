/*
 * Shows a transparent full-screen dialog in which audio is recorded through an AudioRecorder,
 * optionally starting from a copy of an existing audio file given as sourceAudio. The RECORD_AUDIO
 * permission is requested once the view is created, under request code 8. When it is granted, the
 * source file is copied into the temp dir and handed to the recorder; when it is refused, a
 * permission-denied dialog follows after a delay. Pause and resume are forwarded to the recorder.
 * Confirm dismisses and passes the record file's absolute path, or null, to the listener, while
 * cancel deletes the recording first.
 */
package com.lanmebex.motionbooks.cases.article;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.article.recorder.AudioRecorder;
import com.lanmebex.motionbooks.cases.article.widget.ArticleAudioRecordTipView;
import com.lanmebex.motionbooks.create.AudioLibraryActivity;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.utils.PermissionUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.content.colrjson.ModelAudio;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class ArticleAudioRecordFragment extends DialogFragment implements
        DialogInterface.OnKeyListener,
        View.OnClickListener {

    /***************************************
     * Constants
     ****************************************/

    private static final int REQUEST_AUDIO_LIBRARY = 100;

    /***************************************
     * Views
     ****************************************/

    private View rootView;
    private TextView cancelView;
    private TextView confirmView;
    private TextView recordLabel;
    private ImageButton libraryButton;
    private ImageButton deleteButton;
    private ArticleAudioRecordTipView tipView;

    /***************************************
     * Properties
     ****************************************/

    private RecordListener listener;
    /**
     * Audio to start from; null means recording begins with no file.
     */
    private ModelAudio sourceAudio;
    /**
     * Recreated in every onCreateView and null before the first view exists, hence the null checks
     * in onPause and onResume.
     */
    private AudioRecorder recorder;

    /***************************************
     * Normal Methods and Overrides
     ****************************************/

    public static ArticleAudioRecordFragment newInstance(ModelAudio sourceAudio) {

        ArticleAudioRecordFragment fragment = new ArticleAudioRecordFragment();

        Bundle args = new Bundle();
        // A null source is left out of the bundle, so onCreate restores null.
        if(sourceAudio != null) {
            args.putSerializable("sourceAudio", sourceAudio);
        }

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(sourceAudio != null) {
            outState.putSerializable("sourceAudio", sourceAudio);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        if(savedInstanceState != null) {
            // Saved state takes precedence over the arguments.
            sourceAudio = (ModelAudio) savedInstanceState.getSerializable("sourceAudio");
        } else {
            Bundle args = getArguments();
            if(args != null) {
                sourceAudio = (ModelAudio) args.getSerializable("sourceAudio");
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A transparent window background lets only the layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().setOnKeyListener(this);

        // The inflated view is kept in rootView and reused if onCreateView runs again, so the
        // lookups happen once per fragment instance. The recorder and the click listeners are set
        // up again each time.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audio_record, container, false);

            cancelView = (TextView) rootView.findViewById(R.id.tvCancel);
            confirmView = (TextView) rootView.findViewById(R.id.tvConfirm);
            recordLabel = (TextView) rootView.findViewById(R.id.tvAudioRecord);
            libraryButton = (ImageButton) rootView.findViewById(R.id.iBtnAudioLibrary);
            deleteButton = (ImageButton) rootView.findViewById(R.id.iBtnAudioDelete);
            tipView = (ArticleAudioRecordTipView)rootView.findViewById(R.id.audioRecordTip);
        }

        recorder = new AudioRecorder(getContext(), rootView, recordLabel, tipView);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        libraryButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // When requestPermission returns true, the source is imported right away; otherwise the
        // answer comes back to onRequestPermissionsResult under the same code 8.
        if(PermissionUtil.requestPermission(this, Manifest.permission.RECORD_AUDIO, 8)) {

            importSourceAudio();

        }

    }

    @Override
    public void onPause() {

        super.onPause();

        if(recorder != null) {
            recorder.pause();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if(recorder != null) {
            recorder.resume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        switch (requestCode) {
            case 8: {

                // An empty grantResults, as when the request is interrupted, counts as a refusal.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    importSourceAudio();
                } else {

                    // The refusal dialog is posted 500 ms later through the cancel view.
                    cancelView.postDelayed(new RecordPermissionRetry(this), 500);

                }
                break;
            }
        }

    }

    /***************************************
     * Listeners
     ****************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // Cancel discards the recording before closing.
                recorder.deleteRecord();
                dismiss();
                break;

            case R.id.tvConfirm:
                // Confirm closes first and then reports the path; with no record file, the
                // listener receives null.
                dismiss();
                if(listener != null) {
                    File file = recorder.getRecordFile();
                    listener.onRecorded(file == null ? null : file.getAbsolutePath());
                }
                break;

            case R.id.iBtnAudioLibrary:
                Intent intent = new Intent(getContext(), AudioLibraryActivity.class);
                // Opened through the activity with a custom enter animation; the chosen audio does
                // not come back to this fragment directly.
                getActivity().startActivityForResult(intent, REQUEST_AUDIO_LIBRARY);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                break;

            case R.id.iBtnAudioDelete:
                // Deletes the current recording but keeps the dialog open.
                recorder.deleteRecord();
                break;

        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        boolean handle = false;

        // Back only closes the dialog and, unlike the cancel button, does not call deleteRecord.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                handle = true;
                break;
        }

        return handle;
    }

    /***************************************
     * Private methods
     ****************************************/

    private void importSourceAudio() {

        // The source is copied into the temp dir under a random UUID name with an .mp3 extension,
        // and the recorder gets the copy, so the original file stays where it is. A nonexistent
        // source or a failed copy leaves the recorder without a file, and the IOException is only
        // printed.
        if(sourceAudio != null) {
            File srcFile = new File(sourceAudio.getSrc());

            if(srcFile.exists()) {
                try {
                    File desFile = new File(StorageDirs.getTmpDir(getContext()) + UUID.randomUUID().toString() + ".mp3");
                    FileUtils.copyFile(srcFile, desFile);
                    recorder.setRecordFile(desFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Getter
     */
    public RecordListener getListener() {
        return listener;
    }

    /**
     * Setter
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /***************************************
     * Inner classes
     ****************************************/

    public interface RecordListener {

        /**
         * path is the absolute path of the record file, or null when there is none.
         */
        void onRecorded(String path);

    }

    /**
     * Recording permission was refused: the dialog that leads to the system settings is shown.
     */
    private static class RecordPermissionRetry implements Runnable {

        private final ArticleAudioRecordFragment fragment;

        RecordPermissionRetry(ArticleAudioRecordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // This runs 500 ms after the refusal, when the fragment may already be gone, so the
            // dialog is shown only while the fragment is still attached to an activity.
            if (fragment.isAdded() && fragment.getActivity() != null) {
                DialogUtils.showPermissionDeniedDialog(fragment.getActivity(), 2);
            }
        }
    }

}
