package com.lanmebex.motionbooks.circle;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanmebex.api.ResultCallback;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.SessionStore;
import com.lanmebex.motionbooks.main.CircleRecommandFragment;
import com.lanmebex.motionbooks.main.CirclesMineFragment;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.ui.widget.SimpleTabLayout;
import com.lanmebex.webcommon.model.ModelJsonResult;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The circles tab and a circle's detail, signed in through the app's sign-on use case. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CirclesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    /** Signs in through the sign-in screen. */
    public static void signIn(String mobile) throws Exception {
        AccountSteps.signedIn(mobile, "moboo123");
    }

    public static boolean shows(android.app.Activity activity, String text) throws Exception {
        return AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains(text));
    }

    /** Sends one request through the app's ApiService as the signed-in account. */
    public static ModelJsonResult post(String path, Object data) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        ServiceLocator.getAccountManager(RuntimeEnvironment.getApplication()).send(path, data, new ResultCallback() {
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
        assertTrue(String.valueOf(out.get()), out.get() instanceof ModelJsonResult);
        return (ModelJsonResult) out.get();
    }

    /** Starts the app as the launcher does and taps a tab. */
    public static MainActivity openTab(int tab) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SimpleTabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertTrue(AppTestSupport.waitFor(() -> tabs.getVisibility() == View.VISIBLE));
        tabs.getTabAt(tab).performClick();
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
        assertTrue(AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment) instanceof CircleRecommandFragment));
        assertTrue(shows(activity, "Drawn walks through the city."));
        ((SimpleTabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).performClick();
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
        pager.setCurrentItem(2);
        assertTrue(shows(activity, "Lan"));
        assertTrue(shows(activity, "Lan"));
        pager.setCurrentItem(3);
        assertTrue(shows(activity, "Mei"));

        // Mei follows the circle in the seed: a tap unfollows it on the server, a second tap follows again
        View follow = activity.findViewById(R.id.btnFollow);
        follow.performClick();
        assertTrue(shows(openDetail(main, "c2001"), activity.getString(R.string.relation_status_unfollowed)));
        follow.performClick();
        assertTrue(shows(openDetail(main, "c2001"), activity.getString(R.string.relation_status_followed)));
    }
}
