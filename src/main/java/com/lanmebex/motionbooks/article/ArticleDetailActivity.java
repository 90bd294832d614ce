/*
 * Screen that works out an article number and gives it to ArticleDetailFragment as the content. On
 * first launch the number comes from the launching intent's articleNo extra. After recreation it
 * comes from the saved state, where onSaveInstanceState keeps it under articleNO.
 */
package com.lanmebex.motionbooks.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.main.BaseNavBarActivity;

public class ArticleDetailActivity extends BaseNavBarActivity {

    private String articleNo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (articleNo != null) {
            outState.putString("articleNO", articleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            articleNo = savedInstanceState.getString("articleNO");
        } else {
            Intent intent = getIntent();
            articleNo = intent.getStringExtra("articleNo");
        }
        return ArticleDetailFragment.newInstance(articleNo);
    }

}
