/*
 * Links ModifyPasswordFragment's annotated fields to views in its inflated layout. It also routes
 * the back and publish buttons to closeSelf and submit through debouncing click listeners.
 * ButterKnife.bind in the fragment creates it, and the returned Unbinder runs from onDestroyView
 * to clear the fields and listeners.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;

public class ModifyPasswordFragment_ViewBinding implements Unbinder {
  private ModifyPasswordFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View iBtnBackView;

  private View tvPublishView;

  @UiThread
  public ModifyPasswordFragment_ViewBinding(final ModifyPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description names both the
    // field and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'closeSelf'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    iBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'submit'");
    target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // These two inputs are bound as fields only; their text changes reach the fragment through
    // addTextWatcher, not through this class.
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", InputAreaView.class);
    target.inputRePassword = Utils.findRequiredViewAsType(source, R.id.inputRePassword, "field 'inputRePassword'", InputAreaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.tvPublish = null;
    target.inputPassword = null;
    target.inputRePassword = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners.
    iBtnBackView.setOnClickListener(null);
    iBtnBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
