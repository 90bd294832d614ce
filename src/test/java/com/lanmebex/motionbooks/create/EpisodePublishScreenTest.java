/*
 * Drives the publish screen end to end against the shared test server. It signs in, creates a
 * voice-over draft through the draft initializer, gives the draft a cover image, starts the
 * publish activity on that draft, types a title into the input dialog and taps Publish. The test
 * passes when the activity finishes and the signed-in user's episode list holds an episode with
 * the typed title.
 */
package com.lanmebex.motionbooks.create;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.cases.manage.EpisodePublishActivity;
import com.lanmebex.motionbooks.create.draft.DraftInitializer;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** The cases version's publish screen (no route opens it): a draft handed to it goes out through DraftPublisher. */
@RunWith(RobolectricTestRunner.class)
public class EpisodePublishScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the sign-in, the draft creation and the episode list below
        // all read from it.
        AppTestSupport.server();
    }

    @Test
    public void aTitleTypedOnThePublishScreen_publishesTheDraftUnderIt() throws Exception {
        EpisodeCreateTest.signIn("13800000002");
        DraftInitializer.DraftInitResult init = (DraftInitializer.DraftInitResult) EpisodeCreateTest.run(
                ServiceLocator.provideDraftInitializer(AppUtil.appContext), new DraftInitializer.DraftInitRequest("voiceover"));
        // The initializer's result wraps the draft model, so the draft is taken out of it before
        // it is changed and handed to the screen.
        ModelDraft draft = init.getDraft().getDraft();
        ModelGenericImage cover = new ModelGenericImage();
        cover.setFileId("library/star.png");
        cover.setOrigin("http://127.0.0.1/file/library/star.png");
        // The cover is set before the activity is built, so the draft the screen receives already
        // carries it.
        draft.setCover(cover);
        ActivityController<EpisodePublishActivity> screen = Robolectric.buildActivity(EpisodePublishActivity.class,
                EpisodePublishActivity.newIntent(AppUtil.appContext, draft, null, null)).setup();
        EpisodePublishActivity activity = screen.get();

        AppTestSupport.tap(activity.findViewById(R.id.tvTitle));
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // The input dialog sits under the page fragment's child manager with the tag "input", not
        // under the activity's manager, and it may appear after the tap, so the test waits for it
        // before reading it.
        assertTrue(AppTestSupport.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("input") != null));
        Dialog input = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("input")).getDialog();
        ((EditText) input.findViewById(R.id.edtInput)).setText("Lantern street");
        // Send comes before Publish; the last assertion looks for exactly this title among the
        // user's episodes.
        AppTestSupport.tap(input.findViewById(R.id.tvSend));
        AppTestSupport.tap(activity.findViewById(R.id.tvPublish));

        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertTrue(EpisodeCreateTest.myEpisodes().stream().anyMatch(e -> "Lantern street".equals(e.getTitle())));
        // Takes the activity through its remaining lifecycle steps after the checks have passed.
        screen.pause().stop().destroy();
    }
}
