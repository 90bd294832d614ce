/*
 * Wires EpisodeAudioRecordFragment to its layout in the ButterKnife way. The constructor looks up
 * each required view by id, stores it in the fragment's fields, and attaches debouncing click
 * listeners that call onIgnoreClicked and onCancelClicked. It also loads the description format
 * string. unbind clears the view fields and detaches both listeners, and throws if called twice.
 */
package com.lanmebex.motionbooks.create;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.EpisodeAudioRecordTipView;

public class EpisodeAudioRecordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EpisodeAudioRecordFragment target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View ivAudioIgnoreView;
  private View tvCancelView;

  @UiThread
  public EpisodeAudioRecordFragment_ViewBinding(final EpisodeAudioRecordFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here, at bind time.
    target.tvAudioRecord = Utils.findRequiredViewAsType(source, R.id.tvAudioRecord, "field 'tvAudioRecord'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.ivAudioIgnore, "field 'ivAudioIgnore' and method 'onIgnoreClicked'");
    target.ivAudioIgnore = Utils.castView(view, R.id.ivAudioIgnore, "field 'ivAudioIgnore'", TextView.class);
    ivAudioIgnoreView = view;
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIgnoreClicked();
      }
    });
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.ivGuide, "field 'ivGuide'", ImageView.class);
    target.tvRecordDesc = Utils.findRequiredViewAsType(source, R.id.tvRecordDesc, "field 'tvRecordDesc'", TextView.class);
    target.audioRecordTip = Utils.findRequiredViewAsType(source, R.id.audioRecordTip, "field 'audioRecordTip'", EpisodeAudioRecordTipView.class);
    // The cancel view has a click handler but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });

    Resources res = source.getContext().getResources();
    // Resolved through the source view's context, so it follows that context's configuration.
    target.recordDescFromat = res.getString(R.string.audio_record_desc);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeAudioRecordFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are cleared; the format string stays set on the fragment.
    target.tvAudioRecord = null;
    target.ivAudioIgnore = null;
    target.ivGuide = null;
    target.tvRecordDesc = null;
    target.audioRecordTip = null;

    ivAudioIgnoreView.setOnClickListener(null);
    ivAudioIgnoreView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
