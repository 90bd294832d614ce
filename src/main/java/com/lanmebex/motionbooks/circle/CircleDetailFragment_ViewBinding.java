/*
 * Binds the views of a CircleDetailFragment layout to the fragment's fields and wires four click
 * handlers, then undoes all of it in unbind(). The constructor looks up each view by id in
 * `source` through ButterKnife's Utils, which throws IllegalStateException when an id is absent or
 * the view has another type, so a layout that loses an id fails at bind time. The four clickable
 * views are also kept in this object's own fields, because unbind() clears the fragment's fields
 * before it detaches the listeners. Call unbind() once, after the constructor; a second call
 * throws because `target` is already null.
 */
package com.lanmebex.motionbooks.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.circle.widget.CircleTabLayout;
import com.lanmebex.motionbooks.common.widgets.FollowClubButton;
import com.lanmebex.ui.refresh.PtrPullToRefresh;

public class CircleDetailFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the bindings. It becomes null in unbind(), and that null is how a
     * repeated unbind is detected.
     */
    private CircleDetailFragment target;

    /**
     * Each of these four views holds a click listener that unbind() must remove; they are kept
     * here because the matching fragment fields are nulled first.
     */
    private View btnBackView;
    private View btnShareView;
    private View btnManageView;
    private View btnPackEpisodeView;

    @UiThread
    public CircleDetailFragment_ViewBinding(final CircleDetailFragment target, View source) {
        this.target = target;

        // Each lookup is a separate search of `source`, so the order of the lookups does not
        // change the result. The quoted text only labels the error message.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", SimpleDraweeView.class);
        target.tvClubName = Utils.findRequiredViewAsType(source, R.id.tvClubName, "field 'tvClubName'", TextView.class);
        target.layoutCover = Utils.findRequiredViewAsType(source, R.id.layoutCover, "field 'layoutCover'", FrameLayout.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tvViewCount, "field 'tvViewCount'", TextView.class);
        target.layoutCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.layoutCollapsingLayout, "field 'layoutCollapsingLayout'", CollapsingToolbarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CircleTabLayout.class);
        target.layoutAppbar = Utils.findRequiredViewAsType(source, R.id.layoutAppbar, "field 'layoutAppbar'", AppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.layoutPtr = Utils.findRequiredViewAsType(source, R.id.layoutPtr, "field 'layoutPtr'", PtrPullToRefresh.class);

        View view;

        // The description names both the field and the click method, so an error for a missing
        // view reports both.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
        // castView checks the type of the view already found instead of searching again, so one
        // lookup serves both the field and the listener.
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        btnBackView = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable task posted to the
        // view has run, so a fast double tap calls onBackClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.iBtnShare, "field 'iBtnShare' and method 'onShare'");
        target.iBtnShare = Utils.castView(view, R.id.iBtnShare, "field 'iBtnShare'", ImageButton.class);
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShare();
            }
        });
        // Bound among the click views, but it has no listener and so needs no extra field.
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btnCircleManage, "field 'btnCircleManage' and method 'openCircleManageActivity'");
        target.btnCircleManage = Utils.castView(view, R.id.btnCircleManage, "field 'btnCircleManage'", Button.class);
        btnManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openCircleManageActivity();
            }
        });

        target.tvCircleNoticeAmount = Utils.findRequiredViewAsType(source, R.id.tvCircleNoticeAmount, "field 'tvCircleNoticeAmount'", TextView.class);
        target.layoutCircleManage = Utils.findRequiredViewAsType(source, R.id.layoutCircleManage, "field 'layoutCircleManage'", FrameLayout.class);

        view = Utils.findRequiredView(source, R.id.btnPackEpisode, "field 'btnPackEpisode' and method 'openEpisodeManageActivity'");
        target.btnPackEpisode = Utils.castView(view, R.id.btnPackEpisode, "field 'btnPackEpisode'", Button.class);
        btnPackEpisodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openEpisodeManageActivity();
            }
        });

        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", FollowClubButton.class);
        target.tvJoinTag = Utils.findRequiredViewAsType(source, R.id.tvJoinTag, "field 'tvJoinTag'", TextView.class);

        // Only the ViewStub itself is bound; nothing here inflates it.
        target.stubError = Utils.findRequiredViewAsType(source, R.id.stubError, "field 'stubError'", ViewStub.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CircleDetailFragment target = this.target;
        // Guards against a second unbind, since `this.target` is set to null right after.
        if(null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvClubName = null;
        target.layoutCover = null;
        target.tvSubTitle = null;
        target.tvViewCount = null;
        target.layoutCollapsingLayout = null;
        target.tabLayout = null;
        target.layoutAppbar = null;
        target.viewPager = null;
        target.layoutPtr = null;
        target.iBtnBack = null;
        target.iBtnShare = null;
        target.tvPageTitle = null;
        target.btnCircleManage = null;
        target.tvCircleNoticeAmount = null;
        target.layoutCircleManage = null;
        target.btnPackEpisode = null;
        target.btnFollow = null;
        target.tvJoinTag = null;
        target.stubError = null;


        // The anonymous listeners capture `target`, so removing them stops these views from
        // holding the fragment after unbind.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
        btnManageView.setOnClickListener(null);
        btnManageView = null;
        btnPackEpisodeView.setOnClickListener(null);
        btnPackEpisodeView = null;
    }
}
