/*
 * Binds PhotoPickPagerFragment to its inflated layout. The constructor looks up four views by id,
 * stores them in the fragment's fields, and gives the back button and the indicator click
 * listeners that call the fragment's handlers. unbind undoes all of this once. A second call
 * throws.
 */
package com.lanmebex.motionbooks.cases.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.PhotoPickIndicator;

public class PhotoPickPagerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private PhotoPickPagerFragment target;

  /**
   * The clickable views are kept here so their listeners can be removed after the fragment fields
   * are set to null.
   */
  private View backButtonView;
  private View indicatorView;

  @UiThread
  public PhotoPickPagerFragment_ViewBinding(final PhotoPickPagerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    backButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops click events that arrive in quick succession,
    // so a burst of rapid taps calls onBackClicked at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.indicator, "field 'indicator' and method 'onIndicatorClicked'");
    target.indicator = Utils.castView(view, R.id.indicator, "field 'indicator'", PhotoPickIndicator.class);
    indicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicatorClicked();
      }
    });
    // These two views are only assigned, with no click handling.
    target.layoutActionBar = Utils.findRequiredViewAsType(source, R.id.layoutActionBar, "field 'layoutActionBar'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PhotoPickPagerFragment target = this.target;
    // Catches a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.indicator = null;
    target.layoutActionBar = null;
    target.viewPager = null;

    // Listeners are removed so the views no longer hold references to the fragment.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    indicatorView.setOnClickListener(null);
    indicatorView = null;
  }
}
