/*
 * Binds the episode editor layout into the fragment's fields and attaches click listeners to four
 * views: theme, audio library, preview and online. The back button, section list, preview guide
 * image and error stub are bound as fields only. unbind nulls all eight fields, detaches the four
 * listeners, and throws if it is called twice.
 */
package com.lanmebex.motionbooks.cases.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.create.widget.CreateRecyclerView;

public class EpisodeCreateFragment_ViewBinding implements Unbinder {
  private EpisodeCreateFragment target;

  private View themeView;
  private View audioLibraryView;
  private View previewView;
  private View onlineView;

  @UiThread
  public EpisodeCreateFragment_ViewBinding(final EpisodeCreateFragment target, View source) {
    this.target = target;

    View view;
    // iBtnBack is bound as a field only, and this binding attaches no click listener to it.
    target.iBtnBack = Utils.b(source, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    // Each clickable view is looked up once and stored both in the fragment's field and in a
    // private field, so unbind can still detach its listener after the fragment's references are
    // nulled.
    view = Utils.findRequiredView(source, R.id.iBtnTheme, "field 'iBtnTheme' and method 'onThemeClicked'");
    target.iBtnTheme = Utils.c(view, R.id.iBtnTheme, "field 'iBtnTheme'", ImageButton.class);
    themeView = view;
    view.setOnClickListener(new ThemeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iBtnAudioLibrary, "field 'iBtnAudioLibrary' and method 'onAudioLibraryClicked'");
    target.iBtnAudioLibrary = Utils.c(view, R.id.iBtnAudioLibrary, "field 'iBtnAudioLibrary'", ImageButton.class);
    audioLibraryView = view;
    view.setOnClickListener(new AudioLibraryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnPreview, "field 'btnPreview' and method 'onPreview'");
    target.btnPreview = Utils.c(view, R.id.btnPreview, "field 'btnPreview'", Button.class);
    previewView = view;
    view.setOnClickListener(new PreviewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnOnline, "field 'btnOnline' and method 'onOnlineClicked'");
    target.btnOnline = Utils.c(view, R.id.btnOnline, "field 'btnOnline'", Button.class);
    onlineView = view;
    view.setOnClickListener(new OnlineClickListener(this, target));
    target.listSection = Utils.b(source, R.id.listSection, "field 'listSection'", CreateRecyclerView.class);
    target.ivPreviewGuide = Utils.b(source, R.id.ivPreviewGuide, "field 'ivPreviewGuide'", ImageView.class);
    // Held as a ViewStub, so the error layout is not part of the view tree until the stub is
    // inflated.
    target.stubError = Utils.b(source, R.id.stubError, "field 'stubError'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeCreateFragment target = this.target;
    // target is nulled before anything is cleared, so any repeated unbind fails at once.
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

    // Detaching lets the views drop the listeners, which were built with this binding and the
    // target fragment.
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
