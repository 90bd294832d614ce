/*
 * Shows a grid of episodes in one of four modes, chosen from the fields restored in onCreate. The
 * modes are a topic (topicId above 0), a user's episodes (userNo), an album (albumNo), or a
 * category sorted by sortField. loadPage checks them in that order and calls the matching
 * ContentHandler or PublicUserProfileHandler query for pages of 20. Only category mode reads and
 * writes the episode list cache through CacheHandler. getCachedList stores the found entry in
 * cacheData, which getCacheTime, getCachedPage and onDataLoaded then use. onCreateView configures
 * the RelateEpisodeAdapter and a span lookup after the grid base has built the view.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.cache.EpisodeListCacheData;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.service.PublicUserProfileHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.RelateEpisodeAdapter;
import com.lanmebex.ui.refresh.PullToRefreshGridRecycleView;
import com.lanmebex.motionbooks.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListFragment extends BaseRecycleGridFragment {

    public static final String TAG = EpisodeListFragment.class.getSimpleName();

    private static final String BUNDLE_TOPIC_ID = "topicId";
    private static final String BUNDLE_CATEGORY_ID = "categoryId";
    private static final String BUNDLE_SORT_FIELD = "sortField";
    private static final String BUNDLE_FILTER_FIELD = "filterValue";
    private static final String BUNDLE_USER_NO = "userNo";
    private static final String BUNDLE_ALBUM_NO = "albumNo";

    private long topicId;
    /**
     * -1 holds only when there are neither arguments nor saved state; Bundle.getLong returns 0 for
     * a missing key, so a topic or album instance ends up with categoryId 0.
     */
    private long categoryId = -1;
    /**
     * Both default to "hot" and are replaced only by a non-empty value from arguments or saved
     * state.
     */
    private String filterValue = "hot";
    private String sortField = "hot";
    private String userNo;
    private String albumNo;

    /**
     * Filled by getCachedList or onDataLoaded, and only in category mode; it stays null in the
     * other modes.
     */
    EpisodeListCacheData cacheData;

    /**
     * Only topicId and the filter are set, so sortField stays "hot"; for example,
     * newTopicInstance(5, "new") loads topic 5 with filter "new" and sort "hot".
     */
    public static EpisodeListFragment newTopicInstance(long topicId, String filterValue) {
        EpisodeListFragment ret = new EpisodeListFragment();
        Bundle argument = new Bundle();
        argument.putLong(BUNDLE_TOPIC_ID, topicId);
        if (!TextUtils.isEmpty(filterValue)) {
            argument.putString(BUNDLE_FILTER_FIELD, filterValue);
        }
        ret.setArguments(argument);

        return ret;
    }

    public static EpisodeListFragment newCategoryInstance(long categoryId, String sortField) {
        EpisodeListFragment ret = new EpisodeListFragment();
        Bundle argument = new Bundle();
        argument.putLong(BUNDLE_CATEGORY_ID, categoryId);
        if (!TextUtils.isEmpty(sortField)) {
            argument.putString(BUNDLE_SORT_FIELD, sortField);
        }
        ret.setArguments(argument);

        return ret;
    }

    /**
     * Returns null for an empty album number, so callers must check the result before using the
     * fragment.
     */
    public static EpisodeListFragment newAlbumInstance(String albumNo) {
        if (TextUtils.isEmpty(albumNo)) {
            return null;
        }
        EpisodeListFragment ret = new EpisodeListFragment();
        Bundle argument = new Bundle();
        argument.putString(BUNDLE_ALBUM_NO, albumNo);
        ret.setArguments(argument);

        return ret;
    }

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return newEpisodeAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both ids are always saved, even when unused, so the restored mode matches the one before
        // recreation.
        outState.putLong(BUNDLE_TOPIC_ID, topicId);
        outState.putLong(BUNDLE_CATEGORY_ID, categoryId);
        if (!TextUtils.isEmpty(filterValue)) {
            outState.putString(BUNDLE_FILTER_FIELD, filterValue);
        }
        if (!TextUtils.isEmpty(sortField)) {
            outState.putString(BUNDLE_SORT_FIELD, sortField);
        }
        if (!TextUtils.isEmpty(userNo)) {
            outState.putString(BUNDLE_USER_NO, userNo);
        }
        if (!TextUtils.isEmpty(albumNo)) {
            outState.putString(BUNDLE_ALBUM_NO, albumNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // None of the three factories sets userNo; like the other fields, it is read only from
        // saved state or arguments.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getLong(BUNDLE_TOPIC_ID);
            categoryId = savedInstanceState.getLong(BUNDLE_CATEGORY_ID);
            String _filterValue = savedInstanceState.getString(BUNDLE_FILTER_FIELD);
            if (!TextUtils.isEmpty(_filterValue)) {
                filterValue = _filterValue;
            }
            String _sortField = savedInstanceState.getString(BUNDLE_SORT_FIELD);
            if (!TextUtils.isEmpty(_sortField)) {
                sortField = _sortField;
            }
            String _userNo = savedInstanceState.getString(BUNDLE_USER_NO);
            if (!TextUtils.isEmpty(_userNo)) {
                userNo = _userNo;
            }
            String _albumNo = savedInstanceState.getString(BUNDLE_ALBUM_NO);
            if (!TextUtils.isEmpty(_albumNo)) {
                albumNo = _albumNo;
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                topicId = bundle.getLong(BUNDLE_TOPIC_ID);
                categoryId = bundle.getLong(BUNDLE_CATEGORY_ID);
                String _sortField = bundle.getString(BUNDLE_SORT_FIELD);
                if (!TextUtils.isEmpty(_sortField)) {
                    sortField = _sortField;
                }
                String _filterValue = bundle.getString(BUNDLE_FILTER_FIELD);
                if (!TextUtils.isEmpty(_filterValue)) {
                    filterValue = _filterValue;
                }
                String _userNo = bundle.getString(BUNDLE_USER_NO);
                if (!TextUtils.isEmpty(_userNo)) {
                    userNo = _userNo;
                }
                String _albumNo = bundle.getString(BUNDLE_ALBUM_NO);
                if (!TextUtils.isEmpty(_albumNo)) {
                    albumNo = _albumNo;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid base runs first, inflating the common grid layout and adding the spacing
        // decoration; refreshView, adapter and layoutManager are read only after it returns.
        super.onCreateView(inflater, container, savedInstanceState);
        // Pull-to-refresh is turned off for topic lists.
        if (topicId > 0) {
            ((PullToRefreshGridRecycleView)refreshView).setPullRefreshEnabled(false);
        }

        // The adapter casts hold because createAdapter returns newEpisodeAdapter, whose declared
        // type is RelateEpisodeAdapter.
        if (!TextUtils.isEmpty(userNo)) {
            ((RelateEpisodeAdapter)adapter).setUserNo(userNo);
        }

        // After the album number, the adapter also gets the grid's span count and divider size,
        // and the layout manager gets an EpisodeSpanSizeLookup built on this fragment.
        if (!TextUtils.isEmpty(albumNo)) {
            ((RelateEpisodeAdapter)adapter).setAlbumNo(albumNo);
        }

        ((RelateEpisodeAdapter)adapter).setSpanCount(((PullToRefreshGridRecycleView)refreshView).getSpanCount());
        ((RelateEpisodeAdapter)adapter).setDividerSize(((PullToRefreshGridRecycleView)refreshView).getDividerSize());
        ((GridLayoutManager)layoutManager).setSpanSizeLookup(new EpisodeSpanSizeLookup(this));
        return rootView;
    }

    protected RelateEpisodeAdapter newEpisodeAdapter() {
        return new RelateEpisodeAdapter(getActivity());
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        // Unlike the list callbacks, this one is also given the page number.
        EpisodeListCallback recycleCallback = new EpisodeListCallback(this, page, callback);
        // The order decides the mode when several fields are set: a topic id above 0 wins over
        // userNo, userNo wins over albumNo, and category is the fallback.
        if (topicId > 0) {
            ContentHandler.Instance.getTopicEpisodeList(topicId, filterValue, sortField, page, 20, recycleCallback);
        } else if (!TextUtils.isEmpty(userNo)) {
            PublicUserProfileHandler.Instance.queryPublicProfileEpisodeList(userNo, page, 20, recycleCallback);
        } else if (!TextUtils.isEmpty(albumNo)) {
            ContentHandler.Instance.getAlbumEpisodeList(albumNo, page, 20, recycleCallback);
        } else {
            ContentHandler.Instance.getEpisodeList(categoryId, sortField, page, 20, recycleCallback);
        }
    }

    @Override
    protected List<ModelEpisodeArticleListItem> getCachedList() {
        List<ModelEpisodeArticleListItem> ret = null;
        // Caching applies only in category mode, where topicId is 0 or below. Both ids are cast to
        // int for the cache key, so only the low 32 bits of a larger id are used.
        if (TextUtils.isEmpty(userNo) && TextUtils.isEmpty(albumNo) && topicId <= 0) {
            // Besides returning the list, this keeps the entry in cacheData for getCacheTime and
            // getCachedPage.
            cacheData = CacheHandler.Instance.getEpisodeListCache(getContext(), (int)topicId, (int)categoryId, filterValue, sortField);
            if (cacheData != null) {
                ret = cacheData.getEpisodeList();
            }
        }

        return ret;
    }

    @Override
    protected synchronized void onDataLoaded(ArrayList array) {
        if (TextUtils.isEmpty(userNo) && TextUtils.isEmpty(albumNo) && topicId <= 0) {
            // An entry found earlier is reused, otherwise a new one is created; its list is
            // replaced with the loaded array and written back under the same key used for reading.
            if (cacheData == null) {
                cacheData = new EpisodeListCacheData();
            }
            cacheData.setEpisodeList(array);
            CacheHandler.Instance.addOrUpdateEpisodeListCache(getContext(), (int)topicId, (int)categoryId, filterValue, sortField, cacheData);
        }
    }

    @Override
    protected long getCacheTime() {
        // Stays 0 when there is no entry, for example before getCachedList has found one, or in
        // any mode other than category.
        long ret = 0;
        if (cacheData != null) {
            ret = cacheData.getTime();
        }
        return ret;
    }

    @Override
    protected int getCachedPage() {
        // Defaults to page 1 when there is no cache entry.
        int ret = 1;
        if (cacheData != null) {
            ret = cacheData.getDataPage();
        }
        return ret;
    }

    @Override
    protected int getEmptyTipRes() {
        // Topic mode has its own empty-list text; the other modes use the base text.
        return topicId > 0 ? R.string.topic_no_episode_tip : super.getEmptyTipRes();
    }

    @Override
    protected ViewGroup.LayoutParams createEmptyLayoutParams() {
        ViewGroup.LayoutParams ret;
        // In topic mode the empty view spans the full width at the top, centred horizontally, with
        // a 96 dp top margin converted to pixels by ScreenUtil.
        if (topicId > 0) {
            FrameLayout.LayoutParams emptyLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            emptyLayoutParams.topMargin = ScreenUtil.Instance.dip2px(96.0F);
            ret = emptyLayoutParams;
        } else {
            ret = super.createEmptyLayoutParams();
        }
        return ret;
    }
}
