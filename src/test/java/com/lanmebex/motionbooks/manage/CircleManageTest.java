package com.lanmebex.motionbooks.manage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftInitRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftPublishRequest;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.manage.EpisodePublishActivity;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.ui.navigationbar.ntb.NavigationTabBar;
import com.lanmebex.webcommon.model.ModelNoValue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.lanmebex.motionbooks.circle.CirclesTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A manager of City Sketches deals with an episode Mei submitted to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleManageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    /** Mei publishes a new episode into City Sketches (which she doesn't manage): it waits there for review. */
    public static String submit() throws Exception {
        CirclesTest.signIn("13800000002");
        String title = "Harbour " + System.nanoTime();
        Map draft = CirclesTest.post("/creative/draft/init", new ModelDraftInitRequest()).getAndroidResult(Map.class);
        ModelDraftPublishRequest publish = new ModelDraftPublishRequest();
        publish.setDraftNo((String) ((Map) draft.get("draft")).get("draftNo"));
        publish.setTitle(title);
        ModelNoValue circle = new ModelNoValue();
        circle.setNo("c2002");
        publish.setCircleNoValues(Collections.singletonList(circle));
        CirclesTest.post("/private/creative/publish", publish);
        return title;
    }

    /** Kai opens City Sketches and taps "Manage" on its detail. */
    public static CircleManageActivity openManage() throws Exception {
        CirclesTest.signIn("13800000003");
        return manageCitySketches();
    }

    static CircleManageActivity manageCitySketches() throws Exception {
        CircleDetailActivity detail = openCitySketches();
        assertTrue(AppTestSupport.waitFor(() -> detail.findViewById(R.id.btnCircleManage).isShown()));
        Intent[] intent = new Intent[1];
        // BaseActivity drops a launch of the manage screen within 0.8 s of the last one: tap again, as a user would
        assertTrue(AppTestSupport.waitFor(() -> {
            AppTestSupport.tap(detail.findViewById(R.id.btnCircleManage));
            return (intent[0] = shadowOf(detail).getNextStartedActivity()) != null;
        }));
        return Robolectric.buildActivity(CircleManageActivity.class, intent[0]).setup().get();
    }

    /** The shown view with this id nearest a text with this title, looking no further than that text's list row. */
    public static View button(Activity activity, String title, int id) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View text : found) {
            for (View v = text; v != null; v = v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView) ? (View) v.getParent() : null) {
                View button = v.findViewById(id);
                if (button != null && button.isShown()) {
                    return button;
                }
            }
        }
        return null;
    }

    @Test
    public void acceptingASubmittedEpisodeAndPuttingItOnlineShowsItInTheCircle() throws Exception {
        String title = submit();
        CircleManageActivity manage = openManage();
        assertTrue(shows(manage, title));
        AppTestSupport.tap(button(manage, title, R.id.btnAccept));
        assertTrue(AppTestSupport.waitFor(() -> button(manage, title, R.id.btnAccept) == null));
        // accepted, it waits on the offline tab until a manager puts it online
        CircleDetailActivity circle = openCitySketches();
        assertTrue(shows(circle, "Morning Market"));
        assertFalse(AppTestSupport.texts(circle).contains(title));
        putOnlineFromTheOfflineTab(title);
    }

    /** Opens the manage screen again, goes to its offline tab and taps "Put online" on the episode: it shows in the circle. */
    private static void putOnlineFromTheOfflineTab(String title) throws Exception {
        CircleManageActivity manage = manageCitySketches();
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        assertTrue(AppTestSupport.waitFor(() -> button(manage, title, R.id.btnOnline) != null));
        AppTestSupport.tap(button(manage, title, R.id.btnOnline));
        assertTrue(shows(openCitySketches(), title));
    }

    /** A refused episode stays in Submitted with its status, where putting it online accepts it into the circle; the offline tab doesn't count it. */
    @Test
    public void aRefusedEpisodeStaysOffTheOfflineTabAndPutOnlineShowsInTheCircle() throws Exception {
        String title = submit();
        CircleManageActivity manage = openManage();
        String offline = offlineTab(manage);
        assertTrue(shows(manage, title));
        AppTestSupport.tap(button(manage, title, R.id.btnRefuse));
        DialogFragment[] reason = new DialogFragment[1];
        assertTrue(AppTestSupport.waitFor(() -> (reason[0] = (DialogFragment) find(manage.getSupportFragmentManager(), "refuse")) != null && reason[0].getDialog() != null));
        ((EditText) reason[0].getDialog().findViewById(R.id.edtInput)).setText("Too dark");
        AppTestSupport.tap(reason[0].getDialog().findViewById(R.id.tvSend));
        assertTrue(AppTestSupport.waitFor(() -> button(manage, title, R.id.btnOnline) != null));
        assertEquals(offline, offlineTab(manageCitySketches()));
        AppTestSupport.tap(button(manage, title, R.id.btnOnline));
        assertTrue(shows(openCitySketches(), title));
    }

    /** The offline tab's title: its name and the server's count of the circle's offline episodes. */
    static String offlineTab(CircleManageActivity manage) {
        return ((NavigationTabBar) manage.findViewById(R.id.tabBar)).getModels().get(1).getTitle();
    }

    /** On the publish screen a manager picks among all the circles he manages, not only those he has posted in. */
    @Test
    public void aManagerPicksFromEveryCircleHeManages() throws Exception {
        CirclesTest.signIn("13800000003");
        ModelDraft draft = CirclesTest.post("/creative/draft/init", new ModelDraftInitRequest()).getAndroidResult(ModelDraftWithBucketUrlPrefix.class).getDraft();
        EpisodePublishActivity publish = Robolectric.buildActivity(EpisodePublishActivity.class,
                EpisodePublishActivity.newIntent(AppUtil.appContext, draft, null, null)).setup().get();
        AppTestSupport.tap(publish.findViewById(R.id.tvCircle));
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(publish).containsAll(Arrays.asList("Night Stories", "City Sketches"))));
    }

    /** Kai taps "more" on an episode of City Sketches and picks the first entry of the manager's menu. */
    static void toggleTop() throws Exception {
        CircleDetailActivity detail = openCitySketches();
        assertTrue(AppTestSupport.waitFor(() -> button(detail, "Morning Market", R.id.iBtnMore) != null));
        AppTestSupport.tap(button(detail, "Morning Market", R.id.iBtnMore));
        android.support.v4.app.Fragment[] menu = new android.support.v4.app.Fragment[1];
        assertTrue(AppTestSupport.waitFor(() -> (menu[0] = find(detail.getSupportFragmentManager(), "menu")) != null));
        RecyclerView list = ((android.support.v4.app.DialogFragment) menu[0]).getDialog().findViewById(R.id.menuList);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0));
        AppTestSupport.tap(list.getChildAt(0));
        // the more dialog closes once the server has answered
        assertTrue(AppTestSupport.waitFor(() -> find(detail.getSupportFragmentManager(), "episodeMore") == null));
    }

    static android.support.v4.app.Fragment find(android.support.v4.app.FragmentManager fm, String tag) {
        android.support.v4.app.Fragment found = fm.findFragmentByTag(tag);
        for (int i = 0; found == null && i < fm.getFragments().size(); i++) {
            found = find(fm.getFragments().get(i).getChildFragmentManager(), tag);
        }
        return found;
    }

    static CircleDetailActivity openCitySketches() {
        return Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("circleNo", "c2002")).setup().get();
    }

    @Test
    public void managerTopsAnEpisodeAndCancelsIt() throws Exception {
        CirclesTest.signIn("13800000003");
        String top = RuntimeEnvironment.getApplication().getString(R.string.article_list_tag_top);
        toggleTop();
        assertTrue(shows(openCitySketches(), top));
        toggleTop();
        CircleDetailActivity after = openCitySketches();
        assertTrue(shows(after, "Morning Market"));
        assertFalse(AppTestSupport.texts(after).contains(top));
    }
}
