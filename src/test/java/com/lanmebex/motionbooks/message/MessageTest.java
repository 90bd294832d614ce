/*
 * Robolectric tests of the message screens against the test server. One test has a circle manager
 * refuse a submitted episode with a reason, then signs in as its author and opens the system
 * messages from the message screen. It polls until the started intent carries a nonzero
 * "dataCount", then checks that the reason shows. The other test turns off the like notice in the
 * settings dialog and checks that the setting is still off after a fresh sign-in. The refuse and
 * settings dialogs are found by tag one level down, in the child fragment managers of the screen's
 * fragments.
 */
package com.lanmebex.motionbooks.message;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.manage.CircleManageActivity;
import com.lanmebex.motionbooks.manage.CircleManageTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import static com.lanmebex.motionbooks.circle.CirclesTest.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A refusal with a reason reaches the author as a system message, counted on the message screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest {

    /**
     * Starts the shared server once, before any test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Clears the session after each test, since each test signs in its own accounts.
     */
    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    @Test
    public void refusedEpisodeReachesTheAuthorAsACountedSystemMessage() throws Exception {
        // submit() signs in as the author 13800000002; openManage() then signs in as the manager.
        String title = CircleManageTest.submit();
        CircleManageActivity manage = CircleManageTest.openManage();
        assertTrue(shows(manage, title));
        CircleManageTest.button(manage, title, R.id.btnRefuse).performClick();
        // The unique title in the reason ties the message found later to this refusal.
        String reason = "Needs an ending " + title;
        assertTrue(AppTestSupport.waitFor(() -> refuseDialog(manage) != null));
        DialogFragment dialog = refuseDialog(manage);
        ((EditText) dialog.getDialog().findViewById(R.id.edtInput)).setText(reason);
        dialog.getDialog().findViewById(R.id.tvSend).performClick();
        // The dialog closing is taken as the reason having been sent.
        assertTrue(AppTestSupport.waitFor(() -> refuseDialog(manage) == null));

        // Back to the author, who receives the refusal.
        CirclesTest.signIn("13800000002");
        // the profile tab's message button starts the message screen so
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        Intent[] opened = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            AppTestSupport.tap(messages.findViewById(R.id.layoutSystem));
            opened[0] = shadowOf(messages).getNextStartedActivity();
            // A missing extra reads as 0, so the loop keeps tapping until an intent arrives that
            // counts at least one message.
            return opened[0] != null && opened[0].getIntExtra("dataCount", 0) > 0;
        }));
        MessageMiscActivity system = Robolectric.buildActivity(MessageMiscActivity.class, opened[0]).setup().get();
        // Matches by contains, since the shown message may hold the reason inside longer text.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(system).stream().anyMatch(t -> t.contains(reason))));
    }

    @Test
    public void aNoticeSwitchInMessageSettingsReachesTheServer() throws Exception {
        // newAccount returns the mobile number, used to sign in again at the end.
        String mobile = AccountSteps.newAccount("Noa");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        AppTestSupport.tap(messages.findViewById(R.id.iBtnSetting));
        assertTrue(AppTestSupport.waitFor(() -> dialogView(messages) != null));
        CheckedTextView likes = dialogView(messages).findViewById(R.id.tvLikeNotification);
        assertTrue(likes.isChecked()); // on for a new account
        AppTestSupport.tap(likes);
        // Waits for the profile held in the session to show the like notice off.
        assertTrue(AppTestSupport.waitFor(() -> !SessionManager.getInstance().getProfile().getNoticeSetting().isLikeNotice()));
        // A fresh sign-in with the same account, so the check below passes only if the switch
        // outlives the session in which it was changed.
        AccountSteps.signedIn(mobile, AccountSteps.PASSWORD);
        assertFalse(SessionManager.getInstance().getProfile().getNoticeSetting().isLikeNotice());
    }

    private static android.view.View dialogView(MessageActivity messages) {
        for (android.support.v4.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
            // Looks one level down only, in each top fragment's child manager, where the settings
            // dialog is tagged "messageSetting".
            android.support.v4.app.Fragment d = f.getChildFragmentManager().findFragmentByTag("messageSetting");
            if (d != null) {
                return d.getView();
            }
        }
        return null;
    }

    private static DialogFragment refuseDialog(CircleManageActivity manage) {
        for (android.support.v4.app.Fragment f : manage.getSupportFragmentManager().getFragments()) {
            // Same one-level search for the "refuse" dialog; it returns null once the dialog has
            // closed.
            android.support.v4.app.Fragment d = f.getChildFragmentManager().findFragmentByTag("refuse");
            if (d != null) {
                return (DialogFragment) d;
            }
        }
        return null;
    }
}
