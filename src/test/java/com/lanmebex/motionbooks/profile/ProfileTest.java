/*
 * Exercises the profile tab and its editor against the shared server. openProfileTab and
 * openEditor are package-level helpers that AvatarUploadTest also uses. The first starts
 * MainActivity, gets past a splash dialog if one has a view, and selects tab index 4. The second
 * waits for the nickname there and builds ProfileModifyActivity from the intent that the avatar
 * tap started. The tests cover saving a nickname, the editor closing when it is recreated without
 * a session, the signed-out tip and its sign-in link, and the invite screen's QR image.
 */
package com.lanmebex.motionbooks.profile;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.ui.widget.SimpleTabLayout;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the same sandbox as LaunchTest, so the one server serves all
public class ProfileTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /** Opens the app and taps the profile tab once the splash has handed on to the tabs. */
    static MainActivity openProfileTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.support.v4.app.DialogFragment splash = (android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("splash");
        // The splash may be absent or may not yet have a view; in either case the ignore tap is
        // skipped.
        if (splash != null && splash.getView() != null) {
            AppTestSupport.tap(splash.getView().findViewById(R.id.btnIgnore));
        }
        SimpleTabLayout tabs = main.findViewById(R.id.tabLayout);
        // The wait's result is not checked, so the tab is tapped even if the tabs never showed
        // within the wait.
        AppTestSupport.waitFor(() -> tabs.isShown());
        // Position 4 is the tab that these tests treat as the profile tab.
        AppTestSupport.tap(tabs.getTabAt(4));
        return main;
    }

    /** Opens the profile tab, waits for the nickname and taps the avatar, which opens the editor. */
    static ActivityController<ProfileModifyActivity> openEditor(String nickname) throws Exception {
        MainActivity main = openProfileTab();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(main).contains(nickname)));
        AppTestSupport.tap(main.findViewById(R.id.ivHeader));
        // Robolectric does not launch the started activity; the editor is built from the recorded
        // intent and taken through its start-up callbacks by setup().
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileModifyActivity.class, next).setup();
    }

    @Test
    public void profileTabShowsTheServersProfileAndTheNewNicknameIsSaved() throws Exception {
        String mobile = AccountSteps.newAccount("Ann");
        ActivityController<ProfileModifyActivity> modify = openEditor("Ann");
        EditText nickname = modify.get().findViewById(R.id.edtNickname);
        nickname.setText("Annie");
        AppTestSupport.tap(modify.get().findViewById(R.id.tvSubmit));
        String saved = modify.get().getString(R.string.profile_modify_success);
        // The success toast shows that the change was accepted before the account signs in again.
        assertTrue(AppTestSupport.waitFor(() -> saved.equals(AccountSteps.lastToast())));

        // The nickname check below follows a fresh sign-in with the same mobile and password, not
        // the editor's state.
        AccountSteps.signedIn(mobile, AccountSteps.PASSWORD);
        assertEquals("Annie", SessionManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void profileEditorRecreatedAfterTheSessionEndedClosesInsteadOfCrashing() throws Exception {
        AccountSteps.newAccount("Ned");
        ActivityController<ProfileModifyActivity> modify = openEditor("Ned");

        // signed out while the editor is open (as its token-invalid dialog does), then rotated
        SessionManager.getInstance().clearSession();
        modify.recreate();
        // Recreation runs the editor's creation again with no session, and the editor must end up
        // finishing rather than throwing.
        assertTrue(modify.get().isFinishing());
    }

    @Test
    public void signedOutProfileTabShowsTheSignInTipOnScreenAndItsButtonOpensSignIn() throws Exception {
        SessionManager.getInstance().clearSession();
        MainActivity main = openProfileTab();
        // Polls until a ProfileFragment is attached and visible; its own view, not the activity's,
        // is searched after that.
        assertTrue(AppTestSupport.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ProfileFragment && f.isVisible())));
        View profile = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get().getView();
        String tip = main.getString(R.string.profile_mine_login_tip);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(profile).contains(tip)));
        // on the screen, not pushed out of it by the tip layout
        assertTrue(profile.findViewById(R.id.tvErrorTip).getGlobalVisibleRect(new Rect()));
        AppTestSupport.tap(profile.findViewById(R.id.btnError));
        assertEquals("moboo://auth", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void inviteFriendsOpensWithTheQrCodeOfTheProfilesLink() throws Exception {
        AccountSteps.newAccount("Ivy");
        MainActivity main = openProfileTab();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(main).contains("Ivy")));
        AppTestSupport.tap(main.findViewById(R.id.iBtnInvite));
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteFriendsActivity.class.getName(), invite.getComponent().getClassName());

        // The QR image arrives as a Serializable extra; its origin URL must serve bytes that
        // BitmapFactory can decode, since decodeStream returns null otherwise.
        ModelGenericImage qr = (ModelGenericImage) invite.getSerializableExtra("qrCodeImage");
        try (InputStream in = new URL(qr.getOrigin()).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }
}
