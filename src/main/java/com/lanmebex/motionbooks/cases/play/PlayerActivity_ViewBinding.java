/*
 * Assigns the three views that PlayerActivity binds and attaches a click listener to the close
 * button, then undoes all of it in unbind. Each lookup is required, so a layout missing one of
 * these ids fails at bind time instead of leaving a null field.
 */
package com.lanmebex.motionbooks.cases.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.play.widget.PlayerView;

public class PlayerActivity_ViewBinding implements Unbinder {
    private PlayerActivity target;
    private View closeView;

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity playerActivity) {
        // Searches the window's decor view, so the content view must already be set when this
        // runs.
        this(playerActivity, playerActivity.getWindow().getDecorView());
    }

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity playerActivity, View view) {
        this.target = playerActivity;
        playerActivity.playerView = Utils.findRequiredViewAsType(view, R.id.playerView, "field 'playerView'", PlayerView.class);
        View closeButton = Utils.findRequiredView(view, R.id.iBtnVideoClose, "field 'iBtnVideoClose' and method 'onCloseVideoView'");
        playerActivity.iBtnVideoClose = Utils.castView(closeButton, R.id.iBtnVideoClose, "field 'iBtnVideoClose'", ImageButton.class);
        // Kept so that unbind can detach the click listener.
        this.closeView = closeButton;
        closeButton.setOnClickListener(new CloseClickListener(this, playerActivity));
        playerActivity.layoutVideo = Utils.findRequiredViewAsType(view, R.id.layoutVideo, "field 'layoutVideo'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerActivity playerActivity = this.target;
        // unbind works once; a second call finds target cleared and throws.
        if (playerActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        playerActivity.playerView = null;
        playerActivity.iBtnVideoClose = null;
        playerActivity.layoutVideo = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
