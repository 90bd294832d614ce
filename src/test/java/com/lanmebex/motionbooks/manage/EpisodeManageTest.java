package com.lanmebex.motionbooks.manage;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftInitRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftPublishRequest;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.motionbooks.profile.ProfileFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static com.lanmebex.motionbooks.circle.CirclesTest.post;
import static com.lanmebex.motionbooks.circle.CirclesTest.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An author sorts his own episodes on the manage screen his profile opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpisodeManageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    /** A new author with one published episode of this title. */
    private static void author(String title) throws Exception {
        AccountSteps.newAccount("Noor");
        Map draft = post("/creative/draft/init", new ModelDraftInitRequest()).getAndroidResult(Map.class);
        ModelDraftPublishRequest publish = new ModelDraftPublishRequest();
        publish.setDraftNo((String) ((Map) draft.get("draft")).get("draftNo"));
        publish.setTitle(title);
        post("/private/creative/publish", publish);
    }

    /** The author taps "manage" on his profile tab. */
    private static EpisodeManageActivity openManage(String title) throws Exception {
        MainActivity main = CirclesTest.openTab(4);
        assertTrue(shows(main, title));
        Fragment profile = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProfileFragment).findFirst().get();
        profile.getView().findViewById(R.id.btnPackEpisode).performClick();
        EpisodeManageActivity manage = Robolectric.buildActivity(EpisodeManageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(shows(manage, title));
        return manage;
    }

    @Test
    public void anAuthorPutsHisEpisodeIntoHisAlbum() throws Exception {
        String title = "Tide " + System.nanoTime();
        author(title);
        ModelAlbumCreateRequest album = new ModelAlbumCreateRequest();
        album.setTitle("Shore");
        String albumNo = (String) post("/private/content/album/post", album).getAndroidResult(Map.class).get("articleNo");
        EpisodeManageActivity manage = openManage(title);
        ((CheckBox) CircleManageTest.button(manage, title, R.id.cbCheck)).setChecked(true);
        manage.findViewById(R.id.btnJoinAlbum).performClick();
        assertTrue(shows(manage, "Shore"));
        View row = CircleManageTest.button(manage, "Shore", R.id.tvTitle);
        ((View) row.getParent()).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !AppTestSupport.texts(manage).contains(title)));
        ModelArticleDetailRequest list = new ModelArticleDetailRequest();
        list.setArticleNo(albumNo);
        assertTrue(post("/content/article/episode/list", list).toString(), String.valueOf(post("/content/article/episode/list", list).getAndroidResult(Map.class)).contains(title));
    }
}
