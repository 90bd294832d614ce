/*
 * Connects SettingFragment's fields and click handlers to the views of its inflated layout. The
 * constructor finds each required view by id, casts it into the matching fragment field and, for
 * the eight clickable views, keeps the view and attaches a listener object that is given both this
 * binding and the fragment. unbind reverses this: it nulls every fragment field, detaches the
 * listeners and drops the kept views, and it may run only once. ButterKnife.bind in the fragment's
 * onCreateView creates this object, and the fragment calls unbind in onDestroyView.
 */
package com.lanmebex.motionbooks.cases.settting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.NotificationCheckedView;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SettingFragment target;
  /**
   * Kept so unbind can remove the click listener from the same view after the fragment fields are
   * nulled.
   */
  private View setProfileView;
  private View bindAccountView;
  private View modifyPasswordView;
  private View contactUsView;
  private View aboutMobooView;
  private View cleanCacheView;
  private View logoutView;
  private View backView;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found in the layout, and the description string
    // names the field and method in that error.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvSetProfile, "field 'tvSetProfile' and method 'modifyProfile'");
    target.tvSetProfile = butterknife.internal.Utils.castView(view, R.id.tvSetProfile, "field 'tvSetProfile'", TextView.class);
    setProfileView = view;
    // Clicks on this row are routed through ProfileClickListener, which receives this binding and
    // the fragment.
    view.setOnClickListener(new ProfileClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvBindAccount, "field 'tvBindAccount' and method 'bindAccount'");
    target.tvBindAccount = butterknife.internal.Utils.castView(view, R.id.tvBindAccount, "field 'tvBindAccount'", TextView.class);
    bindAccountView = view;
    view.setOnClickListener(new BindAccountClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvModifyPsw, "field 'tvModifyPsw' and method 'modifyPasword'");
    target.tvModifyPsw = butterknife.internal.Utils.castView(view, R.id.tvModifyPsw, "field 'tvModifyPsw'", TextView.class);
    modifyPasswordView = view;
    view.setOnClickListener(new ModifyPasswordClickListener(this, target));
    // The four notification rows, tvPraiseMoboo and tvCacheSize get no click handler here, so they
    // are only looked up and typed, and no view is kept for unbind.
    target.tvMobooNotification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvMobooNotification, "field 'tvMobooNotification'", NotificationCheckedView.class);
    target.tvMailNotification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvMailNotification, "field 'tvMailNotification'", NotificationCheckedView.class);
    target.tvArticleNotification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvArticleNotification, "field 'tvArticleNotification'", NotificationCheckedView.class);
    target.tvSystemNotification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvSystemNotification, "field 'tvSystemNotification'", NotificationCheckedView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvContactUs, "field 'tvContactUs' and method 'contactUs'");
    target.tvContactUs = butterknife.internal.Utils.castView(view, R.id.tvContactUs, "field 'tvContactUs'", TextView.class);
    contactUsView = view;
    view.setOnClickListener(new ContactUsClickListener(this, target));
    target.tvPraiseMoboo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPraiseMoboo, "field 'tvPraiseMoboo'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvAboutMoboo, "field 'tvAboutMoboo' and method 'openAboutMoboo'");
    target.tvAboutMoboo = butterknife.internal.Utils.castView(view, R.id.tvAboutMoboo, "field 'tvAboutMoboo'", TextView.class);
    aboutMobooView = view;
    view.setOnClickListener(new AboutMobooClickListener(this, target));
    target.tvCacheSize = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutCleanCache, "field 'layoutCleanCache' and method 'clearCache'");
    target.layoutCleanCache = butterknife.internal.Utils.castView(view, R.id.layoutCleanCache, "field 'layoutCleanCache'", LinearLayout.class);
    cleanCacheView = view;
    view.setOnClickListener(new CleanCacheClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'logout'");
    target.btnLogout = butterknife.internal.Utils.castView(view, R.id.btnLogout, "field 'btnLogout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new LogoutClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'closeSelf'");
    target.iBtnBack = butterknife.internal.Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as unbound from this point on.
    this.target = null;

    target.tvSetProfile = null;
    target.tvBindAccount = null;
    target.tvModifyPsw = null;
    target.tvMobooNotification = null;
    target.tvMailNotification = null;
    target.tvArticleNotification = null;
    target.tvSystemNotification = null;
    target.tvContactUs = null;
    target.tvPraiseMoboo = null;
    target.tvAboutMoboo = null;
    target.tvCacheSize = null;
    target.layoutCleanCache = null;
    target.btnLogout = null;
    target.iBtnBack = null;

    // Removing the listeners stops these views from keeping listener objects that refer to the
    // fragment.
    setProfileView.setOnClickListener(null);
    setProfileView = null;
    bindAccountView.setOnClickListener(null);
    bindAccountView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    aboutMobooView.setOnClickListener(null);
    aboutMobooView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
