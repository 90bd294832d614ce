/*
 * Shows one article and a paged list of its replies: the article is passed to the reply adapter
 * together with a header view, and replies are fetched ten per page through ContentHandler using
 * the current article number, filter and sort field. A progress bar and the loading flag are
 * switched on when a page is requested and off by ArticleRepliesCallback on success or failure.
 * Taps on the header image are ignored while a load runs. applyFilter swaps filter and sort and
 * reloads from page 1 once the view exists, and bodyTextUtil follows the fragment's pause and
 * destroy.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.ui.activity.ArticlesEditActivity;
import com.lanmebex.motionbooks.ui.adapter.ArticleReplyAdapter;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.RenderBodyTextUtil;

import java.util.List;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.webcommon.model.ModelApiError;

public class ArticleDetailsFragment extends BaseRecycleListFragment implements View.OnClickListener {
    public static final String className = ArticleDetailsFragment.class.getSimpleName();
    /**
     * Comes from the arguments and may stay null; then the adapter gets a null article and
     * header-image taps do nothing.
     */
    private ModelGenericArticleFull article;
    private String articleNo;
    private String filterValue;
    private String sortField;
    private ProgressBar progressBar;
    private CircleImageView headerImage;
    private RenderBodyTextUtil bodyTextUtil;
    
    /**
     * Changed only through setLoading; while true, onClick drops taps on the header image.
     */
    private boolean loading = false;
    
    /**
     * Only non-empty strings and a non-null article go into the arguments, so onCreate leaves the
     * matching fields null for any that are left out.
     */
    public static ArticleDetailsFragment newInstance(String articleNo, String filterValue, String sortField, ModelGenericArticleFull article) {
        ArticleDetailsFragment fragment = new ArticleDetailsFragment();

        Bundle args = new Bundle();
        if(!TextUtils.isEmpty(articleNo)){
            args.putString("articleNo", articleNo);
        }
        if(!TextUtils.isEmpty(filterValue)){
            args.putString("filterValue", filterValue);
        }
        if(!TextUtils.isEmpty(sortField)){
            args.putString("sortField", sortField);
        }
        if (null != article) {
            args.putSerializable("articleDetail", article);
        }
        fragment.setArguments(args);
        
        return fragment;
    }
    
    /**
     * Needs progressBar, which onCreateView finds, so it must not run before the view exists.
     * INVISIBLE rather than GONE keeps the bar's space in the layout.
     */
    void setLoading(boolean loading) {
        this.loading = loading;
        if(loading){
            progressBar.setVisibility(View.VISIBLE);
        } else {
    		progressBar.setVisibility(View.INVISIBLE);
    	}
    }

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return buildAdapter();
    }
    
    /**
     * Before onCreateView, progressBar is null and the whole call is dropped, including the new
     * filter and sort values. Otherwise the values are kept for later pages, and page 1 is
     * requested with full set, so the list is replaced.
     */
    public void applyFilter(String filterValue, String sortField) {
        if(progressBar != null) {
            this.filterValue = filterValue;
            this.sortField = sortField;
            setLoading(true);
            requestPage(1, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bodyTextUtil = new RenderBodyTextUtil();
        // Arguments are read on every creation, including after saved state is restored. This
        // class does not save these fields itself.
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                
                String articleNo = bundle.getString("articleNo");
                if (!TextUtils.isEmpty(articleNo)) {
                    this.articleNo = articleNo;
                }
                
                String filter = bundle.getString("filterValue");
                if(!TextUtils.isEmpty(filter)) {
                    this.filterValue = filter;
                }
                
                String sort = bundle.getString("sortField");
                if(!TextUtils.isEmpty(sort)) {
                    this.sortField = sort;
                }
                
                // A missing key gives null, and the field then keeps its current value; a stored
                // object must be a ModelGenericArticleFull for the cast to pass.
                ModelGenericArticleFull article = (ModelGenericArticleFull) bundle.getSerializable("articleDetail");
                if (null != article) {
                    this.article = article;
                }
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // rootView is inflated here, before the superclass call, because the onCreateView of
        // BaseRecycleFragment only inflates its own layout when rootView is still null; the base
        // then looks up its views inside this layout.
        if(rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_article_detail_list, container, false);
            
            headerImage = (CircleImageView) rootView.findViewById(R.id.ivArticlePost);
            
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            // Stays hidden until the first page request calls setLoading(true).
            progressBar.setVisibility(View.INVISIBLE);
            
            headerImage.setOnClickListener(this);
        }
        
        super.onCreateView(inflater, container, savedInstanceState);
        
        ((PullToRefreshLinearRecycleView)refreshView).setPullRefreshEnabled(true);
        
        return rootView;
    }
    
    /**
     * Reached through createAdapter while BaseRecycleFragment builds its views, after recyclerView
     * has been taken from the refresh view. recyclerView can therefore serve as the parent whose
     * layout params the header is inflated with, without attaching it.
     */
    protected ArticleReplyAdapter buildAdapter() {
        ArticleReplyAdapter articleAdapter = new ArticleReplyAdapter(this.getContext());
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_article_detail_original, recyclerView, false);
        articleAdapter.setHeaderView(headView);
        articleAdapter.setArticle(article);
        articleAdapter.setBodyTextUtil(bodyTextUtil);
        return articleAdapter;
    }
    
    @Override
    protected void loadPage(int pageNo, DataLoadCallback callback) {
        // Shows the bar before the request, and ArticleRepliesCallback hides it when the page
        // succeeds or fails. Page size is fixed at 10; pageNo comes from the base class, 1 for a
        // refresh and the next page for loading more.
        setLoading(true);
        ContentHandler.Instance.queryArticleReplyList(articleNo, filterValue, sortField, pageNo, 10, new ArticleRepliesCallback(this, callback));
    }

    @Override
    public void onClick(View target) {
        // Taps made during a load are dropped, not queued.
        if (loading == false) {
            switch(target.getId()) {
                case R.id.ivArticlePost:
                    Intent intent = new Intent(getContext(), ArticlesEditActivity.class);
                    if(null !=article){
                        intent.putExtra("title", article.getTitle());
                        
                        String articleNo = article.getArticleNo();
                        String title = article.getTitle();
                        List<ModelTopic> topics = article.getTopics();
                        // Stays 0 when the article has no topics; otherwise the first topic wins,
                        // so topics with ids 7 and 9 give 7.
                        long topicId = 0;
                        if(null != topics && !topics.isEmpty()){
                            topicId = topics.get(0).getTopicId();
                        }
                        intent.putExtra("topicId", topicId);
                        CommonUtils.Instance.jumpArticleEditPage(getContext(), topicId, title, articleNo, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        // bodyTextUtil is created in onCreate, so it exists by the time pause arrives; the call is
        // passed on before the superclass runs.
        bodyTextUtil.onPause();
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        bodyTextUtil.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getEmptyTipRes() {
        return R.string.my_article_detail_no_data_tip;
    }
    
    @Override
    protected ViewGroup.LayoutParams createEmptyLayoutParams() {
        // The base adds its empty button to rootView with these params, so they are RelativeLayout
        // params here to match this fragment's layout and centre the tip.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(ListDividerDecoration.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_l));
    }
    

    /** One page of replies; either way the loading state ends. */
    static class ArticleRepliesCallback extends ListLoadCallback<ModelGenericArticleListItem> {
        /**
         * Kept so that either outcome can clear this fragment's loading state before the result
         * goes on to the wrapped callback.
         */
        private final ArticleDetailsFragment fragment;

        ArticleRepliesCallback(ArticleDetailsFragment fragment, DataLoadCallback callback) {
            super(callback);
            this.fragment = fragment;
        }

        @Override
        public void success(List<ModelGenericArticleListItem> result) {
            // The flag and the bar are reset first, and only then does the result reach the base
            // callback.
            fragment.setLoading(false);
            super.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            fragment.setLoading(false);
            super.fail(result);
        }
    }
}
