/*
 * Base for screens that show a single list fragment under a toolbar. A subclass supplies the title
 * text and builds the fragment, and onCreate sets up the toolbar, back button and gesture layout
 * around it. The fragment is built only when none was restored into the container, so recreation
 * does not stack a second copy.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.util.ApplicationUtil;

/**
 * 基类
 */
public abstract class BaseSimpleFragmentActivity<Fragment extends BaseRecycleFragment>
        extends BaseToolBarActivity implements GestureLayout.GestureListener {

    public static final String TAG = BaseSimpleFragmentActivity.class.getSimpleName();

    protected Toolbar toolbar;
    protected TextView titleView;
    protected GestureLayout gestureLayout;

    /**
     * Holds either the fragment restored into layoutFragment or the one from
     * createContentFragment.
     */
    protected Fragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ApplicationUtil.Instance.addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden; the text from getTitleText goes into titleView
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //设置返回按钮
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.setOnMenuItemClickListener(this);

        titleView = (TextView) findViewById(R.id.tvPageTitle);
        titleView.setText(getTitleText());
        gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);
        // Swipes are off by default. A subclass turns them on with setGestureEnabled, after which
        // a left swipe closes the screen.
        gestureLayout.setEnabled(false);

        // contentFragment is null on every new instance. After recreation the fragment restored
        // in the container is reused; otherwise a fresh fragment is built and placed there.
        if (contentFragment == null && savedInstanceState != null) {
            // The cast to the type parameter is unchecked and erases to BaseRecycleFragment.
            contentFragment = (Fragment) getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        }
        if (contentFragment == null) {
            contentFragment = createContentFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.layoutFragment, contentFragment);
            // commit schedules the transaction, so the fragment is attached later rather than
            // before onCreate returns.
            transaction.commit();
        }
    }

    @Override
    public void onSwipeLeft() {
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {

    }

    protected void setGestureEnabled(boolean enabled) {
        gestureLayout.setEnabled(enabled);
    }

    /**
     * 构造TitleBar上面的标题
     */
    protected abstract String getTitleText();

    /**
     * 构造Activity的主要填充内容
     */
    protected abstract Fragment createContentFragment();

    static class BackClickListener implements View.OnClickListener {
        private final BaseSimpleFragmentActivity activity;

        BackClickListener(BaseSimpleFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Uses the same exit path as onSwipeLeft.
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }
}
