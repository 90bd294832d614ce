package com.lanmebex.motionbooks.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;

public class EpisodeManageActivity extends BaseActivity {

    /**
     * Null arguments are left out. The article travels under the "album" key.
     */
    public static Intent createIntent(Context context, ModelProfile me, ModelCircle circle, ModelArticle targeted) {

        Intent intent = new Intent(context, EpisodeManageActivity.class);
        if (null != me) {
            intent.putExtra("profile", me);
        }
        if (null != circle) {
            intent.putExtra("circle", circle);
        }
        if (null != targeted) {
            intent.putExtra("album", targeted);
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_fragment);

        ModelProfile me = (ModelProfile) getIntent().getSerializableExtra("profile");
        ModelCircle circle = (ModelCircle) getIntent().getSerializableExtra("circle");
        ModelArticle targeted = (ModelArticle) getIntent().getSerializableExtra("album");

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.layoutFragment);

        // After recreation the FragmentManager restores the fragment itself, so a new one is only
        // added the first time.
        if (null == fragment) {

            // A profile takes precedence over a circle when both are present.
            if (null != me) {

                fragment = EpisodeManageFragment.newForProfile(me, targeted);
            } else if (null != circle) {

                fragment = EpisodeManageFragment.newForCircle(circle, targeted);
            } else {

                // With neither a profile nor a circle there is nothing to manage, so the app
                // restarts and the activity stops here.
                AppUtil.restartApp(this);
                return;
            }

            FragmentUtil.replaceFragment(fm, fragment, R.id.layoutFragment);

            fragment.setUserVisibleHint(true);
        }
    }
}
