/*
 * Connects CircleDetailFragment's annotated fields to the views inside its inflated layout,
 * looking each one up by id and failing if it is missing or of the wrong type. The back, manage
 * and pack buttons also get click listener objects built from this binding and the fragment. The
 * fragment calls unbind from onDestroyView; that call nulls every bound field and removes the
 * three listeners, so destroyed views are not kept. unbind may run only once per binding.
 */
package com.lanmebex.motionbooks.cases.circle;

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
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.circle.widget.CircleTabLayout;
import com.lanmebex.motionbooks.widget.interaction.FollowClubButton;
import com.lanmebex.motionbooks.widget.refresh.PtrPullToRefresh;

public class CircleDetailFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the next unbind call checks it to reject a second call.
     */
    private CircleDetailFragment target;

    /**
     * The three clickable views are kept so unbind can remove their listeners, even though the
     * fragment's own fields are nulled first.
     */
    private View backClickView;
    private View manageClickView;
    private View packClickView;

    @UiThread
    public CircleDetailFragment_ViewBinding(final CircleDetailFragment target, View source) {
        // Stored first so unbind can later clear the same fragment's fields.
        this.target = target;

        // In ButterKnife, findRequiredViewAsType throws if the id is absent or the view has
        // another type; the quoted text names the field in that error.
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

        // Looked up and cast in two steps because the same view is both stored in the field and
        // used as the click source; the description names both the field and the handler method.
        View iBtnBack = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
        target.iBtnBack = Utils.castView(iBtnBack, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        backClickView = iBtnBack;
        // The listener receives both this binding and the fragment.
        iBtnBack.setOnClickListener(new BackClickListener(this, target));

        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);

        View btnCircleManage = Utils.findRequiredView(source, R.id.btnCircleManage, "field 'btnCircleManage' and method 'openCircleManageActivity'");
        target.btnCircleManage = Utils.castView(btnCircleManage, R.id.btnCircleManage, "field 'btnCircleManage'", Button.class);
        manageClickView = btnCircleManage;
        btnCircleManage.setOnClickListener(new ManageClickListener(this, target));

        target.tvCircleNoticeAmount = Utils.findRequiredViewAsType(source, R.id.tvCircleNoticeAmount, "field 'tvCircleNoticeAmount'", TextView.class);
        target.layoutCircleManage = Utils.findRequiredViewAsType(source, R.id.layoutCircleManage, "field 'layoutCircleManage'", FrameLayout.class);

        View btnPackEpisode = Utils.findRequiredView(source, R.id.btnPackEpisode, "field 'btnPackEpisode' and method 'openEpisodeManageActivity'");
        target.btnPackEpisode = Utils.castView(btnPackEpisode, R.id.btnPackEpisode, "field 'btnPackEpisode'", Button.class);
        packClickView = btnPackEpisode;
        btnPackEpisode.setOnClickListener(new PackClickListener(this, target));

        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", FollowClubButton.class);
        target.tvJoinTag = Utils.findRequiredViewAsType(source, R.id.tvJoinTag, "field 'tvJoinTag'", TextView.class);
        target.stubError = Utils.findRequiredViewAsType(source, R.id.stubError, "field 'stubError'", ViewStub.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies the target into a local and clears the field before the work, so a second call
        // fails at the null check.
        CircleDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields filled by the constructor are cleared; fragment fields set by hand, such as
        // rootView, layoutHeader and errorView, keep their values.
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
        target.tvPageTitle = null;
        target.btnCircleManage = null;
        target.tvCircleNoticeAmount = null;
        target.layoutCircleManage = null;
        target.btnPackEpisode = null;
        target.btnFollow = null;
        target.tvJoinTag = null;
        target.stubError = null;

        // Listeners are removed from the kept views so they no longer reference the fragment or
        // this binding.
        backClickView.setOnClickListener(null);
        backClickView = null;

        manageClickView.setOnClickListener(null);
        manageClickView = null;

        packClickView.setOnClickListener(null);
        packClickView = null;
    }
}
