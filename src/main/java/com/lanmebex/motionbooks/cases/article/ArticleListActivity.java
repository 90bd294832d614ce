/*
 * Hosts ArticleListFragment in layoutFragment and passes it a circle number, a profile number and
 * a self flag. These values come from the starting intent, or from saved state after recreation. A
 * title is set only for profile lists, and the back button leaves through ActivityNavigator.
 */
package com.lanmebex.motionbooks.cases.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.core.util.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.utils.ActivityNavigator;

public class ArticleListActivity extends BaseActivity implements View.OnClickListener {

    private String circleNo;
    private String profileNo;
    private boolean self;
    private TextView titleText;
    private ImageButton backButton;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }
        if (profileNo != null) {
            outState.putString("profileNo", profileNo);
        }
        // The flag is saved unconditionally, while the two numbers are saved only when non-null.
        outState.putBoolean("isSelf", self);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_list);

        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
            profileNo = savedInstanceState.getString("profileNo");
            self = savedInstanceState.getBoolean("isSelf");
        } else {
            circleNo = getIntent().getStringExtra("circleNo");
            // The intent carries the profile number under "userNO", but saved state uses
            // "profileNo". Both keys end up in the same field.
            profileNo = getIntent().getStringExtra("userNO");
            self = getIntent().getBooleanExtra("isSelf", false);
        }

        titleText = (TextView) findViewById(R.id.tvPageTitle);
        backButton = (ImageButton) findViewById(R.id.iBtnBack);
        backButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(profileNo)) {
            // The title string is chosen by the self flag. A circle list without a profile number
            // keeps the layout's title.
            titleText.setText(self ? getString(R.string.mine_article_page_title) : getString(R.string.date_desc_action));
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only when none is found, which avoids duplicates.
        if (fragment == null) {
            fragment = ArticleListFragment.newInstance(circleNo, profileNo, self);
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
        // The visible hint is set on both paths, so a restored fragment is also marked visible.
        fragment.setUserVisibleHint(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                ActivityNavigator.goBack(this);
                break;
            default:
                break;
        }
    }
}
