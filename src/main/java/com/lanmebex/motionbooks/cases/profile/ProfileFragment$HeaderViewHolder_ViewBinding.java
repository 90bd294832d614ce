/*
 * Connects the fields of ProfileFragment.HeaderViewHolder to views in the profile header layout
 * and attaches its click handlers, then undoes both in unbind. The constructor looks up each view
 * by id inside source and fails if a view is absent or has the wrong type. Six counter views are
 * also kept here so unbind can detach their listeners. Four of them route to openMiscListActivity,
 * which receives the clicked view and switches on its id; the other two go to openArticleList and
 * openFollowListActivity. unbind may run once; a second call throws.
 */
package com.lanmebex.motionbooks.cases.profile;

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
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.DataTextView;

public class ProfileFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null marks the bindings as already
   * cleared.
   */
  private ProfileFragment.HeaderViewHolder target;

  /**
   * Clickable views are kept as plain View references so unbind can remove their listeners after
   * the holder's typed fields have been cleared.
   */
  private View viewClubCount;

  private View viewActionCount;

  private View viewFollowCount;

  private View viewFansCount;

  private View viewFavorCount;

  private View viewReadCount;

  /**
   * Must run on the UI thread; target is final so the anonymous listeners below can call back into
   * it.
   */
  @UiThread
  public ProfileFragment$HeaderViewHolder_ViewBinding(final ProfileFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception thrown when the id is missing from
    // source or the view has another type.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", SimpleDraweeView.class);
    target.iBtnSendLetter = Utils.findRequiredViewAsType(source, R.id.iBtnSendLetter, "field 'iBtnSendLetter'", ImageButton.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layoutHeader, "field 'layoutHeader'", FrameLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvMobooCount = Utils.findRequiredViewAsType(source, R.id.tvMobooCount, "field 'tvMobooCount'", DataTextView.class);
    // Lookup and cast are split so the same view object becomes both the typed field and the click
    // source; the description names the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.tvClubCount, "field 'tvClubCount' and method 'openMiscListActivity'");
    target.tvClubCount = Utils.castView(view, R.id.tvClubCount, "field 'tvClubCount'", DataTextView.class);
    viewClubCount = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because openMiscListActivity picks its page type from
        // the view's id.
        target.openMiscListActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionCount, "field 'tvActionCount' and method 'openArticleList'");
    target.tvActionCount = Utils.castView(view, R.id.tvActionCount, "field 'tvActionCount'", DataTextView.class);
    viewActionCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // openArticleList and openFollowListActivity take no argument, so only these two counters
        // skip passing the view.
        target.openArticleList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFollowCount, "field 'tvFollowCount' and method 'openFollowListActivity'");
    target.tvFollowCount = Utils.castView(view, R.id.tvFollowCount, "field 'tvFollowCount'", DataTextView.class);
    viewFollowCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFollowListActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFansCount, "field 'tvFansCount' and method 'openMiscListActivity'");
    target.tvFansCount = Utils.castView(view, R.id.tvFansCount, "field 'tvFansCount'", DataTextView.class);
    viewFansCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMiscListActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFavorCount, "field 'tvFavorCount' and method 'openMiscListActivity'");
    target.tvFavorCount = Utils.castView(view, R.id.tvFavorCount, "field 'tvFavorCount'", DataTextView.class);
    viewFavorCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMiscListActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadCount, "field 'tvReadCount' and method 'openMiscListActivity'");
    target.tvReadCount = Utils.castView(view, R.id.tvReadCount, "field 'tvReadCount'", DataTextView.class);
    viewReadCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMiscListActivity(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before any other work, so a second unbind fails at the check
    // instead of touching released fields.
    ProfileFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's fields releases its references to the header views.
    target.ivHeader = null;
    target.iBtnSendLetter = null;
    target.layoutHeader = null;
    target.tvNickname = null;
    target.tvDescription = null;
    target.tvMobooCount = null;
    target.tvClubCount = null;
    target.tvActionCount = null;
    target.tvFollowCount = null;
    target.tvFansCount = null;
    target.tvFavorCount = null;
    target.tvReadCount = null;

    // Each listener is removed before its reference is dropped; the anonymous listeners capture
    // target, so otherwise the views would keep the holder reachable.
    viewClubCount.setOnClickListener(null);
    viewClubCount = null;
    viewActionCount.setOnClickListener(null);
    viewActionCount = null;
    viewFollowCount.setOnClickListener(null);
    viewFollowCount = null;
    viewFansCount.setOnClickListener(null);
    viewFansCount = null;
    viewFavorCount.setOnClickListener(null);
    viewFavorCount = null;
    viewReadCount.setOnClickListener(null);
    viewReadCount = null;
  }
}
