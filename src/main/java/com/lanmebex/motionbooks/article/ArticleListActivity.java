/*
 * Hosts an article list for a circle or a profile inside R.id.layoutFragment, with a title bar and
 * a back button. On first creation the circle number, profile number and isSelf flag come from the
 * intent, with the profile number read from the userNO extra. After recreation they come from the
 * saved state. All three are passed to ArticleListFragment.newProfileInstance.
 */
package com.lanmebex.motionbooks.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;

/**
 * 文章列表，自己更多的文章列表或者圈子相关的文章
 */
public class ArticleListActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView titleView;
    private ImageButton backButton;

    private String circleNo;
    private String profileNo;
    //是否是个人文章列表
    private boolean isSelf;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null identifiers are not written, so they come back as null after recreation; isSelf is
        // always stored.
        if(circleNo !=null){
            outState.putString("circleNo",circleNo);
        }
        if(profileNo !=null){
            outState.putString("profileNo",profileNo);
        }
        outState.putBoolean("isSelf",isSelf);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);

        if(savedInstanceState !=null){
            circleNo = savedInstanceState.getString("circleNo");
            profileNo = savedInstanceState.getString("profileNo");
            isSelf = savedInstanceState.getBoolean("isSelf");
        } else {
            circleNo = getIntent().getStringExtra("circleNo");
            profileNo = getIntent().getStringExtra("userNO");
            isSelf = getIntent().getBooleanExtra("isSelf",false);
        }

        titleView = (TextView) findViewById(R.id.tvPageTitle);
        backButton = (ImageButton)findViewById(R.id.iBtnBack);

        backButton.setOnClickListener(this);

        // The title is set only for profile lists, choosing between the own-list and other-user
        // titles by isSelf; otherwise the title view is left as inflated.
        if (!TextUtils.isEmpty(profileNo)) {
            titleView.setText(isSelf ?
                    getString(R.string.mine_article_page_title) :
                    getString(R.string.date_desc_action));
        }

        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.layoutFragment);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // created only when the container is empty, which avoids a duplicate.
        if (fragment == null) {

            fragment = ArticleListFragment.newProfileInstance(circleNo, profileNo, isSelf);
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
        // Applied to both newly created and restored fragments.
        fragment.setUserVisibleHint(true);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iBtnBack:

                AppUtil.finishActivity(this);
                break;

            default:
                break;
        }
    }
}
