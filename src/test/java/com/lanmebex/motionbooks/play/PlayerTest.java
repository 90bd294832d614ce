package com.lanmebex.motionbooks.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftInitRequest;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.article.ArticleReadingTest;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.motionbooks.main.MainNavigationTest;
import com.lanmebex.motionbooks.play.command.EventUrls;
import com.lanmebex.motionbooks.play.widget.PlayerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anEpisodeLinkOpensThePlayerOnThatEpisodesReaderPage() throws Exception {
        // as MainHelper routes an "article.episode" link; created only, so no later
        // "javascript:" command of a resumed player takes the place of the page load
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("articleNo", "a3002");
        final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).create().get();
        final PlayerView player = activity.findViewById(com.lanmebex.motionbooks.R.id.playerView);
        String[] url = new String[1];
        assertTrue(AppTestSupport.waitFor(() -> (url[0] = shadowOf(player.getWebView()).getLastLoadedUrl()) != null));
        assertTrue(url[0], url[0].endsWith("/web/read/a3002"));
        // the server's reader page shows the episode and tells the player when it has loaded
        String page = fetch(url[0]);
        assertTrue(page, page.contains("The wind answers.") && page.contains("moboo://episode."));
    }

    /** The editor's preview opens the server's page of the draft, which shows its sections' texts. */
    @Test
    public void aDraftPreviewShowsTheDraftsSections() throws Exception {
        ArticleReadingTest.signIn("13800000002");
        ModelDraft draft = CirclesTest.post("/creative/draft/init", new ModelDraftInitRequest()).getAndroidResult(ModelDraftWithBucketUrlPrefix.class).getDraft();
        Map<String, Object> text = new HashMap<>();
        text.put("type", "text");
        text.put("content", "Rain on the tin roof");
        Map<String, Object> section = new HashMap<>();
        section.put("components", Collections.singletonList(Collections.singletonMap("assets", Collections.singletonList(text))));
        Map<String, Object> save = new HashMap<>();
        save.put("draftNo", draft.getDraftNo());
        save.put("section", section);
        CirclesTest.post("/creative/draft/section/save", save);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("draft", draft);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).create().get();
        String[] url = new String[1];
        assertTrue(AppTestSupport.waitFor(() -> (url[0] = shadowOf((WebView) preview.findViewById(com.lanmebex.motionbooks.R.id.webView)).getLastLoadedUrl()) != null));
        assertTrue(fetch(url[0]).contains("<p>Rain on the tin roof</p>"));
    }

    /** From the hot list's episode page to the player; after the episode's end, Next plays the next one, which finishes loading and takes input. */
    @Test
    public void theNextEpisodeFinishesLoadingAndTakesInput() throws Exception {
        MainActivity main = MainNavigationTest.startMain().get();
        MainNavigationTest.openEpisodePage(main);
        assertTrue(AppTestSupport.waitFor(() -> MainNavigationTest.shownView(main, com.lanmebex.motionbooks.R.id.ivCover) != null));
        AppTestSupport.tap(MainNavigationTest.shownView(main, com.lanmebex.motionbooks.R.id.ivCover));
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PlayerView player = activity.findViewById(com.lanmebex.motionbooks.R.id.playerView);
        WebView web = player.getWebView();
        String first = player.getArticle().getArticleNo();
        // what the server's reader page tells the player: loaded, then scrolled to its end
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, EventUrls.URL_LOADED);
        assertTrue(AppTestSupport.waitFor(player::isEnabled));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, EventUrls.URL_SCROLL_END);
        View next = activity.findViewById(com.lanmebex.motionbooks.R.id.btnNextEpisode);
        // the end panel slides up with the Next button, a step each frame drawn (the host draws none by itself)
        Canvas frame = new Canvas(Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888));
        Rect shown = new Rect();
        assertTrue(AppTestSupport.waitFor(() -> {
            activity.getWindow().getDecorView().draw(frame);
            return next.isShown() && next.getGlobalVisibleRect(shown) && shown.height() == next.getHeight();
        }));
        AppTestSupport.tap(next);
        assertTrue(!player.isEnabled() && !first.equals(player.getArticle().getArticleNo()));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/read/" + player.getArticle().getArticleNo()));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, EventUrls.URL_LOADED);
        assertTrue(AppTestSupport.waitFor(player::isEnabled));
    }
}
