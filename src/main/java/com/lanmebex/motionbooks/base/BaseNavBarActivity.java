/*
 * Hosts a single content fragment under a bottom tab bar and turns tab clicks into navigation. The
 * main tabs reopen MainActivity at the chosen position. The create tab either opens
 * EpisodeCreateActivity or, for a logged-in profile with a positive manage-circle amount, shows a
 * CreativeChooseDialog. Subclasses supply the content fragment through createContentFragment and
 * may give the dialog a title through getChooseDialogTitle. Switching to another tab and finishing
 * both run with no transition animation.
 */
package com.lanmebex.motionbooks.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.di.AppState;
import com.lanmebex.motionbooks.cases.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.cases.main.CreativeChooseDialog;
import com.lanmebex.motionbooks.cases.main.MainActivity;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.widget.SimpleTabLayout;

public abstract class BaseNavBarActivity extends BaseActivity implements SimpleTabLayout.OnTabClickListener {

    /**
     * Tab indices as passed to onTabClick; TAB_CREATE (2) is handled apart from the other four.
     */
    public final static int TAB_FIRST = 0;
    public final static int TAB_SECOND = 1;
    public final static int TAB_CREATE = 2;
    public final static int TAB_FOURTH = 3;
    public final static int TAB_FIFTH = 4;

    private SimpleTabLayout tabLayout;

    ImageButton createButton;

    private ImageView guideView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        createButton = (ImageButton) findViewById(R.id.iBtnCreate);

        guideView = (ImageView) findViewById(R.id.ivGuide);
        // Hidden on every creation of this activity.
        guideView.setVisibility(View.GONE);

        tabLayout = (SimpleTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabClickListener(this);
        // Highlights the tab held in AppState.currentTabIndex.
        tabLayout.setCurrentTab(AppState.currentTabIndex);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // After a recreation, the fragment manager may already hold a fragment in layoutFragment,
        // so a new one is made only when none is found. createContentFragment receives
        // savedInstanceState, which is null on a first start.
        if (fragment == null) {
            fragment = createContentFragment(savedInstanceState);
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
        // Applied in both cases, so a restored fragment also gets the visible hint.
        fragment.setUserVisibleHint(true);

    }

    @Override
    public void onTabClick(int tabIndex) {
        // Indices outside 0 to 4 match no case and are ignored.
        switch (tabIndex) {
            case TAB_FOURTH:
            case TAB_FIFTH:
            case TAB_FIRST:
            case TAB_SECOND: {

                openMainTab(tabIndex);
                break;
            }
            case TAB_CREATE: {  //创建


                // Logged-out users go straight to the create screen, with the open-enter animation
                // and no exit animation.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(this, EpisodeCreateActivity.class);
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.activity_open_enter, 0);
                } else {
                    ModelProfile profile = SessionManager.getInstance().getProfile();
                    // A null profile or an amount of 0 takes the same path as the logged-out case;
                    // only a positive amount shows the dialog.
                    if (profile != null && profile.getManageCircleAmount() > 0) {
                        CreativeChooseDialog createChooseFooter = new CreativeChooseDialog();
                        createChooseFooter.setCircleNo(getChooseDialogTitle());
                        createChooseFooter.setDismissListener(new CreativeChooseListener(this));
                        createChooseFooter.show(getSupportFragmentManager(), "createChoose");
                        // The create button is marked selected once the dialog is shown;
                        // CreativeChooseListener receives the dismiss event.
                        createButton.setSelected(true);
                    } else {
                        Intent intent = new Intent(this, EpisodeCreateActivity.class);
                        startActivity(intent);
                        this.overridePendingTransition(R.anim.activity_open_enter, 0);
                    }
                }
                break;
            }


        }

    }


    protected String getChooseDialogTitle() {

        // Default is null; subclasses return the value passed to the dialog's setCircleNo.
        return null;
    }

    private void openMainTab(int tabIndex) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task; the chosen
        // index travels as the tabPosition extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("tabPosition", tabIndex);
        startActivity(intent);
        // Zero for both animations suppresses the transition, matching FLAG_ACTIVITY_NO_ANIMATION.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition is replaced with none.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called only when the container holds no fragment yet.
     */
    protected abstract Fragment createContentFragment(Bundle saved);
}
