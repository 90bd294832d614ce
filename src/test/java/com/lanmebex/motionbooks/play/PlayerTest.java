package com.lanmebex.motionbooks.play;

import android.content.Intent;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.article.ArticleReadingTest;
import com.lanmebex.motionbooks.play.widget.PlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void anEpisodeLinkOpensThePlayerOnThatEpisode() throws Exception {
        // as MainHelper routes an "article.episode" link
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("articleNo", "a3002");
        final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        final PlayerView player = activity.findViewById(com.lanmebex.motionbooks.R.id.playerView);
        boolean loaded = AppTestSupport.waitFor(() -> shadowOf(player.getWebView()).getLastLoadedUrl() != null);
        assertTrue(loaded);
        assertTrue(shadowOf(player.getWebView()).getLastLoadedUrl().endsWith("/a3002"));
    }
}
