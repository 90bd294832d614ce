/*
 * Binds EpisodeCreateFragment's views in the ButterKnife way. It looks up eight required views by
 * id and stores them in the fragment's fields. Four of them get debouncing click listeners routing
 * to onThemeClicked, onAudioLibraryClicked, onPreview and onOnlineClicked. unbind nulls all eight
 * fields and detaches those four listeners, and throws if called a second time.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.CreateRecyclerView;

public class EpisodeCreateFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EpisodeCreateFragment target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View themeView;
  private View audioLibraryView;
  private View previewView;
  private View onlineView;

  @UiThread
  public EpisodeCreateFragment_ViewBinding(final EpisodeCreateFragment target, View source) {
    this.target = target;

    View view;
    // The back button is bound as a field only; no click handler is attached here.
    target.iBtnBack = Utils.findRequiredViewAsType(source, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    // Field and click target share one lookup, followed by a cast.
    view = Utils.findRequiredView(source, R.id.iBtnTheme, "field 'iBtnTheme' and method 'onThemeClicked'");
    target.iBtnTheme = Utils.castView(view, R.id.iBtnTheme, "field 'iBtnTheme'", ImageButton.class);
    themeView = view;
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThemeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnAudioLibrary, "field 'iBtnAudioLibrary' and method 'onAudioLibraryClicked'");
    target.iBtnAudioLibrary = Utils.castView(view, R.id.iBtnAudioLibrary, "field 'iBtnAudioLibrary'", ImageButton.class);
    audioLibraryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioLibraryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPreview, "field 'btnPreview' and method 'onPreview'");
    target.btnPreview = Utils.castView(view, R.id.btnPreview, "field 'btnPreview'", Button.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOnline, "field 'btnOnline' and method 'onOnlineClicked'");
    target.btnOnline = Utils.castView(view, R.id.btnOnline, "field 'btnOnline'", Button.class);
    onlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOnlineClicked();
      }
    });
    // A missing view or one of the wrong type fails at bind time, as with the others.
    target.listSection = Utils.findRequiredViewAsType(source, R.id.listSection, "field 'listSection'", CreateRecyclerView.class);
    target.ivPreviewGuide = Utils.findRequiredViewAsType(source, R.id.ivPreviewGuide, "field 'ivPreviewGuide'", ImageView.class);
    // Bound as the stub itself; once inflated, the stub leaves the layout but this field still
    // refers to it.
    target.stubError = Utils.findRequiredViewAsType(source, R.id.stubError, "field 'stubError'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeCreateFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.iBtnTheme = null;
    target.iBtnAudioLibrary = null;
    target.btnPreview = null;
    target.btnOnline = null;
    target.listSection = null;
    target.ivPreviewGuide = null;
    target.stubError = null;

    // Detaching listeners keeps the views from calling back into a fragment whose bindings are
    // gone.
    themeView.setOnClickListener(null);
    themeView = null;
    audioLibraryView.setOnClickListener(null);
    audioLibraryView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    onlineView.setOnClickListener(null);
    onlineView = null;
  }
}
