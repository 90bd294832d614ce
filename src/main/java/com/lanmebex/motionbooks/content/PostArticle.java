/*
 * Posts a new general article with body text into one circle and returns the article that comes
 * back in the reply. onExecute wraps the circle number in a one-item ModelNoValue list, attaches
 * the body text and sends both to the post endpoint. The untyped reply is written back to JSON and
 * read again as a ModelArticle. A missing result is reported as a generic error. Otherwise the
 * article is handed to the callback inside a PostArticleResult.
 */
package com.lanmebex.motionbooks.content;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelGeneralCreateRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelNoValue;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;

import java.util.ArrayList;

public class PostArticle extends UseCase<PostArticle.PostArticleRequest, PostArticle.PostArticleResult> {

    private final ApiService webService;

    public PostArticle(@NonNull ApiService webService) {

        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(PostArticle.PostArticleRequest req) {

        // The create request takes circles as a list of ModelNoValue objects, so the single circle
        // number is wrapped in one and placed in a one-element list.
        ModelNoValue noValue = new ModelNoValue();
        noValue.setNo(req.getCircleNo());

        ArrayList<ModelNoValue> circleNoValues = new ArrayList<>();
        circleNoValues.add(noValue);

        ModelGeneralCreateRequest params = new ModelGeneralCreateRequest();
        params.setBodyText(req.getBodyText());
        params.setCircleNoValues(circleNoValues);

        webService.send("/private/content/general/post", params, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult resp) {

                // Stays null when the reply has no result, which sends the flow to the error
                // branch below.
                ModelArticle article = null;

                if (resp.getResult() != null) {

                    // Re-serialize the untyped result and bind it as an article
                    article = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(AndroidJsonBinder.buildNonEmptyBinder().toJson(resp.getResult()), ModelArticle.class);
                }

                // A null here covers both an empty reply and a binder that yields null. Either way
                // the caller gets code 0 with an empty message.
                if (article == null) {

                    getCallback().onError(0, "");

                } else {

                    PostArticleResult result = new PostArticleResult(article);
                    getCallback().onSuccess(result);
                }
            }
        });
    }

    public static final class PostArticleRequest implements UseCase.Request {

        private String circleNo;

        private ModelJsonBodyText bodyText;

        /**
         * Both arguments are null-checked here, so onExecute never builds a create request without
         * a circle number or body text.
         */
        public PostArticleRequest(@NonNull String circleNo, @NonNull ModelJsonBodyText bodyText) {

            this.circleNo = Preconditions.checkNotNull(circleNo, "circleNo can not be null.");
            this.bodyText = Preconditions.checkNotNull(bodyText, "bodyText can not be null.");
        }

        public String getCircleNo() {

            return circleNo;
        }

        public ModelJsonBodyText getBodyText() {

            return bodyText;
        }
    }

    public static final class PostArticleResult implements UseCase.Response {

        /**
         * Article bound from the server reply. onExecute only builds this result on the branch
         * where the article is non-null.
         */
        private final ModelArticle article;

        public PostArticleResult(ModelArticle article) {

            this.article = article;
        }

        public ModelArticle getArticle() {

            return article;
        }
    }
}
