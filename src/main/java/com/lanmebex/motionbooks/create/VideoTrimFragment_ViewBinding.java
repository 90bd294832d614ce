/*
 * Connects a VideoTrimFragment to its inflated layout. The constructor finds each required view by
 * id and stores it in the fragment's fields. For the cancel, confirm and play controls, it
 * attaches a debounced click listener that calls onBackPressed, onConfirm or onPlayPressed. unbind
 * nulls the fragment fields and detaches those three listeners, and a second call throws because
 * target is already null. The fragment keeps the returned Unbinder from onCreateView and calls
 * unbind in onDestroyView.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.VideoTrimmerView;

public class VideoTrimFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the repeat-call check tests.
   */
  private VideoTrimFragment target;

  /**
   * Kept separately because the fragment's fields are cleared before the listeners are detached.
   */
  private View viewTvCancel;

  private View viewTvConfirm;

  private View viewIBtnVideoPlay;

  @UiThread
  public VideoTrimFragment_ViewBinding(final VideoTrimFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, with the quoted field and method description in
    // the message.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onBackPressed'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoPlayerView, "field 'videoPlayerView'", SimpleExoPlayerView.class);
    view = Utils.findRequiredView(source, R.id.iBtnVideoPlay, "field 'iBtnVideoPlay' and method 'onPlayPressed'");
    target.iBtnVideoPlay = Utils.castView(view, R.id.iBtnVideoPlay, "field 'iBtnVideoPlay'", ImageButton.class);
    viewIBtnVideoPlay = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPressed();
      }
    });
    target.layoutVideoPlay = Utils.findRequiredViewAsType(source, R.id.layoutVideoPlay, "field 'layoutVideoPlay'", RelativeLayout.class);
    target.videoTrimView = Utils.findRequiredViewAsType(source, R.id.videoTrimView, "field 'videoTrimView'", VideoTrimmerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTrimFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvConfirm = null;
    target.videoPlayerView = null;
    target.iBtnVideoPlay = null;
    target.layoutVideoPlay = null;
    target.videoTrimView = null;
    target.progressBar = null;

    // Detaching the listeners drops their captured references to the fragment.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewIBtnVideoPlay.setOnClickListener(null);
    viewIBtnVideoPlay = null;
  }
}
