/*
 * Hosts the episode editor. It reads draft, article, album and go-online extras from the intent
 * and, only when no fragment exists yet, adds an EpisodeCreateFragment configured with them. A
 * back press goes to the editor's handleBack first, removes a photo picker shown in the same
 * container, or falls back to the default handling.
 */
package com.lanmebex.motionbooks.cases.create;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.core.util.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.cases.common.PhotoPickFragment;

public class EpisodeCreateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_create);

        // These defaults stand when the intent or an extra is absent: strings stay null and
        // goOnline stays false.
        String draftNo = null;
        String articleNo = null;
        String albumNo = null;
        String albumTitle = null;
        boolean goOnline = false;
        if (getIntent() != null) {
            draftNo = getIntent().getStringExtra("draftNo");
            articleNo = getIntent().getStringExtra("articleNo");
            albumNo = getIntent().getStringExtra("albumNo");
            albumTitle = getIntent().getStringExtra("albumTitle");
            goOnline = getIntent().getBooleanExtra("goOnline", false);
        }

        // After recreation the fragment manager has already restored the fragment, so a new one is
        // created, configured and added only when none is found.
        EpisodeCreateFragment fragment = (EpisodeCreateFragment) getSupportFragmentManager().findFragmentById(R.id.layoutFragment);

        if (fragment == null) {
            fragment = EpisodeCreateFragment.newInstance(draftNo, articleNo);
            fragment.setPublishSource(albumNo);
            fragment.setPublishChannel(albumTitle);
            fragment.setPublishPending(goOnline);
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        if (fragment instanceof EpisodeCreateFragment) {
            // true means the editor consumed the press; false lets the activity go on with the
            // default back handling.
            boolean result = ((EpisodeCreateFragment) fragment).handleBack();
            if (!result) {
                super.onBackPressed();
            }
        } else if (fragment instanceof PhotoPickFragment) {
            // A photo picker is removed instead of passing Back on, so the activity stays open.
            FragmentUtils.removeFragment(getSupportFragmentManager(), fragment);
        } else {
            super.onBackPressed();
        }
    }
}
