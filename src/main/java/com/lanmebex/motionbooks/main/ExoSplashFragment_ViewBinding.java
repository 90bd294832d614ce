/*
 * Fills the fragment's skip button, player view and mask fields from the inflated layout, and
 * wires the skip button to onIgnoreClicked. unbind clears those fields and the click listener. It
 * throws if called a second time.
 */
package com.lanmebex.motionbooks.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lanmebex.motionbooks.R;

public class ExoSplashFragment_ViewBinding implements Unbinder {

    private ExoSplashFragment target;
    /**
     * The skip button is kept here so unbind can remove its listener after the fragment's field is
     * cleared.
     */
    private View ignoreView;

    @UiThread
    public ExoSplashFragment_ViewBinding(final ExoSplashFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id. The message names the field and
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.btnIgnore, "field 'btnIgnore' and method 'onIgnoreClicked'");
        target.btnIgnore = Utils.castView(view, R.id.btnIgnore, "field 'btnIgnore'", ImageButton.class);
        ignoreView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so
        // onIgnoreClicked is not triggered twice by one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIgnoreClicked();
            }
        });
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", SimpleExoPlayerView.class);
        target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ExoSplashFragment target = this.target;
        // target is null only after an earlier unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so the null check above catches any repeat call.
        this.target = null;

        target.btnIgnore = null;
        target.playerView = null;
        target.viewMask = null;

        ignoreView.setOnClickListener(null);
        ignoreView = null;
    }
}
