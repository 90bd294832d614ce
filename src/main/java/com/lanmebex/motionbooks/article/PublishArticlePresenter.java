/*
 * Drives the publishing of an article: it turns the text and images into a list of cells, fetches
 * an upload setting, uploads every local image and audio file through an UploadSession, rewrites
 * the cells to point at the uploaded keys and posts the body to a circle. It also loads the
 * signed-in user's circles for the view. The submitting flag is set when publishArticle starts and
 * cleared on each reported outcome, so repeat publish calls are dropped while one is in flight.
 * circleNo, cells and uploadSetting are shared between publishArticle and the later onComplete
 * upload callback. Every result reaches the view through its callback methods.
 */
package com.lanmebex.motionbooks.article;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.content.PostArticle;
import com.lanmebex.motionbooks.profile2.PostCircleListTask;
import com.lanmebex.motionbooks.settings.UploadSettingTask;
import com.lanmebex.upload.UploadCallback;
import com.lanmebex.upload.UploadResult;
import com.lanmebex.upload.UploadSession;
import com.lanmebex.webcommon.model.ModelUploadSetting;
import com.lanmebex.webcommon.model.content.colrjson.ModelAudio;
import com.lanmebex.webcommon.model.content.colrjson.ModelCell;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishArticlePresenter implements UploadCallback, ArticlePublishContract.ArticlePublishPresenter {

    private final TaskRunner useCaseHandler;
    private final UploadSettingTask uploadTokenGetter;
    private final PostArticle postGenericArticle;
    private final PostCircleListTask profileCirclePostGetter;
    private final ArticlePublishContract.ArticlePublishView view;

    /**
     * Circle, cells and upload setting of the submission in progress; publishArticle fills them
     * and onComplete reads them once the uploads finish.
     */
    private String circleNo;
    /**
     * Guards against double submission: true from the start of publishArticle until a post
     * succeeds or any step reports failure.
     */
    private boolean submitting;
    private ModelUploadSetting uploadSetting;
    private ArrayList<ModelCell> cells;

    public PublishArticlePresenter(@NonNull TaskRunner useCaseHandler, @NonNull UploadSettingTask getUploadToken,
                                   @NonNull PostArticle postGenericArticle, @NonNull PostCircleListTask getProfileCirclePostList,
                                   @NonNull ArticlePublishContract.ArticlePublishView view) {

        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.uploadTokenGetter = Preconditions.checkNotNull(getUploadToken, "getUploadToken can not be null");
        this.postGenericArticle = Preconditions.checkNotNull(postGenericArticle, "postGenericArticle can not be null");
        this.profileCirclePostGetter = Preconditions.checkNotNull(getProfileCirclePostList, "getProfileCirclePostList can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");

        // Registers this presenter with the view only after every dependency has been checked and
        // stored, so the view can call back into a fully built presenter.
        view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onStop() {

    }

    @Override
    public void publishArticle(final String circleNo, String content, ArrayList<ModelImage> images) {
        // A call made while an earlier submission is still running is ignored without any notice
        // to the view.
        if (!submitting) {
            submitting = true;

            this.circleNo = circleNo;
            // A fresh list for each submission; the text cell, if any, comes first, followed by
            // one image cell per input image in input order.
            this.cells = new ArrayList<>();
            if (!TextUtils.isEmpty(content)) {
                ModelText modelText = new ModelText();
                modelText.setContent(content);
                cells.add(modelText);
            }

            // With no images there is nothing to upload, so the text-only body goes straight to
            // postArticle, which clears submitting when it finishes.
            if (images == null || images.size() == 0) {
                ModelJsonBodyText body = new ModelJsonBodyText();
                body.setCells(cells);
                postArticle(circleNo, body);
                return;
            }

            // Upload order is each image's src, then that image's audio src if it has one.
            // onComplete takes one result per image with a non-empty src and one more per attached
            // audio, so both loops must keep this order.
            final ArrayList<String> paths = new ArrayList<>();
            for (ModelImage img : images) {
                String imgUrl = img.getSrc();
                if (!TextUtils.isEmpty(imgUrl)) {
                    paths.add(imgUrl);
                }
                // Each cell is a new object holding only size, source and audio, so rewriting
                // sources in onComplete leaves the caller's images alone; the kept local src later
                // tells onComplete whether a result belongs to this image.
                ModelImage modelImage = new ModelImage();
                modelImage.setWidth(img.getWidth());
                modelImage.setHeight(img.getHeight());
                modelImage.setSrc(imgUrl);
                ModelAudio originAudio = img.getAudio();
                // Audio is attached to the copy only when its src is non-empty, so in onComplete a
                // non-null audio always has a result waiting; images A with audio and B without
                // give paths [A, A's audio, B].
                if (originAudio != null) {
                    String audioUrl = originAudio.getSrc();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        paths.add(audioUrl);
                        ModelAudio modelAudio = new ModelAudio();
                        modelAudio.setSrc(audioUrl);
                        modelImage.setAudio(modelAudio);
                    }
                }
                cells.add(modelImage);
            }

            // Requests the upload setting for the "default" bucket, the same bucket code
            // onComplete writes into every uploaded cell.
            UploadSettingTask.UploadSettingParams params = new UploadSettingTask.UploadSettingParams("default");
            //get upload token
            useCaseHandler.execute(this.uploadTokenGetter, params,
                    new UseCase.Callback<UploadSettingTask.UploadSettingResult>() {
                        @Override
                        public void onSuccess(UploadSettingTask.UploadSettingResult response) {
                            // Any exception while reading the setting or starting the session
                            // clears submitting and reports an upload failure, so another publish
                            // can start.
                            try {
                                // Kept in a field because onComplete needs its view URL prefix to
                                // build the final sources.
                                uploadSetting = response.getSetting();

                                //upload the collected files
                                new UploadSession(uploadSetting, paths.iterator(), PublishArticlePresenter.this).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                submitting = false;
                                view.onUploadFailed();
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            submitting = false;
                            // Code -10 goes to onNetworkFailed, -2 to onRequestFailed carrying the
                            // message in a Label, and any other code to the generic upload
                            // failure.
                            if (code == -10) {
                                view.onNetworkFailed();
                            } else if (code == -2) {
                                view.onRequestFailed(new Label(message));
                            } else {
                                view.onUploadFailed();
                            }
                        }
                    });
        }
    }

    /**
     * Called directly for text-only articles and at the end of onComplete; it is the single place
     * a submission succeeds.
     */
    @Override
    public void postArticle(String circleNo, final ModelJsonBodyText bodyText) {
        //post the article
        PostArticle.PostArticleRequest requestValue = new PostArticle.PostArticleRequest(circleNo, bodyText);
        useCaseHandler.execute(postGenericArticle, requestValue, new UseCase.Callback<PostArticle.PostArticleResult>() {
            @Override
            public void onSuccess(PostArticle.PostArticleResult response) {
                submitting = false;
                view.onPublishSucceeded(response.getArticle());
            }

            @Override
            public void onError(int code, String message) {
                // Both outcomes clear submitting; each kind of error passes the unsent body back
                // to the view.
                submitting = false;
                if (code == -10) {
                    view.onPublishNetworkFailed(bodyText);
                } else if (code == -2) {
                    view.onPublishError(bodyText, new Label(message));
                } else {
                    view.onPublishFailed(bodyText);
                }
            }
        });
    }

    @Override
    public void loadCircles() {
        // Circles come from the signed-in profile; without one the load fails at once and no
        // request is made. Circle loading never touches submitting, so it can run during a
        // submission.
        ModelProfile modelProfile = SessionManager.getInstance().getProfile();
        if (modelProfile == null) {
            view.onCirclesLoadFailed();
            return;
        }

        PostCircleListTask.PostCircleArgs postCircleArgs = new PostCircleListTask.PostCircleArgs(modelProfile.getUserNo(), "article.general");
        postCircleArgs.setOffset(0);
        // Only the first page of up to 99 circles is requested (rows 0 to 98 inclusive).
        postCircleArgs.setTotal(98);
        useCaseHandler.execute(profileCirclePostGetter, postCircleArgs, new UseCase.Callback<PostCircleListTask.PostCircleResult>() {
            @Override
            public void onSuccess(PostCircleListTask.PostCircleResult response) {
                view.onCirclesLoaded(response.getItems());
            }

            @Override
            public void onError(int code, String message) {
                if (code == -10) {
                    view.onNetworkFailed();
                } else if (code == -2) {
                    view.onRequestFailed(new Label(message));
                } else {
                    view.onCirclesLoadFailed();
                }
            }
        });
    }

    @Override
    public void onStart(String bucket, String path) {
    }

    @Override
    public void onProgress(String bucket, String path, double percent) {
    }

    /**
     * A failed upload reported here ends the submission from the presenter's side: submitting is
     * cleared and the view shows an upload failure.
     */
    @Override
    public void onError(String bucket, String path, int error) {
        submitting = false;
        view.onUploadFailed();
    }

    @Override
    public void onComplete(List<UploadResult> results) {
        // Guards against a callback that arrives without results or without the state
        // publishArticle set up.
        if (results == null || cells == null || uploadSetting == null) {
            submitting = false;
            view.onUploadFailed();
            return;
        }

        try {
            // Results are consumed in the order the paths were built; text cells take none. If
            // fewer results arrive than expected, next() throws and the catch below reports an
            // upload failure.
            Iterator<UploadResult> iterator = results.iterator();
            String imgBaseUrl = uploadSetting.getViewUrlPrefix();
            for (int i = 0; i < cells.size(); i++) {
                ModelCell modelCell = cells.get(i);
                if (modelCell instanceof ModelImage) {
                    ModelImage modelImage = (ModelImage) modelCell;
                    if (!TextUtils.isEmpty(modelImage.getSrc())) {
                        UploadResult uploadResult = iterator.next();
                        String imgKey = uploadResult.getKey();
                        modelImage.setFileId(imgKey);
                        // The source becomes the view prefix plus the uploaded key, so prefix "p/"
                        // and key "k1" give "p/k1"; the fixed provider code and "default" bucket
                        // code go with it.
                        modelImage.setSrc(imgBaseUrl + imgKey);
                        modelImage.setProviderCode("qiniu");
                        modelImage.setBucketCode("default");
                        modelImage.setAve(uploadResult.getUrl());
                    }
                    if (modelImage.getAudio() != null) {
                        ModelAudio modelAudio = modelImage.getAudio();
                        String audioKey = iterator.next().getKey();
                        modelAudio.setFileId(audioKey);
                        modelAudio.setSrc(imgBaseUrl + audioKey);
                        modelAudio.setProviderCode("qiniu");
                        modelAudio.setBucketCode("default");
                    }
                }
            }
            ModelJsonBodyText body = new ModelJsonBodyText();
            body.setCells(cells);
            // The same cells, now pointing at uploaded files, are posted, and postArticle clears
            // submitting when it completes.
            postArticle(circleNo, body);
        } catch (Exception e) {
            e.printStackTrace();
            submitting = false;
            view.onUploadFailed();
        }
    }
}
