/*
 * Defines how the draft editor and its presenter talk to each other. The presenter loads drafts,
 * publishes episodes, writes drafts to the local cache and loads the user's circle posts. The view
 * receives one callback per outcome, each marked Subscribe2.
 */
package com.lanmebex.motionbooks.create;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

public interface DraftContract {

    interface Presenter extends Lifecycle {

        /**
         * type must be one of NarrateType's annotated values; DraftEditPresenter uses it only when
         * neither number is given and a new draft is created.
         */
        void loadDraft(String articleNo, String draftNo, @NarrateType.NarrateTypeValue int type);

        void publishEpisode(String draftNo, String articleNo, String title, String bodyText, ModelGenericImage cover, String circleNo, String circleValue, String circleAlbumTag, ModelArticleListItem article);

        void saveDraftCache(ModelDraft draft);

        void loadProfileCirclePosts();

    }

    interface DraftView extends MvpView<Presenter> {

        @Subscribe2
        void showDraft(ModelDraftWithBucketUrlPrefix draft, boolean isNew);

        @Subscribe2
        void showLoadFailed();

        @Subscribe2
        void showPublishSuccess();

        @Subscribe2
        void showNetworkError();

        @Subscribe2
        void showErrorLabel(Label label);

        @Subscribe2
        void showErrorMessage(String message);

        @Subscribe2
        void showProfileCirclePosts(List<ModelCircleListItem> items);

        @Subscribe2
        void showProfileLoadFailed();

    }
}
