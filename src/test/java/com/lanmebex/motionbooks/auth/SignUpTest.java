/*
 * Covers sign-up through the auth screen against the shared test server. A fresh mobile receives
 * the code the server prints, submits it with the fixed password and reaches the profile step;
 * completing that step signs the account in. Other tests call the profile presenter directly with
 * a remote head icon, submit a code that cannot match the one sent, and ask for a code for a
 * mobile that already has an account. Each flow ends by checking the session through
 * SessionManager.
 */
package com.lanmebex.motionbooks.auth;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.widgets.InputAreaView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the same sandbox as LaunchTest, so the one server serves all
public class SignUpTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void signsUpWithTheSentCodeThenImprovesTheProfile() throws Exception {
        AccountSteps.newAccount("Newbie");
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Newbie", SessionManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void aRemoteHeadIconStillSubmitsTheProfile() throws Exception {
        AuthActivity activity = AccountSteps.openAuth();
        AccountSteps.submitSignUp(activity, AccountSteps.sendCode(activity, AccountSteps.newMobile()));
        assertTrue(AppTestSupport.waitFor(() -> AccountSteps.improveProfile(activity) != null));
        // The fragment is read only after the wait above, and its arguments supply the auth that
        // sign-up handed to the profile step.
        ImproveProfileFragment fragment = AccountSteps.improveProfile(activity);
        // the screen's presenter, wired as the screen wires it, handed a remote head icon URL
        ImproveContract.ImproveView view = (ImproveContract.ImproveView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ImproveContract.ImproveView.class}, new EventInvocationHandler(fragment));
        // The proxy passes every ImproveView call through EventInvocationHandler to the live
        // fragment, so the screen still reacts as it would in use. Here it closes the activity on
        // success. improveAuth gets the fragment's "sourceAuth" argument, the nickname, an empty
        // third argument and a remote image URL in place of a local file.
        new ImprovePresenter(ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideImproveAuthProfileUseCase(activity),
                ServiceLocator.provideImproveProfileUseCase(activity), ServiceLocator.provideCheckSelfAccountExistUseCase(activity),
                ServiceLocator.provideVerifyCodeSendTask(activity), ServiceLocator.provideUploadSettingTask(activity), view)
                .improveAuth((ModelAuth) fragment.getArguments().getSerializable("sourceAuth"), "Remote", "", "https://example.com/head.png");
        // Success is judged only by what the user would see: the auth screen finishing and the
        // session holding the new nickname.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("Remote", SessionManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void aWrongVerifyCodeShowsItsErrorAndMakesNoAccount() throws Exception {
        AuthActivity activity = AccountSteps.openAuth();
        String code = AccountSteps.sendCode(activity, AccountSteps.newMobile());
        // The submitted code is chosen so that it can never equal the sent one. If the server sent
        // "000000", the test submits "111111"; for any other code it submits "000000".
        AccountSteps.submitSignUp(activity, code.equals("000000") ? "111111" : "000000");
        assertTrue(AppTestSupport.waitFor(() -> activity.getString(R.string.verify_code_not_exist).equals(AccountSteps.lastToast())));
        // A null profile fragment shows that sign-up never reached the profile step, so no account
        // was made.
        assertNull(AccountSteps.improveProfile(activity));
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void aMobileThatAlreadyHasAnAccountIsToldSoAndGetsNoCode() throws Exception {
        AuthActivity activity = AccountSteps.openAuth();
        AppTestSupport.tap(activity.findViewById(R.id.tvMobileSignup));
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.inputPhone) != null);
        ((InputAreaView) activity.findViewById(R.id.inputPhone)).setContent("13800000001");
        // The send-code view is tapped directly rather than through AccountSteps.sendCode, because
        // that helper asserts that a code was printed and none is expected here.
        AppTestSupport.tap(activity.findViewById(R.id.tvSendVerifyCode));
        assertTrue(AppTestSupport.waitFor(() -> activity.getString(R.string.register_mobile_exist).equals(AccountSteps.lastToast())));
        // An enabled button means no send-code countdown started. AccountSteps.codeSentBy waits
        // for the opposite after a real send.
        assertTrue(activity.findViewById(R.id.tvSendVerifyCode).isEnabled());
    }
}
