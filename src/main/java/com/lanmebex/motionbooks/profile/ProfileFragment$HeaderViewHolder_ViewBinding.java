/*
 * Looks up each view of the profile header by id inside source, stores it in the matching field of
 * the HeaderViewHolder, and attaches click listeners to the six count views that call back into
 * the holder's navigation methods. Taps on the club, fans, favor and read counts all go to
 * openMiscListActivity with the clicked view, while the action and follow counts each reach their
 * own method. The clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners. unbind may run once per binding and clears both the holder's fields and
 * these references.
 */
package com.lanmebex.motionbooks.profile;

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
import com.lanmebex.motionbooks.profile.widgets.ProfileDataTextView;

public class ProfileFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ProfileFragment.HeaderViewHolder target;

  /**
   * Kept only so that unbind can remove the listener from this view after the holder's own field
   * has been cleared; the five view fields below serve the same purpose.
   */
  private View clubCountView;

  private View actionCountView;

  private View followCountView;

  private View fansCountView;

  private View favorCountView;

  private View readCountView;

  @UiThread
  public ProfileFragment$HeaderViewHolder_ViewBinding(final ProfileFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", SimpleDraweeView.class);
    target.iBtnSendLetter = Utils.findRequiredViewAsType(source, R.id.iBtnSendLetter, "field 'iBtnSendLetter'", ImageButton.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layoutHeader, "field 'layoutHeader'", FrameLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvMobooCount = Utils.findRequiredViewAsType(source, R.id.tvMobooCount, "field 'tvMobooCount'", ProfileDataTextView.class);
    // The lookup throws with this description if the layout lacks the id, so the header layout
    // must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.tvClubCount, "field 'tvClubCount' and method 'openMiscListActivity'");
    target.tvClubCount = Utils.castView(view, R.id.tvClubCount, "field 'tvClubCount'", ProfileDataTextView.class);
    clubCountView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has handled the
    // previous one, so a quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so that the holder can tell from its id which of the four
        // counts was tapped.
        target.openMiscListActivity(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionCount, "field 'tvActionCount' and method 'openArticleList'");
    target.tvActionCount = Utils.castView(view, R.id.tvActionCount, "field 'tvActionCount'", ProfileDataTextView.class);
    actionCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openArticleList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFollowCount, "field 'tvFollowCount' and method 'openFollowListActivity'");
    target.tvFollowCount = Utils.castView(view, R.id.tvFollowCount, "field 'tvFollowCount'", ProfileDataTextView.class);
    followCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openFollowListActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFansCount, "field 'tvFansCount' and method 'openMiscListActivity'");
    target.tvFansCount = Utils.castView(view, R.id.tvFansCount, "field 'tvFansCount'", ProfileDataTextView.class);
    fansCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMiscListActivity(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFavorCount, "field 'tvFavorCount' and method 'openMiscListActivity'");
    target.tvFavorCount = Utils.castView(view, R.id.tvFavorCount, "field 'tvFavorCount'", ProfileDataTextView.class);
    favorCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMiscListActivity(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadCount, "field 'tvReadCount' and method 'openMiscListActivity'");
    target.tvReadCount = Utils.castView(view, R.id.tvReadCount, "field 'tvReadCount'", ProfileDataTextView.class);
    readCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMiscListActivity(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local first so that the field can be nulled before the holder's
    // views are released.
    ProfileFragment.HeaderViewHolder target = this.target;
    // A second call finds target already null and fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing each listener drops the anonymous listener's reference to the holder, so these
    // views no longer keep the holder reachable.
    clubCountView.setOnClickListener(null);
    clubCountView = null;
    actionCountView.setOnClickListener(null);
    actionCountView = null;
    followCountView.setOnClickListener(null);
    followCountView = null;
    fansCountView.setOnClickListener(null);
    fansCountView = null;
    favorCountView.setOnClickListener(null);
    favorCountView = null;
    readCountView.setOnClickListener(null);
    readCountView = null;
  }
}
