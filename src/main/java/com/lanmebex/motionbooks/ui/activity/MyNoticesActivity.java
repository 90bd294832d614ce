/*
 * Tab-list screen of system notices with a more menu. onCreate registers a NoticeServiceListener,
 * builds the ActionMenu with this activity as its item listener and reveals the toolbar's more
 * button, whose click opens the menu; choosing "clear all" asks the pager adapter to clear the
 * notices of the tab shown. onDestroy unregisters the listener, pairing with the registration in
 * onCreate.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.service.observer.NoticeService;
import com.lanmebex.motionbooks.ui.adapter.ListFragmentPagerAdapter;
import com.lanmebex.motionbooks.ui.adapter.NoticePagerAdapter;
import com.lanmebex.motionbooks.ui.widget.popup.ActionMenu;

/**
 * 查看系统通知页
 */
public class MyNoticesActivity extends BaseTabListActivity implements ActionMenu.ActionMenuListener {

    public final static String TAG = MyNoticesActivity.class.getSimpleName();

    private ImageView moreButton;
    /**
     * Package-private so NoticeMoreClickListener can reach it; it is set in onCreate before the
     * button's click listener is attached, so a click always finds it built.
     */
    ActionMenu moreMenu;

    private NoticeService.NoticeListener noticeListener = new NoticeServiceListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeService.register(noticeListener);
        moreMenu = new ActionMenu(this);
        moreMenu.setActionMenuListener(this);
        // Looked up after super.onCreate, whose layout must contain R.id.menuItemMore, or
        // setVisibility would be called on null.
        moreButton = (ImageView) findViewById(R.id.menuItemMore);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new NoticeMoreClickListener(this));
    }

    @Override
    protected void onDestroy() {
        NoticeService.unregister(noticeListener);
        super.onDestroy();
    }

    @Override
    protected ListFragmentPagerAdapter createAdapter() {
        return createNoticeAdapter();
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.my_notice_page_title);
    }

    protected NoticePagerAdapter createNoticeAdapter() {
        return new NoticePagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    public void onPopupItemClick(TextView tv) {
        switch (tv.getId()) {
            case R.id.tvClearAll:
                ((NoticePagerAdapter)adapter).clearNotices(viewPager.getCurrentItem());
                break;
        }
    }

    /** New notices make the page shown reload. */
    static class NoticeServiceListener implements NoticeService.NoticeListener {
        private final MyNoticesActivity activity;

        NoticeServiceListener(MyNoticesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoticeAmountChanged(int amount) {
            // A zero or negative amount does nothing; only the visible tab is refreshed, not every
            // tab, and the null checks make a call before the pager exists harmless.
            if (amount > 0 && activity.adapter != null && activity.viewPager != null) {
                BaseRecycleFragment page = (BaseRecycleFragment) activity.adapter.getItem(activity.viewPager.getCurrentItem());
                if (page.getRefreshView() != null) {
                    page.getRefreshView().startRefreshing(true, 0);
                }
            }
        }
    }

    /** The more button offers "clear all" for the page shown. */
    static class NoticeMoreClickListener implements View.OnClickListener {
        private final MyNoticesActivity activity;

        NoticeMoreClickListener(MyNoticesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.moreMenu.show(R.layout.activity_common_tab_list, false, true);
        }
    }
}
