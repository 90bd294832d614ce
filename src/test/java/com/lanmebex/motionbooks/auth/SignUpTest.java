package com.lanmebex.motionbooks.auth;

import android.widget.EditText;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** The server's console, where it prints each verify code it sends (the user's SMS). */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream out;
    private AuthActivity activity;
    private final String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void openSignUp() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(console, true));
        SessionManager.getInstance().clearSession();
        activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        activity.findViewById(R.id.tvMobileSignup).performClick();
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.inputPhone) != null);
    }

    @After
    public void restoreConsole() {
        System.setOut(out);
    }

    private String sendCode() throws Exception {
        ((InputAreaView) activity.findViewById(R.id.inputPhone)).setContent(mobile);
        activity.findViewById(R.id.tvSendVerifyCode).performClick();
        Pattern sms = Pattern.compile("verify code for " + mobile + " \\(auth.confirm.mobile\\): (\\S+)");
        String[] code = new String[1];
        AppTestSupport.waitFor(() -> {
            Matcher m = sms.matcher(console.toString());
            return m.find() && (code[0] = m.group(1)) != null;
        });
        assertNotNull("no verify code sent", code[0]);
        return code[0];
    }

    private void submit(String code) {
        ((InputAreaView) activity.findViewById(R.id.inputVerifyCode)).setContent(code);
        ((InputAreaView) activity.findViewById(R.id.inputPassword)).setContent("secret77");
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    private ImproveProfileFragment improveProfile() {
        return (ImproveProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("profile");
    }

    @Test
    public void signsUpWithTheSentCodeThenImprovesTheProfile() throws Exception {
        submit(sendCode());
        assertTrue(AppTestSupport.waitFor(() -> improveProfile() != null && improveProfile().getView() != null));
        EditText nickname = improveProfile().getView().findViewById(R.id.edtNickname);
        nickname.setText("Newbie");
        improveProfile().getView().findViewById(R.id.tvSubmit).performClick();
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("Newbie", SessionManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void aWrongVerifyCodeShowsItsErrorAndMakesNoAccount() throws Exception {
        String code = sendCode();
        submit(code.equals("000000") ? "111111" : "000000");
        assertTrue(AppTestSupport.waitFor(() -> activity.getString(R.string.verify_code_not_exist).equals(SignInTest.lastToast())));
        assertNull(improveProfile());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }
}
