/*
 * Checks commenting on an article end to end. A comment is first posted straight to the server,
 * then the comment list screen is opened for that article. A new comment typed into the comment
 * dialog must appear in the list and, when the screen is reopened, come back from the server.
 * nanoTime suffixes keep each run's comment texts unique, so comments left by earlier runs on the
 * same server cannot satisfy the checks.
 */
package com.lanmebex.motionbooks.comment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleCommentRequest;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.article.ArticleReadingTest;
import com.lanmebex.motionbooks.circle.CirclesTest;
import com.lanmebex.motionbooks.common.analytics.SessionManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    /**
     * Builds the list screen from the article number alone. showInput is false, and the test opens
     * the input itself by tapping the input button.
     */
    private static CommentListActivity open(String articleNo) {
        ModelArticleListItem article = new ModelArticleListItem();
        article.setArticleNo(articleNo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("showInput", false);
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    @Test
    public void aWrittenCommentAppearsInTheList() throws Exception {
        ArticleReadingTest.signIn("13800000002");
        ModelArticleCommentRequest earlier = new ModelArticleCommentRequest();
        earlier.setArticleNo("a3003");
        earlier.setBodyText("Fish at five " + System.nanoTime());
        // post asserts that a result came back, so a rejected comment fails the test here, before
        // any screen opens.
        CirclesTest.post("/private/interact/article/comment", earlier);
        final CommentListActivity activity = open("a3003");
        // the list fills its first page 200 ms after the answer and would drop a comment added before: read it first
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains(earlier.getBodyText())));
        AppTestSupport.tap(activity.findViewById(R.id.btnCommentInput));
        final String text = "Bread at six " + System.nanoTime();
        // The comment dialog is a child of the list fragment, not of the activity, so it is looked
        // up through the list's child fragment manager.
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildFragmentManager().findFragmentByTag("comment") != null));
        CommentFragment input = (CommentFragment) list.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) input.getDialog().findViewById(R.id.edtInput)).setText(text);
        AppTestSupport.tap(input.getDialog().findViewById(R.id.tvSend));
        // Both conditions must hold: the new text is in the list, and the dialog is no longer
        // added, which shows that it closed after sending.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains(text) && !input.isAdded()));
        // and the server keeps it
        CommentListActivity again = open("a3003");
        // A fresh screen has only the server's copy to show, so finding the text there shows that
        // the comment was stored.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(again).contains(text)));
    }
}
