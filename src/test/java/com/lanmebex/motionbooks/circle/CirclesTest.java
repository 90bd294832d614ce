/*
 * Exercises the circles tab, circle detail pages and posting an article into a circle, all against
 * the shared test server and signed in through the sign-in screen via AccountSteps. Static helpers
 * sign in a seed account, start MainActivity and tap a tab, open CircleDetailActivity by circle
 * number, and wait for a text to appear. Another helper sends raw requests through the app's
 * ApiService, so a test can check what the server stored. Several tests recreate
 * ArticlePublishActivity through its ActivityController to check that the photo picker, the
 * loading dialog and the temp picture copies behave across a configuration change. The session is
 * cleared after each test, so every test signs in afresh.
 */
package com.lanmebex.motionbooks.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleDetailRequest;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.article.ArticleDetailActivity;
import com.lanmebex.motionbooks.article.ArticlePublishActivity;
import com.lanmebex.motionbooks.article.widget.AudioImageView;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.common.photo.PhotoPickIndicator;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.SessionStore;
import com.lanmebex.motionbooks.main.CircleRecommandFragment;
import com.lanmebex.motionbooks.main.CirclesMineFragment;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.motionbooks.profile.AvatarUploadTest;
import com.lanmebex.ui.widget.SimpleTabLayout;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circles tab, a circle's detail and a post into a circle, signed in through the app's sign-on use case. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CirclesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        // Without this, the next test would start with this test's account still in
        // SessionManager.
        SessionManager.getInstance().clearSession();
    }

    /** Signs in through the sign-in screen. */
    public static void signIn(String mobile) throws Exception {
        // Every caller passes a seed account, and these share this password. Accounts made through
        // AccountSteps.newAccount use AccountSteps.PASSWORD instead.
        AccountSteps.signedIn(mobile, "moboo123");
    }

    public static boolean shows(android.app.Activity activity, String text) throws Exception {
        // contains is applied to the collection of texts, so a match needs one view text equal to
        // the whole string, not a substring. The poll keeps going until the text appears or
        // waitFor gives up, and its boolean result is returned.
        return AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains(text));
    }

    /** Sends one request through the app's ApiService as the signed-in account. */
    public static ModelJsonResult post(String path, Object data) throws Exception {
        // The callback can fire off the test thread, so the outcome goes into an AtomicReference.
        // An error is stored as "code description" so the type check below fails with that text as
        // its message.
        AtomicReference<Object> out = new AtomicReference<>();
        ServiceLocator.getApiService(RuntimeEnvironment.getApplication()).send(path, data, new ResultCallback() {
            @Override
            public void onError(int error, String desc) {
                out.set(error + " " + desc);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                out.set(result);
            }
        });
        assertTrue(AppTestSupport.waitFor(() -> out.get() != null));
        // A stored error string is not a ModelJsonResult, so the test fails here and shows the
        // server's error code and description.
        assertTrue(String.valueOf(out.get()), out.get() instanceof ModelJsonResult);
        return (ModelJsonResult) out.get();
    }

    /** Starts the app as the launcher does and taps a tab. */
    public static MainActivity openTab(int tab) throws Exception {
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SimpleTabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tab bar only becomes visible after MainActivity has finished starting, and a tap
        // before then would not land on a tab.
        assertTrue(AppTestSupport.waitFor(() -> tabs.getVisibility() == View.VISIBLE));
        AppTestSupport.tap(tabs.getTabAt(tab));
        return activity;
    }

    /** Opens the circle the way a tap on a circle row does (MainHelper.openCircleDetail). */
    static CircleDetailActivity openDetail(android.app.Activity from, String circleNo) {
        Intent intent = new Intent(from, CircleDetailActivity.class).putExtra("circleNo", circleNo);
        return Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void circlesTabShowsTheCirclesTheManagerKeeps() throws Exception {
        signIn("13800000003");
        // Tab 3 is the one whose fragment the last assertion expects to be CirclesMineFragment.
        MainActivity activity = openTab(3);
        assertTrue(shows(activity, "Night Stories"));
        assertTrue(shows(activity, "City Sketches"));
        assertTrue(AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment) instanceof CirclesMineFragment));
    }

    @Test
    public void recommendedCirclesShowOnceThenTheUsersCircles() throws Exception {
        signIn("13800000003");
        // what the sign-in presenter sets for a new account
        SessionStore.setCircleRecommend(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = openTab(3);
        // With the recommend flag set, the first visit to the tab must show
        // CircleRecommandFragment instead of the user's circles.
        assertTrue(AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment) instanceof CircleRecommandFragment));
        assertTrue(shows(activity, "Drawn walks through the city."));
        // A second tap on the same tab must bring the user's circles and none of the recommended
        // text. That is how the test checks that the recommendation shows only once.
        AppTestSupport.tap(((SimpleTabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3));
        assertTrue(AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment) instanceof CirclesMineFragment));
        assertFalse(AppTestSupport.texts(activity).contains("Drawn walks through the city."));
    }

    @Test
    public void circleDetailShowsEpisodesManagersAndFansAndFollowReachesTheServer() throws Exception {
        signIn("13800000002");
        MainActivity main = openTab(3);
        CircleDetailActivity activity = openDetail(main, "c2001");
        assertTrue(shows(activity, "The Lantern Keeper"));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Pages 2 and 3 are turned to and checked for seed nicknames, which the test name places
        // in the managers and fans lists.
        pager.setCurrentItem(2);
        assertTrue(shows(activity, "Lan"));
        assertTrue(shows(activity, "Lan"));
        pager.setCurrentItem(3);
        assertTrue(shows(activity, "Mei"));

        // Mei follows the circle in the seed: a tap unfollows it on the server, a second tap follows again
        View follow = activity.findViewById(R.id.btnFollow);
        AppTestSupport.tap(follow);
        // The label is read from a freshly opened detail screen, so it reflects what the server
        // returns now and not the tapped button's local state.
        assertTrue(shows(openDetail(main, "c2001"), activity.getString(R.string.relation_status_unfollowed)));
        // The first screen's follow view is tapped again to restore the seed state, leaving the
        // circle followed for later tests.
        AppTestSupport.tap(follow);
        assertTrue(shows(openDetail(main, "c2001"), activity.getString(R.string.relation_status_followed)));
    }

    /** The chooser offers every circle the poster may post into; the post goes into the one picked. */
    @Test
    public void aPostWithAPicturePickedOnTheCreateTabIsUploadedAndShownInItsDetailAndCircle() throws Exception {
        signIn("13800000003");
        // A photo is placed on the device before the post screen opens, so the picker grid has a
        // picture to pick.
        AvatarUploadTest.photoOnDevice();
        MainActivity main = openTab(2);
        assertTrue(AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("createChoose") != null));
        // The create tab shows a chooser dialog fragment tagged "createChoose". Its article button
        // starts the post screen, which Robolectric only records, so the next line builds the
        // activity from the recorded intent.
        AppTestSupport.tap(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("createChoose")).getDialog().findViewById(R.id.btnArticle));
        ArticlePublishActivity publish = Robolectric.buildActivity(ArticlePublishActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        pickFirstPicture(publish);
        AppTestSupport.tap(publish.findViewById(R.id.tvNext));
        // The edit page counts as ready once the content field exists and the content list holds
        // more than two items, which is when the picked picture has joined it.
        assertTrue(AppTestSupport.waitFor(() -> publish.findViewById(R.id.edtContent) != null
                && ((RecyclerView) publish.findViewById(R.id.listContent)).getAdapter().getItemCount() > 2));
        ((EditText) publish.findViewById(R.id.edtContent)).setText("Lanterns by the river");
        AppTestSupport.tap(publish.findViewById(R.id.tvPublish));
        // Publishing opens a circle chooser dialog, and the test waits until its list has laid out
        // at least one row.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listCircles) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.listCircles)).getChildCount() > 0));
        RecyclerView circles = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.listCircles);
        // Kai manages both circles: the chooser offers both
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(circles).containsAll(Arrays.asList("Night Stories", "City Sketches"))));
        // The first row must show its radio button checked before confirm is tapped, so the post
        // goes into that circle.
        AppTestSupport.tap(circles.getChildAt(0));
        assertTrue(AppTestSupport.waitFor(() -> ((RadioButton) circles.getChildAt(0).findViewById(R.id.radioButton)).isChecked()));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The article detail is started through the application, so the test looks for it on the
        // application's shadow rather than the post screen's. Its articleNo extra is used below to
        // query the server.
        assertTrue(AppTestSupport.waitFor(() -> app.peekNextStartedActivity() != null));
        Intent opened = app.getNextStartedActivity();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, opened).setup().get();
        assertTrue(shows(detail, "Lanterns by the river"));
        View picture = ((ViewGroup) detail.findViewById(R.id.layoutContents)).getChildAt(1);
        // A height above 1 shows that the picture was decoded and laid out, not left as an empty
        // image view.
        assertTrue(picture instanceof AudioImageView && picture.findViewById(R.id.imageView).getHeight() > 1);

        ModelArticleDetailRequest request = new ModelArticleDetailRequest();
        request.setArticleNo(opened.getStringExtra("articleNo"));
        // The raw result from post is written out as JSON with one binder and read back with the
        // annotation-aware binder as ModelDetailWithRangeRows, from which the article is taken.
        ModelArticle<Object> article = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(AndroidJsonBinder.buildNonEmptyBinder().toJson(
                post("/content/article/detail/with/comment", request).getResult()), new TypeReference<ModelDetailWithRangeRows<ModelArticle<Object>, Object>>() {
                }).getDetail();
        // Body cell 1 is the picture, matching the detail layout's child 1 checked above.
        ModelImage image = (ModelImage) article.getJsonBodyText().getCells().get(1);
        // The image's src must point at the test server's file endpoint for its file id. The file
        // served there must decode to the stored width, showing that the uploaded bytes are a
        // picture of that size.
        String url = "http://127.0.0.1:" + AppTestSupport.server().getPort() + "/file/" + image.getFileId();
        assertEquals(url, image.getSrc());
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(image.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
        // The article's first circle is the one picked in the chooser, so its detail should list
        // the new post.
        CircleDetailActivity circle = openDetail(main, article.getCircles().get(0).getCircleNo());
        ViewPager pages = circle.findViewById(R.id.viewPager);
        // the tabs come with the circle's answer; a pager without them ignores the turn
        assertTrue(AppTestSupport.waitFor(() -> pages.getAdapter() != null));
        // Page 1 of the circle's pager is where the test expects the posts to be listed.
        pages.setCurrentItem(1);
        assertTrue(shows(circle, "Lanterns by the river"));
    }

    /** A picture opened large for a post can still be picked after the screen is recreated. */
    @Test
    public void aPictureOpenedLargeForAPostCanBePickedAfterTheScreenIsRecreated() throws Exception {
        AvatarUploadTest.photoOnDevice();
        ActivityController<ArticlePublishActivity> publish = openPostScreen();
        assertTrue(AppTestSupport.waitFor(() -> ((RecyclerView) publish.get().findViewById(R.id.gridPhotos)).findViewHolderForAdapterPosition(1) != null));
        View cell = ((RecyclerView) publish.get().findViewById(R.id.gridPhotos)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photoPickImage);
        // An ACTION_UP at the cell's 0,0 corner opens the picture large. pickFirstPicture instead
        // touches the far corner, where the pick mark is.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The large view is a fragment nested inside the picker fragment, and pager() digs it out;
        // the wait also needs its view to exist.
        assertTrue(AppTestSupport.waitFor(() -> pager(publish.get()) != null && pager(publish.get()).getView() != null));
        // recreate() destroys and rebuilds the activity as a rotation does, so the nested
        // fragments come back from saved state.
        publish.recreate();
        assertTrue(AppTestSupport.waitFor(() -> pager(publish.get()) != null && pager(publish.get()).getView() != null));
        PhotoPickIndicator indicator = pager(publish.get()).getView().findViewById(R.id.indicator);
        // Tapping the restored indicator must pick the picture. A number of 1 means it is the
        // first and only picture picked.
        AppTestSupport.tap(indicator);
        assertEquals(1, indicator.getNumber());
    }

    /** A turn while the picked picture is being prepared takes the loading dialog away with the old screen. */
    @Test
    public void aTurnWhileThePickedPictureIsPreparedLeavesNoLoadingDialogShowing() throws Exception {
        AvatarUploadTest.photoOnDevice();
        ActivityController<ArticlePublishActivity> publish = openPostScreen();
        pickFirstPicture(publish.get());
        CountDownLatch held = new CountDownLatch(1); // the preparing task waits behind this on AsyncTask's queue
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task keeps the preparing task
        // queued until the latch opens. The interruption is ignored because the task only holds
        // the queue.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { held.await(); } catch (InterruptedException e) { } });
        try {
            AppTestSupport.tap(publish.get().findViewById(R.id.tvNext));
            assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.loadingView) != null));
            // The screen is recreated while the loading dialog is up and the preparation is still
            // held back.
            publish.recreate();
        } finally {
            // The latch is opened in finally, even when an assertion fails, so the serial executor
            // is not left blocked for later tests.
            held.countDown();
        }
        // The test passes only once the latest dialog is no longer showing after the held task is
        // released.
        assertTrue(AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The publish page restored by a turn still has the copies of its pictures. */
    @Test
    public void aTurnAtThePublishPageKeepsThePictureCopies() throws Exception {
        AvatarUploadTest.photoOnDevice();
        ActivityController<ArticlePublishActivity> publish = openPostScreen();
        pickFirstPicture(publish.get());
        AppTestSupport.tap(publish.get().findViewById(R.id.tvNext));
        assertTrue(AppTestSupport.waitFor(() -> publish.get().findViewById(R.id.listContent) != null
                && ((RecyclerView) publish.get().findViewById(R.id.listContent)).getAdapter().getItemCount() > 2));
        // One picture was picked, so exactly one copy is expected in the temp directory.
        File[] copies = new File(StorageDirs.getTmpDir(publish.get())).listFiles();
        assertEquals(1, copies.length);
        publish.recreate();
        Thread.sleep(500); // time for a temp-dir clean that onDestroy may have started
        // The copy recorded before the turn must still exist after the rebuild.
        assertTrue(copies[0].exists());
    }

    /** Picks the grid's first picture, as a tap on its corner (its pick mark) does. */
    public static void pickFirstPicture(Activity screen) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.gridPhotos);
        // The holder at position 1 exists only once the grid has bound and laid out that cell.
        assertTrue(AppTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null));
        View cell = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photoPickImage);
        // The touch lands at the cell's width and height, its far corner where the pick mark sits,
        // so it picks the picture rather than opening it large.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.getWidth(), cell.getHeight(), 0));
    }

    /** Signs in and opens the post screen from the create tab's chooser. */
    private static ActivityController<ArticlePublishActivity> openPostScreen() throws Exception {
        signIn("13800000003");
        MainActivity main = openTab(2);
        assertTrue(AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("createChoose") != null));
        AppTestSupport.tap(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("createChoose")).getDialog().findViewById(R.id.btnArticle));
        // The controller is returned rather than the activity, so callers can recreate the screen.
        return Robolectric.buildActivity(ArticlePublishActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static Fragment pager(ArticlePublishActivity activity) {
        Fragment pick = activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // The picker fragment sits in the activity's layoutFragment, and the large view sits in
        // the picker's own child layoutFragment. The result is null until the picker exists.
        return pick == null ? null : pick.getChildFragmentManager().findFragmentById(R.id.layoutFragment);
    }

    /** The picker that a recreated post screen restores still answers its back button. */
    @Test
    public void aRecreatedPhotoPickerStillClosesOnBack() throws Exception {
        // recreate runs straight after setup, so the picker being checked is the one restored from
        // the screen's first state.
        ArticlePublishActivity publish = openPostScreen().recreate().get();
        AppTestSupport.tap(publish.findViewById(R.id.iBtnBack));
        // The back button must still finish the activity after the restore.
        assertTrue(AppTestSupport.waitFor(publish::isFinishing));
    }
}
