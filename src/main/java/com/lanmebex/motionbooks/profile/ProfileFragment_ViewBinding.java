/*
 * Binds ProfileFragment's view fields to views in the given layout with Butter Knife. The
 * constructor looks up each required view and casts it to its field type, and attaches a debounced
 * click listener that calls showMoreMenu on the more button. unbind clears every field and that
 * listener, and may be called only once per binding.
 */
package com.lanmebex.motionbooks.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.widgets.FollowProfileButton;
import com.lanmebex.motionbooks.main.widget.MessageTipButton;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * The more button is kept here so unbind can detach its click listener.
   */
  private View moreView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to be in the layout; the description string names the field in
    // the error raised when it is missing.
    target.topBarMine = Utils.findRequiredViewAsType(source, R.id.topBarMine, "field 'topBarMine'", LinearLayout.class);
    target.iBtnSetting = Utils.findRequiredViewAsType(source, R.id.iBtnSetting, "field 'iBtnSetting'", ImageButton.class);
    target.iBtnMessage = Utils.findRequiredViewAsType(source, R.id.iBtnMessage, "field 'iBtnMessage'", MessageTipButton.class);
    target.iBtnInvite = Utils.findRequiredViewAsType(source, R.id.iBtnInvite, "field 'iBtnInvite'", ImageButton.class);
    target.iBtnShareMe = Utils.findRequiredViewAsType(source, R.id.iBtnShareMe, "field 'iBtnShareMe'", ImageButton.class);
    target.btnPackEpisode = Utils.findRequiredViewAsType(source, R.id.btnPackEpisode, "field 'btnPackEpisode'", Button.class);
    target.iBtnBack = Utils.findRequiredViewAsType(source, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    target.iBtnShare = Utils.findRequiredViewAsType(source, R.id.iBtnShare, "field 'iBtnShare'", ImageButton.class);
    // The more button is the only view here that also gets a click binding.
    View view = Utils.findRequiredView(source, R.id.iBtnMore, "field 'iBtnMore' and method 'showMoreMenu'");
    target.iBtnMore = Utils.castView(view, R.id.iBtnMore, "field 'iBtnMore'", ImageButton.class);
    moreView = view;
    // The debouncing listener drops rapid repeated clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMoreMenu();
      }
    });
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", FollowProfileButton.class);
    target.topBarOthers = Utils.findRequiredViewAsType(source, R.id.topBarOthers, "field 'topBarOthers'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarMine = null;
    target.iBtnSetting = null;
    target.iBtnMessage = null;
    target.iBtnInvite = null;
    target.iBtnShareMe = null;
    target.btnPackEpisode = null;
    target.iBtnBack = null;
    target.iBtnShare = null;
    target.iBtnMore = null;
    target.btnFollow = null;
    target.topBarOthers = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
