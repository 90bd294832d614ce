/*
 * Connects AudioEditFragment's layout to its fields and click handlers, and undoes that later. The
 * constructor finds each required view by id, assigns the three view fields and attaches click
 * listeners that forward to onPlay, onCancel, onConfirm, onReplace and onDelete. unbind sets the
 * fields to null and removes the listeners.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.AudioEditView;
import com.lanmebex.motionbooks.create.widget.MBSeekBar;

/**
 * Each click listener ignores a second click until the main thread has handled the first, which
 * guards against double taps.
 */
public class AudioEditFragment_ViewBinding implements Unbinder {
  private AudioEditFragment target;

  private View viewIBtnPlay;

  private View viewTvCancel;

  private View viewTvConfirm;

  private View viewTvReplace;

  private View viewTvDelete;

  @UiThread
  public AudioEditFragment_ViewBinding(final AudioEditFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws at once, naming the field in the message.
    target.audioEditView = Utils.findRequiredViewAsType(source, R.id.audioEditView, "field 'audioEditView'", AudioEditView.class);
    view = Utils.findRequiredView(source, R.id.iBtnPlay, "field 'iBtnPlay' and method 'onPlay'");
    target.iBtnPlay = Utils.castView(view, R.id.iBtnPlay, "field 'iBtnPlay'", ImageButton.class);
    viewIBtnPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlay();
      }
    });
    target.seekVolumn = Utils.findRequiredViewAsType(source, R.id.seekVolumn, "field 'seekVolumn'", MBSeekBar.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirm'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReplace, "method 'onReplace'");
    viewTvReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplace();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onDelete'");
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AudioEditFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields is why the fragment null-checks views in code that can run after
    // onDestroyView.
    target.audioEditView = null;
    target.iBtnPlay = null;
    target.seekVolumn = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes.
    viewIBtnPlay.setOnClickListener(null);
    viewIBtnPlay = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewTvReplace.setOnClickListener(null);
    viewTvReplace = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
