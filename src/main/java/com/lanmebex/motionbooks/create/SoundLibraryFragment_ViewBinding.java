/*
 * Fills each view field of SoundLibraryFragment by looking up its id in the inflated layout,
 * checking the view's type, and unbind sets them all back to null. ButterKnife.bind creates this
 * object in onCreateView, and onDestroyView releases it.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;

public class SoundLibraryFragment_ViewBinding implements Unbinder
{
    private SoundLibraryFragment target;

    @UiThread
    public SoundLibraryFragment_ViewBinding(SoundLibraryFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has another type, and the string
        // names the field in that message.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        target.layoutActionBar = Utils.findRequiredViewAsType(source, R.id.layoutActionBar, "field 'layoutActionBar'", FrameLayout.class);
        target.layoutFragment = Utils.findRequiredViewAsType(source, R.id.layoutFragment, "field 'layoutFragment'", FrameLayout.class);
        target.iBtnPlay = Utils.findRequiredViewAsType(source, R.id.iBtnPlay, "field 'iBtnPlay'", ImageButton.class);
        target.tvSelectedTitle = Utils.findRequiredViewAsType(source, R.id.tvSelectedTitle, "field 'tvSelectedTitle'", TextView.class);
        target.tvSelectedName = Utils.findRequiredViewAsType(source, R.id.tvSelectedName, "field 'tvSelectedName'", TextView.class);
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tvVolume, "field 'tvVolume'", TextView.class);
        target.layoutPlay = Utils.findRequiredViewAsType(source, R.id.layoutPlay, "field 'layoutPlay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second unbind is rejected: the target is cleared on the first call, so a later call
        // finds null and throws.
        SoundLibraryFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields releases the old views after onDestroyView; callbacks that can
        // outlive the view have to check for null, as onComplete does.
        target.tvCancel = null;
        target.tvPageTitle = null;
        target.tvConfirm = null;
        target.layoutActionBar = null;
        target.layoutFragment = null;
        target.iBtnPlay = null;
        target.tvSelectedTitle = null;
        target.tvSelectedName = null;
        target.tvVolume = null;
        target.layoutPlay = null;
    }
}
