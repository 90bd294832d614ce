package com.lanmebex.motionbooks.auth;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What a user does on the auth screen, step by step, for the account tests. */
public final class AccountSteps {

    public static final String PASSWORD = "secret77";

    private AccountSteps() {
    }

    /** A mobile number no account has yet. */
    public static String newMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Opens AuthActivity signed out, as MainHelper opens it. */
    public static AuthActivity openAuth() {
        SessionManager.getInstance().clearSession();
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    /** Taps the "sign in" link, enters mobile and password, taps sign in. */
    public static AuthActivity signIn(String mobile, String password) throws Exception {
        AuthActivity activity = openAuth();
        TextView link = activity.findViewById(R.id.tvMobileSignin);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.btnLogin) != null);
        ((InputAreaView) activity.findViewById(R.id.inputUsername)).setContent(mobile);
        ((InputAreaView) activity.findViewById(R.id.inputPassword)).setContent(password);
        AppTestSupport.tap(activity.findViewById(R.id.btnLogin));
        return activity;
    }

    /** Signs in and waits until the auth screen closes. */
    public static void signedIn(String mobile, String password) throws Exception {
        AuthActivity activity = signIn(mobile, password);
        assertTrue("sign-in failed", AppTestSupport.waitFor(activity::isFinishing));
    }

    /** Opens sign-up, enters the mobile number and taps "send code"; returns the code the server printed. */
    public static String sendCode(AuthActivity activity, String mobile) throws Exception {
        AppTestSupport.tap(activity.findViewById(R.id.tvMobileSignup));
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.inputPhone) != null);
        ((InputAreaView) activity.findViewById(R.id.inputPhone)).setContent(mobile);
        return codeSentBy(mobile, activity.findViewById(R.id.tvSendVerifyCode));
    }

    /** Taps the send-code view; returns the code the server printed for the mobile number. */
    public static String codeSentBy(String mobile, View sendCode) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        String[] code = new String[1];
        try {
            AppTestSupport.tap(sendCode);
            Pattern sms = Pattern.compile("verify code for " + mobile + " \\(\\S+\\): (\\S+)");
            AppTestSupport.waitFor(() -> {
                Matcher m = sms.matcher(console.toString());
                return m.find() && (code[0] = m.group(1)) != null;
            });
        } finally {
            System.setOut(out);
        }
        assertNotNull("no verify code sent", code[0]);
        AppTestSupport.waitFor(() -> !sendCode.isEnabled()); // the app has the answer: its countdown runs
        return code[0];
    }

    public static void submitSignUp(AuthActivity activity, String code) {
        ((InputAreaView) activity.findViewById(R.id.inputVerifyCode)).setContent(code);
        ((InputAreaView) activity.findViewById(R.id.inputPassword)).setContent(PASSWORD);
        AppTestSupport.tap(activity.findViewById(R.id.btnSubmit));
    }

    public static ImproveProfileFragment improveProfile(AuthActivity activity) {
        return (ImproveProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("profile");
    }

    /** Signs up a new account through the app (code, password, nickname); it stays signed in. Returns its mobile. */
    public static String newAccount(String nickname) throws Exception {
        String mobile = newMobile();
        AuthActivity activity = openAuth();
        submitSignUp(activity, sendCode(activity, mobile));
        finishProfile(activity, nickname);
        return mobile;
    }

    /** On the profile step: enters the nickname, taps done and waits until the auth screen closes. */
    public static void finishProfile(AuthActivity activity, String nickname) throws Exception {
        assertTrue("no profile step", AppTestSupport.waitFor(() -> improveProfile(activity) != null && improveProfile(activity).getView() != null));
        ((EditText) improveProfile(activity).getView().findViewById(R.id.edtNickname)).setText(nickname);
        AppTestSupport.tap(improveProfile(activity).getView().findViewById(R.id.tvSubmit));
        assertTrue("profile step failed", AppTestSupport.waitFor(activity::isFinishing));
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.join(" ", AppTestSupport.texts(toast.getView()));
    }
}
