/*
 * Hosts EpisodeManageFragment in a single fragment container and builds it from the profile or
 * circle passed in the intent, along with an optional work. newIntent stores each non-null
 * argument under its key, and onCreate reads them back to choose which fragment variant to create.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.utils.ActivityNavigator;

public class EpisodeManageActivity extends BaseActivity {

    /**
     * 构造进入作品管理页面的意图
     *
     * @param context 环境
     * @param profile 用户信息
     * @param circle  圈子信息
     * @param episode 作品信息
     * @return 作品管理意图
     */
    public static Intent newIntent(Context context, ModelProfile profile, ModelCircle circle, ModelArticle episode) {

        // Null arguments are left out; the work is stored under the key "album", which onCreate
        // reads.
        Intent intent = new Intent(context, EpisodeManageActivity.class);

        if (profile != null) {
            intent.putExtra("profile", profile);
        }

        if (circle != null) {
            intent.putExtra("circle", circle);
        }

        if (episode != null) {
            intent.putExtra("album", episode);
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);
        ModelProfile profile = (ModelProfile) getIntent().getSerializableExtra("profile");
        ModelCircle circle = (ModelCircle) getIntent().getSerializableExtra("circle");
        ModelArticle album = (ModelArticle) getIntent().getSerializableExtra("album");

        // A fragment is added only when the container is empty, so after recreation the restored
        // fragment is kept instead of adding a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            Fragment fragment;
            // The profile takes precedence when both are present, and album may be null; with
            // neither a profile nor a circle, the activity finishes without adding anything.
            if (profile != null) {
                fragment = EpisodeManageFragment.newInstance(profile, album);
            } else if (circle != null) {
                fragment = EpisodeManageFragment.newInstance(circle, album);
            } else {
                ActivityNavigator.finishActivity(this);
                return;
            }

            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);

            // Marked visible right after it is added.
            fragment.setUserVisibleHint(true);
        }

    }
}
