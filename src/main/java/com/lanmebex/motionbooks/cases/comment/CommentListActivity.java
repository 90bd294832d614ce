/*
 * Hosts a CommentListFragment for one article. The article comes from the intent on first launch
 * or from saved state after recreation, and without it the activity finishes.
 */
package com.lanmebex.motionbooks.cases.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.utils.ActivityNavigator;

public class CommentListActivity extends BaseActivity {

    private ModelArticleListItem article;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the article lets recreation restore it without reading the intent again.
        if (article != null) {
            outState.putSerializable("article", article);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_fragment);

        // The showInput extra is read only on first creation. After recreation it stays false, so
        // the input does not reopen.
        boolean showInput = false;

        if (savedInstanceState != null) {
            article = (ModelArticleListItem) savedInstanceState.getSerializable("article");
        } else {
            article = (ModelArticleListItem) getIntent().getSerializableExtra("article");
            showInput = getIntent().getBooleanExtra("showInput", false);
        }

        if (article == null) {
            ActivityNavigator.finish(this);
            // Returning right after finish prevents a fragment from being added for a missing
            // article.
            return;
        }

        // After recreation, the fragment manager restores the fragment, so this lookup stops a
        // second copy from being added.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);

        if (fragment == null) {
            // Create the fragment
            fragment = CommentListFragment.newInstance(article);
            ((CommentListFragment) fragment).setShowInputPending(showInput);
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
            // The pending flag is set before the add, so it is in place when the fragment's views
            // are created.
            fragment.setUserVisibleHint(true);
        }
    }
}
