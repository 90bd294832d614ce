/*
 * Binds the audio record dialog's layout into the fragment: it assigns the five view fields,
 * attaches click listeners to the Ignore and Cancel views, and loads the description string.
 * unbind later clears the fields and detaches both listeners. A binding can be unbound only once.
 */
package com.lanmebex.motionbooks.cases.create;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.create.widget.EpisodeAudioRecordTipView;

public class EpisodeAudioRecordFragment_ViewBinding implements Unbinder {
  private EpisodeAudioRecordFragment target;

  private View ivAudioIgnoreView;
  private View tvCancelView;

  @UiThread
  public EpisodeAudioRecordFragment_ViewBinding(final EpisodeAudioRecordFragment target, View source) {
    this.target = target;

    View view;
    target.tvAudioRecord = Utils.b(source, R.id.tvAudioRecord, "field 'tvAudioRecord'", TextView.class);
    // The Ignore view is both a field and a click target, so it is looked up once and kept in
    // ivAudioIgnoreView for unbind.
    view = Utils.findRequiredView(source, R.id.ivAudioIgnore, "field 'ivAudioIgnore' and method 'onIgnoreClicked'");
    target.ivAudioIgnore = Utils.c(view, R.id.ivAudioIgnore, "field 'ivAudioIgnore'", TextView.class);
    ivAudioIgnoreView = view;
    view.setOnClickListener(new IgnoreClickListener(this, target));
    target.ivGuide = Utils.b(source, R.id.ivGuide, "field 'ivGuide'", ImageView.class);
    target.tvRecordDesc = Utils.b(source, R.id.tvRecordDesc, "field 'tvRecordDesc'", TextView.class);
    target.audioRecordTip = Utils.b(source, R.id.audioRecordTip, "field 'audioRecordTip'", EpisodeAudioRecordTipView.class);
    // Cancel has no field, only a click listener, so the view is kept solely so that the listener
    // can be detached later.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClicked'");
    tvCancelView = view;
    view.setOnClickListener(new CancelClickListener(this, target));

    Context context = source.getContext();
    target.recordDescFromat = context.getResources().getString(R.string.audio_record_desc);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeAudioRecordFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
