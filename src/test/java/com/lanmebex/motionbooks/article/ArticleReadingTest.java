/*
 * Robolectric tests of reading another user's article, reporting it from its menu, and opening the
 * profile's post list, all against the stub server. signIn logs in through the app's own sign-on
 * use case and saves the session; other test classes call it too, and the session is cleared after
 * each test. open waits until the article's more button shows, because the menu is only usable
 * after binding. report then walks the menu, the report dialog and its input dialog, all found by
 * tag, and succeeds only when the success toast appears.
 */
package com.lanmebex.motionbooks.article;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.auth.usecase.SignOnTask;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.main.MainActivity;
import com.lanmebex.motionbooks.common.analytics.SessionManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleReadingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The shared server is started once for the run and holds the seeded article a3001 and its
        // comments.
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        // Clearing the session keeps a sign-in from leaking into the next test in the same
        // sandbox.
        SessionManager.getInstance().clearSession();
    }

    /** Signs in as the app does after its sign-in screen: the sign-on use case, then the session saved. */
    public static void signIn(String mobile) throws Exception {
        final ModelAccountSession[] out = new ModelAccountSession[1];
        // Runs the same use case as the sign-in screen, with a fixed password and the "mobile"
        // type.
        ServiceLocator.provideUseCaseHandler().execute(ServiceLocator.provideSignOnTask(RuntimeEnvironment.getApplication()),
                new SignOnTask.Params(mobile, "moboo123", "mobile", null), new UseCase.Callback<SignOnTask.Success>() {
                    @Override
                    public void onSuccess(SignOnTask.Success response) {
                        out[0] = response.getSession();
                    }

                    // Errors are ignored, so a failed sign-in shows only as the timeout assertion
                    // below.
                    @Override
                    public void onError(int code, String message) {
                    }
                });
        assertTrue(AppTestSupport.waitFor(() -> out[0] != null));
        // The session is stored only once sign-on has answered, as the app does after its sign-in
        // screen.
        SessionManager.getInstance().saveSession(out[0]);
    }

    @Test
    public void opensAnArticleWithItsComments() throws Exception {
        signIn("13800000003");
        final ArticleDetailActivity activity = open("a3001").get();
        // The author's name and a seeded comment must both show before the test passes.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).containsAll(Arrays.asList("Lan", "Lovely colours!"))));
    }

    /** Opens another user's article, as MainHelper.openArticleDetail does; its menu shows once it is bound. */
    private static ActivityController<ArticleDetailActivity> open(String articleNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        intent.putExtra("articleNo", articleNo);
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        // The more button turns visible only once the article is bound, so tests tap it only after
        // this returns.
        assertTrue(AppTestSupport.waitFor(() -> controller.get().findViewById(R.id.iBtnMore).getVisibility() == android.view.View.VISIBLE));
        return controller;
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) throws Exception {
        // Waits until the tagged fragment has created its dialog, because getDialog is null before
        // that.
        assertTrue(AppTestSupport.waitFor(() -> fm.findFragmentByTag(tag) != null && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null));
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    @Test
    public void aReportFromTheArticleMenuReachesTheServer() throws Exception {
        signIn("13800000003");
        report(open("a3001").get());
    }

    /** Leaving the app within the 2 s the success toast shows: the report still closes, without a crash. */
    @Test
    public void leavingRightAfterAReportSucceeds_theReportClosesWithoutACrash() throws Exception {
        signIn("13800000003");
        ActivityController<ArticleDetailActivity> controller = open("a3001");
        report(controller.get());
        // Pausing and stopping right after the toast imitates leaving the app while the toast
        // still shows.
        controller.pause().stop();
        // The report dialog must still be removed after the stop, leaving no fragment tagged
        // "report".
        assertTrue(AppTestSupport.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("report") == null));
    }

    private static void report(ArticleDetailActivity activity) throws Exception {
        AppTestSupport.tap(activity.findViewById(R.id.iBtnMore));
        // The menu dialog lives in the article fragment's child manager, not the activity's.
        FragmentManager articleFm = activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment).getChildFragmentManager();
        RecyclerView menu = (RecyclerView) dialog(articleFm, "menu").getDialog().findViewById(R.id.menuList);
        assertTrue(AppTestSupport.waitFor(() -> menu.getChildCount() > 0));
        // The first menu row is taken to be the report entry.
        AppTestSupport.tap(menu.getChildAt(0));
        // The report dialog is on the activity's manager; the input dialog below shares the tag
        // "report" but sits in the report dialog's child manager, so the two lookups don't
        // collide.
        DialogFragment report = dialog(activity.getSupportFragmentManager(), "report");
        AppTestSupport.tap(report.getDialog().findViewById(R.id.tvNext));
        DialogFragment input = dialog(report.getChildFragmentManager(), "report");
        ((EditText) input.getDialog().findViewById(R.id.edtInput)).setText("Not my kind of lantern");
        AppTestSupport.tap(input.getDialog().findViewById(R.id.tvSend));
        // The report counts as sent only when the latest toast's view shows the success string.
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppTestSupport.texts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.report_success))));
    }

    /** The Posts counter on the profile tab opens the list of the user's posts. */
    @Test
    public void theProfilesPostsCounterOpensItsPosts() throws Exception {
        signIn("13800000003");
        MainActivity main = CirclesTest.openTab(4);
        // The counter is tapped only once it exists and is shown, since tap fails on a hidden
        // view.
        assertTrue(AppTestSupport.waitFor(() -> main.findViewById(R.id.tvActionCount) != null && main.findViewById(R.id.tvActionCount).isShown()));
        AppTestSupport.tap(main.findViewById(R.id.tvActionCount));
        // The intent the tap started is recorded rather than run, so the list screen is built from
        // it by hand, then must show the seeded post.
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(list).contains("Say hello and share what you are drawing!")));
    }
}
