/*
 * Binds ProfileFragment's view fields to views found by id in the source view and routes clicks on
 * the more button to MoreMenuClickListener. unbind reverses this by clearing the fields and the
 * listener. It must be called at most once.
 */
package com.lanmebex.motionbooks.cases.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.MessageTipButton;
import com.lanmebex.motionbooks.widget.interaction.FollowProfileButton;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    /**
     * Kept separately from target.iBtnMore so unbind can remove the click listener after the
     * target fields are cleared.
     */
    private View iBtnMoreView;

    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has a different type. The
        // description string only feeds that error message.
        target.topBarMine = Utils.findRequiredViewAsType(source, R.id.topBarMine, "field 'topBarMine'", LinearLayout.class);
        target.iBtnSetting = Utils.findRequiredViewAsType(source, R.id.iBtnSetting, "field 'iBtnSetting'", ImageButton.class);
        target.iBtnMessage = Utils.findRequiredViewAsType(source, R.id.iBtnMessage, "field 'iBtnMessage'", MessageTipButton.class);
        target.iBtnInvite = Utils.findRequiredViewAsType(source, R.id.iBtnInvite, "field 'iBtnInvite'", ImageButton.class);
        target.btnPackEpisode = Utils.findRequiredViewAsType(source, R.id.btnPackEpisode, "field 'btnPackEpisode'", Button.class);
        target.iBtnBack = Utils.findRequiredViewAsType(source, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        target.iBtnShare = Utils.findRequiredViewAsType(source, R.id.iBtnShare, "field 'iBtnShare'", ImageButton.class);

        // Looked up as a plain View first, so the same instance is cast into the field and given
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.iBtnMore, "field 'iBtnMore' and method 'showMoreMenu'");
        target.iBtnMore = Utils.castView(view, R.id.iBtnMore, "field 'iBtnMore'", ImageButton.class);
        iBtnMoreView = view;
        view.setOnClickListener(new MoreMenuClickListener(this, target));

        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", FollowProfileButton.class);
        target.topBarOthers = Utils.findRequiredViewAsType(source, R.id.topBarOthers, "field 'topBarOthers'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // A second call throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarMine = null;
        target.iBtnSetting = null;
        target.iBtnMessage = null;
        target.iBtnInvite = null;
        target.btnPackEpisode = null;
        target.iBtnBack = null;
        target.iBtnShare = null;
        target.iBtnMore = null;
        target.btnFollow = null;
        target.topBarOthers = null;

        // Removing the listener stops the view from keeping a reference to the fragment through
        // MoreMenuClickListener.
        iBtnMoreView.setOnClickListener(null);
        iBtnMoreView = null;
    }
}
