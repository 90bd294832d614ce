/*
 * Hosts a VideoTrimFragment for one VideoItem and returns the trimmed item to the caller. On first
 * creation the section id, position and item are read from the launching intent. After recreation
 * they come from the saved state that onSaveInstanceState wrote, so both paths see the same
 * values. A confirmed trim finishes with RESULT_OK and an intent that carries the item, the
 * section id and the position; a cancelled trim finishes without setting a result.
 */
package com.lanmebex.motionbooks.create;

import android.content.Intent;
import android.os.Bundle;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;

/**
 * 视频编辑Activity
 */
public class VideoEditActivity extends BaseActivity implements VideoTrimFragment.OnTrimListener {

    private VideoItem videoItem;

    /**
     * Not used here except to be passed back unchanged in the result intent.
     */
    private String sectionId;
    private int position;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (videoItem != null) {
            outState.putSerializable("videoItem", videoItem);
        }
        if (sectionId != null) {
            outState.putString("sectionId", sectionId);
        }
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_fragment);

        if (savedInstanceState == null) {
            sectionId = getIntent().getStringExtra("sectionId");
            // Defaults to -1 when the extra is missing, and that -1 is what the result then
            // carries.
            position = getIntent().getIntExtra("position", -1);
            videoItem = (VideoItem) getIntent().getSerializableExtra("videoItem");
        } else {
            sectionId = savedInstanceState.getString("sectionId");
            position = savedInstanceState.getInt("position", -1);
            videoItem = (VideoItem) savedInstanceState.getSerializable("videoItem");
        }

        // With no item there is nothing to trim, so the activity closes at once.
        if (videoItem == null) {
            AppUtil.finishActivity(this);
        } else {
            // After recreation the fragment manager already holds the trim fragment, so it is
            // reused rather than added a second time; the listener is set on both paths.
            VideoTrimFragment fragment = (VideoTrimFragment) getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
            if (fragment == null) {
                fragment = VideoTrimFragment.newInstance(videoItem);
                FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
            }
            fragment.setListener(this);
        }
    }

    @Override
    public void onTrimConfirmed(VideoTrimFragment fragment, VideoItem item) {
        finishWithResult(item);
    }

    @Override
    public void onTrimCancelled(VideoTrimFragment fragment, VideoItem item) {
        // No setResult call is made here, so the caller receives RESULT_CANCELED.
        AppUtil.finishActivity(this);
    }

    private void finishWithResult(VideoItem item) {
        Intent data = new Intent();
        if (item != null) {
            data.putExtra("videoItem", item);
        }
        if (sectionId != null) {
            data.putExtra("sectionId", sectionId);
        }
        data.putExtra("position", position);
        setResult(RESULT_OK, data);

        AppUtil.finishActivity(this);
    }

}
