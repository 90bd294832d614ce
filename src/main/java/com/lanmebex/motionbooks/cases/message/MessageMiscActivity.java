package com.lanmebex.motionbooks.cases.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;

/**
 * 消息 Misc Activity 类
 *
 */
public class MessageMiscActivity extends BaseActivity {

    public static final int PAGE_TYPE_COMMENTS = 1;
    public static final int PAGE_TYPE_LIKES = 2;
    public static final int PAGE_TYPE_FOLLOWS = 3;
    public static final int PAGE_TYPE_SYSTEM = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        int pageType = PAGE_TYPE_COMMENTS;
        int dataCount = 0;
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("pageType", 0);
            dataCount = getIntent().getIntExtra("dataCount", 0);
        }

        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            Fragment fragment = MessageMiscFragment.newInstance(pageType, dataCount);
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
            fragment.setUserVisibleHint(true);
        }
    }
}
