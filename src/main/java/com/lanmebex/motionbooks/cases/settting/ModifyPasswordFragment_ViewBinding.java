/*
 * ButterKnife binding for ModifyPasswordFragment. The constructor finds the back button, the
 * submit view and both password inputs in the inflated layout, writes them into the fragment's
 * fields, and wires their clicks to closeSelf and submit. unbind reverses all of this and can
 * succeed only once per binding.
 */
package com.lanmebex.motionbooks.cases.settting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.InputAreaView;

public class ModifyPasswordFragment_ViewBinding implements Unbinder {
  private ModifyPasswordFragment target;

  private View iBtnBackView;
  private View tvPublishView;

  /**
   * Each required lookup throws if its id is missing, so the layout must contain all four views.
   */
  @UiThread
  public ModifyPasswordFragment_ViewBinding(final ModifyPasswordFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'closeSelf'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    iBtnBackView = view;
    // The debouncing listener ignores further clicks until the main thread has run its re-enable
    // step, so a rapid double tap triggers the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'submit'");
    target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
    // Kept so that unbind can detach the listener.
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
    target.inputRePassword = Utils.findRequiredViewAsType(source, R.id.inputRePassword, "field 'inputRePassword'", InputAreaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.tvPublish = null;
    target.inputPassword = null;
    target.inputRePassword = null;

    iBtnBackView.setOnClickListener(null);
    iBtnBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
