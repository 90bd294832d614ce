/*
 * Shows a dialog pinned to the bottom with one slider for playback volume, reporting each change
 * as a fraction from 0 to 1. The starting volume comes from the arguments set by newInstance or,
 * after recreation, from saved state. The listener is a plain field and is not restored, so a
 * recreated dialog has to be given one again.
 */
package com.lanmebex.motionbooks.create;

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
import com.lanmebex.motionbooks.create.widget.MBSeekBar;

public class AudioLibraryVolumeFragment extends DialogFragment {

    /**
     * Slider range: a volume fraction f maps to progress f×100.
     */
    private static final Integer MAX_VOLUME = 100;

    public static AudioLibraryVolumeFragment newInstance(float volume) {

        AudioLibraryVolumeFragment fragment = new AudioLibraryVolumeFragment();

        Bundle args = new Bundle();
        args.putFloat("volume", volume);
        fragment.setArguments(args);

        return fragment;
    }

    private float volume;

    private View dialogView;
    private MBSeekBar volumeSeekBar;
    private VolumeChangeListener volumeListener;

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
            // Without arguments, volume stays 0.
            Bundle args = getArguments();
            if (args != null) {
                volume = args.getFloat("volume");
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
        // Truncates: volume 0.755 gives 75.5, shown as 75.
        volumeSeekBar.setProgress(Float.valueOf(volume * MAX_VOLUME).intValue());
        volumeSeekBar.setOnSeekBarChangeListener(new MBSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(MBSeekBar seekBar, int progress) {
                // Float division: progress 75 gives 0.75, and each progress change is passed on
                // immediately.
                volume = progress / MAX_VOLUME.floatValue();
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(volume);
                }
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with full width and wrapped height pins the dialog to the bottom edge of
        // the screen.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        return dialog;
    }

    /**
     * Not saved with the fragment: after recreation it is null, and changes are only stored in
     * volume.
     */
    public void setVolumeListener(VolumeChangeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(float volume);
    }
}
