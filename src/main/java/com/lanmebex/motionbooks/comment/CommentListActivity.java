/*
 * Hosts a CommentListFragment for one article passed as a serializable extra, and finishes at once
 * if the article is missing. The article survives recreation through saved state. The showInput
 * flag is read only from the launching intent, so the input dialog is requested once and not again
 * after recreation.
 */
package com.lanmebex.motionbooks.comment;

import android.os.Bundle;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;

public class CommentListActivity extends BaseActivity {

    private ModelArticleListItem article;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (article != null) {

            outState.putSerializable("article", article);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        boolean showInput = false;
        if (savedInstanceState != null) {

            article = (ModelArticleListItem) savedInstanceState.getSerializable("article");
        } else {

            article = (ModelArticleListItem) getIntent().getSerializableExtra("article");
            showInput = getIntent().getBooleanExtra("showInput", false);
        }

        if (article == null) {

            AppUtil.finishActivity(CommentListActivity.this);
        } else if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {

            CommentListFragment fragment = CommentListFragment.newInstance(article);
            fragment.setShowInputOnLoad(showInput);
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
            fragment.setUserVisibleHint(true);
        }
    }
}
