/*
 * Hosts an EpisodePublishFragment in a single-container layout, passing it the draft, album number
 * and album title taken from the launching intent. newIntent leaves out null values, so onCreate
 * reads them back as null.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.FragmentUtil;

/**
 * 剧集发布
 */
public class EpisodePublishActivity extends BaseActivity {

    public static Intent newIntent(Context context, ModelDraft draft, String albumNo, String albumTitle) {
        Intent i = new Intent(context, EpisodePublishActivity.class);
        if (null != draft) {
            i.putExtra("draft", draft);
        }
        if (null != albumNo) {
            i.putExtra("albumNo", albumNo);
        }
        if (null != albumTitle) {
            i.putExtra("albumTitle", albumTitle);
        }
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        ModelDraft draft = (ModelDraft) getIntent().getSerializableExtra("draft");
        String albumNo = getIntent().getStringExtra("albumNo");
        String albumTitle = getIntent().getStringExtra("albumTitle");

        // Adds the fragment only when the container is empty, so after recreation the fragment the
        // FragmentManager has restored is not added twice.
        if (null == getSupportFragmentManager().findFragmentById(R.id.layoutFragment)) {
            EpisodePublishFragment fragment = EpisodePublishFragment.newInstance(draft, albumNo, albumTitle);
            FragmentUtil.addFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }

    }
}
