/*
 * Binds PlayForegroundFragment's annotated fields to views in the inflated layout. It wires the
 * back, share and more buttons to onBackClicked, shareArticle and showMoreMenu through debouncing
 * click listeners. The constructor looks up each view as required, casts it to the field's type
 * and reads loading_formatter from the resources. unbind clears the view fields and the three
 * click listeners but leaves the string field set.
 */
package com.lanmebex.motionbooks.cases.play;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.widgets.FavorButton;
import com.lanmebex.motionbooks.common.widgets.ListItemLikeButton;
import com.lanmebex.ui.widget.ImageProgressBar;

public class PlayForegroundFragment_ViewBinding implements Unbinder
{
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private PlayForegroundFragment target;

  /**
   * Kept so that unbind can remove their click listeners.
   */
  private View backView;
  private View shareView;
  private View moreView;

  @UiThread
  public PlayForegroundFragment_ViewBinding(PlayForegroundFragment target, View source)
  {
    this.target = target;

    // A required lookup fails with an error naming the field when the id is missing from the
    // layout.
    target.viewMasking = Utils.findRequiredView(source, R.id.viewMasking, "field 'viewMasking'");
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ImageProgressBar.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    // The description names both the field and the method because this view also carries the click
    // binding.
    View iBtnBack = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
    target.iBtnBack = Utils.castView(iBtnBack, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    backView = iBtnBack;
      iBtnBack.setOnClickListener(new BackClickListener(this, target));

    // The favour and like buttons get no listener here.
    target.iBtnFavor = Utils.findRequiredViewAsType(source, R.id.iBtnFavor, "field 'iBtnFavor'", FavorButton.class);
    target.iBtnLike = Utils.findRequiredViewAsType(source, R.id.iBtnLike, "field 'iBtnLike'", ListItemLikeButton.class);
    View iBtnShare = Utils.findRequiredView(source, R.id.iBtnShare, "field 'iBtnShare' and method 'shareArticle'");
    target.iBtnShare = Utils.castView(iBtnShare, R.id.iBtnShare, "field 'iBtnShare'", ImageButton.class);
    shareView = iBtnShare;
    iBtnShare.setOnClickListener(new ShareClickListener(this, target));

    View iBtnMore = Utils.findRequiredView(source, R.id.iBtnMore, "field 'iBtnMore' and method 'showMoreMenu'");
    target.iBtnMore = Utils.castView(iBtnMore, R.id.iBtnMore, "field 'iBtnMore'", ImageButton.class);
    moreView = iBtnMore;
    iBtnMore.setOnClickListener(new MoreClickListener(this, target));

    target.stubLoadError = Utils.findRequiredViewAsType(source, R.id.stubLoadError, "field 'stubLoadError'", ViewStub.class);

    // The format string comes from the resources of the view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.loadingFormat = res.getString(R.string.loading_formatter);
  }

  /**
   * A second call throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    PlayForegroundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMasking = null;
    target.loadingProgress = null;
    target.tvLoading = null;
    target.layoutLoading = null;
    target.iBtnBack = null;
    target.iBtnFavor = null;
    target.iBtnLike = null;
    target.iBtnShare = null;
    target.iBtnMore = null;
    target.stubLoadError = null;

    // Removing the listeners lets the views drop their references to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }

  /**
   * Debouncing drops repeat clicks that arrive before the main thread re-enables clicks after the
   * current one.
   */
  static final class BackClickListener extends DebouncingOnClickListener
  {
    private final PlayForegroundFragment target;

    BackClickListener(PlayForegroundFragment_ViewBinding binding, PlayForegroundFragment target)
    {
      this.target = target;
    }

    @Override
    public void doClick(View v)
    {
      target.onBackClicked();
    }
  }

  static final class ShareClickListener extends DebouncingOnClickListener
  {
    private final PlayForegroundFragment target;

    ShareClickListener(PlayForegroundFragment_ViewBinding binding, PlayForegroundFragment target)
    {
      this.target = target;
    }

    @Override
    public void doClick(View v)
    {
      target.shareArticle();
    }
  }

  static final class MoreClickListener extends DebouncingOnClickListener
  {
    private final PlayForegroundFragment target;

    MoreClickListener(PlayForegroundFragment_ViewBinding binding, PlayForegroundFragment target)
    {
      this.target = target;
    }

    @Override
    public void doClick(View v)
    {
      target.showMoreMenu();
    }
  }
}
