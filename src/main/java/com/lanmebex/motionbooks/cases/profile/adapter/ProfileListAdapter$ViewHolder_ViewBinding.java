/*
 * Binds the six child views of a profile list row into the matching public fields of a
 * ProfileListAdapter.ViewHolder, and clears them again. The constructor looks up each view under
 * the row's root by resource id and casts it to the field's type. unbind then nulls those fields
 * and its own reference, so the binding can be released only once.
 */
package com.lanmebex.motionbooks.cases.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.interaction.FollowProfileListButton;

public class ProfileListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProfileListAdapter.ViewHolder target;

    @UiThread
    public ProfileListAdapter$ViewHolder_ViewBinding(ProfileListAdapter.ViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is of
        // another class; the quoted field name goes into that error message.
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.tvMobooCount = Utils.findRequiredViewAsType(source, R.id.tvMobooCount, "field 'tvMobooCount'", TextView.class);
        target.tvRoleTag = Utils.findRequiredViewAsType(source, R.id.tvRoleTag, "field 'tvRoleTag'", TextView.class);
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", FollowProfileListButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileListAdapter.ViewHolder target = this.target;
        // target is cleared after the first unbind, so a second call ends up here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeader = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvMobooCount = null;
        target.tvRoleTag = null;
        target.btnFollow = null;
    }
}
