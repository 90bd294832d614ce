/*
 * Robolectric tests that drive the episode manage screen against the test server started once for
 * the class. Each test sets up its data through the server's HTTP API: a new author with one
 * published episode, albums, or an episode submitted to and accepted into circle c2002. It then
 * opens the manage screen from a profile tab, an album detail or a circle detail through pack(),
 * ticks the episode's row and picks or creates an album. It checks the result through the server's
 * episode list of that album. Albums are posted in the session that author() or a sign-in opens,
 * and signOut() clears that session after each test.
 */
package com.lanmebex.motionbooks.manage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftInitRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftPublishRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelCircleDetailRequest;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.album.AlbumDetailActivity;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import static com.lanmebex.motionbooks.circle.CirclesTest.post;
import static com.lanmebex.motionbooks.circle.CirclesTest.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The episode manage screen a profile, an album and a circle open: episodes go into albums. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpisodeManageTest {

    /**
     * Runs once before any test, because every test posts to this server and opens screens that
     * load from it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Clears the session after each test, since the tests sign in as different accounts.
     */
    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    /** A new author with one published episode of this title. */
    private static void author(String title) throws Exception {
        // Signs in as a new account, whose session the following posts use; openManage waits for
        // this name on the profile tab.
        AccountSteps.newAccount("Noor");
        Map draft = post("/creative/draft/init", new ModelDraftInitRequest()).getAndroidResult(Map.class);
        ModelDraftPublishRequest publish = new ModelDraftPublishRequest();
        // The casts assume the result map holds {"draft": {"draftNo": ...}}; a missing "draft" key
        // throws a NullPointerException here.
        publish.setDraftNo((String) ((Map) draft.get("draft")).get("draftNo"));
        publish.setTitle(title);
        post("/private/creative/publish", publish);
    }

    /** The author taps "manage" on his profile tab. */
    private static EpisodeManageActivity openManage(String title) throws Exception {
        MainActivity main = CirclesTest.openTab(4);
        assertTrue(shows(main, "Noor"));
        // pack() taps the "Pack episodes" button shown on the profile tab.
        EpisodeManageActivity manage = pack(main);
        // Waits for the episode's row to load before callers tap into it.
        assertTrue(shows(manage, title));
        return manage;
    }

    /** Taps "Pack episodes" until the manage screen starts: BaseActivity drops a launch within 0.8 s of the last one. */
    private static EpisodeManageActivity pack(Activity from) throws Exception {
        // A one-element array lets the lambda hand the started intent out to the code after it.
        Intent[] intent = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            AppTestSupport.tap(from.findViewById(R.id.btnPackEpisode));
            // The tap is repeated on each poll; getNextStartedActivity takes the intent off the
            // queue, so the loop stops at the first launch that was not dropped.
            return (intent[0] = shadowOf(from).getNextStartedActivity()) != null;
        }));
        // setup() takes the screen through create, start and resume, so its list starts loading.
        return Robolectric.buildActivity(EpisodeManageActivity.class, intent[0]).setup().get();
    }

    private static String album(String title) throws Exception {
        ModelAlbumCreateRequest album = new ModelAlbumCreateRequest();
        album.setTitle(title);
        // The album's number comes from the result's "articleNo"; callers pass it to episodes() or
        // use it for an album detail.
        return (String) post("/private/content/album/post", album).getAndroidResult(Map.class).get("articleNo");
    }

    /** Ticks the episode's row and taps "add to album" once the bar with it shows. */
    private static void tick(EpisodeManageActivity manage, String title) throws Exception {
        // button() finds the checkbox inside the row holding this title, not the first checkbox on
        // the screen.
        AppTestSupport.tap(CircleManageTest.button(manage, title, R.id.cbCheck));
        // A width above zero means the bar has been laid out, not just inflated.
        assertTrue(AppTestSupport.waitFor(() -> manage.findViewById(R.id.btnJoinAlbum).getWidth() > 0));
        AppTestSupport.tap(manage.findViewById(R.id.btnJoinAlbum));
    }

    /** Ticks the episode's row, taps "add to album" and taps the album's row in the picker. */
    private static void joinAlbum(EpisodeManageActivity manage, String title, String album) throws Exception {
        tick(manage, title);
        assertTrue(shows(manage, album));
        // Taps the parent of the album's title view, which is the picker's row.
        AppTestSupport.tap((View) CircleManageTest.button(manage, album, R.id.tvTitle).getParent());
        // The ticked episode leaves the list once the server has answered, so this wait stands in
        // for the request finishing.
        assertTrue(AppTestSupport.waitFor(() -> !AppTestSupport.texts(manage).contains(title)));
    }

    private static String episodes(String albumNo) throws Exception {
        ModelArticleDetailRequest list = new ModelArticleDetailRequest();
        list.setArticleNo(albumNo);
        // The whole result is turned into a string, so contains(title) matches the title anywhere
        // in it; titles carry a nanoTime suffix so that no other episode matches.
        return String.valueOf(post("/content/article/episode/list", list).getResult());
    }

    @Test
    public void anAuthorPutsHisEpisodeIntoHisAlbum() throws Exception {
        // The nanoTime suffix keeps the title unique on a server that keeps episodes from earlier
        // tests and runs.
        String title = "Tide " + System.nanoTime();
        author(title);
        String shore = album("Shore");
        joinAlbum(openManage(title), title, "Shore");
        assertTrue(episodes(shore).contains(title));
    }

    /** On the first album's own manage screen the episode moves on into a second album. */
    @Test
    public void anEpisodeMovedIntoAnotherAlbumLeavesTheFirst() throws Exception {
        String title = "Gull " + System.nanoTime();
        author(title);
        String pier = album("Pier");
        album("Dune");
        joinAlbum(openManage(title), title, "Pier");
        // Opens the "Pier" album's detail with "isSelf" set, whose "Pack episodes" button the next
        // line waits for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("articleNo", pier).putExtra("isSelf", true);
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> detail.findViewById(R.id.btnPackEpisode).isShown()));
        EpisodeManageActivity manage = pack(detail);
        assertTrue(shows(manage, title));
        joinAlbum(manage, title, "Dune");
        assertFalse(episodes(pier).contains(title));
    }

    /** Kai packs an episode Mei submitted to City Sketches into a new album of the circle. */
    @Test
    public void aCircleManagerPacksAMembersEpisodeIntoANewCircleAlbum() throws Exception {
        // submit() signs in as 13800000002 and publishes into c2002; openManage() then signs in as
        // the circle's manager, 13800000003.
        String title = CircleManageTest.submit();
        CircleManageActivity review = CircleManageTest.openManage();
        assertTrue(shows(review, title));
        AppTestSupport.tap(CircleManageTest.button(review, title, R.id.btnAccept));
        // The "Put online" button appears on the row once the acceptance has gone through.
        assertTrue(AppTestSupport.waitFor(() -> CircleManageTest.button(review, title, R.id.btnOnline) != null));
        CircleDetailActivity circle = CircleManageTest.openCitySketches();
        assertTrue(AppTestSupport.waitFor(() -> circle.findViewById(R.id.btnPackEpisode).isShown()));
        EpisodeManageActivity manage = pack(circle);
        assertTrue(shows(manage, title));
        tick(manage, title);
        // Checks for null first, because tvAddAlbum may not be in the view hierarchy yet.
        assertTrue(AppTestSupport.waitFor(() -> manage.findViewById(R.id.tvAddAlbum) != null && manage.findViewById(R.id.tvAddAlbum).getWidth() > 0));
        AppTestSupport.tap(manage.findViewById(R.id.tvAddAlbum));
        DialogFragment[] edit = new DialogFragment[1];
        assertTrue(AppTestSupport.waitFor(() -> (edit[0] = (DialogFragment) CircleManageTest.find(manage.getSupportFragmentManager(), "albumEdit")) != null && edit[0].getDialog() != null));
        // The remainder keeps the last five digits: a nanoTime of 123456789 gives "Quay56789".
        String name = "Quay" + System.nanoTime() % 100000;
        ((EditText) edit[0].getDialog().findViewById(R.id.edtTitle)).setText(name);
        AppTestSupport.tap(edit[0].getDialog().findViewById(R.id.tvPublish));
        assertTrue(AppTestSupport.waitFor(() -> !AppTestSupport.texts(manage).contains(title)));
        ModelCircleDetailRequest albums = new ModelCircleDetailRequest();
        albums.setCircleNo("c2002");
        // The circle's albums sit in the result under "rangeRows" then "rows".
        List<Map> rows = (List<Map>) ((Map) post("/social/circle/album/list", albums).getAndroidResult(Map.class).get("rangeRows")).get("rows");
        // If no album has the new name, findFirst() is empty and get() throws
        // NoSuchElementException, failing the test.
        assertTrue(episodes((String) rows.stream().filter(r -> name.equals(r.get("title"))).findFirst().get().get("articleNo")).contains(title));
    }
}
