/*
 * Exercises the API client that ServiceLocator builds, sending real requests to the test server
 * and blocking on a latch until each callback answers. The call helper turns either callback into
 * an Answer; signOn also saves a successful session into SessionManager, so later calls carry its
 * token; follow changes a follow relation that the notice request then counts. SessionManager's
 * session and base URL are shared by all tests in the class, so each test signs on the account it
 * needs before calling. The refresh test also relies on a system property read by the server for
 * the lifetime of the tokens it issues.
 */
package com.lanmebex.motionbooks.core;

import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignOnRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleOpsRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelProfileFollowRequest;
import com.lanmebex.model.pair.NoticeEvent;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** ApiClient as the program builds it (ServiceLocator, tokens from SessionManager) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Path of the notice-count request. The tests send it with no body, both to read the counts
     * and as the authenticated call that the token and network tests probe.
     */
    private static final String NOTICE = "/private/message/notice";

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the shared server once for the class. Calls go to it unless a test moves the base
        // URL.
        AppTestSupport.server();
    }

    /** What one call handed to its callback: code 1 and the result, or the error code and desc. */
    static class Answer {
        /**
         * Starts at 1, so a success leaves it at 1. onError overwrites it with the error code, and
         * desc is set only on that path.
         */
        int code = 1;
        String desc;
        ModelJsonResult result;
    }

    public static class NoticeCatcher {
        /**
         * Written by the subscriber when EventBus delivers and read by the test thread, hence
         * volatile.
         */
        volatile NoticeEvent event;

        @Subscribe
        public void onNotice(NoticeEvent e) {
            event = e;
        }
    }

    /**
     * Sends one request and blocks until either callback counts the latch down. The test fails if
     * neither comes within 20 seconds. The latch also makes the callback's writes to answer
     * visible to the test thread.
     */
    private static Answer call(String path, Object data) throws Exception {
        final Answer answer = new Answer();
        final CountDownLatch done = new CountDownLatch(1);
        ServiceLocator.getApiService(RuntimeEnvironment.getApplication()).send(path, data, new ResultCallback() {
            @Override
            public void onError(int error, String desc) {
                answer.code = error;
                answer.desc = desc;
                done.countDown();
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                answer.result = result;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return answer;
    }

    private static Answer signOn(String mobile, String password) throws Exception {
        ModelSignOnRequest request = new ModelSignOnRequest();
        request.setAuthValue(mobile);
        request.setAuthPwd(password);
        Answer answer = call("/auth/signon2", request);
        if (answer.code == 1) {
            // Only a successful sign-on replaces the stored session, so a refused one leaves
            // whatever session was saved before it.
            SessionManager.getInstance().saveSession(answer.result.getAndroidResult(ModelAccountSession.class));
        }
        return answer;
    }

    private static void follow(String path, String userNo) throws Exception {
        ModelProfileFollowRequest request = new ModelProfileFollowRequest();
        request.setUserNo(userNo);
        // Asserts code 1, so a follow change that failed stops the test here rather than surfacing
        // later as a wrong notice count.
        assertEquals(1, call(path, request).code);
    }

    @Test
    public void successHandsTheNoticeCountsToTheListener() throws Exception {
        // Cancelling and then applying makes the follow new on every run, so the account signed on
        // next has a notice to count (asserted to be more than zero).
        signOn("13800000002", "moboo123");
        follow("/private/social/profile/follow/cancel", "u1003");
        follow("/private/social/profile/follow/apply", "u1003");
        signOn("13800000003", "moboo123");
        NoticeCatcher catcher = new NoticeCatcher();
        // Registered only around the call and unregistered in finally, so notice events from later
        // tests never reach this catcher.
        EventBus.getDefault().register(catcher);
        try {
            Answer answer = call(NOTICE, null);
            assertEquals(1, answer.code);
            assertTrue(answer.result.getMessageNoticeAmount() > 0);
            // The posted event must carry the same two counts as the result. The test reads
            // catcher.event as soon as call returns, so the event has to be posted before or with
            // the success callback.
            assertEquals(answer.result.getMessageNoticeAmount(), catcher.event.getMessageNoticeCount());
            assertEquals(answer.result.getCircleNoticeAmount(), catcher.event.getCircleNoticeCount());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        ModelSignOnRequest request = new ModelSignOnRequest();
        request.setAuthValue("13800000001");
        request.setAuthPwd("moboo123");
        // A lifetime of 0 seconds makes the token already expired on the server. The property is
        // cleared in finally so that later sign-ons get normal tokens.
        System.setProperty("stubserver.tokenSeconds", "0");
        ModelAccountSession session;
        try {
            session = call("/auth/signon2", request).result.getAndroidResult(ModelAccountSession.class);
        } finally {
            System.clearProperty("stubserver.tokenSeconds");
        }
        // The app renews by itself a token that expires within a day (SessionManager.refreshToken
        // after the launch check); this one looks valid to it, so only the server's -2 tells.
        ModelAuthToken expired = session.getToken();
        // Thirty days ahead is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms. The L suffix keeps this
        // product in a long, because it exceeds the int range.
        expired.setExpire(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        SessionManager.getInstance().saveSession(session);
        String refreshToken = expired.getParentToken().getToken();

        // With a refresh token the server doesn't know, the refresh fails and the original -2
        // reaches the callback.
        expired.getParentToken().setToken("no-such-refresh-token");
        assertEquals(-2, call(NOTICE, null).code);

        expired.getParentToken().setToken(refreshToken);
        // With the real refresh token back, the client refreshes once, retries the request and
        // returns success to the callback.
        assertEquals(1, call(NOTICE, null).code);
        ModelAuthToken refreshed = SessionManager.getInstance().getSession().getToken();
        // The saved session now holds a different access token, so the refresh was stored and not
        // only used for the retry.
        assertNotEquals(expired.getToken(), refreshed.getToken());
        // A further call succeeds on the stored new token without another refresh.
        assertEquals(1, call(NOTICE, null).code);
    }

    @Test
    public void aTokenRefreshedAfterSigningOutLeavesTheAppSignedOut() throws Exception {
        signOn("13800000001", "moboo123");
        ModelAuthToken token = SessionManager.getInstance().getSession().getToken();
        SessionManager.getInstance().logout();
        // what the client's refresh listener does when the refresh answers after the sign-out
        SessionManager.getInstance().saveToken(token);
        // Saving a token after logout must not bring back a signed-in state.
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void serverRefusalsAndNetworkFailuresReachTheCallbackAsErrorCodes() throws Exception {
        // Codes as the server answers them: a wrong password gives -3, an unknown mobile -5, and a
        // plain string in place of a request object gives 0.
        assertEquals(-3, signOn("13800000001", "wrong-password").code);
        assertEquals(-5, signOn("13899999999", "moboo123").code);
        assertEquals(0, call("/auth/signon2", "not a request").code);
        assertEquals(-6, call(NOTICE, null).code);

        signOn("13800000002", "moboo123");
        ModelArticleOpsRequest delete = new ModelArticleOpsRequest();
        delete.setArticleNos(Collections.singleton("a3001"));
        // Deleting another account's article is refused with -4, and the server's message reaches
        // the callback unchanged as desc.
        Answer denied = call("/private/content/article/delete", delete);
        assertEquals(-4, denied.code);
        assertEquals("not your article", denied.desc);

        // Port 1 on the loopback address gives a connection failure, which reaches the callback as
        // -10.
        SessionManager.getInstance().getAppInfo().baseUrl = "http://127.0.0.1:1";
        assertEquals(-10, call(NOTICE, null).code);
    }

    @Test
    public void anAnswerCutOffMidwayReachesTheCallbackAsANetworkError() throws Exception {
        // Port 0 takes any free port, and the backlog of 1 fits the single connection the client
        // makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread cutter = new Thread(() -> {
                // the headers promise 100 bytes, then the line drops after 8 of them
                try (Socket socket = server.accept()) {
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":".getBytes("UTF-8"));
                    // Half-closing the output makes the client hit end of stream after 8 of the
                    // promised 100 bytes. The loop then drains the request until the client closes
                    // its side.
                    socket.shutdownOutput();
                    while (socket.getInputStream().read(new byte[8192]) >= 0) {
                    }
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so an accept that never returns cannot keep the JVM alive after the
            // test.
            cutter.setDaemon(true);
            cutter.start();
            // Saved here and restored in finally, so later tests in the class reach the test
            // server again.
            String baseUrl = SessionManager.getInstance().getAppInfo().baseUrl;
            SessionManager.getInstance().getAppInfo().baseUrl = "http://127.0.0.1:" + server.getLocalPort();
            try {
                assertEquals(-10, call(NOTICE, null).code);
            } finally {
                SessionManager.getInstance().getAppInfo().baseUrl = baseUrl;
            }
        }
    }
}
