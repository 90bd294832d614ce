/*
 * Hosts EpisodeCreateFragment, passing in the draft, article and album numbers and the go-online
 * flag from the launching intent. It also turns results from requests 2, 3 and 4 into
 * VideoItemEvents on the EventBus for subscribers to pick up.
 */
package com.lanmebex.motionbooks.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.create.events.VideoItemEvent;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.FragmentUtil;

import org.greenrobot.eventbus.EventBus;

public class EpisodeCreateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_create);

        // These defaults apply when the activity has no intent.
        String draftNo = null;
        String articleNo = null;
        String albumNo = null;
        boolean goOnline = false;
        if (getIntent() != null) {
            draftNo = getIntent().getStringExtra("draftNo");
            articleNo = getIntent().getStringExtra("articleNo");
            albumNo = getIntent().getStringExtra("albumNo");
            goOnline = getIntent().getBooleanExtra("goOnline", false);
        }
        // A fragment is created only when the container is empty, so a recreated activity keeps
        // the restored one. The album number and publish flag are set through setters, not
        // arguments, so this code does not pass them again on recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            EpisodeCreateFragment fragment = EpisodeCreateFragment.newInstance(draftNo, articleNo);
            fragment.setAlbumNo(albumNo);
            fragment.setPublishAfterLoad(goOnline);
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data or with a non-OK code are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 2:
                case 3:
                case 4:
                    VideoItem videoItem = (VideoItem) data.getSerializableExtra("videoItem");
                    String sectionId = data.getStringExtra("sectionId");
                    // Position is -1 when the result does not carry one.
                    int position = data.getIntExtra("position", -1);
                    // request 2 inserts the item, the others replace one
                    EventBus.getDefault().post(new VideoItemEvent(videoItem, sectionId, position
                            , requestCode == 2
                            ? VideoItemEvent.MODE_ADD : VideoItemEvent.MODE_REPLACE));
                    // All other request codes are left to super.
                    break;
            }
        }
    }

}
