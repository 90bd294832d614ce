/*
 * Runs the shared list presenter against the server's comment list, with offset paging whose next
 * offset is the adapter's current row count. It checks what refresh and load-more leave in the
 * adapter and which view methods they call. The view is a dynamic proxy that records each method
 * name called on it, so the assertions read which callbacks fired. The remaining tests cover the
 * shared use-case runner under nine blocked tasks at once, and the base adapter's footer when its
 * only row is removed.
 */
package com.lanmebex.motionbooks.core;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignOnRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelGeneralCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleCommentRequest;
import com.lanmebex.arch.ListContract;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.comment.adapter.CommentListAdapter;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.content.ArticleCommentsLoad;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.utils.Provider;
import com.lanmebex.webcommon.model.ModelJsonResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The common list presenter with offset paging (IndexLoadStrategy, 40 rows a window), joined as
 * the comment list joins it, over more comments than one window holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the class; the comments and articles below are created on it.
        AppTestSupport.server();
    }

    private static ApiService api() {
        return ServiceLocator.getApiService(RuntimeEnvironment.getApplication());
    }

    /**
     * Same latch pattern as the call helpers elsewhere, but it keeps only the result. An error
     * counts the latch down and leaves null.
     */
    private static ModelJsonResult call(String path, Object data) throws Exception {
        final ModelJsonResult[] out = new ModelJsonResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        api().send(path, data, new ResultCallback() {
            @Override
            public void onError(int error, String desc) {
                done.countDown();
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                out[0] = result;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return out[0];
    }

    /** An article of its own with the given number of comments, made through the server's API. */
    private static String articleWithComments(int count) throws Exception {
        ModelSignOnRequest signOn = new ModelSignOnRequest();
        signOn.setAuthValue("13800000003");
        signOn.setAuthPwd("moboo123");
        // The article post and the comments need this session's token, so it is saved before them.
        SessionManager.getInstance().saveSession(call("/auth/signon2", signOn).getAndroidResult(ModelAccountSession.class));
        ModelGeneralCreateRequest post = new ModelGeneralCreateRequest();
        post.setTitle("paging");
        String articleNo = call("/private/content/general/post", post).getAndroidResult(ModelArticle.class).getArticleNo();
        // Comments c0 to c(count-1) are posted one at a time. The list shows newest first, so with
        // 45 comments c44 is at the top.
        for (int i = 0; i < count; i++) {
            ModelArticleCommentRequest comment = new ModelArticleCommentRequest();
            comment.setArticleNo(articleNo);
            comment.setBodyText("c" + i);
            call("/private/interact/article/comment", comment);
        }
        return articleNo;
    }

    /** Waits as AppTestSupport does, letting the main looper's clock run on (the list posts its new rows 200 ms later). */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return AppTestSupport.waitFor(() -> {
            // Each poll advances the paused main looper by 250 ms, which covers the 200 ms delay
            // before new rows are posted. Without this the rows would never arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.call();
        });
    }

    @Test
    public void refreshReplacesTheWindowAndLoadingMoreAppendsUntilTheTotal() throws Exception {
        // 45 comments: one full window of 40, plus 5 for load-more.
        final String articleNo = articleWithComments(45);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CommentListAdapter adapter = new CommentListAdapter(activity);
        // The third supplier returns the adapter's row count. After the first window that is 40,
        // so load-more asks for rows from offset 40 and gets the last 5.
        IndexLoadStrategy strategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {
            @Override
            public WebServicePresenter create(boolean fromRefresh) {
                return ServiceLocator.provideArticleCommentsLoad(RuntimeEnvironment.getApplication());
            }
        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean fromRefresh) {
                return new ArticleCommentsLoad.ArticleCommentsParams(articleNo);
            }
        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean fromRefresh) {
                return adapter.getItems().size();
            }
        });
        final List<String> shown = new CopyOnWriteArrayList<>();
        // Answers true for boolean methods and null for all others; a null returned for a boolean
        // method would throw when unboxed.
        ListContract.ListPresenter view = (ListContract.ListPresenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ListContract.ListPresenter.class}, (proxy, method, args) -> {
                    shown.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        ListPresenter<CommentListAdapter, ModelComment> presenter = new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider<CommentListAdapter>() {
            @Override
            public CommentListAdapter get() {
                return adapter;
            }
        }, strategy, view);
        presenter.getAdapter();

        presenter.refresh();
        // The first window fills exactly 40 rows and is not reported through onLoadMore.
        assertTrue(waitFor(() -> adapter.getItems().size() == 40));
        assertFalse(shown.contains("onLoadMore"));
        // Newest first: c44 at index 0.
        assertEquals("c44", ((ModelComment) adapter.getItems().get(0)).getBodyText());

        presenter.loadMore();
        assertTrue(waitFor(() -> adapter.getItems().size() == 45 && shown.contains("onLoadMore")));
        // Indexes 39 and 40 straddle the window edge: c5 ends the first window and c4 starts the
        // appended one, so nothing is repeated or skipped. c0, the oldest, lands at index 44.
        assertEquals("c5", ((ModelComment) adapter.getItems().get(39)).getBodyText());
        assertEquals("c4", ((ModelComment) adapter.getItems().get(40)).getBodyText());
        assertEquals("c0", ((ModelComment) adapter.getItems().get(44)).getBodyText());
        // The strategy took the total of 45 from the server's range.
        assertEquals(45, strategy.getTotalRows());

        // A second refresh replaces the 45 rows with a single window of 40 rather than keeping
        // them.
        presenter.refresh();
        assertTrue(waitFor(() -> adapter.getItems().size() == 40));

        // With the base URL at a port that refuses connections, load-more fails. The view is told
        // to show a tip, and the 40 rows stay as they were.
        SessionManager.getInstance().getAppInfo().baseUrl = "http://127.0.0.1:1";
        presenter.loadMore();
        assertTrue(waitFor(() -> shown.contains("onTipShown")));
        assertEquals(40, adapter.getItems().size());
    }

    @Test
    public void nineUseCasesSubmittedAtOnceThroughTheSharedRunner_allAnswerTheirCallbacks() throws Exception {
        // release opens only after all nine tasks are submitted, so all nine are pending at once.
        // answered counts their onSuccess calls.
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch answered = new CountDownLatch(9);
        try {
            for (int i = 0; i < 9; i++) {
                ServiceLocator.provideUseCaseHandler().execute(new UseCase<UseCase.Request, UseCase.Response>() {
                    @Override
                    protected void onExecute(UseCase.Request request) {
                        try {
                            // The wait is bounded by 20 seconds, so a task cannot block forever if
                            // release is never counted down.
                            release.await(20, TimeUnit.SECONDS);
                        } catch (InterruptedException ignored) {
                        }
                        getCallback().onSuccess(null);
                    }
                }, null, new UseCase.Callback<UseCase.Response>() {
                    @Override
                    public void onSuccess(UseCase.Response response) {
                        answered.countDown();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                });
            }
        } finally {
            // Counted down in finally, so the tasks are released even if a submit throws.
            release.countDown();
        }
        // Passes only if all nine callbacks arrive within 20 seconds of the release.
        assertTrue(answered.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void removingTheOnlyRowOfAnOlderListWithItsLoadingFooter_leavesTheListEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Minimal adapter: each row is a TextView showing its string.
        BaseRecycleAdapter<String> adapter = new BaseRecycleAdapter<String>(activity) {
            @Override
            protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(getDataItem(position));
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The footer is set before the only row is added.
        adapter.setFooterView(new TextView(activity));
        adapter.addItem(0, "only");
        // Advancing the looper lets the RecyclerView lay out the change before its children are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two children: the row and the footer.
        assertEquals(2, list.getChildCount());

        adapter.removeItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Removing the only row must take the footer with it, leaving no child views.
        assertEquals(0, list.getChildCount());
    }
}
