/*
 * Base activity for screens that share the main tab bar, a create button and a single content
 * fragment slot. onCreate inflates the shared layout and marks the tab from the shared
 * Constants.selectedTabPosition. It asks the subclass for the content fragment only when the
 * fragment manager has none in the slot. Tab clicks arrive in onTabSelected, where the create tab
 * opens episode creation or a choice dialog and the other tabs go to LoginLauncher.
 */
package com.lanmebex.motionbooks.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.ui.widget.SimpleTabLayout;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;

public abstract class BaseNavBarActivity extends BaseActivity implements SimpleTabLayout.OnTabClickListener {

    private ImageButton createButton;
    private ImageView guideImage;
    private SimpleTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        createButton = (ImageButton) findViewById(R.id.iBtnCreate);

        guideImage = (ImageView) findViewById(R.id.ivGuide);
        guideImage.setVisibility(View.GONE);

        tabLayout = (SimpleTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabClickListener(this);
        tabLayout.setCurrentTab(Constants.selectedTabPosition);

        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);

        // After recreation the fragment manager has already restored the fragment, so creating one
        // only when the slot is empty avoids adding a duplicate.
        if (fragment == null) {
            fragment = createContentFragment(savedInstanceState);
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }

        // The visible hint is set on both new and restored fragments.
        fragment.setUserVisibleHint(true);
    }

    protected abstract Fragment createContentFragment(Bundle savedInstanceState);

    @Override
    public void onTabSelected(int id) {
        switch (id) {
            case 0:
            case 1:
            case 3:
            case 4:
                // Tabs 0, 1, 3 and 4 all go through LoginLauncher with their id; only tab 2 is
                // handled in this class.
                LoginLauncher.launch(this, id);
                break;
            case 2:
                if (!SessionManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(this, EpisodeCreateActivity.class);
                    this.startActivity(intent);
                    this.overridePendingTransition(R.anim.activity_open_enter, 0);

                    Analytics.onEvent(AppUtil.appContext, "mo_moboo");
                } else {
                    ModelProfile profile = SessionManager.getInstance().getProfile();
                    // A logged-in user who manages at least one circle gets the choice dialog; a
                    // null profile or zero managed circles opens the create screen directly.
                    if (profile != null && profile.getManageCircleAmount() > 0) {
                        CreativeChooseDialog createChooseDialog = new CreativeChooseDialog();
                        createChooseDialog.setCircleNo(getDialogTitle());
                        createChooseDialog.setDismissListener(new CreativeChooseDialog.DismissListener() {
                            @Override
                            public void onDismissed() {
                                createButton.setSelected(false);
                            }
                        });
                        createChooseDialog.show(getSupportFragmentManager(), "createChoose");
                        // The create button stays selected while the dialog is showing; the
                        // dismiss listener clears it.
                        createButton.setSelected(true);
                    } else {
                        Intent intent = new Intent(this, EpisodeCreateActivity.class);
                        this.startActivity(intent);
                        this.overridePendingTransition(R.anim.activity_open_enter, 0);
                    }
                }

                // Logged for every tab 2 click, in addition to mo_moboo on the logged-out path.
                Analytics.onEvent(AppUtil.appContext, "mo");
                break;
            default:
                break;
        }
    }

    /**
     * The default passes null to the dialog's setCircleNo; subclasses override this to supply a
     * value.
     */
    protected String getDialogTitle() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition runs with no animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
