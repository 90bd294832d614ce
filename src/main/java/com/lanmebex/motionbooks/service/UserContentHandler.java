/*
 * Wraps the REST calls for a user's own content: creating, editing and reading albums, creating
 * episodes, the paged profile-tab lists, clearing reading history, removing a selected article
 * from an album, and checking episode status. Each method copies its arguments into one request
 * model and makes one MotionBooksRestClient call. It then forwards success or fail to the caller's
 * callback unchanged, so results keep the server's types and errors stay ModelApiError. No state
 * is kept between calls, and no call depends on an earlier one; the enum's single Instance is just
 * the shared entry point.
 */
package com.lanmebex.motionbooks.service;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileTabListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelAlbumArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelAlbumArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumArticleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumSelectedOpRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelEpisodeCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelEpisodeStatusRequest;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.ListCallback;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;

import java.util.List;

public enum UserContentHandler {
    Instance;

    /**
     * Tags are always sent as null.
     */
    public void createUserAlbum(String title, String bodyText, int category, List<String> channelIds, List<String> coverFileIds, String providerCode, final ObjectCallback<ModelAlbumArticleFull> callback) {
        // The album is described by title, body text, a numeric category id, a list of cover file
        // ids and a provider code. On success the full album record the server returns is passed
        // on.
        ModelAlbumCreateRequest reqModel = new ModelAlbumCreateRequest();
        reqModel.setTitle(title);
        reqModel.setBodyText(bodyText);
        reqModel.setCategoryId(category);
        reqModel.setTagIdValues(null);
        reqModel.setCoverFileIds(coverFileIds);
        reqModel.setProviderCode(providerCode);
        MotionBooksRestClient.Instance.createAlbum(reqModel, new Callback<ModelAlbumArticleFull>() {
            @Override
            public void success(ModelAlbumArticleFull result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void modifyUserAlbum(String id, String title, String bodyText, int category, List<String> coverFileIds, String providerCode, final ObjectCallback<ModelAlbumArticleFull> callback) {
        // The album to change is named by id, which is sent as the article number. Tag values are
        // not set here, while creation sends them explicitly as null.
        ModelAlbumModifyRequest reqModel = new ModelAlbumModifyRequest();
        reqModel.setArticleNo(id);
        reqModel.setTitle(title);
        reqModel.setBodyText(bodyText);
        reqModel.setCategoryId(category);
        reqModel.setCoverFileIds(coverFileIds);
        reqModel.setProviderCode(providerCode);
        MotionBooksRestClient.Instance.modifyAlbum(reqModel, new Callback<ModelAlbumArticleFull>() {
            @Override
            public void success(ModelAlbumArticleFull result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void getUserAlbumDetail(String id, int pageSize, final ObjectCallback<ModelAlbumArticleFull> callback) {
        // One pageSize bounds both lists embedded in the detail; for example, 20 is sent as both
        // the episode page size and the fun page size.
        ModelAlbumArticleDetailRequest model = new ModelAlbumArticleDetailRequest();
        model.setAlbumNo(id);
        model.setEpisodePageSize(pageSize);
        model.setFunPageSize(pageSize);
        MotionBooksRestClient.Instance.getUserAlbumDetail(model, new Callback<ModelAlbumArticleFull>() {
            @Override
            public void success(ModelAlbumArticleFull result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void createUserEpisode(String albumArticleNo, String title, String bodyText, int category, List<String> channelIds, String coverImageId, String resourceId, long fileSize, String providerCode, final ObjectCallback<ModelEpisodeArticleFull> callback) {
        // The new episode belongs to the album named by albumArticleNo and carries one cover file
        // id and one resource file id, plus the resource's size.
        ModelEpisodeCreateRequest reqModel = new ModelEpisodeCreateRequest();
        reqModel.setAlbumNo(albumArticleNo);
        reqModel.setTitle(title);
        reqModel.setBodyText(bodyText);
        reqModel.setCategoryId(category);
        reqModel.setCoverFileId(coverImageId);
        reqModel.setResourceFileId(resourceId);
        // The request stores the size as an int, so the long argument is cast.
        reqModel.setFileSize((int) fileSize);
        reqModel.setProviderCode(providerCode);
        MotionBooksRestClient.Instance.createEpisode(reqModel, new Callback<ModelEpisodeArticleFull>() {
            @Override
            public void success(ModelEpisodeArticleFull result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * page is sent as the page number (curPage), not as an item offset; the same holds for every
     * list query in this class.
     */
    public void queryUserAlbumList(int page, int pageSize, final ListCallback<ModelAlbumArticleListItem> callback) {
        // Asks for one page of the user's albums; results come back as list items, not full album
        // records.
        ModelAlbumListRequest req = new ModelAlbumListRequest();
        req.setCurPage(page);
        req.setPageSize(pageSize);

        MotionBooksRestClient.Instance.queryUserAlbumList(req, new Callback<List<ModelAlbumArticleListItem>>() {
            @Override
            public void success(List<ModelAlbumArticleListItem> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void queryUserCreateEpisodeList(int page, int pageSize, final ListCallback<ModelEpisodeArticleListItem> callback) {
        // Episodes the user created use ModelProfileTabListRequest, as do the other profile-tab
        // lists below; only the client method called differs.
        ModelProfileTabListRequest req = new ModelProfileTabListRequest();
        req.setCurPage(page);
        req.setPageSize(pageSize);

        MotionBooksRestClient.Instance.queryUserCreateEpisodeList(req, new Callback<List<ModelEpisodeArticleListItem>>() {
            @Override
            public void success(List<ModelEpisodeArticleListItem> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void queryUserCreateArticleList(int page, int pageSize, final ListCallback<ModelGenericArticleListItem> callback) {
        // Paged like the created-episode list but yields generic article items, since these are
        // not limited to episodes.
        ModelProfileTabListRequest req = new ModelProfileTabListRequest();
        req.setCurPage(page);
        req.setPageSize(pageSize);

        MotionBooksRestClient.Instance.queryUserCreateArticleList(req, new Callback<List<ModelGenericArticleListItem>>() {
            @Override
            public void success(List<ModelGenericArticleListItem> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void queryUserEpisodeFavorList(int page, int pageSize, final ListCallback<ModelEpisodeArticleListItem> callback) {
        // Episodes the user favourited, paged the same way as the lists above.
        ModelProfileTabListRequest req = new ModelProfileTabListRequest();
        req.setCurPage(page);
        req.setPageSize(pageSize);

        MotionBooksRestClient.Instance.queryUserEpisodeFavorList(req, new Callback<List<ModelEpisodeArticleListItem>>() {
            @Override
            public void success(List<ModelEpisodeArticleListItem> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void queryUserArticleFavorList(int page, int pageSize, final ListCallback<ModelGenericArticleListItem> callback) {
        // Favourited articles, returned as generic article items.
        ModelProfileTabListRequest req = new ModelProfileTabListRequest();
        req.setCurPage(page);
        req.setPageSize(pageSize);

        MotionBooksRestClient.Instance.queryUserArticleFavorList(req, new Callback<List<ModelGenericArticleListItem>>() {
            @Override
            public void success(List<ModelGenericArticleListItem> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void queryUserEpisodeReadList(int page, int pageSize, final ListCallback<ModelEpisodeArticleListItem> callback) {
        // The user's episode reading history; cleanUserEpisodeReadList below clears it.
        ModelProfileTabListRequest req = new ModelProfileTabListRequest();
        req.setCurPage(page);
        req.setPageSize(pageSize);

        MotionBooksRestClient.Instance.queryUserEpisodeReadList(req, new Callback<List<ModelEpisodeArticleListItem>>() {
            @Override
            public void success(List<ModelEpisodeArticleListItem> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * Sends no request body. The server's Boolean is forwarded as is, so a false reply arrives
     * through success, not fail.
     */
    public void cleanUserEpisodeReadList(final ObjectCallback<Boolean> callback) {

        MotionBooksRestClient.Instance.cleanUserEpisodeReadList(new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {

                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void cancelAlbumFocus(String albumArticleNo, String focusArticleId, final ObjectCallback<Void> callback) {
        // The article to drop is identified by both the album number and its own article number;
        // success carries no value.
        ModelAlbumSelectedOpRequest req = new ModelAlbumSelectedOpRequest();
        req.setAlbumNo(albumArticleNo);
        req.setArticleNo(focusArticleId);

        MotionBooksRestClient.Instance.cancelAlbumFocus(req, new Callback<Void>() {
            @Override
            public void success(Void result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void queryEpisodeStatus(List<String> articles, final ListCallback<ModelArticleListItem> callback) {
        // All article numbers go out in one request and the statuses come back in one reply; the
        // order and count of results are left to the server.
        ModelEpisodeStatusRequest req = new ModelEpisodeStatusRequest();
        req.setArticleNos(articles);
        MotionBooksRestClient.Instance.queryEpisodeStatus(req, new Callback<List<ModelArticleListItem>>() {
            @Override
            public void success(List<ModelArticleListItem> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }
}
