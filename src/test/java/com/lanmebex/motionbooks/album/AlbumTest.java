/*
 * Robolectric tests of the album detail screen against the stub server, each building the screen
 * with the articleNo and isSelf extras the profile passes. Dialogs are found by tag through helper
 * steps: openEditDialog waits for the album's title, taps the more button and takes the first row
 * of the menu dialog held by the album fragment's child manager, while dialog waits until a tagged
 * fragment has created its dialog. Tests that sign in rely on the session being cleared after each
 * test, so no account carries over to the next one.
 */
package com.lanmebex.motionbooks.album;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumCreateRequest;
import com.lanmebex.motionbooks.article.ArticleReadingTest;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.motionbooks.manage.CircleManageTest;
import com.lanmebex.motionbooks.common.analytics.SessionManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the whole run and shared by every test class, so seeded
        // albums such as a3005 are always there.
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        // Without this, a sign-in from one test would still hold in the next test run in the same
        // sandbox.
        SessionManager.getInstance().clearSession();
    }

    /** As the profile opens an album: isSelf on the user's own page. */
    private static AlbumDetailActivity open(String albumNo, boolean isSelf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("articleNo", albumNo);
        intent.putExtra("isSelf", isSelf);
        // setup runs the screen through create, start and resume, so it starts loading the album
        // at once; the returned activity is still loading.
        return Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
    }

    /** Waits for the album's title, then opens its edit dialog from the more menu. */
    private static DialogFragment openEditDialog(AlbumDetailActivity activity, String title) throws Exception {
        // The more button is tapped only once the title shows, so the menu is opened on an album
        // that has loaded.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains(title)));
        AppTestSupport.tap(activity.findViewById(R.id.iBtnMore));
        // The menu dialog belongs to the child manager of the fragment in layoutFragment, so
        // looking it up on the activity's own manager would not find it.
        FragmentManager albumFm = activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment).getChildFragmentManager();
        RecyclerView menu = (RecyclerView) dialog(albumFm, "menu").getDialog().findViewById(R.id.menuList);
        // Menu rows appear only after the list lays out, so the first row is tapped only once
        // there is one; the test takes that first row to be the edit entry.
        assertTrue(AppTestSupport.waitFor(() -> menu.getChildCount() > 0));
        AppTestSupport.tap(menu.getChildAt(0));
        return dialog(albumFm, "albumEdit");
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) throws Exception {
        // Both the tagged fragment and its dialog must exist, since getDialog is null until the
        // fragment has built it; a timeout fails the assertion here.
        assertTrue(AppTestSupport.waitFor(() -> fm.findFragmentByTag(tag) != null && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null));
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /**
     * Replaces the title, then taps publish, which fails the test if the publish button is not on
     * screen.
     */
    private static void fill(DialogFragment edit, String title) {
        ((EditText) edit.getDialog().findViewById(R.id.edtTitle)).setText(title);
        AppTestSupport.tap(edit.getDialog().findViewById(R.id.tvPublish));
    }

    @Test
    public void anAlbumShowsItsEpisodes() throws Exception {
        // Opened as another user's album with no sign-in; the seeded album must list its episode
        // titles.
        final AlbumDetailActivity activity = open("a3005", false);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).containsAll(java.util.Arrays.asList("Lanterns", "The Lantern Keeper"))));
    }

    @Test
    public void aCreatedAlbumIsRenamedFromItsMenu() throws Exception {
        ArticleReadingTest.signIn("13800000001");
        final AlbumDetailActivity host = open("a3005", false);
        // One-element holder, because the anonymous listener can only write to an effectively
        // final variable.
        final ModelArticle[] created = new ModelArticle[1];
        // Created with null arguments, the edit fragment makes a new album, and the test waits for
        // its onCreated result.
        AlbumEditFragment create = AlbumEditFragment.newInstance(null, null);
        create.setResultListener(new AlbumEditFragment.ResultListenerAdapter() {
            @Override
            public void onCreated(ModelArticle article) {
                created[0] = article;
            }
        });
        // Shown on the host activity's own manager, so the dialog is looked up there rather than
        // in a fragment's child manager.
        create.show(host.getSupportFragmentManager(), "albumEdit");
        fill(dialog(host.getSupportFragmentManager(), "albumEdit"), "Rain");
        assertTrue(AppTestSupport.waitFor(() -> created[0] != null));

        // Opened as the owner, the case where the more menu leads to the edit dialog.
        final AlbumDetailActivity activity = open(created[0].getArticleNo(), true);
        fill(openEditDialog(activity, "Rain"), "Rain two");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains("Rain two")));
        // A fresh screen loads the album again from the server, so the rename is checked as saved
        // and not only as shown on the first screen.
        final AlbumDetailActivity again = open(created[0].getArticleNo(), true);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(again).contains("Rain two")));
    }

    /** An album with a title but no description can be saved from its edit dialog as it stands. */
    @Test
    public void anAlbumWithoutDescriptionOpensForEditReadyToSave() throws Exception {
        ArticleReadingTest.signIn("13800000001");
        ModelAlbumCreateRequest album = new ModelAlbumCreateRequest();
        album.setTitle("Quiet hours");
        // The album is posted straight to the server with a title only, leaving the description
        // unset, and its number is read from the result map.
        String albumNo = (String) CirclesTest.post("/private/content/album/post", album).getAndroidResult(Map.class).get("articleNo");
        // The publish button must be enabled before anything in the dialog is changed.
        assertTrue(openEditDialog(open(albumNo, true), "Quiet hours").getDialog().findViewById(R.id.tvPublish).isEnabled());
    }

    /** An author reaches his own album from his profile tab, where albums show with the episodes. */
    @Test
    public void anAuthorOpensHisAlbumFromHisProfile() throws Exception {
        // A fresh account, whose profile then holds the album posted next.
        AccountSteps.newAccount("Ada");
        ModelAlbumCreateRequest album = new ModelAlbumCreateRequest();
        album.setTitle("Harbour lights");
        String albumNo = (String) CirclesTest.post("/private/content/album/post", album).getAndroidResult(Map.class).get("articleNo");
        // Tab 4 is the profile tab, where the account's albums are listed with its episodes.
        MainActivity main = CirclesTest.openTab(4);
        // Waits until the row with this title is listed and has its layoutInfo view, then taps
        // that view.
        assertTrue(AppTestSupport.waitFor(() -> CircleManageTest.button(main, "Harbour lights", R.id.layoutInfo) != null));
        AppTestSupport.tap(CircleManageTest.button(main, "Harbour lights", R.id.layoutInfo));
        // Robolectric records the started intent without launching it, so its target and extras
        // are checked against what open() passes.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(albumNo, opened.getStringExtra("articleNo"));
        assertTrue(opened.getBooleanExtra("isSelf", false));
    }
}
