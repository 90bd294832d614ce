/*
 * Hosts one list page for a circle, either its partners or its fans, chosen by pageType. The page
 * type, circle and isSelf come from the launching Intent on a fresh start and from saved state
 * after recreation. showPartners and showFans build an adapter and a request, then showList finds
 * or adds a MiscListFragment in layoutFragment, sets it up and binds a ListPresenter2 to its list
 * view.
 */
package com.lanmebex.motionbooks.cases.circle;

import android.os.Bundle;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.base.BaseListAdapter;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.common.MiscListFragment;
import com.lanmebex.motionbooks.cases.profile.adapter.ProfileListAdapter;
import com.lanmebex.motionbooks.domain.circle.fans.FanListRequest;
import com.lanmebex.motionbooks.domain.circle.partners.PartnerListRequest;
import com.lanmebex.motionbooks.domain.usecase.ListRequest;
import com.lanmebex.motionbooks.utils.ActivityNavigator;

/**
 * 其他列表页
 */
public class CircleMiscActivity extends BaseActivity {

    /**
     * Matched in onCreate; any other value finishes the activity.
     */
    public static final int PAGE_TYPE_PARTNERS = 1;
    public static final int PAGE_TYPE_FANS = 2;

    private int pageType;
    /**
     * Saved and restored, but not otherwise read in this class.
     */
    private boolean isSelf;
    private ModelCircle circle;

    private MiscListFragment listFragment;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved key "curPageType" differs from the Intent extra name "pageType".
        outState.putInt("curPageType", pageType);
        outState.putBoolean("isSelf", isSelf);
        outState.putSerializable("circle", circle);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt("curPageType");
            circle = (ModelCircle) savedInstanceState.getSerializable("circle");
            isSelf = savedInstanceState.getBoolean("isSelf");
        } else {
            // A missing extra defaults to 1, which is PAGE_TYPE_PARTNERS.
            pageType = getIntent().getIntExtra("pageType", 1);
            circle = (ModelCircle) getIntent().getSerializableExtra("circle");
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }

        switch (pageType) {
            case PAGE_TYPE_PARTNERS:
                showPartners();
                break;
            case PAGE_TYPE_FANS:
                showFans();
                break;
            default:
                ActivityNavigator.finish(this);
                break;
        }
    }

    private void showPartners() {
        // With no circle nothing is added, so the page stays empty rather than finishing.
        if (circle != null) {
            ProfileListAdapter adapter = new ProfileListAdapter(this);
            // Role tags are shown for partners only; showFans leaves them off.
            adapter.setShowRoleTag(true);
            showList(getString(R.string.date_desc_partner), adapter,
                    ServiceLocator.providePartnerListRequest(getApplicationContext()),
                    new PartnerListRequest(circle.getCircleNo(), false));
        }
    }

    private void showFans() {
        if (circle != null) {
            ProfileListAdapter adapter = new ProfileListAdapter(this);
            showList(getString(R.string.date_desc_fans), adapter,
                    ServiceLocator.provideFanListRequest(getApplicationContext()),
                    new FanListRequest(circle.getCircleNo(), false));
        }
    }

    private void showList(String title, BaseListAdapter adapter,
                          ListRequest request, ListRequest.Params params) {

        // After recreation the FragmentManager has already restored the fragment, so it is looked
        // up first to avoid adding a second copy.
        listFragment = (MiscListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.layoutFragment);
        if (listFragment == null) {
            listFragment = new MiscListFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), listFragment, R.id.layoutFragment);
        }
        listFragment.setPageTitle(title);

        // One spacing value serves both the top space and the decoration.
        int spaceMd = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        listFragment.setTopSpace(spaceMd);
        listFragment.setDecorationFactory(new MiscDecorationFactory(this, spaceMd));

        ListCallbacks callbacks = new ListCallbacks(
                new MiscEmptyCallback(this, request),
                new MiscErrorCallback(this, params),
                new MiscSuccessCallback(this, adapter));

        // A new presenter is bound on every call, including after recreation, when the fragment is
        // reused.
        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new MiscListCallback(this, adapter),
                callbacks, listFragment.getListView());

        // The fragment is added directly rather than through a pager, so the visible hint is set
        // here.
        listFragment.setUserVisibleHint(true);
    }
}
