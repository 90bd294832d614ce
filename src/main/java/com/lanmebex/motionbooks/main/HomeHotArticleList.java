/*
 * Serves the home page's hot article list, adding pinned items from the list tag ahead of each
 * newly loaded page of articles. The count given to the index load strategy leaves those pinned
 * items out, so paging counts only regular articles. A refresh that is not the first load also
 * clears the session's newbie flag before loading.
 */
package com.lanmebex.motionbooks.main;

import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeHot;
import com.lanmebex.arch.ListContract;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.base.ListPresenter2;
import com.lanmebex.motionbooks.main.article.ArticleListAdapter;
import com.lanmebex.utils.Provider;

import java.util.List;

/**
 * 首页热门文章列表
 */
public class HomeHotArticleList extends ListPresenter2<ArticleListAdapter, ModelArticleListItem> {

    public HomeHotArticleList(@NonNull TaskRunner taskRunner,
                              @NonNull Provider listTagProvider,
                              @NonNull LoadStrategy listLoadStrategy,
                              @NonNull ListContract.ListPresenter listPresenter) {
        super(taskRunner, listTagProvider, listLoadStrategy, listPresenter);

        ((IndexLoadStrategy) this.listLoadStrategy).setCountSupplier(new LoaderSupplier<Integer>() {

            @Override
            public Integer create(boolean firstLoad) {
                return countItems(firstLoad);
            }

            // 不计入置顶内容的条目数
            public Integer countItems(boolean resetPage) {
                // listTag is read on each call, so the count reflects whatever top rows the latest
                // response stored.
                ModelHomeHot hotRows = (ModelHomeHot) listTag;

                int topCount = hotRows != null && hotRows.getTopRows() != null ? hotRows.getTopRows().size() : 0;
                // Example: the adapter holds 23 items, 3 of them pinned, so 20 is returned as the
                // loaded count. The firstLoad flag does not affect the result.
                return adapter.getItems().size() - topCount;
            }
        });
    }

    @Override
    public void loadData(boolean refresh) {
        //刷新且非首次加载时，取消新手状态
        if (refresh && !firstCreate && SessionManager.getInstance().getAppInfo().newbie) {
            // The newbie flag is only cleared and never set here, so it changes at most once per
            // session.
            SessionManager.getInstance().setNewbie(false);
        }

        super.loadData(refresh);
    }

    /**
     * 将所获得的的新的结果替换原来的adapter显示的结果
     *
     * @param newItems
     */
    @Override
    protected void replaceItems(List<ModelArticleListItem> newItems) {
        ModelHomeHot hotRows = (ModelHomeHot) listTag;
        if (hotRows != null && hotRows.getTopRows() != null) {//在最前面加上置顶的内容
            // The top rows are inserted at index 0 in their own order, which changes the caller's
            // list before the base class uses it. A null tag or null top rows leaves the list as
            // it is.
            newItems.addAll(0, hotRows.getTopRows());
        }
        super.replaceItems(newItems);
    }
}
