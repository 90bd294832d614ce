/*
 * Tests the settings screen against the shared server: signing out, changing the password, the
 * episode-update push switch, and binding a mobile number to an account that has none. A password
 * change passes two stages. First a dialog confirms the current password (confirmCurrentPassword).
 * Then a DialogFragment tagged "modifyPassword" appears under the fragment in layoutFragment;
 * modifyPassword looks it up and returns null when it was never added. Results are judged by
 * toasts, by the cached profile in the SessionManager singleton, and by signing in again. That
 * singleton is shared across tests, so the one test that changes its base URL restores it in a
 * finally block.
 */
package com.lanmebex.motionbooks.setting;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.auth.AccountSteps;
import com.lanmebex.motionbooks.auth.AuthActivity;
import com.lanmebex.motionbooks.auth.BindAuthActivity;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;
import com.lanmebex.motionbooks.main.share.MainHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the same sandbox as LaunchTest, so the one server serves all
public class SettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps "modify password" and confirms the current password in the dialog it opens. */
    private static SettingActivity confirmCurrentPassword(String password) throws Exception {
        SettingActivity settings = openSettings();
        AppTestSupport.tap(settings.findViewById(R.id.tvModifyPsw));
        // The dialog opened by the tap is the latest one, and its views are reached through its
        // window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.edtPassword)).setText(password);
        View confirm = dialog.getWindow().findViewById(R.id.btnConfirm);
        // Waits for the confirm button to be laid out with a width before tapping it; the wait's
        // result itself is not checked.
        AppTestSupport.waitFor(() -> confirm.getWidth() > 0);
        AppTestSupport.tap(confirm);
        return settings;
    }

    private static DialogFragment modifyPassword(SettingActivity settings) {
        // The password dialog is a child of whichever fragment fills layoutFragment, so it is
        // looked up through that fragment's child manager.
        Fragment fragment = settings.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        return (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("modifyPassword");
    }

    @Test
    public void signOffClearsTheSession() throws Exception {
        AccountSteps.signedIn("13800000001", "moboo123");
        SettingActivity settings = openSettings();
        AppTestSupport.tap(settings.findViewById(R.id.btnLogout));
        // The screen finishing is awaited first, and only then is the session checked as signed
        // out.
        assertTrue(AppTestSupport.waitFor(settings::isFinishing));
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void modifiedPasswordIsTheOneThatSignsIn() throws Exception {
        String mobile = AccountSteps.newAccount("Pat");
        SettingActivity settings = confirmCurrentPassword(AccountSteps.PASSWORD);
        // The modify dialog exists only after the current password is accepted, and its view is
        // needed to fill the inputs.
        assertTrue(AppTestSupport.waitFor(() -> modifyPassword(settings) != null && modifyPassword(settings).getView() != null));
        DialogFragment modify = modifyPassword(settings);
        ((InputAreaView) modify.getView().findViewById(R.id.inputPassword)).setContent("newpass88");
        ((InputAreaView) modify.getView().findViewById(R.id.inputRePassword)).setContent("newpass88");
        // Both inputs hold the same new password before tvPublish submits it.
        AppTestSupport.tap(modify.getView().findViewById(R.id.tvPublish));
        String done = settings.getString(R.string.modify_password_success);
        assertTrue(AppTestSupport.waitFor(() -> done.equals(AccountSteps.lastToast())));

        // The old password must now be refused with the login_error toast.
        AuthActivity old = AccountSteps.signIn(mobile, AccountSteps.PASSWORD);
        assertTrue(AppTestSupport.waitFor(() -> old.getString(R.string.login_error).equals(AccountSteps.lastToast())));
        // Signing in with the new password must reach the same account, which the nickname check
        // confirms.
        AccountSteps.signedIn(mobile, "newpass88");
        assertEquals("Pat", SessionManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void aWrongCurrentPasswordOpensNoModifyScreen() throws Exception {
        AccountSteps.signedIn("13800000003", "moboo123");
        SettingActivity settings = confirmCurrentPassword("not-my-password");
        String mismatch = settings.getString(R.string.password_mismatch);
        assertTrue(AppTestSupport.waitFor(() -> mismatch.equals(AccountSteps.lastToast())));
        // null means the modifyPassword dialog fragment was never added after the mismatch.
        assertEquals(null, modifyPassword(settings));
    }

    @Test
    public void aPushSwitchReachesTheServer() throws Exception {
        String mobile = AccountSteps.newAccount("Sam");
        SettingActivity settings = openSettings();
        CheckedTextView episodeUpdates = settings.findViewById(R.id.tvMobooNotification);
        // The starting state is read rather than assumed, so the test works whichever way the
        // switch began.
        boolean was = episodeUpdates.isChecked();
        AppTestSupport.tap(episodeUpdates);
        // the cached profile takes the new value only once the server has accepted it
        assertTrue(AppTestSupport.waitFor(() -> SessionManager.getInstance().getProfile().getPushSetting().isEpisodeUpdatePush() != was));
        // A fresh sign-in shows the value that the server stored, not only the cached one.
        AccountSteps.signedIn(mobile, AccountSteps.PASSWORD);
        assertEquals(!was, SessionManager.getInstance().getProfile().getPushSetting().isEpisodeUpdatePush());
    }

    @Test
    public void aPushSwitchTheServerNeverGotTurnsBack() throws Exception {
        AccountSteps.newAccount("Lee");
        SettingActivity settings = openSettings();
        CheckedTextView episodeUpdates = settings.findViewById(R.id.tvMobooNotification);
        boolean was = episodeUpdates.isChecked();
        String baseUrl = SessionManager.getInstance().getAppInfo().baseUrl;
        SessionManager.getInstance().getAppInfo().baseUrl = "http://127.0.0.1:1"; // the network is down
        try {
            AppTestSupport.tap(episodeUpdates);
            // The check flips as soon as it is tapped, before any reply arrives.
            assertEquals(!was, episodeUpdates.isChecked());
            // After the request to the unreachable port fails, the switch must return to its
            // starting state.
            assertTrue(AppTestSupport.waitFor(() -> episodeUpdates.isChecked() == was));
        } finally {
            // The SessionManager singleton outlives this test, so the real base URL is restored
            // even when an assertion fails.
            SessionManager.getInstance().getAppInfo().baseUrl = baseUrl;
        }
    }

    @Test
    public void aMobileBoundUnderLinkedAccountsSignsIn() throws Exception {
        AccountSteps.newAccount("Bo");
        // as an account signed up through WeChat or QQ has it (their stand-ins sign no one in)
        SessionManager.getInstance().getSession().setMobileAuth(null);
        SettingActivity settings = openSettings();
        AppTestSupport.tap(settings.findViewById(R.id.tvBindAccount));
        // The bind screen is built from the intent that the tap on tvBindAccount recorded.
        BindAuthActivity bind = Robolectric.buildActivity(BindAuthActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        AppTestSupport.tap(bind.findViewById(R.id.layoutBindMobile));
        Fragment rows = bind.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // The mobile bind dialog is a child fragment tagged mobileBind under the fragment in
        // layoutFragment; its view is read only once it exists.
        assertTrue(AppTestSupport.waitFor(() -> rows.getChildFragmentManager().findFragmentByTag("mobileBind") != null));
        View dialog = rows.getChildFragmentManager().findFragmentByTag("mobileBind").getView();

        // A fresh number from AccountSteps.newMobile; codeSentBy taps the send-code view and
        // returns the code that is typed in next.
        String mobile = AccountSteps.newMobile();
        ((InputAreaView) dialog.findViewById(R.id.inputPhone)).setContent(mobile);
        String code = AccountSteps.codeSentBy(mobile, dialog.findViewById(R.id.tvSendVerifyCode));
        ((InputAreaView) dialog.findViewById(R.id.inputVerifyCode)).setContent(code);
        ((InputAreaView) dialog.findViewById(R.id.inputPassword)).setContent("bindpass9");
        AppTestSupport.tap(dialog.findViewById(R.id.btnSubmit));
        TextView shown = bind.findViewById(R.id.tvMobileBindInfo);
        // Binding has succeeded once the bind screen shows the number as
        // MainHelper.maskPhoneNumber formats it.
        assertTrue(AppTestSupport.waitFor(() -> MainHelper.maskPhoneNumber(mobile).equals(shown.getText().toString())));

        // Signing in with the bound mobile and its new password must reach the same account, Bo.
        AccountSteps.signedIn(mobile, "bindpass9");
        assertEquals("Bo", SessionManager.getInstance().getProfile().getNickname());
    }
}
