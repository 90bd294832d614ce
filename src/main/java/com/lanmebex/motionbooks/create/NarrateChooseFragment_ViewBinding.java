/*
 * Wires NarrateChooseFragment's annotated fields and click methods to views in its inflated
 * layout. The constructor looks up each required view by id, casts it into the matching field and
 * gives the three buttons a DebouncingOnClickListener that calls the fragment's method. unbind
 * reverses this by clearing the fields and listeners, and may run only once.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;

public class NarrateChooseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also marks the bindings as cleared.
   */
  private NarrateChooseFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View backView;

  private View voiceOverView;

  private View dialogueView;

  @UiThread
  public NarrateChooseFragment_ViewBinding(final NarrateChooseFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing from the layout, with a message naming the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    backView = view;
    // The debouncing listener ignores clicks that arrive in quick succession before calling the
    // fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVoiceOver, "field 'btnVoiceOver' and method 'onVoiceOverChoosen'");
    target.btnVoiceOver = Utils.castView(view, R.id.btnVoiceOver, "field 'btnVoiceOver'", Button.class);
    voiceOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoiceOverChoosen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDialogue, "field 'btnDialogue' and method 'onDialogueChoosen'");
    target.btnDialogue = Utils.castView(view, R.id.btnDialogue, "field 'btnDialogue'", Button.class);
    dialogueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogueChoosen();
      }
    });
    // ivGuide has no click method, so it is only looked up and cast.
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.ivGuide, "field 'ivGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NarrateChooseFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.btnVoiceOver = null;
    target.btnDialogue = null;
    target.ivGuide = null;

    backView.setOnClickListener(null);
    backView = null;
    voiceOverView.setOnClickListener(null);
    voiceOverView = null;
    dialogueView.setOnClickListener(null);
    dialogueView = null;
  }
}
