/*
 * Binds PlayForegroundView's annotated fields. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the target. It wires the back, share and more
 * buttons to their methods through debouncing listeners and reads the two cover dimensions as
 * pixels. unbind reverses this by nulling the target's view fields and removing the click
 * listeners, and a second unbind throws IllegalStateException.
 */
package com.lanmebex.motionbooks.play.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.widgets.FavorButton;
import com.lanmebex.motionbooks.common.widgets.ListItemLikeButton;
import com.lanmebex.ui.widget.ImageProgressBar;

public class PlayForegroundView_ViewBinding implements Unbinder {
  private PlayForegroundView target;

  /**
   * Kept so unbind can remove the click listener set on each button.
   */
  private View backView;

  private View shareView;

  private View moreView;

  /**
   * The single-argument form searches the target itself, since the view hosts its own layout.
   */
  @UiThread
  public PlayForegroundView_ViewBinding(PlayForegroundView target) {
    this(target, target);
  }

  @UiThread
  public PlayForegroundView_ViewBinding(final PlayForegroundView target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws when a view is missing or has the wrong type, so the layout must contain
    // every bound id.
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ImageProgressBar.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", ViewGroup.class);
    target.ivTransitionCover = Utils.findRequiredViewAsType(source, R.id.ivTransitionCover, "field 'ivTransitionCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    backView = view;
    // The debouncing wrapper ignores repeat clicks that arrive in quick succession before calling
    // the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.iBtnFavor = Utils.findRequiredViewAsType(source, R.id.iBtnFavor, "field 'iBtnFavor'", FavorButton.class);
    target.iBtnLike = Utils.findRequiredViewAsType(source, R.id.iBtnLike, "field 'iBtnLike'", ListItemLikeButton.class);
    view = Utils.findRequiredView(source, R.id.iBtnShare, "field 'iBtnShare' and method 'shareArticle'");
    target.iBtnShare = Utils.castView(view, R.id.iBtnShare, "field 'iBtnShare'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnMore, "field 'iBtnMore' and method 'showMoreMenu'");
    target.iBtnMore = Utils.castView(view, R.id.iBtnMore, "field 'iBtnMore'", ImageButton.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMoreMenu();
      }
    });
    target.stubLoadError = Utils.findRequiredViewAsType(source, R.id.stubLoadError, "field 'stubLoadError'", ViewStub.class);

    Context context = source.getContext();
    Resources res = context.getResources();

    // Dimension resources are converted to whole pixels.
    target.mCoverPicWidth = res.getDimensionPixelSize(R.dimen.image_size_half);
    target.mCoverPicFullWidth = res.getDimensionPixelSize(R.dimen.image_size_full);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayForegroundView target = this.target;
    // The target reference is cleared first, so any later unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgress = null;
    target.layoutLoading = null;
    target.ivTransitionCover = null;
    target.iBtnBack = null;
    target.iBtnFavor = null;
    target.iBtnLike = null;
    target.iBtnShare = null;
    target.iBtnMore = null;
    target.stubLoadError = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
