package com.lanmebex.motionbooks.main;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.album.AlbumDetailActivity;
import com.lanmebex.motionbooks.auth.usecase.SignOnTask;
import com.lanmebex.motionbooks.cases.deeplink.DeepLinkActivity;
import com.lanmebex.motionbooks.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.main.horizontalpager.HorizontalPagerListFragment;
import com.lanmebex.motionbooks.profile.ProfileFragment;
import com.lanmebex.motionbooks.search.SearchFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tab bar, its create button and the moboo:// links routed into it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox LaunchTest runs in, so both share the one server
public class MainNavigationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /** Starts the main screen as the launcher does and waits until the splash has handed on to the hot tab. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTestSupport.waitFor(() -> shown(controller.get()) instanceof HotFragment));
        return controller;
    }

    private static Fragment shown(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    private static void clickTab(MainActivity activity, int position, Class<?> expected) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(position).performClick();
        assertTrue(expected.getSimpleName(), AppTestSupport.waitFor(() -> expected.isInstance(shown(activity))));
    }

    @Test
    public void tabBarSwitchesBetweenTheFourTabs() throws Exception {
        MainActivity activity = startMain().get();
        clickTab(activity, 1, SearchFragment.class);
        clickTab(activity, 3, CirclesMineFragment.class);
        // signed out, the circles list asks the user to sign in instead of loading
        String signInTip = activity.getString(R.string.circles_empty_tip);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains(signInTip)));
        clickTab(activity, 4, ProfileFragment.class);
        clickTab(activity, 0, HotFragment.class);
    }

    @Test
    public void createButtonOpensTheChooserForACircleManager() throws Exception {
        // Kai (seed) manages both circles; signed in as the sign-in screen does it.
        AtomicReference<SignOnTask.Success> signedOn = new AtomicReference<>();
        ServiceLocator.provideUseCaseHandler().execute(ServiceLocator.provideSignOnTask(RuntimeEnvironment.getApplication()),
                new SignOnTask.Params("13800000003", "moboo123", "mobile", null), new UseCase.Callback<SignOnTask.Success>() {
                    @Override
                    public void onSuccess(SignOnTask.Success response) {
                        signedOn.set(response);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                });
        assertTrue(AppTestSupport.waitFor(() -> signedOn.get() != null));
        SessionManager.getInstance().saveSession(signedOn.get().getSession());

        MainActivity activity = startMain().get();
        activity.findViewById(R.id.iBtnCreate).performClick();
        assertTrue(AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("createChoose") instanceof CreativeChooseDialog));
        assertTrue(activity.findViewById(R.id.iBtnCreate).isSelected());
    }

    @Test
    public void createButtonSignedOutOpensTheEpisodeEditor() throws Exception {
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.iBtnCreate).performClick();
        assertEquals(EpisodeCreateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobooLinksAreRoutedIntoTheMainScreen() throws Exception {
        ActivityController<MainActivity> main = startMain();
        // The app's own link to a tab: moboo://main/3 (circles), resolved by the manifest to the dispatcher.
        LoginLauncher.launch(main.get(), 3);
        main.newIntent(dispatch(shadowOf(main.get()).getNextStartedActivity()));
        assertTrue(AppTestSupport.waitFor(() -> shown(main.get()) instanceof CirclesMineFragment));

        // A shared content link opens the content it names.
        main.newIntent(dispatch(new Intent(Intent.ACTION_VIEW, Uri.parse("moboo://launch.content/circle/c2001"))));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c2001", opened.getStringExtra("circleNo"));
    }

    /** A shared link that starts the app opens its content once; the main screen made again later (restored) does not open it again. */
    @Test
    public void aLinkThatStartsTheAppOpensItsContentOnce() throws Exception {
        // BaseActivity ignores a second launch of the same screen within 800 ms, so each step waits past it
        Thread.sleep(1000);
        Intent link = dispatch(new Intent(Intent.ACTION_VIEW, Uri.parse("moboo://launch.content/circle/c2001")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertTrue(AppTestSupport.waitFor(() -> shown(main.get()) instanceof HotFragment));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), opened.getComponent().getClassName());

        Thread.sleep(1000);
        main.recreate();
        assertTrue(AppTestSupport.waitFor(() -> shown(main.get()) instanceof HotFragment));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /** The hot list's banner shows the server's albums; a tap opens the album. */
    @Test
    public void aBannerOnTheHotListOpensItsAlbum() throws Exception {
        MainActivity activity = startMain().get();
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.adViewPager) != null
                && ((ViewGroup) activity.findViewById(R.id.adViewPager)).getChildCount() > 0));
        ViewGroup banner = activity.findViewById(R.id.adViewPager);
        AppTestSupport.tap(banner.getChildAt(banner.getChildCount() > 1 ? 1 : 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getStringExtra("articleNo"));
    }

    /** Taps an episode's title on the hot list: its episode pages open over the list. */
    public static void openEpisodePage(MainActivity activity) throws Exception {
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains("The Lantern Keeper")));
        ArrayList<View> titles = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(titles, "The Lantern Keeper", View.FIND_VIEWS_WITH_TEXT);
        AppTestSupport.tap(titles.get(0));
        assertTrue(AppTestSupport.waitFor(() -> shown(activity) instanceof HorizontalPagerListFragment));
    }

    /** The shown view with this id on the episode pages, if any. */
    public static View shownView(MainActivity activity, int id) {
        ArrayList<View> all = new ArrayList<>();
        activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment).getView().addTouchables(all);
        for (View v : all) {
            if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                return v;
            }
        }
        return null;
    }

    /** The phone's Back closes the episode pages opened from the hot list and the hot list stays; so does their own Back. */
    @Test
    public void backClosesTheEpisodePagesOverTheHotList() throws Exception {
        MainActivity activity = startMain().get();
        openEpisodePage(activity);
        activity.onBackPressed();
        assertTrue(AppTestSupport.waitFor(() -> shown(activity) instanceof HotFragment));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.quit_tips)));

        openEpisodePage(activity);
        AppTestSupport.tap(shownView(activity, R.id.iBtnBack));
        assertTrue(AppTestSupport.waitFor(() -> shown(activity) instanceof HotFragment));
        // nothing is left to pop: the next Back is the first of the two that quit
        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.quit_tips)));
    }

    /** Runs the link through the activity the manifest resolves it to, and returns what that starts. */
    private static Intent dispatch(Intent link) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);
        DeepLinkActivity dispatcher = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        return shadowOf(dispatcher).getNextStartedActivity();
    }
}
