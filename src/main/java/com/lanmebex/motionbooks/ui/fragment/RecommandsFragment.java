/*
 * Fills a two-column recommendation grid page by page. Page 1 fetches the home content, which is
 * the top adverts plus the first topics; each later page fetches 20 topics. Each result is
 * flattened into advert rows and then, for every topic, a topic row, up to four episode rows and
 * one ModelRecommandTopicOp row. Loaded data also builds up in a RecommandsCacheData that
 * CacheHandler persists and that is saved with the instance state, so a cached or restored list
 * restarts from the stored page. A go-top button shrinks away during scrolling and returns 500 ms
 * after the list stops far enough down.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelAdvertArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeTopicList;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicEpisodeComposite;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicWithFollowStatus;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.ModelRecommandTopicOp;
import com.lanmebex.motionbooks.model.cache.RecommandsCacheData;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.RecommandsAdapter;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import android.support.v4.view.ViewPropertyAnimatorListener;
import com.lanmebex.motionbooks.service.callback.ListCallback;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.util.PageRows;

public class RecommandsFragment
        extends BaseRecycleGridFragment
        implements View.OnClickListener {

    public final static String TAG = RecommandsFragment.class.getSimpleName();

    /**
     * Holds the home list, every topic loaded so far, the last loaded page and the time of the
     * last page-1 load. CacheHandler stores it and onSaveInstanceState writes it into the bundle.
     * loadCachedList can set it to null, so every reader checks for null first.
     */
    RecommandsCacheData cacheData = new RecommandsCacheData();

    /**
     * The latest home result, whose top adverts lead the list. It is kept so that a cached list
     * can be rebuilt with those adverts.
     */
    ModelHomeTopicList homeTopicList;

    private CircleImageView goTopButton;
    private GoTopScrollListener goTopScrollListener;

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return this.newAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The page, home list and cache data go into the bundle for onCreate to restore. The two
        // objects are written only when non-null, and onCreate handles their absence with a null
        // homeTopicList or a fresh RecommandsCacheData.
        outState.putInt("curDataPage", this.curPage);
        if (null != this.homeTopicList) {
            outState.putSerializable("homeTopicList", this.homeTopicList);
        }

        if (null != this.cacheData) {
            outState.putSerializable("recommandsCacheData", this.cacheData);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            this.curPage = savedInstanceState.getInt("curDataPage");
            this.cacheData = (RecommandsCacheData) savedInstanceState.getSerializable("recommandsCacheData");
            if (null == this.cacheData) {
                this.cacheData = new RecommandsCacheData();
            }
            this.homeTopicList = (ModelHomeTopicList) savedInstanceState.getSerializable("homeTopicList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Inflated only once. The go-top button starts INVISIBLE, and because hideView acts only
        // on a VISIBLE view, the scroll listener leaves the button alone until its first delayed
        // show.
        if (null == this.rootView) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_recommands, container, false);

            this.goTopButton = (CircleImageView) this.rootView.findViewById(R.id.ivGoTop);

            this.goTopButton.setOnClickListener(this);
            this.goTopButton.setVisibility(View.INVISIBLE);
        }

        // The fragment's own root view is set before this call. The recyclerView, adapter and
        // layoutManager fields are used only after it.
        super.onCreateView(inflater, container, savedInstanceState);

        // The null check stops a second onCreateView call from adding a second scroll listener.
        // The adapter spacing, the span count of 2 and the span lookup set below are applied on
        // every call.
        if (null == this.goTopScrollListener) {
            this.goTopScrollListener = new GoTopScrollListener(this.goTopButton);
            this.recyclerView.addOnScrollListener(this.goTopScrollListener);
        }

        // 给adapter设置常量分割尺寸
        ((RecommandsAdapter) this.adapter).setItemSpacing(this.getResources().getDimensionPixelOffset(R.dimen.interval_least_dimen));

        ((RecommandsAdapter) this.adapter).setSpanCount(2);

        ((GridLayoutManager) this.layoutManager).setSpanSizeLookup(new GridSpanSizeLookup(this));

        return this.rootView;
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        // Page 1, and any value below it, reloads the home content, which restarts the cached
        // topic list. Higher pages append one page of topics.
        if (page <= 1) {
            this.loadHomeContent(callback);
        } else {
            this.loadTopicPage(page, callback);
        }
    }

    protected RecommandsAdapter newAdapter() {
        return new RecommandsAdapter(this.getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Two columns with interval_least_dimen spacing, the same values onCreateView gives the
        // adapter, so the decoration and the adapter agree.
        return new GridSpacingItemDecoration(
                this.getContext(),
                2,
                this.getResources().getDimensionPixelOffset(R.dimen.interval_least_dimen));
    }

    @Override
    protected List loadCachedList() {

        List list = null;
        // The cache read replaces cacheData outright. When nothing is cached it becomes null,
        // getCacheTime then answers 0 and getCachedPage answers 1, and null is returned as the
        // list.
        this.cacheData = CacheHandler.Instance.getRecommandsCache(this.getContext());

        // 有缓存
        if (null != this.cacheData) {
            this.homeTopicList = this.cacheData.getHomeTopicList();

            this.curPage = this.cacheData.getDataPage();

            // The list is rebuilt from the cached home adverts and every cached topic, including
            // topics from later pages, and curPage resumes at the stored page.
            list = this.buildItemList(
                    null != this.homeTopicList ? this.homeTopicList.getTopAdvertList() : null,
                    this.cacheData.getTopicList());
        }

        return list;
    }

    @Override
    protected synchronized void saveCachedList(ArrayList datas) {
        // The datas argument is not used. What gets written is the whole cacheData object, which
        // the load callbacks keep up to date.
        CacheHandler.Instance.addOrUpdateRecommandsPageCache(this.getContext(), this.cacheData);
    }

    @Override
    protected long getCacheTime() {
        return this.cacheData != null ? this.cacheData.getTime() : 0L;
    }

    @Override
    protected int getCachedPage() {
        return this.cacheData != null ? this.cacheData.getDataPage() : 1;
    }

    private void loadHomeContent(DataLoadCallback callback) {
        ContentHandler.Instance.getHomeContent(new HomeContentCallback(this, callback));
    }

    private void loadTopicPage(int page, DataLoadCallback callback) {
        // Each later page asks for 20 topics.
        ContentHandler.Instance.getTopicCompositeList(page, 20, new TopicPageCallback(this, page, callback));
    }

    /**
     * Flattens adverts and topics into adapter rows. Example: two adverts and one topic with six
     * episodes give 8 rows: advert, advert, topic, episodes 0 to 3, then an op whose more-list
     * holds episodes 4 and 5, in STATE_SHRINKUP. A topic with three episodes gives the topic, its
     * three episodes and an op in STATE_SPREAD.
     */
    private List buildItemList(List<ModelAdvertArticleFull> topAdvertList, List<ModelTopicEpisodeComposite> list) {
        ArrayList datas = new ArrayList();

        // 顶端的头图
        if (null != topAdvertList && topAdvertList.size() > 0) {
            // The decoration's header count is set only when adverts are present, so pages built
            // without adverts leave the earlier count in place.
            datas.addAll(topAdvertList);
            ((GridSpacingItemDecoration) this.itemDecoration).setHeaderCount(topAdvertList.size());
        }

        for (ModelTopicEpisodeComposite composite : list) {

            // An exception inside one topic is printed, and the loop goes on to the next topic.
            // Rows already added for that topic stay in the list.
            try {
                // 专题信息
                ModelTopicWithFollowStatus topic = composite.getTopic();
                datas.add(topic);

                // 内容信息，每个专题最多直接显示前4个
                List<ModelEpisodeArticleListItem> episodes = null != composite.getEpisodes()
                        ? composite.getEpisodes() : new ArrayList<ModelEpisodeArticleListItem>();

                // The full count is taken before the cap of four so that the remaining episodes
                // can be split off below.
                int episodeCount = episodes.size();
                int itemCount = Math.min(4, episodes.size());
                for (int i = 0; i < itemCount; i++) {
                    datas.add(episodes.get(i));
                }

                ModelRecommandTopicOp op = new ModelRecommandTopicOp();
                op.setTopic(topic);

                // 判断是否需要加载更多
                if (episodeCount > 4) {
                    // subList is a view of the episodes list, not a copy, so the op's more-list
                    // reads through to that list.
                    op.setMoreEpisodeList(episodes.subList(4, episodeCount));
                    op.setState(ModelRecommandTopicOp.STATE_SHRINKUP);
                } else {
                    op.setState(ModelRecommandTopicOp.STATE_SPREAD);
                }

                datas.add(op);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return datas;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivGoTop:
                // Jumps straight to the first row, with no smooth scroll.
                this.layoutManager.scrollToPosition(0);
                break;

            default:
                break;
        }
    }

    /**
     * Shrinks the tracked views out while the list scrolls down and brings them back after it
     * stops. views holds only the go-top button, and hidden[i] belongs to views.get(i). The button
     * is also kept out whenever the first completely visible item is before position 12, and it is
     * brought back only at 12 or beyond.
     */
    static class GoTopScrollListener
            extends RecyclerView.OnScrollListener {

        /**
         * Shared with ViewHideRunnable so that hiding and showing ease the same way.
         */
        static final Interpolator interpolator = new FastOutSlowInInterpolator();

        private View goTopView;
        private ArrayList<View> views = new ArrayList<>();

        /**
         * Set to true when a hide animation starts, so the many onScrolled calls of one gesture do
         * not restart it. It is cleared on cancel and when the view is shown again. The array is
         * sized once, for the views present at construction.
         */
        boolean[] hidden;

        public GoTopScrollListener(View goTopView) {
            this.goTopView = goTopView;
            this.views.add(goTopView);

            this.hidden = new boolean[this.views.size()];
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Any downward movement hides every tracked view; upward movement alone hides nothing.
            if (dy > 0) {
                for (int i = 0; i < this.views.size(); i++) {
                    this.hideView(i);
                }
            }

            // 控制“返回顶部”按钮是否需要显示
            if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() < 12) {
                // Near the top, the button is hidden even while scrolling up. Positions 0 to 11
                // hide it; positions 12 and beyond leave it as it is.
                this.hideView(this.views.indexOf(this.goTopView));
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // 滑动停止检测
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Once the list is idle, each tracked view is offered a delayed show.
                for (int i = 0; i < this.views.size(); i++) {
                    this.scheduleHide(recyclerView, i);
                }
            }
        }

        private void hideView(final int index) {

            View view = this.views.get(index);

            // Acts only on a visible view with no hide under way, so an INVISIBLE button or a hide
            // already running makes this a no-op.
            if (!this.hidden[index] && view.getVisibility() == View.VISIBLE) {

                // 执行隐藏动画
                ViewCompat.animate(view)
                        .scaleX(0.0f)
                        .scaleY(0.0f)
                        .alpha(0.0f)
                        .setInterpolator(interpolator)
                        .withLayer()
                        .setListener(new HideAnimatorListener(this, index))
                        .start();
            }
        }

        private void scheduleHide(RecyclerView recyclerView, int index) {

            View view = this.views.get(index);

            // The go-top button is shown again only if the first completely visible item is at
            // position 12 or later at the moment the list stops. At 12 it reappears after 500 ms;
            // at 11 it stays out.
            if (view != this.goTopView
                    || ((GridLayoutManager) recyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition() >= 12) {
                // 延时500毫秒执行
                view.postDelayed(new ViewHideRunnable(this, view), 500L);
            }
        }
    }

    /** Episodes take one column of the grid; adverts, topics, their more-rows and the footer all. */
    static class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final RecommandsFragment fragment;

        GridSpanSizeLookup(RecommandsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * With a span count of 2, a full-span row answers 2 and takes the whole width, while any
         * other row answers 1, so two such rows share a line.
         */
        @Override
        public int getSpanSize(int position) {
            RecommandsAdapter adapter = (RecommandsAdapter) fragment.adapter;
            return adapter.isFullSpan(position) ? adapter.getSpanCount() : 1;
        }
    }

    /**
     * Page 1: the adverts and the first topics; both are kept in the cache data, which starts
     * again from them.
     */
    static class HomeContentCallback implements ObjectCallback<ModelHomeTopicList> {
        private final RecommandsFragment fragment;
        private final DataLoadCallback callback;

        HomeContentCallback(RecommandsFragment fragment, DataLoadCallback callback) {
            this.fragment = fragment;
            this.callback = callback;
        }

        @Override
        public void success(ModelHomeTopicList result) {
            // A null result or missing rows give an empty topic list instead of an error, so
            // success is still reported.
            PageRows<ModelTopicEpisodeComposite> pageRows = result != null ? result.getPageRows() : null;
            List<ModelTopicEpisodeComposite> topics = pageRows != null && pageRows.getRows() != null
                    ? pageRows.getRows() : new ArrayList<ModelTopicEpisodeComposite>();
            fragment.homeTopicList = result;
            if (fragment.cacheData == null) {
                fragment.cacheData = new RecommandsCacheData();
            }
            fragment.cacheData.setHomeTopicList(result);
            // The rows are copied into a new ArrayList because TopicPageCallback later appends
            // further pages to this list with addAll.
            fragment.cacheData.setTopicList(new ArrayList<>(topics));
            // A home load restarts the cache: the page goes back to 1 and the time is set to now,
            // which getCacheTime then reports.
            fragment.cacheData.setDataPage(1);
            fragment.cacheData.setTime(System.currentTimeMillis());
            // The total page count is totalRows divided by pageSize, rounded up: 45 rows at 20 per
            // page gives (45 + 19) / 20 = 3. With no page rows, or a pageSize of 0, it is 0, which
            // also avoids dividing by zero.
            int totalPage = pageRows != null && pageRows.getPageSize() > 0
                    ? (pageRows.getTotalRows() + pageRows.getPageSize() - 1) / pageRows.getPageSize() : 0;
            // On every path of this callback, onLoadSuccess or onLoadError is called before
            // onLoadComplete.
            callback.onLoadSuccess(fragment.buildItemList(result != null ? result.getTopAdvertList() : null, topics), totalPage);
            callback.onLoadComplete();
        }

        @Override
        public void fail(ModelApiError result) {
            // A null error is reported with code 0, page 1 and a null message.
            callback.onLoadError(result != null ? result.getCode() : 0, 1, result != null ? result.getMessage() : null);
            callback.onLoadComplete();
        }

        @Override
        public void onNetworkUnavailable() {
            // Network loss is reported as code 0 on page 1, with the error_network string as the
            // message.
            callback.onLoadError(0, 1, fragment.getString(R.string.error_network));
            callback.onLoadComplete();
        }
    }

    /** A later page of topics, added to the cache data. */
    static class TopicPageCallback implements ListCallback<ModelTopicEpisodeComposite> {
        private final RecommandsFragment fragment;
        private final int page;
        private final DataLoadCallback callback;

        TopicPageCallback(RecommandsFragment fragment, int page, DataLoadCallback callback) {
            this.fragment = fragment;
            this.page = page;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelTopicEpisodeComposite> result) {
            // A null result counts as an empty page.
            List<ModelTopicEpisodeComposite> topics = result != null ? result : new ArrayList<ModelTopicEpisodeComposite>();
            if (fragment.cacheData == null) {
                fragment.cacheData = new RecommandsCacheData();
            }
            // New topics are appended to the cached list, which loadCachedList later rebuilds in
            // full. dataPage moves to this page, while the cache time stays at the last home load.
            fragment.cacheData.getTopicList().addAll(topics);
            fragment.cacheData.setDataPage(page);
            // Null adverts leave the decoration's header count unchanged, and 0 is passed as the
            // total page count.
            callback.onLoadSuccess(fragment.buildItemList(null, topics), 0);
            callback.onLoadComplete();
        }

        @Override
        public void fail(ModelApiError result) {
            // Errors report this callback's own page number, whereas the home callback always
            // reports 1.
            callback.onLoadError(result != null ? result.getCode() : 0, page, result != null ? result.getMessage() : null);
            callback.onLoadComplete();
        }
    }

    /** Marks the view hidden while it shrinks away, and takes it out of sight at the end. */
    static class HideAnimatorListener implements ViewPropertyAnimatorListener {
        private final GoTopScrollListener listener;
        private final int index;

        HideAnimatorListener(GoTopScrollListener listener, int index) {
            this.listener = listener;
            this.index = index;
        }

        @Override
        public void onAnimationStart(View view) {
            // The flag is set at the start rather than the end, so hideView already ignores calls
            // made while the animation runs.
            listener.hidden[index] = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            // INVISIBLE keeps the button's space in the layout, and hideView then skips it until
            // it is shown again.
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationCancel(View view) {
            // A cancelled hide clears the flag so that a later scroll can hide the view again.
            listener.hidden[index] = false;
        }
    }

    /** Brings a view hidden by the scroll back once the list has stood still. */
    static class ViewHideRunnable implements Runnable {
        private final GoTopScrollListener listener;
        private final View view;

        ViewHideRunnable(GoTopScrollListener listener, View view) {
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void run() {
            // The flag index is looked up from the view itself, so the runnable does not depend on
            // the index it was scheduled with.
            listener.hidden[listener.views.indexOf(view)] = false;
            // The view is made VISIBLE before the grow animation, which starts from the
            // scaled-down, transparent state that the hide left behind.
            view.setVisibility(View.VISIBLE);
            // setListener(null) removes the HideAnimatorListener left on this view's animator.
            // Otherwise that listener would mark the view hidden at the start of this show
            // animation and make it INVISIBLE at the end.
            ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                    .setInterpolator(GoTopScrollListener.interpolator).setListener(null).start();
        }
    }
}
