/*
 * Connects an EpisodeCreateFragment.HeaderViewHolder to views found under a source view, and later
 * undoes that connection. The constructor looks up each required view by id and casts it to its
 * field's type. For the cover and add-section views, clicks are forwarded to the holder's methods,
 * and title focus changes are forwarded with the focus flag. The three views that carry listeners
 * are also kept here so unbind can detach them. unbind nulls the holder's fields and may run only
 * once per binding.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.CreateEditText;

public class EpisodeCreateFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a second unbind call is detected.
   */
  private EpisodeCreateFragment.HeaderViewHolder target;

  /**
   * Kept only so unbind can remove the click listener after the holder's own field has been
   * cleared.
   */
  private View viewLayoutCover;

  private View viewEdtTitle;

  private View viewAddSection;

  @UiThread
  public EpisodeCreateFragment$HeaderViewHolder_ViewBinding(final EpisodeCreateFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", SimpleDraweeView.class);
    // The description names both the field and the handler method, so a missing view reports both
    // in Utils' error.
    view = Utils.findRequiredView(source, R.id.layoutCover, "field 'layoutCover' and method 'onCoverClicked'");
    target.layoutCover = Utils.castView(view, R.id.layoutCover, "field 'layoutCover'", FrameLayout.class);
    viewLayoutCover = view;
    // ButterKnife's debouncing listener drops a click that arrives too soon after the previous
    // one, so a double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoverClicked();
      }
    });
    target.ivAddCover = Utils.findRequiredViewAsType(source, R.id.ivAddCover, "field 'ivAddCover'", ImageView.class);
    target.tvAddCover = Utils.findRequiredViewAsType(source, R.id.tvAddCover, "field 'tvAddCover'", TextView.class);
    target.ivCoverGuide = Utils.findRequiredViewAsType(source, R.id.ivCoverGuide, "field 'ivCoverGuide'", ImageView.class);
    target.layoutCoverArea = Utils.findRequiredViewAsType(source, R.id.layoutCoverArea, "field 'layoutCoverArea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.edtTitle, "field 'edtTitle' and method 'onTitleFocuseChange'");
    target.edtTitle = Utils.castView(view, R.id.edtTitle, "field 'edtTitle'", CreateEditText.class);
    viewEdtTitle = view;
    // Focus changes pass the new state straight through; the holder treats losing focus as the
    // moment to save the title.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onTitleFocuseChange(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnAddSection, "field 'iBtnAddSection' and method 'onAddSectionClicked'");
    target.iBtnAddSection = Utils.castView(view, R.id.iBtnAddSection, "field 'iBtnAddSection'", ImageButton.class);
    viewAddSection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSectionClicked();
      }
    });
    target.ivTitleGuide = Utils.findRequiredViewAsType(source, R.id.ivTitleGuide, "field 'ivTitleGuide'", ImageView.class);
    target.ivSectionAddGuide = Utils.findRequiredViewAsType(source, R.id.ivSectionAddGuide, "field 'ivSectionAddGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeCreateFragment.HeaderViewHolder target = this.target;
    // Guards against a second unbind; the holder's fields would already be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.layoutCover = null;
    target.ivAddCover = null;
    target.tvAddCover = null;
    target.ivCoverGuide = null;
    target.layoutCoverArea = null;
    target.edtTitle = null;
    target.iBtnAddSection = null;
    target.ivTitleGuide = null;
    target.ivSectionAddGuide = null;

    // Listeners are detached so these views no longer hold the anonymous listeners, which
    // reference the holder.
    viewLayoutCover.setOnClickListener(null);
    viewLayoutCover = null;
    viewEdtTitle.setOnFocusChangeListener(null);
    viewEdtTitle = null;
    viewAddSection.setOnClickListener(null);
    viewAddSection = null;
  }
}
