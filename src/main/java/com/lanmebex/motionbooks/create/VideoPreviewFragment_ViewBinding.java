/*
 * Binds the views of a video preview fragment's layout to its fields and sends clicks on three of
 * them to its handler methods. The constructor finds all seven views in the source hierarchy and
 * keeps the three clickable ones, so that unbind can remove their listeners. Unbind then clears
 * every field and listener, and it may run only once per binding.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lanmebex.motionbooks.R;

public class VideoPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind nulls it; a null value marks the binding as already cleared.
   */
  private VideoPreviewFragment target;

  /**
   * Clickable views are kept here so unbind can reach them after the fragment's own fields are
   * nulled.
   */
  private View viewIBtnBack;

  private View viewTvNext;

  private View viewIBtnVideoPlay;

  @UiThread
  public VideoPreviewFragment_ViewBinding(final VideoPreviewFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout or the view has another type.
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.ivGif, "field 'ivGif'", SimpleDraweeView.class);
    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoPlayerView, "field 'videoPlayerView'", SimpleExoPlayerView.class);
    // One view backs both the field and the click handler, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackPressed'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    viewIBtnBack = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onNextPressed'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnVideoPlay, "field 'iBtnVideoPlay' and method 'onPlayPressed'");
    target.iBtnVideoPlay = Utils.castView(view, R.id.iBtnVideoPlay, "field 'iBtnVideoPlay'", ImageButton.class);
    viewIBtnVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPressed();
      }
    });
    target.layoutVideoPlay = Utils.findRequiredViewAsType(source, R.id.layoutVideoPlay, "field 'layoutVideoPlay'", FrameLayout.class);
    target.layoutActionBar = Utils.findRequiredViewAsType(source, R.id.layoutActionBar, "field 'layoutActionBar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewFragment target = this.target;
    // A second call to unbind throws here instead of touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGif = null;
    target.videoPlayerView = null;
    target.iBtnBack = null;
    target.tvNext = null;
    target.iBtnVideoPlay = null;
    target.layoutVideoPlay = null;
    target.layoutActionBar = null;

    // Each anonymous listener captures the fragment, so removing them lets the fragment be
    // released even if the views outlive it.
    viewIBtnBack.setOnClickListener(null);
    viewIBtnBack = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewIBtnVideoPlay.setOnClickListener(null);
    viewIBtnVideoPlay = null;
  }
}
