/*
 * Checks that liking and favouring an episode on its detail screen change the buttons at once and
 * are stored on the server. A signed-in user opens one article's detail activity, notes the two
 * buttons' selected states and the like count, and clicks both buttons. It then opens a fresh
 * activity again and again until one shows both states flipped and the count moved by one in the
 * matching direction. The session is cleared after each test so later tests start signed out.
 */
package com.lanmebex.motionbooks.episode;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.article.ArticleReadingTest;
import com.lanmebex.motionbooks.common.analytics.SessionManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpisodeInteractionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    /**
     * Starts the detail activity with the article number as an intent extra. It returns only once
     * the main layout is visible and a title has loaded, so callers never read the buttons before
     * the content arrives.
     */
    private static EpisodeDetailActivity open(String articleNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class);
        intent.putExtra("articleNo", articleNo);
        final EpisodeDetailActivity activity = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.layoutMain).getVisibility() == View.VISIBLE
                && ((TextView) activity.findViewById(R.id.tvTitle)).getText().length() > 0));
        return activity;
    }

    private static int likes(EpisodeDetailActivity activity) {
        // Parses the like count as shown; text that is not a number throws NumberFormatException.
        return Integer.parseInt(((TextView) activity.findViewById(R.id.tvLikeCount)).getText().toString());
    }

    @Test
    public void likeAndFavourReachTheServerAndShow() throws Exception {
        ArticleReadingTest.signIn("13800000003");
        EpisodeDetailActivity activity = open("a3004");
        final View like = activity.findViewById(R.id.iBtnLike);
        final View favor = activity.findViewById(R.id.iBtnFavor);
        boolean liked = like.isSelected();
        boolean favored = favor.isSelected();
        int likes = likes(activity);
        like.performClick();
        favor.performClick();
        // Checked right after the clicks, so the buttons must flip at once, before any round trip
        // to the server.
        assertEquals(!liked, like.isSelected());
        assertEquals(!favored, favor.isSelected());

        // the server holds it: the episode opened again shows the new state and count
        assertTrue(AppTestSupport.waitFor(() -> {
            // Each poll builds a new activity, so the state is loaded again and not taken from the
            // first screen.
            EpisodeDetailActivity again = open("a3004");
            // If the episode started liked, the click unliked it and the count falls by one;
            // otherwise it rises, so a count of 5 that was not liked must become 6.
            return again.findViewById(R.id.iBtnLike).isSelected() != liked && again.findViewById(R.id.iBtnFavor).isSelected() != favored
                    && likes(again) == likes + (liked ? -1 : 1);
        }));
    }
}
