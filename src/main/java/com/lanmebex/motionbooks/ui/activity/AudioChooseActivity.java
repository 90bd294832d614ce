/*
 * Lets the user pick audio files from external storage and returns the picks to the caller as the
 * "selectedAudios" extra. Loading starts in onCreate when read permission is already held, or in
 * onRequestPermissionsResult once it is granted. It checks that external storage is mounted, shows
 * a progress dialog and starts AudioManager.scanAudios with an AudioScanCallback. The list
 * adapter, once set, follows the activity's resume, pause and destroy. The title bar's left and
 * right views cancel or confirm.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.media.AudioManager;
import com.lanmebex.motionbooks.ui.adapter.AudioListAdapter;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.PromptUtil;

/**
 * 音频选择器
 */
public class AudioChooseActivity extends BaseActivity<ImageButton, TextView, ImageButton> implements View.OnClickListener {

    public static final String TAG = AudioChooseActivity.class.getSimpleName();

    ProgressDialog progressDialog;

    RecyclerView recyclerView;
    AudioListAdapter audioAdapter;

    Handler handler = new AudioHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content must be set before super.onCreate, because BaseActivity.onCreate looks up
        // leftView and rightView in it, and they are used a few lines later.
        setContentView(R.layout.activity_audio_choose);
        super.onCreate(savedInstanceState);
        // Registered with ApplicationUtil, which is also used to finish it.
        ApplicationUtil.Instance.addActivity(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        // Without the permission, loading waits for the answer in onRequestPermissionsResult.
        if (checkStoragePermission()) {
            //加载
            loadAudios();
        }
    }

    private void loadAudios() {
        //判断sdcard是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            PromptUtil.Instance.showToast("\u6682\u65e0\u5916\u90e8\u5b58\u50a8", Toast.LENGTH_SHORT);
        } else {
            //加载动画
            progressDialog = ProgressDialog.show(this, null, "\u6b63\u5728\u52a0\u8f7d...");
            AudioManager.scanAudios(new AudioScanCallback(this));
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it asks with request
     * code 2 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftView:
                setResult(RESULT_CANCELED);
                ApplicationUtil.Instance.finishActivity(this);
                break;
            case R.id.rightView:
                // While audioAdapter is null, the confirm button returns RESULT_CANCELED with no
                // data, the same as the left button.
                if (audioAdapter != null) {
                    Intent intent = new Intent();
                    intent.putExtra("selectedAudios", audioAdapter.getSelectedAudios());
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                ApplicationUtil.Instance.finishActivity(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 matches the request in checkStoragePermission. A grant starts loading;
            // anything else shows a toast and loads nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadAudios();
                } else {
                    PromptUtil.Instance.showToast("sdcard\u65e0\u6cd5\u8bfb\u53d6\uff0c\u8bf7\u5f00\u542f\u6743\u9650", Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (audioAdapter != null) {
            audioAdapter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioAdapter != null) {
            audioAdapter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (audioAdapter != null) {
            audioAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as canceled before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }
}
