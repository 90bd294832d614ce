/*
 * Fire-and-forget server calls for user actions: following a circle, reading an article and
 * sharing an item. Each method builds one request and hands it, with an action from Injection, to
 * the shared use case handler. The callbacks have empty success and error methods, so callers get
 * no result and failures are dropped without notice.
 */
package com.lanmebex.motionbooks.common.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.actions.ArticleReadAction;
import com.lanmebex.motionbooks.common.actions.CircleFollowAction;
import com.lanmebex.motionbooks.common.actions.ShareAction2;

public class RequestHelper {

    /**
     * The follow flag is passed straight into the follow request for the given circle.
     */
    public static void submitCircleFollow(@NonNull final Context context, @NonNull final String circleNo, @NonNull final boolean follow) {

        // Both success and error are ignored, so the caller cannot tell whether the follow reached
        // the server.
        CircleFollowAction.CircleFollowRequest request = new CircleFollowAction.CircleFollowRequest(circleNo, follow);

        Injection.provideUseCaseHandler().execute(
                Injection.provideCircleFollowAction(context),
                request,
                new UseCase.Callback<CircleFollowAction.CircleFollowResult>() {
                    @Override
                    public void onSuccess(CircleFollowAction.CircleFollowResult response) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                }
        );
    }

    /**
     * Sends an article read request carrying completed. The outcome is ignored.
     */
    public static void submitArticleRead(@NonNull final Context context, @NonNull final String articleNo, @NonNull final boolean completed) {

        ArticleReadAction.ArticleReadRequest request = new ArticleReadAction.ArticleReadRequest(articleNo, completed);
        Injection.provideUseCaseHandler().execute(
                Injection.provideArticleReadAction(context),
                request,
                new UseCase.Callback<ArticleReadAction.ArticleReadResult>() {
                    @Override
                    public void onSuccess(ArticleReadAction.ArticleReadResult response) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                }
        );

    }

    /**
     * Sends a share record for one item identified by its type code and number. For example, an
     * empty domainNo returns before any request is built.
     */
    public static void submitShare(@NonNull final Context context, @NonNull final String domainTypeCode, @NonNull final String domainNo) {

        // Both strings are checked despite the annotations, and TextUtils.isEmpty treats null as
        // empty too.
        if (TextUtils.isEmpty(domainTypeCode) || TextUtils.isEmpty(domainNo)) {
            return;
        }

        ShareAction2.ShareRequest request = new ShareAction2.ShareRequest(domainTypeCode, domainNo);
        Injection.provideUseCaseHandler().execute(
                Injection.provideShareAction(context),
                request,
                new UseCase.Callback<ShareAction2.ShareResult>() {
                    @Override
                    public void onSuccess(ShareAction2.ShareResult response) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                }
        );
    }
}
