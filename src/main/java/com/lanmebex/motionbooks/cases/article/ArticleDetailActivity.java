/*
 * Hosts ArticleDetailFragment for a single article whose number comes from the intent, and keeps
 * that number across recreation.
 */
package com.lanmebex.motionbooks.cases.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.base.BaseNavBarActivity;

public class ArticleDetailActivity extends BaseNavBarActivity {

    /***************************************
     * Properties
     ****************************************/

    private String articleNo;

    /***************************************
     * Normal Methods and Overrides
     ****************************************/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(articleNo != null) {
            outState.putString("articleNO", articleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {

        // Saved state is read under the key articleNO, while the intent extra is articleNo; when a
        // bundle is passed, the saved value is used instead of the intent.
        if(savedInstanceState != null) {
            articleNo = savedInstanceState.getString("articleNO");
        } else {
            articleNo = getIntent().getStringExtra("articleNo");
        }

        return ArticleDetailFragment.newInstance(articleNo);
    }

}
