/*
 * Looks up fifteen views in the inflated layout by id and stores each one in its SettingFragment
 * field. Nine of them also get a debounced click listener that calls a fragment method. The four
 * notification toggles, the praise label and the cache-size label are bound without a listener.
 * unbind() may run only once and must come after construction, because it reads the view fields
 * set here.
 */
package com.lanmebex.motionbooks.setting;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.setting.widgets.NotificationCheckedView;

/**
 * Connects SettingFragment's view fields and click handlers to the inflated layout. unbind() undoes
 * every assignment the constructor makes.
 */
public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null here as proof that it
     * already ran.
     */
    private SettingFragment target;

    /**
     * Only views that got a click listener are kept here, so that unbind() can detach the listener.
     * Fields bound without a listener need no entry.
     */
    private View tvSetProfileView;
    private View tvBindAccountView;
    private View tvModifyPswView;
    private View tvContactUsView;
    private View tvAboutMobooView;
    private View layoutCleanCacheView;
    private View btnLogoutView;
    private View iBtnBackView;
    private View tvDevelopSettingView;

    /**
     * If an id is missing from source, or the view found is not of the requested class, the lookup
     * throws, and the message includes the description string; a layout change therefore fails at
     * bind time instead of as a later null field.
     */
    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // Each clickable view is stored in its fragment field and then given a listener that calls
        // the matching fragment method. The listeners capture target, so the fragment stays
        // reachable from its views until unbind() removes them.
        view = Utils.findRequiredView(source, R.id.tvSetProfile, "field 'tvSetProfile' and method 'modifyProfile'");
        target.tvSetProfile = Utils.castView(view, R.id.tvSetProfile, "field 'tvSetProfile'", TextView.class);
        tvSetProfileView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one's frame has
        // finished, so a fast double tap, even across two buttons bound here, calls only the first
        // fragment method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyProfile();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvBindAccount, "field 'tvBindAccount' and method 'bindAccount'");
        target.tvBindAccount = Utils.castView(view, R.id.tvBindAccount, "field 'tvBindAccount'", TextView.class);
        tvBindAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindAccount();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvModifyPsw, "field 'tvModifyPsw' and method 'modifyPasword'");
        target.tvModifyPsw = Utils.castView(view, R.id.tvModifyPsw, "field 'tvModifyPsw'", TextView.class);
        tvModifyPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyPasword();
            }
        });

        // No listener is set on the notification toggles: NotificationCheckedView registers itself
        // as its own click listener, and setting one here would replace it, so taps would no
        // longer save.
        target.tvMobooNotification = Utils.findRequiredViewAsType(source, R.id.tvMobooNotification, "field 'tvMobooNotification'",
                NotificationCheckedView.class);

        target.tvMailNotification = Utils.findRequiredViewAsType(source, R.id.tvMailNotification, "field 'tvMailNotification'",
                NotificationCheckedView.class);

        target.tvArticleNotification = Utils.findRequiredViewAsType(source, R.id.tvArticleNotification, "field 'tvArticleNotification'",
                NotificationCheckedView.class);

        target.tvSystemNotification = Utils.findRequiredViewAsType(source, R.id.tvSystemNotification, "field 'tvSystemNotification'",
                NotificationCheckedView.class);

        view = Utils.findRequiredView(source, R.id.tvContactUs, "field 'tvContactUs' and method 'contactUs'");
        target.tvContactUs = Utils.castView(view, R.id.tvContactUs, "field 'tvContactUs'", TextView.class);
        tvContactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contactUs();
            }
        });

        // Display-only label; it is stored but has no listener, so there is nothing extra for
        // unbind() to detach.
        target.tvPraiseMoboo = Utils.findRequiredViewAsType(source, R.id.tvPraiseMoboo, "field 'tvPraiseMoboo'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tvAboutMoboo, "field 'tvAboutMoboo' and method 'openAboutMoboo'");
        target.tvAboutMoboo = Utils.castView(view, R.id.tvAboutMoboo, "field 'tvAboutMoboo'", TextView.class);
        tvAboutMobooView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openAboutMoboo();
            }
        });

        // The size label itself takes no clicks; taps anywhere on the surrounding layoutCleanCache
        // row, bound next, trigger clearing.
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);

        // The whole LinearLayout row is the click target, so its cast is to LinearLayout and not
        // to a text view.
        view = Utils.findRequiredView(source, R.id.layoutCleanCache, "field 'layoutCleanCache' and method 'clearCache'");
        target.layoutCleanCache = Utils.castView(view, R.id.layoutCleanCache, "field 'layoutCleanCache'", LinearLayout.class);
        layoutCleanCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearCache();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'logout'");
        target.btnLogout = Utils.castView(view, R.id.btnLogout, "field 'btnLogout'", Button.class);
        btnLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });

        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'closeSelf'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        iBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeSelf();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvDevelopSetting, "field 'tvDevelopSetting' and method 'openDevelopSetting'");
        target.tvDevelopSetting = Utils.castView(view, R.id.tvDevelopSetting, "field 'tvDevelopSetting'", TextView.class);
        tvDevelopSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDevelopSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        // Nulling the fragment's view fields stops the fragment from holding views after they are
        // gone; fragment code that uses these fields after unbind() will find null.
        t.tvSetProfile = null;
        t.tvBindAccount = null;
        t.tvModifyPsw = null;
        t.tvMobooNotification = null;
        t.tvMailNotification = null;
        t.tvArticleNotification = null;
        t.tvSystemNotification = null;
        t.tvContactUs = null;
        t.tvPraiseMoboo = null;
        t.tvAboutMoboo = null;
        t.tvCacheSize = null;
        t.layoutCleanCache = null;
        t.btnLogout = null;
        t.iBtnBack = null;
        t.tvDevelopSetting = null;

        // Removing each listener releases the anonymous instance that captured target, which cuts
        // the view-to-fragment reference; each stored view is then dropped as well.
        tvSetProfileView.setOnClickListener(null);
        tvSetProfileView = null;

        tvBindAccountView.setOnClickListener(null);
        tvBindAccountView = null;

        tvModifyPswView.setOnClickListener(null);
        tvModifyPswView = null;

        tvContactUsView.setOnClickListener(null);
        tvContactUsView = null;

        tvAboutMobooView.setOnClickListener(null);
        tvAboutMobooView = null;

        layoutCleanCacheView.setOnClickListener(null);
        layoutCleanCacheView = null;

        btnLogoutView.setOnClickListener(null);
        btnLogoutView = null;

        iBtnBackView.setOnClickListener(null);
        iBtnBackView = null;

        tvDevelopSettingView.setOnClickListener(null);
        tvDevelopSettingView = null;
    }
}
