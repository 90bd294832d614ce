/*
 * Connects a VideoRecordFragment to its inflated layout. The constructor looks up each required
 * view by id and casts it into the fragment's fields. It attaches debounced click listeners that
 * call the fragment's handlers, and it reads one pixel dimension. unbind reverses this by nulling
 * the fragment fields and detaching the listeners, and it works once per binding because a second
 * call throws. The constructor must run on the UI thread after the layout exists and before the
 * fragment reads any bound field.
 */
package com.lanmebex.motionbooks.create;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.CircleProgressBar;

public class VideoRecordFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets this to null, which is how a repeat unbind
   * is detected.
   */
  private VideoRecordFragment target;

  /**
   * Clickable views are kept here because unbind clears the fragment's own fields before it
   * detaches the listeners, so those fields can't be used for that step.
   */
  private View viewTvCancel;

  private View viewIBtnCameraSwap;

  private View viewTvWideScreen;

  private View viewTvSquare;

  private View viewIvAlbumPic;

  private View viewTvFullScreen;

  @UiThread
  public VideoRecordFragment_ViewBinding(final VideoRecordFragment target, View source) {
    this.target = target;

    View view;
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
    target.progressRecorder = Utils.findRequiredViewAsType(source, R.id.progressRecorder, "field 'progressRecorder'", CircleProgressBar.class);
    // The masks are bound as plain View with no cast, so any view type under these ids fits.
    target.topMask = Utils.findRequiredView(source, R.id.topMask, "field 'topMask'");
    target.bottomMask = Utils.findRequiredView(source, R.id.bottomMask, "field 'bottomMask'");
    // Both the cancel label and the album thumbnail route clicks to onAlbumPressed, so the two
    // controls trigger the same handler.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onAlbumPressed'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumPressed();
      }
    });
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAlbumPic, "field 'ivAlbumPic' and method 'onAlbumPressed'");
    target.ivAlbumPic = Utils.castView(view, R.id.ivAlbumPic, "field 'ivAlbumPic'", SimpleDraweeView.class);
    viewIvAlbumPic = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumPressed();
      }
    });
    target.tvVideoRecord = Utils.findRequiredViewAsType(source, R.id.tvVideoRecord, "field 'tvVideoRecord'", TextView.class);
    // The camera-swap button is both stored as an ImageButton and wired to switchCameraID; a view
    // of another type under this id throws at the cast.
    view = Utils.findRequiredView(source, R.id.iBtnCameraSwap, "field 'iBtnCameraSwap' and method 'switchCameraID'");
    target.iBtnCameraSwap = Utils.castView(view, R.id.iBtnCameraSwap, "field 'iBtnCameraSwap'", ImageButton.class);
    viewIBtnCameraSwap = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCameraID();
      }
    });
    target.layoutOperate = Utils.findRequiredViewAsType(source, R.id.layoutOperate, "field 'layoutOperate'", FrameLayout.class);
    // Each of the three preview-shape labels (full screen, square, wide screen) calls its own
    // handler.
    view = Utils.findRequiredView(source, R.id.tvFullScreen, "field 'tvFullScreen' and method 'onFullScreenPreview'");
    target.tvFullScreen = Utils.castView(view, R.id.tvFullScreen, "field 'tvFullScreen'", TextView.class);
    viewTvFullScreen = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSquare, "field 'tvSquare' and method 'onSquarePreview'");
    target.tvSquare = Utils.castView(view, R.id.tvSquare, "field 'tvSquare'", TextView.class);
    viewTvSquare = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSquarePreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWideScreen, "field 'tvWideScreen' and method 'onWideScreenPreview'");
    target.tvWideScreen = Utils.castView(view, R.id.tvWideScreen, "field 'tvWideScreen'", TextView.class);
    viewTvWideScreen = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWideScreenPreview();
      }
    });
    target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layoutMenu, "field 'layoutMenu'", LinearLayout.class);

    // The album thumbnail size is read once as whole pixels from a dimension resource, so it
    // follows screen density; a missing resource throws here.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mAlbumPicSize = res.getDimensionPixelSize(R.dimen.video_record_album_pic_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordFragment target = this.target;
    // After the first unbind target is null, so a second call fails here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.progressRecorder = null;
    target.topMask = null;
    target.bottomMask = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.ivAlbumPic = null;
    target.tvVideoRecord = null;
    target.iBtnCameraSwap = null;
    target.layoutOperate = null;
    target.tvFullScreen = null;
    target.tvSquare = null;
    target.tvWideScreen = null;
    target.layoutMenu = null;

    // Detaching the listeners drops the anonymous listeners, which capture the fragment, from
    // views that may outlive the binding.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewIvAlbumPic.setOnClickListener(null);
    viewIvAlbumPic = null;
    viewIBtnCameraSwap.setOnClickListener(null);
    viewIBtnCameraSwap = null;
    viewTvFullScreen.setOnClickListener(null);
    viewTvFullScreen = null;
    viewTvSquare.setOnClickListener(null);
    viewTvSquare = null;
    viewTvWideScreen.setOnClickListener(null);
    viewTvWideScreen = null;
  }
}
