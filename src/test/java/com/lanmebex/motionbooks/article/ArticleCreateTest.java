/*
 * A Robolectric test of the publish step of ArticleCreateActivity across a screen rotation. The
 * test picks a photo, moves to the publish step (which copies the image into the temp dir) and
 * recreates the activity. It then checks that the copy survived and that the add button brings
 * back the screen's own picker rather than the publish page's.
 */
package com.lanmebex.motionbooks.article;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.article.ArticleCreateActivity;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.profile.AvatarUploadTest;
import com.lanmebex.utils.StorageDirs;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cases version's pick-then-publish screen (no route opens it: the chooser opens ArticlePublishActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleCreateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void aTurnAtThePublishStepKeepsTheImageCopiesAndTheScreensOwnPicker() throws Exception {
        // Puts a photo on the device, so the picker has a first picture to choose.
        AvatarUploadTest.photoOnDevice();
        ActivityController<ArticleCreateActivity> screen = Robolectric.buildActivity(ArticleCreateActivity.class).setup();
        CirclesTest.pickFirstPicture(screen.get());
        AppTestSupport.tap(screen.get().findViewById(R.id.tvNext));
        // The publish step is reached once its add button exists.
        assertTrue(AppTestSupport.waitFor(() -> screen.get().findViewById(R.id.iBtnAdd) != null));
        File[] copies = new File(StorageDirs.getTmpDir(screen.get())).listFiles();
        // Moving to publish leaves exactly one image copy in the temp dir; this file is watched
        // across the turn.
        assertEquals(1, copies.length);

        // recreate destroys and rebuilds the activity as a configuration change does, running
        // onDestroy on the old instance.
        ArticleCreateActivity turned = screen.recreate().get();
        Thread.sleep(500); // time for a temp-dir clean that onDestroy may have started
        assertTrue("the publish step's image copy was deleted by the turn", copies[0].exists());
        AppTestSupport.tap(turned.findViewById(R.id.iBtnAdd));
        // The picker is created after the tap, so the test waits until it fills layoutFragment.
        assertTrue(AppTestSupport.waitFor(() -> turned.getSupportFragmentManager().findFragmentById(R.id.layoutFragment) instanceof PhotoPickFragment));
        // the screen's picker, as before the turn; the publish page's own one would say Skip while nothing is picked
        Fragment picker = turned.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        assertEquals(turned.getString(R.string.button_next), ((TextView) picker.getView().findViewById(R.id.tvNext)).getText().toString());
    }
}
