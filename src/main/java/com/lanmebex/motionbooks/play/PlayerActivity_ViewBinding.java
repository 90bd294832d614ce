/*
 * Binds PlayerActivity's three view fields from a root view, wires the close button to
 * onCloseVideoView and clears all of it on unbind. The one-argument constructor uses the window's
 * decor view as the root. The findRequired helpers fail when an id is missing or has the wrong
 * type. The button view is kept in its own field so unbind can remove its debouncing listener
 * after the target is gone.
 */
package com.lanmebex.motionbooks.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.play.widget.PlayerView;

public class PlayerActivity_ViewBinding implements Unbinder {
    private PlayerActivity target;

    private View closeButtonView;

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
        this.target = target;

        View view;
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
        // The description strings are used only in ButterKnife's error messages.
        view = Utils.findRequiredView(source, R.id.iBtnVideoClose, "field 'iBtnVideoClose' and method 'onCloseVideoView'");
        target.iBtnVideoClose = Utils.castView(view, R.id.iBtnVideoClose, "field 'iBtnVideoClose'", ImageButton.class);
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseVideoView();
            }
        });
        target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layoutVideo, "field 'layoutVideo'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.iBtnVideoClose = null;
        target.layoutVideo = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
