/*
 * Bottom dialog with a seek bar for setting playback volume. The starting volume arrives in the
 * arguments from newInstance, and saved state takes over on recreation. The bar shows it on a 0 to
 * 100 scale, e.g. 0.8 appears as 80. Seek bar changes go to a ContactUsListener built with this
 * fragment, and the caller gets results through the VolumeListener set with setVolumeListener.
 */
package com.lanmebex.motionbooks.cases.create;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.MBSeekBar;

/**
 * Description:音量设置
 */
public class AudioLibraryVolumeFragment extends DialogFragment {

    static final Integer MAX_VOLUME = 100;

    /**
     * Fraction scaled by MAX_VOLUME for the bar; saved in state so recreation does not reset it.
     */
    float volume;
    private MBSeekBar volumeSeekBar;
    private View dialogView;
    /**
     * Not saved in state, so after recreation it stays null until the caller sets it again.
     */
    VolumeListener listener;

    public static AudioLibraryVolumeFragment newInstance(float volume) {
        final AudioLibraryVolumeFragment fragment = new AudioLibraryVolumeFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("volume", volume);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("volume", volume);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            volume = savedInstanceState.getFloat("volume");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                volume = bundle.getFloat("volume");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_audio_library_volume_dialog, null);
        volumeSeekBar = (MBSeekBar) dialogView.findViewById(R.id.seekVolume);
        volumeSeekBar.setMax(MAX_VOLUME);
        // intValue truncates, e.g. 0.456 shows as 45.
        volumeSeekBar.setProgress(Float.valueOf(volume * MAX_VOLUME).intValue());
        volumeSeekBar.setOnSeekBarChangeListener(new ContactUsListener(this));
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Pins the dialog window to the bottom at full width, with height fitted to its content.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        return dialog;
    }

    public void setVolumeListener(VolumeListener listener) {
        this.listener = listener;
    }

    public interface VolumeListener {
        void onVolumeChanged(float volume);
    }
}
