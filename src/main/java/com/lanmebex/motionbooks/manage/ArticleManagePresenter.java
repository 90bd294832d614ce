/*
 * Carries out the list screen's batch moves and single deletions through use cases on a
 * TaskRunner, and reports each outcome to the view. A volatile loading flag lets only one request
 * run at a time; calls made while it is set do nothing. Moves are prepared inside a Runnable given
 * to TaskExecutor, which collects the article numbers and then runs AlbumArticleUpdate. On success
 * an ArticlesLoadedEvent is posted before the view is told.
 */
package com.lanmebex.motionbooks.manage;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.events.ArticlesLoadedEvent;
import com.lanmebex.motionbooks.content.AlbumArticleUpdate;
import com.lanmebex.motionbooks.content.ArticleDelete;
import com.lanmebex.motionbooks.manage.item.LabelItem;
import com.lanmebex.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArticleManagePresenter implements ArticleListContract.Presenter {

    private final TaskRunner useCaseHandler;

    private final AlbumArticleUpdate moveAlbumEpisode;

    private final ArticleDelete deleteArticle;

    /**
     * Volatile, so a write on one thread is seen by reads on another. It is set in deleteArticle
     * or moveArticles and cleared in every callback.
     */
    private volatile boolean loading;

    private final ArticleListContract.ArticleListView view;

    public ArticleManagePresenter(@NonNull TaskRunner useCaseHandler,
                                  @NonNull AlbumArticleUpdate moveAlbumEpisode,
                                  @NonNull ArticleDelete deleteArticle,
                                  @NonNull ArticleListContract.ArticleListView view) {
        this.useCaseHandler = checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.moveAlbumEpisode = checkNotNull(moveAlbumEpisode, "moveAlbumEpisode can not be null");
        this.deleteArticle = checkNotNull(deleteArticle, "deleteArticle can not be null");
        this.view = checkNotNull(view, "view can not be null");

        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Follows the same steps and error routing as ArticleActionPresenter.deleteArticle, including
     * the LabelItem event.
     */
    @Override
    public void deleteArticle(final ModelArticleListItem item) {
        if (!loading) {
            loading = true;

            ArticleDelete.ArticleDeleteParams params = new ArticleDelete.ArticleDeleteParams(item.getArticleNo());
            useCaseHandler.execute(deleteArticle, params, new UseCase.Callback<ArticleDelete.ArticleDeleteDone>() {
                @Override
                public void onSuccess(ArticleDelete.ArticleDeleteDone response) {
                    loading = false;
                    EventBus.getDefault().post(new LabelItem(item.getArticleNo()));
                    view.showArticleDeleted(item);
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showDeleteFailure();
                    }
                }
            });
        }
    }

    @Override
    public void moveArticlesToEpisode(String episodeNo, List<ModelArticleListItem> articles) {
        if (!loading) {
            // Episode moves pass a null album number. The flag is checked here but raised inside
            // moveArticles, so moveArticles must only be called after this check.
            moveArticles(episodeNo, null, articles, false);
        }
    }

    @Override
    public void moveArticlesToAlbum(String episodeNo, String albumNo, List<ModelArticleListItem> articles) {
        if (!loading) {
            moveArticles(episodeNo, albumNo, articles, true);
        }
    }

    /**
     * Raises the flag before the Runnable is queued, so a move or delete requested while the list
     * is still being prepared is turned away.
     */
    private void moveArticles(final String episodeNo, final String albumNo, final List<ModelArticleListItem> articles, final boolean toAlbum) {
        loading = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> articleNos = new ArrayList<>();
                // Article numbers keep the list's order and duplicates are kept; an empty list
                // yields a request with no numbers.
                for (ModelArticleListItem item : articles) {
                    articleNos.add(item.getArticleNo());
                }
                // Example: moveArticlesToEpisode("E1", items) gives targetNo "E1" with toAlbum
                // false. moveArticlesToAlbum("E1", "A7", items) gives targetNo "A7" with toAlbum
                // true. In that case "E1" reaches only the event and the view.
                final String targetNo = toAlbum ? albumNo : episodeNo;
                AlbumArticleUpdate.AlbumArticleUpdateParams params = new AlbumArticleUpdate.AlbumArticleUpdateParams(targetNo, articleNos, toAlbum);
                useCaseHandler.execute(moveAlbumEpisode, params, new UseCase.Callback<AlbumArticleUpdate.AlbumArticleUpdateDone>() {
                    @Override
                    public void onSuccess(AlbumArticleUpdate.AlbumArticleUpdateDone response) {
                        loading = false;
                        // The event carries the original article objects, not just their numbers,
                        // and its albumNo is null for episode moves.
                        EventBus.getDefault().post(new ArticlesLoadedEvent(episodeNo, albumNo, articles, toAlbum));
                        if (toAlbum) {
                            view.showAlbumMoved(episodeNo, albumNo, articleNos);
                        } else {
                            view.showEpisodeMoved(episodeNo, articleNos);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        loading = false;
                        if (code == -10) {
                            view.showLoginRequired();
                        } else if (code == -2) {
                            view.showError(new Label(msg));
                        } else {
                            // Codes other than -10 and -2 choose the failure callback by move
                            // direction.
                            if (toAlbum) {
                                view.showAlbumMoveFailure();
                            } else {
                                view.showEpisodeMoveFailure();
                            }
                        }
                    }
                });
            }
        });
    }
}
