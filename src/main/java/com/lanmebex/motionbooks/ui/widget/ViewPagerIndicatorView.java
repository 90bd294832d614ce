/*
 * Joins a TabIndicatorView and a ViewPager in a vertical layout and keeps their selection in step
 * both ways. A tab tap moves the pager with a smooth scroll, and a page change selects the
 * matching tab, so currentPage always holds the position last reported by either side. Tab setup
 * is not done during construction: an InitTabsTask is posted to the indicator instead. Each time a
 * page scroll comes to rest with no offset, a DelayedPageSelect for that position is posted on the
 * pager to run 500 ms later.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.lanmebex.motionbooks.R;

import java.util.ArrayList;

public class ViewPagerIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener, TabIndicatorView.OnIndicateChangeListener {

    ViewPager pager;
    TabIndicatorView tabIndicator;

    static int tabLimit = 50;
    ArrayList<IndicatorViewFragment> fragments;
    private int currentPage = 0;

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {

        setOrientation(LinearLayout.VERTICAL);

        tabIndicator = new TabIndicatorView(getContext());
        pager = new ViewPager(getContext());
        // A ViewPager that hosts fragments needs a view id, because the fragments are attached to
        // their container by its id.
        pager.setId(R.id.viewPager);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(tabIndicator,lp);
        // The task is posted, so it runs from the message queue after init() has returned and the
        // listeners below are set.
        tabIndicator.post(new InitTabsTask(this));

        tabIndicator.setOnIndicateChangeListener(this);
        pager.setOnPageChangeListener(this);
    }

    /**
     * refresh() does nothing here and is a hook that subclasses may override.
     */
    public static abstract class IndicatorViewFragment extends Fragment{
         public void refresh(){};
    }

    public ArrayList<IndicatorViewFragment> getFragmentList(){
        return fragments;
    }

    private void scheduleSelect(int position){
        // The delay is fixed at 500 ms and earlier posts are never removed, so each settled scroll
        // queues its own task.
        pager.postDelayed(new DelayedPageSelect(this,position),500);
    }

    @Override
    public void onTabSelected(int position) {
        // true asks for an animated scroll to the page, not a jump.
        pager.setCurrentItem(position,true);
        currentPage = position;
    }

    @Override
    public void onPageSelected(int position) {
        tabIndicator.selectTab(position,false);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("dpt","onPageScrollStateChanged,state= " + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
       // Both values are zero only when the page lies exactly in place, for example at the end of
       // a swipe, and not while it is still moving.
       if(positionOffset==0&&positionOffsetPixels==0){
           scheduleSelect(position);
       }
    }
}
