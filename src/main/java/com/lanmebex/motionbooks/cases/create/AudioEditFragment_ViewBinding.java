/*
 * Connects AudioEditFragment's views and click handlers to the inflated layout, and undoes that
 * link again. The constructor assigns the edit view, play button and volume seek bar and gives the
 * play, cancel, confirm, replace and delete views click listeners tied to the fragment. unbind()
 * clears the same fields and listeners and may run only once.
 */
package com.lanmebex.motionbooks.cases.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.create.widget.AudioEditView;
import com.lanmebex.motionbooks.widget.MBSeekBar;

public class AudioEditFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound; a null value marks the bindings as already cleared.
     */
    private AudioEditFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View playView;

    private View cancelView;

    private View confirmView;

    private View replaceView;

    private View deleteView;

    @UiThread
    public AudioEditFragment_ViewBinding(AudioEditFragment target, View source) {
        this.target = target;

        target.audioEditView = Utils.b(source, R.id.audioEditView, "field 'audioEditView'", AudioEditView.class);

        // The play view carries both the iBtnPlay field and the onPlay handler, so one lookup
        // serves both.
        View playButton = Utils.a(source, R.id.iBtnPlay, "field 'iBtnPlay' and method 'onPlay'");
        target.iBtnPlay = Utils.c(playButton, R.id.iBtnPlay, "field 'iBtnPlay'", ImageButton.class);
        playView = playButton;
        playButton.setOnClickListener(new PlayClickListener(this, target));

        target.seekVolumn = Utils.b(source, R.id.seekVolumn, "field 'seekVolumn'", MBSeekBar.class);

        cancelView = Utils.a(source, R.id.tvCancel, "method 'onCancel'");
        cancelView.setOnClickListener(new CancelClickListener(this, target));

        confirmView = Utils.a(source, R.id.tvConfirm, "method 'onConfirm'");
        confirmView.setOnClickListener(new ConfirmClickListener(this, target));

        replaceView = Utils.a(source, R.id.tvReplace, "method 'onReplace'");
        replaceView.setOnClickListener(new ReplaceClickListener(this, target));

        deleteView = Utils.a(source, R.id.tvDelete, "method 'onDelete'");
        deleteView.setOnClickListener(new DeleteClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioEditFragment target = this.target;
        // A second unbind call fails loudly instead of dereferencing the cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the guard above rejects any later call, even if clearing below fails.
        this.target = null;

        target.audioEditView = null;
        target.iBtnPlay = null;
        target.seekVolumn = null;

        playView.setOnClickListener(null);
        playView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        replaceView.setOnClickListener(null);
        replaceView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
