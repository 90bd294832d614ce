/*
 * Drives the sign-in screen through AccountSteps against the shared test server and then checks
 * the saved session. A seed account with the right password closes the screen and stores its
 * profile. A wrong password leaves the screen open with the sign-in error toast. An account signed
 * up but left before its profile step is sent back to that step when it signs in. Each test starts
 * signed out, because AccountSteps.openAuth clears the session first.
 */
package com.lanmebex.motionbooks.auth;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the same sandbox as LaunchTest, so the one server serves all
public class SignInTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void seedAccountSignsInAndTheSessionIsSaved() throws Exception {
        AuthActivity activity = AccountSteps.signIn("13800000002", "moboo123");
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Mei", SessionManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void wrongPasswordShowsTheSignInError() throws Exception {
        AuthActivity activity = AccountSteps.signIn("13800000002", "wrong-pass");
        // The error shows only as a toast, so the test polls the latest toast's joined text until
        // it equals the string resource.
        assertTrue(AppTestSupport.waitFor(() -> activity.getString(R.string.login_error).equals(AccountSteps.lastToast())));
        assertFalse(activity.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void anAccountLeftWithoutAProfileSignsInToTheProfileStep() throws Exception {
        String mobile = AccountSteps.newMobile();
        AuthActivity signUp = AccountSteps.openAuth();
        AccountSteps.submitSignUp(signUp, AccountSteps.sendCode(signUp, mobile));
        // The test only waits for the profile fragment and never completes it, so the account
        // exists with no nickname yet.
        assertTrue(AppTestSupport.waitFor(() -> AccountSteps.improveProfile(signUp) != null)); // left at the profile step

        // The account is signed up with AccountSteps.PASSWORD by submitSignUp, so the same
        // password signs it in here.
        AuthActivity activity = AccountSteps.signIn(mobile, AccountSteps.PASSWORD);
        AccountSteps.finishProfile(activity, "Later");
        assertEquals("Later", SessionManager.getInstance().getProfile().getNickname());
    }
}
