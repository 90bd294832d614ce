/*
 * Hosts the episode detail screen, building its content fragment from the launching intent's
 * "article", "articleNo" and "staggeredKey" extras. Any missing extra comes back null and is left
 * out of the fragment's arguments.
 */
package com.lanmebex.motionbooks.episode;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.main.BaseNavBarActivity;

public class EpisodeDetailActivity extends BaseNavBarActivity {

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        ModelArticleListItem articleListItem = (ModelArticleListItem) getIntent().getSerializableExtra("article");
        String articleNo = getIntent().getStringExtra("articleNo");

        return EpisodeDetailFragment.newInstance(
                getIntent().getStringExtra("staggeredKey"),
                articleNo,
                articleListItem);
    }

}
