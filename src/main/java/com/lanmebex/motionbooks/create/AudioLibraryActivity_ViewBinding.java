/*
 * Fills each view field of AudioLibraryActivity by looking up its id under a root view, and clears
 * those fields again on unbind. The one-argument constructor uses the activity window's decor view
 * as the root. unbind may run only once: it drops the target first, and a second call throws
 * IllegalStateException.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.MBSeekBar;
import com.lanmebex.ui.tablayout.SlidingTabLayout;

public class AudioLibraryActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private AudioLibraryActivity target;

    @UiThread
    public AudioLibraryActivity_ViewBinding(AudioLibraryActivity audioLibraryActivity) {
        // The decor view holds the whole content, so the layout must already be set, as onCreate
        // does by calling setContentView before binding.
        this(audioLibraryActivity, audioLibraryActivity.getWindow().getDecorView());
    }

    @UiThread
    public AudioLibraryActivity_ViewBinding(AudioLibraryActivity audioLibraryActivity, View source) {
        this.target = audioLibraryActivity;

        // Each lookup must find a view of the given type, and the quoted field name labels the
        // lookup in any failure message, so a missing or retyped id in the layout stops binding
        // here.
        audioLibraryActivity.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        audioLibraryActivity.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
        audioLibraryActivity.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        audioLibraryActivity.layoutActionBar = Utils.findRequiredViewAsType(source, R.id.layoutActionBar, "field 'layoutActionBar'", FrameLayout.class);
        audioLibraryActivity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        audioLibraryActivity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        audioLibraryActivity.iBtnPlay = Utils.findRequiredViewAsType(source, R.id.iBtnPlay, "field 'iBtnPlay'", ImageButton.class);
        audioLibraryActivity.ivPlayingCover = Utils.findRequiredViewAsType(source, R.id.ivPlayingCover, "field 'ivPlayingCover'", SimpleDraweeView.class);
        audioLibraryActivity.layoutCover = Utils.findRequiredViewAsType(source, R.id.layoutCover, "field 'layoutCover'", FrameLayout.class);
        audioLibraryActivity.tvVolume = Utils.findRequiredViewAsType(source, R.id.tvVolume, "field 'tvVolume'", TextView.class);
        audioLibraryActivity.tvPlayingName = Utils.findRequiredViewAsType(source, R.id.tvPlayingName, "field 'tvPlayingName'", TextView.class);
        audioLibraryActivity.barPlayingProgress = Utils.findRequiredViewAsType(source, R.id.barPlayingProgress, "field 'barPlayingProgress'", MBSeekBar.class);
        audioLibraryActivity.layoutPlay = Utils.findRequiredViewAsType(source, R.id.layoutPlay, "field 'layoutPlay'", RelativeLayout.class);
        audioLibraryActivity.stubError = Utils.findRequiredViewAsType(source, R.id.stubError, "field 'stubError'", ViewStub.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AudioLibraryActivity audioLibraryActivity = this.target;
        // Clearing target before nulling the fields makes any later unbind fail at once instead of
        // nulling the fields again.
        if (audioLibraryActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity stops referencing the
        // bound views; a view added to one list must be added to the other.
        audioLibraryActivity.tvCancel = null;
        audioLibraryActivity.tvPageTitle = null;
        audioLibraryActivity.tvConfirm = null;
        audioLibraryActivity.layoutActionBar = null;
        audioLibraryActivity.tabLayout = null;
        audioLibraryActivity.viewPager = null;
        audioLibraryActivity.iBtnPlay = null;
        audioLibraryActivity.ivPlayingCover = null;
        audioLibraryActivity.layoutCover = null;
        audioLibraryActivity.tvVolume = null;
        audioLibraryActivity.tvPlayingName = null;
        audioLibraryActivity.barPlayingProgress = null;
        audioLibraryActivity.layoutPlay = null;
        audioLibraryActivity.stubError = null;
    }
}
