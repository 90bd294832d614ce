/*
 * Drives the avatar flow end to end against the local server that AppTestSupport.server() returns.
 * A JPEG is written into app storage and listed by a fake media provider, then picked in the
 * profile editor and submitted. The test fetches it back by the file id stored in the session's
 * profile and compares the bytes. A second test calls UploadSession directly with an upload token
 * built on the device and checks that the callback reports only a failure state. photoOnDevice is
 * public and static and changes process-wide shadows (storage state, a permission, the "media"
 * provider), and each call rewrites the file at the same path.
 */
package com.lanmebex.motionbooks.profile;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.upload.UploadCallback;
import com.lanmebex.upload.UploadRequest;
import com.lanmebex.upload.UploadResult;
import com.lanmebex.upload.UploadSession;
import com.lanmebex.webcommon.model.ModelUploadSetting;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class; the tests below build their URLs from getPort()
        // on this same returned object.
        AppTestSupport.server();
    }

    /** A photo on the device, the only row the media store lists. */
    public static File photoOnDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getExternalFilesDir(null), "DCIM/avatar.jpg");
        // FileOutputStream throws if the DCIM folder does not exist yet, so the parent is created
        // first; mkdirs just returns false when it already exists.
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 120 by 80 single-colour bitmap at JPEG quality 90; the exact bytes written here
            // are what the first test expects the server to hold.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A one-column cursor with one row whose DATA value is the file path, so a media query
        // sees exactly this photo.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        rows.addRow(new Object[]{photo.getPath()});
        // Every query to the "media" authority gets back this same cursor instance, whatever its
        // URI, projection, selection or order.
        ShadowContentResolver.registerProviderInternal("media", new FileProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return rows;
            }
        });
        return photo;
    }

    @Test
    public void aPickedAvatarEndsOnTheServerAndTheProfileHoldsItsKey() throws Exception {
        AccountSteps.newAccount("Ava");
        File photo = photoOnDevice();
        MainActivity main = ProfileTest.openProfileTab();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(main).contains("Ava")));
        // Under Robolectric the tap only records the started intent, so the editor is built from
        // that intent by hand.
        AppTestSupport.tap(main.findViewById(R.id.ivHeader));
        Intent next = shadowOf(main).getNextStartedActivity();
        ProfileModifyActivity modify = Robolectric.buildActivity(ProfileModifyActivity.class, next).setup().get();

        AppTestSupport.tap(modify.findViewById(R.id.ivHeader));
        // Polls until the grid exists and its adapter position 1 has a bound holder; the touch
        // below goes to that holder's photoPickImage view.
        assertTrue(AppTestSupport.waitFor(() -> modify.findViewById(R.id.gridPhotos) != null
                && ((RecyclerView) modify.findViewById(R.id.gridPhotos)).findViewHolderForAdapterPosition(1) != null));
        View cell = ((RecyclerView) modify.findViewById(R.id.gridPhotos)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.photoPickImage);
        // Only an ACTION_UP is dispatched, at the view's bottom-right corner, with down and event
        // times of 0.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.getWidth(), cell.getHeight(), 0));
        AppTestSupport.tap(modify.findViewById(R.id.tvNext));
        // Submitting waits until the latest dialog is no longer showing.
        assertTrue(AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));

        AppTestSupport.tap(modify.findViewById(R.id.tvSubmit));
        assertTrue(AppTestSupport.waitFor(modify::isFinishing));
        // The file id that the profile now holds is the key under which the server's /file/ path
        // serves the upload.
        String key = SessionManager.getInstance().getProfile().getHeadIcon().getFileId();
        try (InputStream in = new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/file/" + key).openStream()) {
            // Byte equality means the server stores the JPEG exactly as it was written on disk,
            // not a re-encoded copy.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void anUploadWithATokenTheServerNeverIssuedEndsInAFailure() throws Exception {
        ModelUploadSetting setting = new ModelUploadSetting();
        setting.setUploadUrl("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/upload");
        String policy = "{\"scope\":\"default\",\"deadline\":2000000000}";
        // The token has three colon-separated parts, the last being the policy JSON in URL-safe
        // Base64 without line breaks; the server never issued it.
        setting.setUploadToken("ak:forged:" + Base64.encodeToString(policy.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        List<Object> reported = new ArrayList<>();
        new UploadSession(setting, Collections.singletonList(photoOnDevice().getPath()).iterator(), new UploadCallback() {
            public void onStart(String path, String filePath) {
            }

            public void onProgress(String path, String filePath, double percent) {
            }

            public void onError(String path, String filePath, int state) {
                reported.add(state);
            }

            public void onComplete(List<UploadResult> results) {
                reported.addAll(results);
            }
        }).start();
        // The result of waitFor is not asserted; an empty list fails the assertEquals below
        // instead.
        AppTestSupport.waitFor(() -> !reported.isEmpty());
        // Passes only if the sole entry is the failed state from onError, so onComplete must not
        // have added any UploadResult by then.
        assertEquals(Collections.singletonList(UploadRequest.STATE_FAILED), reported);
    }
}
