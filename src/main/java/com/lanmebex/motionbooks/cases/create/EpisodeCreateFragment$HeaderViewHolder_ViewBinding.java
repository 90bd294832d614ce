/*
 * Connects the header holder's fields to the views under a source view, and wires three callbacks:
 * a debounced click on the cover frame, a focus change on the title field and a debounced click on
 * the add-section button. Each callback forwards to a method on the holder. The constructor sets
 * the holder's fields and also keeps the three views that carry listeners in its own fields, so
 * that unbind can detach them later. unbind nulls every bound field on the holder, then removes
 * the three listeners; calling it a second time throws.
 */
package com.lanmebex.motionbooks.cases.create;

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
import com.lanmebex.motionbooks.cases.create.widget.CreateEditText;

public class EpisodeCreateFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private EpisodeCreateFragment.HeaderViewHolder target;

  /**
   * Kept so unbind can remove the listener from this exact view after the holder's own field has
   * been nulled.
   */
  private View layoutCoverView;

  private View edtTitleView;

  private View iBtnAddSectionView;

  @UiThread
  public EpisodeCreateFragment$HeaderViewHolder_ViewBinding(final EpisodeCreateFragment.HeaderViewHolder target, View source) {
    this.target = target;

    // A required lookup: it throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", SimpleDraweeView.class);
    View view;
    // The view is looked up once and used both for the typed field and for the listener, so the
    // field and the click source are the same view.
    view = Utils.findRequiredView(source, R.id.layoutCover, "field 'layoutCover' and method 'onCoverClicked'");
    target.layoutCover = Utils.castView(view, R.id.layoutCover, "field 'layoutCover'", FrameLayout.class);
    layoutCoverView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a rapid double tap opens the picker once.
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
    View view1;
    view1 = Utils.findRequiredView(source, R.id.edtTitle, "field 'edtTitle' and method 'onTitleFocuseChange'");
    target.edtTitle = Utils.castView(view1, R.id.edtTitle, "field 'edtTitle'", CreateEditText.class);
    edtTitleView = view1;
    // Focus changes are not debounced; each gain and each loss is forwarded along with the focus
    // flag.
    view1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onTitleFocuseChange(hasFocus);
      }
    });
    View view2;
    view2 = Utils.findRequiredView(source, R.id.iBtnAddSection, "field 'iBtnAddSection' and method 'onAddSectionClicked'");
    target.iBtnAddSection = Utils.castView(view2, R.id.iBtnAddSection, "field 'iBtnAddSection'", ImageButton.class);
    iBtnAddSectionView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind, or one after the bindings were cleared, fails here instead of dereferencing
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields so the check above trips on any later
    // call.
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

    // The listeners are removed through the stored views because the holder's fields were nulled
    // above.
    layoutCoverView.setOnClickListener(null);
    layoutCoverView = null;
    edtTitleView.setOnFocusChangeListener(null);
    edtTitleView = null;
    iBtnAddSectionView.setOnClickListener(null);
    iBtnAddSectionView = null;
  }
}
