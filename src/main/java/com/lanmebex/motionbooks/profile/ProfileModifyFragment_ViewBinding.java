/*
 * Binds ProfileModifyFragment's annotated fields to views in its inflated layout and routes clicks
 * on the back button, submit text and avatar to closeSelf, submit and onChangeHeader.
 * findRequiredView fails when an id is absent, so the layout must contain all five ids. The three
 * clickable views are kept so unbind can detach their listeners; unbind nulls the fragment's
 * fields and can run only once.
 */
package com.lanmebex.motionbooks.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;

public class ProfileModifyFragment_ViewBinding implements Unbinder {
  private ProfileModifyFragment target;

  private View iBtnBackView;

  private View tvSubmitView;

  private View ivHeaderView;

  @UiThread
  public ProfileModifyFragment_ViewBinding(final ProfileModifyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'closeSelf'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    iBtnBackView = view;
    // DebouncingOnClickListener drops a click that follows another one immediately, so a double
    // tap does not run closeSelf twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHeader, "field 'ivHeader' and method 'onChangeHeader'");
    target.ivHeader = Utils.castView(view, R.id.ivHeader, "field 'ivHeader'", SimpleDraweeView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeHeader();
      }
    });
    target.edtNickname = Utils.findRequiredViewAsType(source, R.id.edtNickname, "field 'edtNickname'", EditText.class);
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescription, "field 'edtDescription'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileModifyFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.tvSubmit = null;
    target.ivHeader = null;
    target.edtNickname = null;
    target.edtDescription = null;

    // Listeners are removed from the kept views so they no longer call back into the fragment
    // after unbinding.
    iBtnBackView.setOnClickListener(null);
    iBtnBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
  }
}
