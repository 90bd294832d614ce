/*
 * Lets the user pick or record a video, preview it, trim it when it is a video, and then returns
 * the chosen VideoItem to the caller. The pick and record fragments replace each other in the
 * layoutFragment container, and the preview and trim fragments are shown in that same container
 * under tags, so they can be found again after recreation. Fragment callbacks drive the flow: a
 * pick or recording opens the preview, confirming the preview opens the trim or returns at once,
 * and confirming the trim returns the item. When the activity is not resumed, a request to open
 * the preview or trim is stored in the pending fields and replayed in onResume.
 */
package com.lanmebex.motionbooks.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;

public class VideoPickActivity extends BaseActivity implements VideoPickFragment.PickListener,
        VideoPreviewFragment.ConfirmListener, VideoRecordFragment.Callback, VideoTrimFragment.OnTrimListener {

    /**
     * onCreate uses these tags to find a restored preview or trim fragment and set this activity
     * as its listener again.
     */
    private static final String previewTag = "video_preview";
    private static final String trimTag = "video_trim";

    /**
     * Cached, so switching back and forth between pick and record reuses one instance of each
     * instead of creating a new one.
     */
    private VideoPickFragment pickFragment;      //视频选择界面
    private VideoRecordFragment recordFragment;  //视频录制界面

    private String sectionId;
    private int position;

    /**
     * Set only by openPreview or openTrim while the activity is not resumed, then read and cleared
     * in onResume.
     */
    private boolean pendingTrim;                 //是否还有截取界面待打开
    private boolean pendingPreview;              //是否还有预览界面待打开
    private VideoItem pendingItem;               //界面参数
    private String pendingButtonText;            //按钮文字

    @Override
    protected void onSaveInstanceState(Bundle outState) {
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
            position = getIntent().getIntExtra("position", -1);
        } else {
            sectionId = savedInstanceState.getString("sectionId");
            position = savedInstanceState.getInt("position", -1);
        }

        // On first creation the container is empty, so the pick screen is shown; after recreation
        // the restored fragment is kept, and whichever type it is fills its field and gets its
        // listener back.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        if (fragment == null) {
            showPickFragment();
        } else {
            if (fragment instanceof VideoPickFragment) {
                pickFragment = (VideoPickFragment) fragment;
                pickFragment.setPickListener(this);
            } else if (fragment instanceof VideoRecordFragment) {
                recordFragment = (VideoRecordFragment) fragment;
                recordFragment.setCallback(this);
            }

            // Either overlay may exist no matter which base screen is showing, and each one found
            // gets its listener set again.
            VideoPreviewFragment preview = (VideoPreviewFragment) getSupportFragmentManager().findFragmentByTag(previewTag);
            if (preview != null) {
                preview.setListener(this);
            }
            VideoTrimFragment trim = (VideoTrimFragment) getSupportFragmentManager().findFragmentByTag(trimTag);
            if (trim != null) {
                trim.setListener(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If both flags are set, only the preview opens; all pending fields are then cleared
        // whether or not anything opened, so a stored request fires at most once.
        if (pendingPreview) {
            openPreview(pendingItem, pendingButtonText);
        } else if (pendingTrim) {
            openTrim(pendingItem);
        }

        pendingPreview = false;
        pendingTrim = false;
        pendingItem = null;
        pendingButtonText = null;
    }

    @Override
    public void onBack() {
        AppUtil.finishActivity(this);
    }

    @Override
    public void onCoverPicked(String coverPath) {
        showRecordFragment(coverPath);
    }

    @Override
    public void onVideoPicked(VideoItem item) {
        // A picked video opens the preview with null button text, while a recorded one passes the
        // confirm string.
        openPreview(item, null);
    }

    @Override
    public void onAlbumClicked() {
        showPickFragment();
    }

    @Override
    public void onVideoRecorded(VideoItem item) {
        openPreview(item, getString(R.string.button_confirm));
    }

    @Override
    public void onConfirm(VideoItem item) {
        // category 2 goes through trimming first
        if (item.getCategory() == VideoItem.CATEGORY_VIDEO) {
            openTrim(item);
        } else {
            // Any other category returns the item at once, without a trim step.
            finishWithResult(item);
        }
    }

    // Trim

    @Override
    public void onTrimConfirmed(VideoTrimFragment fragment, VideoItem videoItem) {
        finishWithResult(videoItem);
    }

    @Override
    public void onTrimCancelled(VideoTrimFragment fragment, VideoItem videoItem) {
        // Cancelling the trim of a recorded video closes the whole activity with no result; for
        // any other source only the trim fragment dismisses itself and the activity stays open.
        if (videoItem.getSource() == VideoItem.SOURCE_RECORD) {
            AppUtil.finishActivity(this);
        } else {
            fragment.dismissSelf();
        }
    }

    /**
     * The result intent carries the item, the section id when one is set, and the position, which
     * is -1 when none was given.
     */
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

    private void showPickFragment() {
        if (pickFragment == null) {
            pickFragment = VideoPickFragment.newInstance();
        }
        pickFragment.setPickListener(this);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), pickFragment, R.id.layoutFragment);
    }

    private void showRecordFragment(String cover) {
        if (recordFragment == null) {
            recordFragment = VideoRecordFragment.newInstance(cover);
        }
        recordFragment.setCallback(this);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), recordFragment, R.id.layoutFragment);
    }

    private void openTrim(VideoItem item) {
        // While the activity is not resumed the request is stored instead of shown, and onResume
        // replays it.
        if (isResumed()) {
            // A new trim fragment is created on every call, unlike the cached pick and record
            // fragments.
            VideoTrimFragment fragment = VideoTrimFragment.newInstance(item);
            fragment.setListener(this);
            fragment.showWithAnimation(getSupportFragmentManager(), R.id.layoutFragment, trimTag, R.anim.activity_open_enter, 0);
        } else {
            pendingTrim = true;
            pendingItem = item;
        }
    }

    /**
     * Mirrors openTrim but also stores the button text, so a deferred preview keeps the label it
     * was opened with.
     */
    private void openPreview(@NonNull VideoItem item, String buttonText) {
        if (isResumed()) {
            VideoPreviewFragment fragment = VideoPreviewFragment.newInstance(item);
            fragment.setListener(this);
            fragment.setConfirmText(buttonText);
            fragment.showWithAnimation(getSupportFragmentManager(), R.id.layoutFragment, previewTag, R.anim.activity_open_enter, 0);
        } else {
            pendingPreview = true;
            pendingItem = item;
            pendingButtonText = buttonText;
        }
    }

}
