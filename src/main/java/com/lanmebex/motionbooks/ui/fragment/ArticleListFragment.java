/*
 * Lists the articles of one topic, twenty per page, through ContentHandler, using a filter value
 * that defaults to "default". On first creation the topic id and filter come from the arguments,
 * and after a restore they come from saved state; onSaveInstanceState writes both back. With a
 * topic id of zero or less nothing is loaded, and the empty tip and its layout are left to the
 * superclass. A positive id turns pull-to-refresh off and uses a topic-specific tip placed near
 * the top.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.ui.adapter.ArticleListAdapter;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;
import com.lanmebex.motionbooks.util.ScreenUtil;

public class ArticleListFragment extends BaseRecycleListFragment {
    public static final String className = ArticleListFragment.class.getSimpleName();
    
    private long topicId;
    /**
     * Replaced only by a non-empty value from arguments or saved state, so loadPage never passes
     * an empty filter.
     */
    private String filterValue = "default";
    
    public static ArticleListFragment newInstance(long topicId, String filterValue) {
        ArticleListFragment instance = new ArticleListFragment();
        Bundle args = new Bundle();
        // Written even when zero; onCreate and loadPage treat zero or less as no topic.
        args.putLong("topicId", topicId);
        if(!TextUtils.isEmpty(filterValue)) {
            args.putString("filterValue", filterValue);
        }
        instance.setArguments(args);
        return instance;
    }
    
    @Override
    protected BaseRecycleAdapter createAdapter() {
        return buildAdapter();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("topicId", topicId);
        outState.putString("filterValue", filterValue);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments because it holds the values last written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getLong("topicId");
            String filterValue = savedInstanceState.getString("filterValue");
            if(!TextUtils.isEmpty(filterValue)){
                this.filterValue = filterValue;
            }
        } else {
        	Bundle bundle = this.getArguments();
            if (bundle != null) {
                topicId = bundle.getLong("topicId");
                String filterValue = bundle.getString("filterValue");
                if(!TextUtils.isEmpty(filterValue)){
                    this.filterValue = filterValue;
                }
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // refreshView exists only after the superclass call above, so this check must come after
        // it.
        if(topicId > 0){
            ((PullToRefreshLinearRecycleView)refreshView).setPullRefreshEnabled(false);
        }
        
        return rootView;
    }
    
    /**
     * The base calls createAdapter only while it first builds its views, so one adapter serves the
     * fragment's lifetime.
     */
    protected ArticleListAdapter buildAdapter() {
        return new ArticleListAdapter(getActivity());
    }
    
    @Override
    protected void loadPage(int pageNo, DataLoadCallback callback) {
        // Without a topic no request is made, and the callback is never called.
        if(topicId > 0) {
            ContentHandler.Instance.getTopicArticleList(topicId, filterValue, pageNo, 20, new ArticleListCallback(this, callback));
        }
    }
    
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(ListDividerDecoration.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_m));
    }
    
    @Override
    protected int getEmptyTipRes() {
        return topicId > 0 ? R.string.topic_no_article_tip : super.getEmptyTipRes();
    }
    
    @Override
    protected ViewGroup.LayoutParams createEmptyLayoutParams() {
        ViewGroup.LayoutParams layoutParams;
        if(topicId > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // 96dp is converted to pixels for the screen density, so the tip sits below the top
            // instead of being centred.
            params.topMargin = ScreenUtil.Instance.dip2px(96.0F);
            layoutParams = params;
        } else {
            layoutParams = super.createEmptyLayoutParams();
        }
        return layoutParams;
    }
    
}
