/*
 * Builds a shared screen with a back-navigating toolbar, a title and a paged set of tabs;
 * subclasses supply only the title text and the pager adapter. onCreate inflates the common
 * layout, installs the toolbar as the action bar with its own title hidden, then creates the
 * adapter through createAdapter, attaches it to the ViewPager and hands the pager to the tab
 * strip, which reports page changes back to this activity. Both the navigation icon and a left
 * swipe on the gesture layout close the activity through ApplicationUtil, and the gesture layout
 * stays enabled only while the first page is selected.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.adapter.ListFragmentPagerAdapter;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.ui.widget.tablayout.TabViewPager;
import com.lanmebex.motionbooks.util.ApplicationUtil;

/**
 * Activity的基类，AppCompatActivity增加Toolbar的处理
 *
 */
public abstract class BaseTabListActivity<MyViewPagerAdapter extends ListFragmentPagerAdapter> extends BaseToolBarActivity implements ViewPager.OnPageChangeListener, GestureLayout.GestureListener {

    public static final String TAG = BaseTabListActivity.class.getSimpleName();

    protected ViewPager viewPager;
    protected TabViewPager tabViewPager;
    protected MyViewPagerAdapter adapter;
    protected TextView titleView;
    protected GestureLayout gestureLayout;

    protected Toolbar toolbar;

    public BaseTabListActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseToolBarActivity's override, so this also colours the status bar and
        // registers the activity with ApplicationUtil.
        setContentView(R.layout.activity_common_tab_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The action bar's own title is turned off because the page title is shown in tvPageTitle
        // instead.
        actionBar.setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        titleView = (TextView) findViewById(R.id.tvPageTitle);
        // getPageTitle is called from onCreate, so subclasses must be able to answer it at this
        // point in creation.
        titleView.setText(getPageTitle());

        // createAdapter runs before viewPager is assigned, and the adapter only receives the pager
        // through setViewPager afterwards.
        adapter = createAdapter();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        adapter.setViewPager(viewPager);

        tabViewPager = (TabViewPager) findViewById(R.id.tabPager);
        tabViewPager.setViewPager(viewPager);
        tabViewPager.setOnPageChangeListener(this);
        tabViewPager.setSelection(0);

        gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);
    }

    /**
     * Text for the toolbar title view, read once in onCreate.
     */
    protected abstract String getPageTitle();

    /**
     * Called once per onCreate to build the pager adapter; the viewPager field is still null when
     * it runs.
     */
    protected abstract MyViewPagerAdapter createAdapter();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page 0 leaves the gesture layout enabled. Selecting page 1 or any later page
        // disables it until page 0 is selected again.
        if (position == 0) {
            gestureLayout.setEnabled(true);
        } else {
            gestureLayout.setEnabled(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSwipeLeft() {
        // Closes through the same ApplicationUtil path as the toolbar's back icon.
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {

    }

    static class BackClickListener implements View.OnClickListener {
        private final BaseTabListActivity activity;

        BackClickListener(BaseTabListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }
}
