package com.lanmebex.motionbooks.auth;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /** Opens AuthActivity, taps the "sign in" link, enters mobile and password, taps sign in. */
    static AuthActivity signIn(String mobile, String password) throws Exception {
        SessionManager.getInstance().clearSession();
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class).setup();
        AuthActivity activity = controller.get();
        TextView link = activity.findViewById(R.id.tvMobileSignin);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.btnLogin) != null);
        ((InputAreaView) activity.findViewById(R.id.inputUsername)).setContent(mobile);
        ((InputAreaView) activity.findViewById(R.id.inputPassword)).setContent(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.join(" ", AppTestSupport.texts(toast.getView()));
    }

    @Test
    public void seedAccountSignsInAndTheSessionIsSaved() throws Exception {
        AuthActivity activity = signIn("13800000002", "moboo123");
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Mei", SessionManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void wrongPasswordShowsTheSignInError() throws Exception {
        AuthActivity activity = signIn("13800000002", "wrong-pass");
        assertTrue(AppTestSupport.waitFor(() -> lastToast() != null));
        assertEquals(activity.getString(R.string.login_error), lastToast());
        assertFalse(activity.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }
}
