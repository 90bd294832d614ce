/*
 * Connects PhotoPickPagerFragment's view fields to the views in its layout, and sends clicks on
 * the back button and the indicator to the fragment's handlers. The constructor finds each
 * required view by id and casts it to the field's type. unbind nulls those fields and detaches
 * both click listeners, and it can run only once per binding.
 */
package com.lanmebex.motionbooks.common.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.common.R;

public class PhotoPickPagerFragment_ViewBinding implements Unbinder {
  private PhotoPickPagerFragment target;

  /**
   * Kept so unbind can detach the click listeners after the target's fields are cleared.
   */
  private View backView;
  private View indicatorView;

  @UiThread
  public PhotoPickPagerFragment_ViewBinding(final PhotoPickPagerFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, and its message names the field and method
    // the view serves.
    View backView =  Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
    target.iBtnBack = Utils.castView(backView, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    this.backView = backView;
    backView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked();
        }
      });
    View indicatorView =  Utils.findRequiredView(source, R.id.indicator, "field 'indicator' and method 'onIndicatorClicked'");
    target.indicator = Utils.castView(indicatorView, R.id.indicator, "field 'indicator'", PhotoPickIndicator.class);
    this.indicatorView = indicatorView;
    indicatorView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onIndicatorClicked();
        }
      });
    target.layoutActionBar = Utils.findRequiredViewAsType(source,  R.id.layoutActionBar, "field 'layoutActionBar'" , FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source,  R.id.viewPager, "field 'viewPager'" , ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPickPagerFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iBtnBack = null;
    target.indicator = null;
    target.layoutActionBar = null;
    target.viewPager = null;

    // Detaching the listeners stops the views from calling into the fragment once the binding is
    // cleared.
    backView.setOnClickListener(null);
    backView = null;
    indicatorView.setOnClickListener(null);
    indicatorView = null;
  }
}
