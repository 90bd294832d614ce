/*
 * Binds the views of a ProfileListAdapter.ViewHolder with ButterKnife. The constructor looks up
 * each view by its ID in the item view and assigns it to the holder's matching public field, and
 * unbind clears those fields again. findRequiredViewAsType fails with an exception, naming the
 * field, when a view is missing from the layout or has another type.
 */
package com.lanmebex.motionbooks.profile.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.widgets.FollowProfileListButton;
import com.lanmebex.ui.widget.BadgeView;

public class ProfileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields were set; it becomes null once unbind has run.
   */
  private ProfileListAdapter.ViewHolder target;

  @UiThread
  public ProfileListAdapter$ViewHolder_ViewBinding(ProfileListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvMobooCount = Utils.findRequiredViewAsType(source, R.id.tvMobooCount, "field 'tvMobooCount'", TextView.class);
    target.tvRoleTag = Utils.findRequiredViewAsType(source, R.id.tvRoleTag, "field 'tvRoleTag'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", FollowProfileListButton.class);
    target.viewBadge = Utils.findRequiredViewAsType(source, R.id.viewBadge, "field 'viewBadge'", BadgeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileListAdapter.ViewHolder target = this.target;
    // unbind may run only once. The target reference is cleared before the holder's fields, so a
    // second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvMobooCount = null;
    target.tvRoleTag = null;
    target.btnFollow = null;
    target.viewBadge = null;
  }
}
