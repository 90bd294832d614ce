package com.lanmebex.motionbooks.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftInitRequest;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.motionbooks.manage.CircleManageTest;
import com.lanmebex.motionbooks.play.command.EventUrls;
import com.lanmebex.motionbooks.article.ArticleReadingTest;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.comment.CommentListFragment;
import com.lanmebex.motionbooks.play.widget.PlayerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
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

    /** Turning the phone recreates the preview, which stays open on the same draft's page. */
    @Test
    public void aRecreatedPreviewStaysOnItsDraft() throws Exception {
        ArticleReadingTest.signIn("13800000002");
        ModelDraft draft = CirclesTest.post("/creative/draft/init", new ModelDraftInitRequest()).getAndroidResult(ModelDraftWithBucketUrlPrefix.class).getDraft();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("draft", draft);
        ActivityController<PreviewActivity> screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        screen.recreate();
        PreviewActivity preview = screen.get();
        assertFalse(preview.isFinishing());
        String[] url = new String[1];
        assertTrue(AppTestSupport.waitFor(() -> (url[0] = shadowOf((WebView) preview.findViewById(R.id.webView)).getLastLoadedUrl()) != null));
        assertTrue(url[0], url[0].endsWith("/" + draft.getDraftNo()));
        screen.pause().stop().destroy();
    }

    /** After an episode's end, Next plays the next one, which finishes loading and takes input. */
    @Test
    public void theNextEpisodeFinishesLoadingAndTakesInput() throws Exception {
        PlayerActivity activity = playFromTheHotList();
        PlayerView player = playerView(activity);
        String first = player.getArticle().getArticleNo();
        page(activity, EventUrls.URL_SCROLL_END);
        View next = activity.findViewById(R.id.btnNextEpisode);
        // the end panel slides up with the Next button
        Rect shown = new Rect();
        assertTrue(drawnUntil(activity, () -> next.isShown() && next.getGlobalVisibleRect(shown) && shown.height() == next.getHeight()));
        AppTestSupport.tap(next);
        assertTrue(!player.isEnabled() && !first.equals(player.getArticle().getArticleNo()));
        assertTrue(shadowOf(player.getWebView()).getLastLoadedUrl().endsWith("/web/read/" + player.getArticle().getArticleNo()));
        page(activity, EventUrls.URL_LOADED);
        assertTrue(AppTestSupport.waitFor(player::isEnabled));
    }

    /** From the launcher: the hot list's "Morning Market", tapped on its cover, plays in the player, whose page then says it has loaded. */
    static PlayerActivity playFromTheHotList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> CircleManageTest.button(main, "Morning Market", R.id.layoutCovers) != null));
        AppTestSupport.tap(CircleManageTest.button(main, "Morning Market", R.id.layoutCovers));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        page(player, EventUrls.URL_LOADED);
        assertTrue(AppTestSupport.waitFor(() -> playerView(player).isEnabled()));
        return player;
    }

    /** Waits for the condition, drawing the window each time: the panels slide a step each frame drawn, and the host draws none by itself. */
    static boolean drawnUntil(PlayerActivity player, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        View window = player.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        return AppTestSupport.waitFor(() -> {
            window.draw(frame);
            return condition.call();
        });
    }

    static PlayerView playerView(PlayerActivity player) {
        return player.findViewById(R.id.playerView);
    }

    /** The reader page going to one of its moboo://episode. addresses, which the player's web client takes. */
    static void page(PlayerActivity player, String address) {
        WebView web = playerView(player).getWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, address);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
    }

    /**
     * A finger on the page at (x, y): down, moved there, or lifted. Each goes through the player as
     * the window hands it the page's touches (the page's WebView, which keeps the touch on a device,
     * takes none here).
     */
    static void touch(PlayerActivity player, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        playerView(player).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
    }

    /** A swipe from the page's right edge to the left pulls its comments in over the page. */
    @Test
    public void aSidewaysSwipeOnThePageOpensItsComments() throws Exception {
        PlayerActivity player = playFromTheHotList();
        int w = playerView(player).getWidth(), y = playerView(player).getHeight() / 2;
        touch(player, MotionEvent.ACTION_DOWN, w - 4, y);
        for (int i = 9; i >= 1; i--) {
            touch(player, MotionEvent.ACTION_MOVE, w * i / 10f, y);
        }
        touch(player, MotionEvent.ACTION_UP, w * 0.1f, y);
        assertTrue(AppTestSupport.waitFor(() -> player.getSupportFragmentManager().findFragmentById(R.id.layoutComments) instanceof CommentListFragment
                && player.findViewById(R.id.layoutComments).getLeft() < w / 2));
    }

    /**
     * The episode ends while a finger is on the page: the end panel follows it up, and its "Write a
     * comment" brings in the comments, whose "Write a comment…" is then the one the finger finds.
     */
    @Test
    public void anEpisodeEndingUnderAFingerShowsTheEndPanel() throws Exception {
        PlayerActivity player = playFromTheHotList();
        int x = playerView(player).getWidth() / 2, h = playerView(player).getHeight();
        touch(player, MotionEvent.ACTION_DOWN, x, h - 10);
        page(player, EventUrls.URL_SCROLL_END);
        touch(player, MotionEvent.ACTION_MOVE, x, h - 10);
        touch(player, MotionEvent.ACTION_MOVE, x, 10);
        touch(player, MotionEvent.ACTION_UP, x, 10);
        assertTrue(AppTestSupport.waitFor(() -> playerView(player).isEndOpened() && player.findViewById(R.id.layoutPlayEnd).getBottom() == h));
        AppTestSupport.tap(player.findViewById(R.id.btnPublishComment));
        // the comments panel slides in
        View window = player.getWindow().getDecorView();
        assertTrue(drawnUntil(player, () -> player.findViewById(R.id.layoutComments).getLeft() == 0 && player.findViewById(R.id.btnCommentInput) != null));
        View input = player.findViewById(R.id.btnCommentInput);
        Rect at = new Rect();
        input.getGlobalVisibleRect(at);
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        assertTrue(input.isPressed());
    }
}
