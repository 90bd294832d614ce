package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.AudioEditView;
import com.lanmebex.motionbooks.create.widget.MBSeekBar;

/**
 * Connects the fragment's three view fields and five click handlers to the inflated layout. It is
 * the Unbinder the fragment keeps.
 */
public class AudioEditFragment_ViewBinding implements Unbinder {
  private AudioEditFragment target;

  private View view2131689647;

  private View view2131689641;

  private View view2131689642;

  private View view2131689722;

  private View view2131689723;

  @UiThread
  public AudioEditFragment_ViewBinding(final AudioEditFragment target, View source) {
    this.target = target;

    View view;
    target.audioEditView = Utils.findRequiredViewAsType(source, R.id.audioEditView, "field 'audioEditView'", AudioEditView.class);
    // A required view whose id is missing from the layout fails here at bind time rather than
    // later as a null.
    view = Utils.findRequiredView(source, R.id.iBtnPlay, "field 'iBtnPlay' and method 'onPlay'");
    target.iBtnPlay = Utils.castView(view, R.id.iBtnPlay, "field 'iBtnPlay'", ImageButton.class);
    view2131689647 = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    target.seekVolumn = Utils.findRequiredViewAsType(source, R.id.seekVolumn, "field 'seekVolumn'", MBSeekBar.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancel'");
    view2131689641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirm'");
    view2131689642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReplace, "method 'onReplace'");
    view2131689722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplace();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onDelete'");
    view2131689723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AudioEditFragment target = this.target;
    // A second unbind throws. The fragment unbinds once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioEditView = null;
    target.iBtnPlay = null;
    target.seekVolumn = null;

    // Clearing the listeners stops the views from holding references back to the fragment.
    view2131689647.setOnClickListener(null);
    view2131689647 = null;
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689642.setOnClickListener(null);
    view2131689642 = null;
    view2131689722.setOnClickListener(null);
    view2131689722 = null;
    view2131689723.setOnClickListener(null);
    view2131689723 = null;
  }
}
