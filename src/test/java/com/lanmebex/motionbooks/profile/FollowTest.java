/*
 * Checks following through the server. One account is created as the target, and a second one
 * becomes the signed-in user. The follow button on the target's page is then tapped twice.
 * followButtonOn builds a new ProfileDetailActivity on each call, so every label read after a tap
 * comes from a page loaded again, not from the button that was tapped.
 */
package com.lanmebex.motionbooks.profile;

import android.content.Intent;
import android.widget.TextView;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.common.analytics.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the same sandbox as LaunchTest, so the one server serves all
public class FollowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /** Opens another user's page as MainHelper.openProfileDetail does and waits for the server's profile. */
    private static TextView followButtonOn(String userNo, String nickname) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class);
        intent.putExtra("userNO", userNo);
        intent.putExtra("isSelf", false);
        ProfileDetailActivity page = Robolectric.buildActivity(ProfileDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(page).contains(nickname)));
        return page.findViewById(R.id.btnFollow);
    }

    @Test
    public void followAndUnfollowReachTheServer() throws Exception {
        AccountSteps.newAccount("Target");
        // Read while Target is the session's user; the newAccount call below replaces that
        // session, so the taps act as Fan.
        String target = SessionManager.getInstance().getProfile().getUserNo();
        AccountSteps.newAccount("Fan");
        String followed = RuntimeEnvironment.getApplication().getString(R.string.relation_status_followed);
        String unfollowed = RuntimeEnvironment.getApplication().getString(R.string.relation_status_unfollowed);

        TextView button = followButtonOn(target, "Target");
        // A new follower starts in the unfollowed state.
        assertTrue(unfollowed.equals(button.getText().toString()));
        AppTestSupport.tap(button);
        // Each poll opens a fresh page, so the condition holds only once the server reports the
        // relation as followed.
        assertTrue(AppTestSupport.waitFor(() -> followed.equals(followButtonOn(target, "Target").getText().toString())));

        // Tapping a freshly loaded button reverses the relation that was just confirmed.
        AppTestSupport.tap(followButtonOn(target, "Target"));
        assertTrue(AppTestSupport.waitFor(() -> unfollowed.equals(followButtonOn(target, "Target").getText().toString())));
    }
}
