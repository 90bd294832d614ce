/*
 * Runs the publish flow in one fragment slot. A first launch shows a photo picker, cancelling it
 * finishes the activity, and picking photos swaps in ArticlePublishFragment with the chosen paths
 * and the circle id. circleNo comes from the intent, or from saved state after recreation. Back
 * presses are passed to the publish fragment, and the temp directory is cleared when the activity
 * is really finished.
 */
package com.lanmebex.motionbooks.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.StorageDirs;

import java.util.ArrayList;

public class ArticlePublishActivity extends BaseActivity {

    private String circleNo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_fragment);
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
        } else {
            circleNo = getIntent().getStringExtra("circleNo");
        }

        // After recreation the fragment manager restores the fragment but not its listener, so a
        // restored picker gets a fresh one.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        if (existing == null) {
            PhotoPickFragment fragment = PhotoPickFragment.newInstance(9, 0);
            fragment.setIgnoreWhenEmpty(true);
            fragment.setListener(createPhotoPickListener());

            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        } else if (existing instanceof PhotoPickFragment) {
            ((PhotoPickFragment) existing).setListener(createPhotoPickListener());
        }

    }

    @Override
    protected void onDestroy() {
        // A turn keeps the restored publish page's image copies.
        if (!isChangingConfigurations()) {
            StorageDirs.clearTmpDirAsync();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // While the publish fragment is showing, back goes to its onCancel rather than closing the
        // activity directly.
        if (fragment instanceof ArticlePublishFragment) {
            ((ArticlePublishFragment) fragment).onCancel();
        } else {
            super.onBackPressed();
        }
    }

    private PhotoPickFragment.OnPhotoPickListener createPhotoPickListener() {
        return new PhotoPickFragment.OnPhotoPickListener() {
            @Override
            public void onPickCancelled() {
                AppUtil.finishActivity(ArticlePublishActivity.this);
            }

            @Override
            public void onPicked(ArrayList<String> paths) {
                showPublishFragment(paths);
            }
        };
    }

    private void showPublishFragment(ArrayList<String> paths) {
        // The circle id is passed so the article is published to the same circle this activity was
        // opened for.
        ArticlePublishFragment fragment = ArticlePublishFragment.newInstance(circleNo);
        fragment.addPickedPaths(paths);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
    }
}
