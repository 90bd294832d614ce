/*
 * Fragment base that shows a presenter-driven list in a pull-to-refresh RecyclerView. Around the
 * list it adds a centered loading layout, an error or login prompt layout, and an empty-tip layout
 * that serves as the adapter's tip footer. Subclasses supply the presenter through initPresenter.
 * onCreate then starts it, onCreateView takes its adapter and builds the views once, and
 * onViewCreated hands back any saved presenter state. The presenter reports through the
 * ListContract.ListView callbacks, which toggle the loading, error and footer views and post
 * delayed tasks to the refresh view. Pull gestures go back to the presenter as refresh and
 * loadMore.
 */
package com.lanmebex.motionbooks.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.core.function.Provider;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.LoadingView;
import com.lanmebex.motionbooks.widget.refresh.LoadingLayout;
import com.lanmebex.motionbooks.widget.refresh.PullToRefreshBases;
import com.lanmebex.motionbooks.widget.refresh.PullToRefreshRecycleView;

import java.util.HashMap;

public abstract class BaseListFragment<PullToRefreshView extends PullToRefreshRecycleView>
        extends BaseFragment implements ListContract.ListView, PullToRefreshBases.OnRefreshListener<RecyclerView> {

    /**
     * Kept across view recreation: onCreateView inflates and wires the views only while
     * refreshView is null, then returns this same container.
     */
    protected ViewGroup container;

    protected PullToRefreshView refreshView;

    protected RecyclerView recyclerView;

    public BaseListAdapter adapter;

    protected LayoutManager layoutManager;

    protected View loadingLayout;

    protected View headerView;

    /**
     * Restored from saved state in onViewCreated and scrolled to after the presenter state is
     * restored.
     */
    protected int firstVisiblePosition;

    /**
     * Must be non-null by the end of onCreate, set through initPresenter or setPresenter.
     */
    public ListContract.ListPresenter presenter;

    private ListPresenterImpl presenterImpl;
    private boolean loadingEnabled;

    private TextView errorText;
    private Button errorButton;

    View errorLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * When set before onCreateView, it supplies the layout params of the error layout added to
     * container.
     */
    private Provider<LayoutParams> layoutParamsFactory;

    @DrawableRes
    private int emptyDrawableRes;

    private String emptyTip;

    private String errorTip;

    private String loginTip;

    private String loginButtonText;

    @StyleRes
    private int loginTipStyle;

    @StyleRes
    private int errorTipStyle;

    private final LoginClickListener loginClickListener = new LoginClickListener();

    /**
     * Records a visibility hint that arrived before the adapter existed or after destruction, so
     * that onStart can deliver onUserVisible later.
     */
    private boolean pendingLoad = false;

    private boolean pullRefreshEnabled = true;

    /**
     * Handed to the presenter in onCreate, so setAutoLoad matters only if called before then.
     */
    private boolean autoLoad = true;

    /**
     * Creates one ListPresenterImpl bound to this fragment on first call and returns it on later
     * calls.
     */
    public ListContract.ListView getListPresenter() {
        if (presenterImpl == null) {
            presenterImpl = new ListPresenterImpl(this);
        }
        return presenterImpl;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // presenter must already exist here; its state map is saved only when non-null.
        HashMap presenterStateMap = presenter.getStateMap();
        if (presenterStateMap != null) {
            outState.putSerializable("presenterStateMap", presenterStateMap);
        }

        outState.putInt("emptyDrawableRes", emptyDrawableRes);
        if (emptyTip != null)
            outState.putString("emptyTipString", emptyTip);
        if (errorTip != null)
            outState.putString("errorTipString", errorTip);
        if (loginTip != null)
            outState.putString("loginTipString", loginTip);
        if (loginButtonText != null)
            outState.putString("loginButtonString", loginButtonText);
        // loginTipStyle is always saved; errorTipStyle is not, because onCreate sets it on every
        // creation.
        outState.putInt("loginTipStringApperence", loginTipStyle);
        outState.putBoolean("pullRefreshEnabled", pullRefreshEnabled);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorTipStyle = R.style.BaseListTipTextStyle;
        // Restores the tip settings written by onSaveInstanceState. A missing string key gives
        // null, and the display code then uses default text.
        if (savedInstanceState != null) {
            emptyDrawableRes = savedInstanceState.getInt("emptyDrawableRes");
            emptyTip = savedInstanceState.getString("emptyTipString");
            errorTip = savedInstanceState.getString("errorTipString");
            loginTip = savedInstanceState.getString("loginTipString");
            loginButtonText = savedInstanceState.getString("loginButtonString");
            loginTipStyle = savedInstanceState.getInt("loginTipStringApperence");
            pullRefreshEnabled = savedInstanceState.getBoolean("pullRefreshEnabled");
        } else {
            // A style set through setLoginTipStyle before creation is kept; only an unset 0 gets
            // the default.
            if (loginTipStyle == 0) {
                loginTipStyle = R.style.BaseListLoginTipTextStyle;
            }
        }

        // A presenter already given through setPresenter or getPresenter is reused. Otherwise
        // initPresenter must set one, or the two calls below throw a NullPointerException.
        if (presenter == null) {
            initPresenter(savedInstanceState);
        }

        presenter.setAutoLoad(autoLoad);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (container == null) {
            container = (ViewGroup) inflater.inflate(R.layout.fragment_common_recycle, parent, false);
        }

        if (refreshView == null) {
            refreshView = (PullToRefreshView) container.findViewById(R.id.refreshView);
            refreshView.setPullLoadEnabled(false);
            refreshView.setScrollLoadEnabled(true);
            // The adapter comes from the presenter, so the presenter must exist before this runs.
            adapter = presenter.getAdapter();

            LoadingLayout footerLoadingLayout = refreshView.getFooterLoadingLayout();
            // The refresh view's footer loading layout becomes the adapter's loading footer row,
            // at full width.
            footerLoadingLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            adapter.setLoadingView(footerLoadingLayout);
            recyclerView = refreshView.getRefreshableView();
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);

            layoutManager = recyclerView.getLayoutManager();


            loadingLayout = container.findViewById(R.id.layoutLoading);
            if (loadingLayout != null) {
                LoadingView loadingView = (LoadingView) loadingLayout.findViewById(R.id.loadingView);
                // The animation starts now even though the layout begins hidden, so showLoading
                // and hideLoading only toggle visibility.
                loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.refresh_loading));
                loadingLayout.setVisibility(View.GONE);
            }

            // Inflated without a parent, then added to container with params from
            // createErrorLayoutParams, so layoutParamsFactory must be set before this point.
            errorLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_error_tip, null, false);
            errorText = (TextView) errorLayout.findViewById(R.id.tvErrorTip);
            errorButton = (Button) errorLayout.findViewById(R.id.btnError);
            container.addView(errorLayout, createErrorLayoutParams());

            View emptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_tip, null, false);
            emptyImage = (ImageView) emptyLayout.findViewById(R.id.ivErrorTip);
            emptyText = (TextView) emptyLayout.findViewById(R.id.tvErrorTip);
            emptyLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.pull_refresh_empty_tip_height)));
            // The empty-tip layout becomes the adapter's tip footer; setTipView keeps only the
            // first view it is given.
            adapter.setTipView(emptyLayout);
            // footerVisible starts true, so this changes nothing unless the adapter's footer was
            // hidden earlier.
            adapter.showFooter(true);
            refreshView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
        // Applied on every onCreateView, outside the one-time block.
        refreshView.setOnRefreshListener(this);
        refreshView.setPullRefreshEnabled(pullRefreshEnabled);

        return container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Presenter state is restored only after the views exist; without saved state the
        // presenter receives null.
        if (savedInstanceState != null) {
            firstVisiblePosition = savedInstanceState.getInt("firstVisiablePosition");
            HashMap presenterStateMap = (HashMap) savedInstanceState.getSerializable("presenterStateMap");
            presenter.restoreState(presenterStateMap);
            layoutManager.scrollToPosition(firstVisiblePosition);
        } else {
            presenter.restoreState(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the fragment becomes visible before its adapter is set, or after destruction,
        // onUserVisible is deferred to the next onStart through pendingLoad.
        if (isVisibleToUser) {
            if (adapter == null || isDestroyed()) {
                pendingLoad = true;
            } else {
                presenter.onUserVisible();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Delivers a deferred visibility notice once; the flag is cleared first.
        if (pendingLoad) {
            pendingLoad = false;
            presenter.onUserVisible();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before the views are released. The listener is then removed
        // so refresh gestures stop reaching this fragment.
        presenter.destroy();
        hideLoading();
        if (refreshView != null) {
            refreshView.setOnRefreshListener(null);
            refreshView.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    @Override
    public boolean isLoadingMore() {
        // Before onCreateView there is no refresh view, so nothing counts as loading more.
        return refreshView != null ? refreshView.isPullLoading() : false;
    }

    @Override
    public void showLoading() {
        // With a loading layout, the centered spinner shows and the presenter refreshes directly.
        // Without one, the footer is set to loading and the refresh view starts a pull refresh on
        // its own.
        if (!isDestroyed()) {
            hideErrorView();
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                if (refreshView != null) {
                    refreshView.setVisibility(View.VISIBLE);
                }
                presenter.refresh();
            } else {
                if (adapter != null) adapter.showFooter(true);
                if (refreshView != null) {
                    refreshView.setVisibility(View.VISIBLE);
                    refreshView.startPullRefresh(true, 100);
                }
            }
        }
    }

    @Override
    public void onLoadSuccess(Object o) {
        // Adds the pending header without a full refresh and sets the loading footer type without
        // notifying. The remaining work runs 500 ms later in LoadSuccessTask.
        if (adapter != null) {
            adapter.setHeaderViewQuietly(headerView);
            adapter.showFooter(false);
        }
        hideErrorView();
        hideLoading();
        if (refreshView != null) {
            refreshView.postDelayed(new LoadSuccessTask(this), 500);
        }
    }

    @Override
    public void onLoadSuccess(Object o, boolean reload) {
        if (adapter != null) {
            adapter.setHeaderViewQuietly(headerView);
        }

        // The empty image and text are applied again on each load, because the tip footer also
        // serves as the empty state.
        if (emptyDrawableRes > 0) {
            emptyImage.setImageDrawable(getResources().getDrawable(emptyDrawableRes));
        }
        if (!TextUtils.isEmpty(emptyTip)) {
            emptyText.setText(emptyTip);
        }

        // On a reload or an empty list, the footer switches to the tip view at once, and
        // HideFooterTask runs 500 ms later.
        if (reload || adapter.getItems().size() == 0) {
            adapter.hideFooter();
            refreshView.postDelayed(new HideFooterTask(this), 500);
        }

        hideErrorView();
        hideLoading();
        if (refreshView != null) {
            refreshView.postDelayed(new ReloadSuccessTask(this), 500);
        }
    }

    @Override
    public void onServerError(int errorCode) {
        if (adapter != null) adapter.showFooter(true);
        // Code 0 shows the full error layout; any other code only shows a toast, and only while
        // the fragment is resumed.
        if (errorCode == 0) {
            showErrorView();

        } else if (isResumed()) {
            ToastUtils.getInstance().show(R.string.server_error);
        }
        hideLoading();
        if (refreshView != null) {
            refreshView.postDelayed(new ServerErrorTask(this), 500);
        }
    }

    @Override
    public void onPullDown() {
        refreshView.finishPullDownRefresh();
        refreshView.finishPullUpRefresh();
    }

    @Override
    public void onLoadFinishedPush() {
        refreshView.finishPullDownRefresh();
        refreshView.finishPullUpRefresh();
        if (isVisible()) {

        }
    }

    @Override
    public void onLoadFailed() {
        // Only hides the error view now; the rest waits 500 ms in LoadFailedTask.
        hideErrorView();
        if (refreshView != null) {
            refreshView.postDelayed(new LoadFailedTask(this), 500);
        }
    }

    @Override
    public void onLoadEmpty() {
        if (emptyDrawableRes > 0) {
            emptyImage.setImageDrawable(getResources().getDrawable(emptyDrawableRes));
        }
        if (!TextUtils.isEmpty(emptyTip)) {
            emptyText.setText(emptyTip);
        }

        // Shows the tip footer as the empty state and tells the refresh view there is no more
        // data.
        adapter.hideFooter();
        refreshView.setHasMoreData(false);
    }

    @Override
    public void onRefreshComplete() {
        hideErrorView();
        // Loading restarts through showLoading, which calls presenter.refresh again when a loading
        // layout exists.
        showLoading();
    }

    @Override
    public void onLoadNoMore() {
        // A no-more result is shown as the login prompt, which hides the list.
        showLoginTip();
    }

    @Override
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        // The value is stored even before the views exist, and onCreateView applies it then.
        if (this.pullRefreshEnabled != pullRefreshEnabled) {
            this.pullRefreshEnabled = pullRefreshEnabled;
            if (refreshView != null) {
                refreshView.setPullRefreshEnabled(pullRefreshEnabled);
            }
        }
    }

    @Override
    public void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(ListContract.ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerView> refreshView) {
        presenter.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerView> refreshView) {
        presenter.loadMore();
    }

    @Override
    public void onRequestError(ErrorInfo errorInfo) {
        hideLoading();
        // The error message is shown in a dialog. The session check runs only while the fragment
        // is visible.
        DialogUtils.showErrorDialog(getActivity(), errorInfo.getMessage());
        refreshView.finishPullDownRefresh();
        refreshView.finishPullUpRefresh();
        if (isVisible()) {
            SessionManager.getInstance().checkSession();
        }
    }

    @Override
    public void onLoadError() {
        // A missing adapter counts as an empty list, so the full error layout appears. With items
        // present, only a toast is shown, and only while resumed.
        int itemSize = adapter == null ? 0 : adapter.getItems().size();
        if (itemSize == 0) {
            showErrorView();

        } else if (isResumed()) {
            ToastUtils.getInstance().show(R.string.network_error);
        }
        hideLoading();

        if (refreshView != null) {
            refreshView.finishPullDownRefresh();
            refreshView.finishPullUpRefresh();
        }
    }

    @Override
    public void showLoginTip() {
        // The same error layout serves both prompts, so this method and showErrorView each set
        // text, style, button text and click listener in full.
        errorText.setTextAppearance(getContext(), loginTipStyle);
        errorText.setText(TextUtils.isEmpty(loginTip) ? getString(R.string.list_need_login) : loginTip);

        errorButton.setText(TextUtils.isEmpty(loginButtonText) ? getString(R.string.list_error_auth) : loginButtonText);
        errorButton.setOnClickListener(loginClickListener);

        errorLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's space in the layout. showErrorView leaves the list visible,
        // and showLoading makes it visible again.
        refreshView.setVisibility(View.INVISIBLE);
    }

    public ListContract.ListPresenter getPresenter() {
        // Can run before onCreate. It calls initPresenter with no saved state, and onCreate then
        // skips its own call.
        if (presenter == null) {
            initPresenter(null);
        }
        return presenter;
    }

    public void setEmptyDrawableRes(int emptyDrawableRes) {
        this.emptyDrawableRes = emptyDrawableRes;
    }

    public void setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    public void setLoginTip(String loginTip) {
        this.loginTip = loginTip;
    }

    public void setLoginButtonText(String str) {
        this.loginButtonText = str;
    }

    public void setLoginTipStyle(@StyleRes int loginTipStyle) {
        this.loginTipStyle = loginTipStyle;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public int getLayoutResId() {
        return 0;
    }

    /**
     * Must leave presenter non-null, for example through setPresenter, or onCreate fails.
     * savedInstanceState is null when called from getPresenter.
     */
    protected void initPresenter(Bundle savedInstanceState) {
    }

    public PullToRefreshView getRefreshView() {
        return refreshView;
    }

    public void setLayoutParamsFactory(Provider<LayoutParams> layoutParamsFactory) {
        this.layoutParamsFactory = layoutParamsFactory;
    }

    /**
     * Only stored; the adapter receives it quietly at the next onLoadSuccess.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void scrollToPosition(int pos) {
        // Accepts any adapter row, header and footer included. Positions outside the adapter, and
        // calls made before onCreateView, are ignored.
        if (recyclerView == null || pos < 0 || pos >= adapter.getItemCount()) {
            return;
        }

        recyclerView.scrollToPosition(pos);
    }

    void showErrorView() {
        errorText.setTextAppearance(getContext(), errorTipStyle);
        // An empty errorTip falls back to the default load-error text; the retry button gets a new
        // listener on each call.
        if (TextUtils.isEmpty(errorTip)) {
            errorText.setText(R.string.list_load_error);
        } else {
            errorText.setText(errorTip);
        }

        errorButton.setText(R.string.list_error_retry);
        errorButton.setOnClickListener(new RetryClickListener(this));

        errorLayout.setVisibility(View.VISIBLE);
    }

    private LayoutParams createErrorLayoutParams() {
        LayoutParams params;
        // A factory result is used as is. The fallback is a full-width, content-height box whose
        // centre gravity a FrameLayout parent honours.
        if (layoutParamsFactory != null) {
            params = layoutParamsFactory.get();
        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        return params;
    }

    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Backs the error-layout button while the login prompt is showing, opening the login dialog.
     */
    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DialogUtils.showLoginDialog(getActivity());
        }
    }
}
