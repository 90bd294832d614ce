/*
 * Drives a paged list screen. It builds or reuses a container holding a pull-to-refresh
 * RecyclerView, an optional centered loading view, an error or login tip laid over the container,
 * and an empty tip kept inside the adapter. It then switches among these as the object in
 * presenter calls back. The lifecycle feeds that object in a fixed order: onCreate calls
 * initPresenter, setAutoLoad and onStart; onCreateView takes the adapter from it; onViewCreated
 * passes it the saved state map; setUserVisibleHint or onStart call onUserVisible; onDestroy calls
 * onStop. Pull-down and pull-up gestures become refresh and loadMore calls, and most result
 * callbacks close the refresh header and footer in a task posted 500 ms later.
 */
package com.lanmebex.motionbooks.common.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.ListContract;
import com.lanmebex.arch.ListPresenterImpl;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.LoginLauncher;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.ui.refresh.LoadingLayout;
import com.lanmebex.ui.refresh.PullToRefreshBases;
import com.lanmebex.ui.refresh.PullToRefreshRecycleView;
import com.lanmebex.ui.widget.LoadingView;
import com.lanmebex.utils.Provider;

import java.util.HashMap;

/**
 * Base fragment for a paged list: a pull-to-refresh RecyclerView, an empty tip held inside the
 * adapter, and an error or login tip overlaid on the container. A subclass must make initPresenter
 * assign presenter (for example through setPresenter), because onCreate calls it right after
 * initPresenter.
 */
public abstract class BaseListFragment<PullToRefreshView extends PullToRefreshRecycleView>
        extends BaseFragment
        implements ListContract.ListPresenter, PullToRefreshBases.OnRefreshListener<RecyclerView> {

    /**
     * Root view returned by onCreateView. Once it is set, either by a subclass or by inflating
     * R.layout.fragment_common_recycle, it is returned again on later onCreateView calls instead
     * of being rebuilt.
     */
    protected ViewGroup container;
    /**
     * When set, supplies the layout params for the error tip added to container. When null,
     * createErrorLayoutParams builds full-width, centered FrameLayout params.
     */
    private Provider<ViewGroup.LayoutParams> layoutParamsProvider;
    /**
     * Created on the first getPresenterView call and wrapping this fragment; the same instance is
     * returned afterwards.
     */
    private ListPresenterImpl presenterView;

    /**
     * Must be non-null by the end of initPresenter. onCreate, onSaveInstanceState, onViewCreated,
     * onDestroy and the gesture callbacks all call it without a null check.
     */
    protected ListContract.ListView presenter;

    // data
    protected PullToRefreshView refreshView;
    /**
     * Taken from presenter in the first onCreateView. It holds the list items, the footer loading
     * layout and the empty tip view.
     */
    protected BaseListAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set from the saved "firstVisiablePosition" key in onViewCreated and scrolled to there.
     */
    protected int firstVisiblePosition;
    /**
     * Text appearance for the retry error tip. It is reset to R.style.BaseListTipTextStyle on
     * every onCreate.
     */
    @StyleRes
    private int tipTextStyle;
    /**
     * Text appearance for the login tip. A value set before the first onCreate is kept; otherwise
     * it defaults to R.style.BaseListLoginTipTextStyle. After recreation it comes from the saved
     * state.
     */
    @StyleRes
    private int loginTipStyle;

    private final LoginClickListener loginClickListener = new LoginClickListener();
    /**
     * Set when the fragment becomes visible before its adapter exists or after it is destroyed.
     * onStart clears it and calls onUserVisible once.
     */
    private boolean pendingLoad = false;
    private boolean pullRefreshEnabled = true;
    /**
     * Read only in onCreate, where it is passed to presenter, so setAutoLoad has an effect only
     * when called before onCreate.
     */
    private boolean autoLoad = true;

    /**
     * Views for tips
     */
    protected View loadingView;
    /**
     * Passed to adapter.replaceHeaderView by showData and showDataWithFlag. It stays null unless
     * setFooterView was called.
     */
    protected View footerView;
    private View errorTipView;
    private TextView errorText;
    private Button errorButton;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Image for the empty tip. It is applied only when greater than 0.
     */
    @DrawableRes
    private int emptyDrawableRes;
    private String emptyTipString;
    private String loginTipString;
    private String loginButtonString;

    public ListContract.ListPresenter getPresenterView() {
        if (presenterView == null) {
            presenterView = new ListPresenterImpl(this);
        }
        return presenterView;
    }

    /**
     * Called from onCreate only while presenter is null, and from getPresenter with a null bundle.
     */
    protected void initPresenter(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save extras of presenter to outState
        HashMap<String, Object> params = presenter.getStateMap();
        // The tip settings below are saved so that the recreated fragment shows the same texts and
        // styles. Strings that were never set are skipped and read back as null.
        if (params != null) {
            outState.putSerializable("presenterStateMap", params);
        }
        outState.putInt("emptyDrawableRes", emptyDrawableRes);
        if (emptyTipString != null) {
            outState.putString("emptyTipString", emptyTipString);
        }
        if (loginTipString != null) {
            outState.putString("loginTipString", loginTipString);
        }
        if (loginButtonString != null) {
            outState.putString("loginButtonString", loginButtonString);
        }
        // This key spelling must match the getInt call in onCreate.
        outState.putInt("loginTipStringApperence", loginTipStyle);
        outState.putBoolean("pullRefreshEnabled", pullRefreshEnabled);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize default values
        tipTextStyle = R.style.BaseListTipTextStyle;

        // Saved values override anything set through the setters before recreation.
        if (savedInstanceState != null) {
            // Get data from state backups
            emptyDrawableRes = savedInstanceState.getInt("emptyDrawableRes");
            emptyTipString = savedInstanceState.getString("emptyTipString");
            loginTipString = savedInstanceState.getString("loginTipString");
            loginButtonString = savedInstanceState.getString("loginButtonString");
            loginTipStyle = savedInstanceState.getInt("loginTipStringApperence");
            pullRefreshEnabled = savedInstanceState.getBoolean("pullRefreshEnabled");
        } else {
            // Only on first creation is the login style defaulted, so a style set earlier through
            // setLoginTipStyle is kept.
            if (loginTipStyle == 0) {
                loginTipStyle = R.style.BaseListLoginTipTextStyle;
            }
        }

        // Initialize presenter
        if (presenter == null) {
            initPresenter(savedInstanceState);
        }

        presenter.setAutoLoad(autoLoad);
        // Runs before any view exists; the adapter is fetched later, in onCreateView.
        presenter.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize Basic views
        if (this.container == null) {
            // Subclasses assign container before calling this method, so this inflation happens
            // only when none was provided.
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_common_recycle, container, false);
        }

        // Initialize RecyclerView
        if (refreshView == null) {
            refreshView = (PullToRefreshView) this.container.findViewById(R.id.refreshView);
            // Loading more is driven by scrolling rather than by a pull-up gesture.
            refreshView.setPullLoadEnabled(false);
            refreshView.setScrollLoadEnabled(true);

            adapter = presenter.getAdapter();
            LoadingLayout loadingLayout = refreshView.getFooterLoadingLayout();
            // The footer loading layout is given full width before the adapter takes it as its
            // loading view.
            loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter.setLoadingView(loadingLayout);

            recyclerView = refreshView.getRefreshableView();
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);

            layoutManager = recyclerView.getLayoutManager();

            // Initialize loadingView
            loadingView = this.container.findViewById(R.id.layoutLoading);
            // loadingView is optional. Without an R.id.layoutLoading child, onLoad takes the
            // footer-tip path instead of showing it.
            if (loadingView != null) {
                LoadingView loading = (LoadingView) loadingView.findViewById(R.id.loadingView);
                // The animation is started once per view build, and the view then starts hidden
                // until onLoad shows it.
                loading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.refresh_loading));
                loadingView.setVisibility(View.GONE);
            }

            //Initialize ERROR layout view, dynamicly inflate
            errorTipView = LayoutInflater.from(getContext()).inflate(R.layout.layout_error_tip, null, false);
            errorText = (TextView) errorTipView.findViewById(R.id.tvErrorTip);
            errorButton = (Button) errorTipView.findViewById(R.id.btnError);

            // Added after the refresh view, so the tip is drawn on top of the list when the
            // container stacks its children.
            this.container.addView(errorTipView, createErrorLayoutParams());

            //Initialize 'EMPTY' view
            View nullTipView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_tip, null, false);
            emptyImage = (ImageView) nullTipView.findViewById(R.id.ivErrorTip);
            emptyText = (TextView) nullTipView.findViewById(R.id.tvErrorTip);
            // The empty tip has a fixed height taken from R.dimen.pull_refresh_empty_tip_height.
            // It lives inside the adapter rather than the container, so it scrolls with the list.
            nullTipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.pull_refresh_empty_tip_height)));
            adapter.setTipView(nullTipView);
            // The footer tip starts visible and is switched off by showData.
            adapter.showFooterTip(true);

            refreshView.setVisibility(View.VISIBLE);
            errorTipView.setVisibility(View.GONE);
        }

        // Runs on every call, so a reused refreshView picks up the current listener and any
        // pullRefreshEnabled change made by setPullRefreshEnabled.
        refreshView.setOnRefreshListener(this);
        refreshView.setPullRefreshEnabled(pullRefreshEnabled);
        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The position key is written by the subclass save. A missing key gives 0. The presenter
        // map is null when getStateMap returned null at save time.
        if (savedInstanceState != null) {
            firstVisiblePosition = savedInstanceState.getInt("firstVisiablePosition");

            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (HashMap<String, Object>) savedInstanceState.getSerializable("presenterStateMap");
            presenter.restoreState(map);

            // Scrolls to the restored position; a missing key gives 0, which scrolls to the top.
            layoutManager.scrollToPosition(firstVisiblePosition);
        } else {
            // On a fresh start, restoreState still runs, with null, so the presenter gets the same
            // call whether or not there was saved state.
            presenter.restoreState(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before onCreateView, while adapter is still null. The load is then
        // deferred to onStart through pendingLoad.
        if (isVisibleToUser) {
            if (adapter == null || isFragmentDestroyed()) {
                pendingLoad = true;
            } else {
                presenter.onUserVisible();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (pendingLoad) {
            // The flag is cleared before the call, so each deferral produces exactly one
            // onUserVisible.
            pendingLoad = false;
            presenter.onUserVisible();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped before the views are released. Detaching the refresh listener
        // keeps gestures from calling back into this fragment afterwards.
        presenter.onStop();
        hideLoading();

        if (refreshView != null) {
            refreshView.setOnRefreshListener(null);
            refreshView.release();
        }

        super.onDestroy();
    }

    @Override
    public boolean isRefreshing() {
        // Reports false before the views exist.
        return refreshView != null ? refreshView.isRefreshing() : false;
    }

    @Override
    public void onLoad() {
        // Two paths. With a loading view, it shows that view over the list and asks presenter to
        // refresh directly. Without one, it shows the adapter's footer tip and calls
        // refreshView.startRefreshing instead.
        if (!isFragmentDestroyed()) {
            hideErrorView();

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                if (refreshView != null) {
                    refreshView.setVisibility(View.VISIBLE);
                }
                // Load data
                presenter.refresh();
            } else {
                if (adapter != null) {
                    adapter.showFooterTip(true);
                }
                if (refreshView != null) {
                    refreshView.setVisibility(View.VISIBLE);
                    refreshView.startRefreshing(true, 100L);
                }
            }
        }
    }

    @Override
    public void showData(Object data) {
        // Hides the footer tip, the error tip and the loading view immediately; the refresh view
        // itself is reset only in the posted task.
        if (adapter != null) {
            adapter.replaceHeaderView(footerView);
            adapter.showFooterTip(false);
        }

        hideErrorView();

        hideLoading();

        if (refreshView != null) {
            // The refresh header is closed 500 ms later, after the adapter and tips have been
            // updated; loading more is on again, until an onLoadMore posted after this turns it off.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.finishRefresh();
                    refreshView.setHasMoreData(true);
                }
            }, 500);
        }
    }

    @Override
    public void showDataWithFlag(Object data, boolean willEmpty) {
        // willEmpty forces the empty state; otherwise the adapter's current item count decides.
        // Example: with willEmpty false and 0 items, empty is true, the footer tip is hidden
        // silently and hasMore becomes false. With 12 items, hasMore stays true.
        if (adapter != null) {
            adapter.replaceHeaderView(footerView);
        }

        // The empty tip's image and text are refreshed on each result, so values changed through
        // the setters appear on the next load.
        if (emptyDrawableRes > 0) {
            emptyImage.setImageDrawable(getResources().getDrawable(emptyDrawableRes));
        }
        if (!TextUtils.isEmpty(emptyTipString)) {
            emptyText.setText(emptyTipString);
        }

        boolean empty = willEmpty || adapter.getItems().size() == 0;
        if (empty) {
            adapter.hideFooterTipSilently();
        }

        hideErrorView();

        hideLoading();

        if (refreshView != null) {
            // Captured as a final local so that the posted task uses the value decided now.
            final boolean hasMore = !empty;
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                    refreshView.setHasMoreData(hasMore);
                }
            }, 500);
        }
    }

    @Override
    public void onServerError(int beginPos) {
        if (adapter != null) {
            adapter.showFooterTip(true);
        }

        // beginPos 0 shows the error tip with a retry button over the list. Any other value only
        // toasts R.string.server_error, and only while the fragment is resumed.
        if (beginPos == 0) {
            showErrorTip(getString(R.string.list_load_error));
        } else if (isResumed()) {
            // Show Toast
            ToastHelper.getInstance().showToast(R.string.server_error);
        }

        hideLoading();
        if (refreshView != null) {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }
            }, 500);
        }
    }

    @Override
    public void onRefresh() {
        // Closes the header and footer immediately, without the 500 ms delay that the result
        // callbacks use; nothing is reloaded here.
        refreshView.finishRefresh();
        refreshView.finishLoadMore();
    }

    @Override
    public void onRetry() {
        refreshView.finishRefresh();
        refreshView.finishLoadMore();

        if (isVisible()) {
        }
    }

    @Override
    public void onLoadMore() {
        // The posted task calls setHasMoreData(false), so scrolling to the end stops asking for
        // more until a later showData or showDataWithFlag turns it back on.
        hideErrorView();

        if (refreshView != null) {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                    refreshView.setHasMoreData(false);
                }
            }, 500);
        }
    }

    @Override
    public void showEmpty() {
        // Unlike the data callbacks, this clears the adapter items immediately, leaving the empty
        // tip inside the adapter. It needs onCreateView to have run, because emptyImage, adapter
        // and refreshView are used without null checks.
        if (emptyDrawableRes > 0) {
            emptyImage.setImageDrawable(getResources().getDrawable(emptyDrawableRes));
        }
        if (!TextUtils.isEmpty(emptyTipString)) {
            emptyText.setText(emptyTipString);
        }

        adapter.clearItems();
        refreshView.setHasMoreData(false);
    }

    @Override
    public void onLogin() {
        // After login, removes the login tip and starts a fresh load through onLoad, which makes
        // the list visible again.
        hideErrorView();
        onLoad();
    }

    @Override
    public void onLogout() {
        showLoginTip();
    }

    @Override
    public void setPullRefreshEnabled(boolean enable) {
        // The flag is stored even before the views exist. onCreateView applies it, and it is saved
        // across recreation.
        if (pullRefreshEnabled != enable) {
            pullRefreshEnabled = enable;

            if (refreshView != null) {
                refreshView.setPullRefreshEnabled(enable);
            }
        }
    }

    @Override
    public void hideErrorView() {
        if (errorTipView != null) {
            errorTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(Label errorLabel) {
        // Treats the error as an invalid session. It shows a dialog with the label's text and logs
        // out through SessionManager, but only while the fragment is visible. The header and
        // footer are reset at once rather than after a delay.
        hideLoading();

        DialogUtils.showTokenInvalidDialog(getActivity(), errorLabel.getLabelText());

        refreshView.finishRefresh();
        refreshView.finishLoadMore();
        if (isVisible()) {
            SessionManager.getInstance().logout();
        }
    }

    @Override
    public void onTipShown() {
        // Network failure. With no items, or no adapter yet, the overlay tip shows
        // R.string.network_error. With items, the list stays and a toast appears only while the
        // fragment is resumed. Example: 0 items gives the overlay; 20 items give a toast.
        if ((adapter == null ? 0 : adapter.getItems().size()) == 0) {
            showErrorTip(getString(R.string.network_error));
        } else {
            // Show Toast
            if (isResumed()) {
                ToastHelper.getInstance().showToast(R.string.network_error);
            }
        }

        hideLoading();

        //Reset RefreshView's state
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }


    @Override
    public void showLoginTip() {
        // Reuses the error overlay for the login prompt. The login style, text and button listener
        // replace the retry ones, and the list is made INVISIBLE, keeping its layout, until
        // onLogin loads again.
        errorText.setTextAppearance(getContext(), loginTipStyle);
        errorText.setText(TextUtils.isEmpty(loginTipString) ? getString(R.string.list_need_login) : loginTipString);
        errorButton.setText(TextUtils.isEmpty(loginButtonString) ? getString(R.string.list_error_auth) : loginButtonString);
        errorButton.setOnClickListener(loginClickListener);
        errorTipView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setPresenter(ListContract.ListView presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        return !isFragmentDestroyed();
    }

    /**
     * OnRefreshListener interface
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerView> refreshView) {
        // The refreshView parameter shadows the field. The pull-down gesture becomes
        // presenter.refresh.
        presenter.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerView> refreshView) {
        // The load-more gesture becomes a request to presenter for the next page.
        presenter.loadMore();
    }

    public ListContract.ListView getPresenter() {
        // May be called before onCreate. initPresenter then runs with a null bundle, and onCreate
        // skips it because presenter is already set.
        if (presenter == null) {
            initPresenter(null);
        }
        return presenter;
    }

    /**
     * This setter and the other tip setters below only store values. They take effect on the next
     * showEmpty, showDataWithFlag or showLoginTip, and they are saved across recreation.
     */
    public void setEmptyDrawableRes(int emptyDrawableRes) {
        this.emptyDrawableRes = emptyDrawableRes;
    }

    public void setEmptyTipString(String emptyTipString) {
        this.emptyTipString = emptyTipString;
    }

    public void setLoginTipString(String loginTipString) {
        this.loginTipString = loginTipString;
    }

    public void setLoginButtonString(String loginButtonString) {
        this.loginButtonString = loginButtonString;
    }

    public void setLoginTipStyle(@StyleRes int loginTipStyle) {
        this.loginTipStyle = loginTipStyle;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * The base class returns 0; the grid and linear subclasses override this to query their layout
     * managers.
     */
    public int getFirstVisiblePosition() {
        return 0;
    }

    public PullToRefreshView getRefreshView() {
        return refreshView;
    }

    /**
     * Must be set before the first onCreateView, because the error tip's params are created only
     * there.
     */
    public void setLayoutParamsProvider(Provider<ViewGroup.LayoutParams> layoutParamsProvider) {
        this.layoutParamsProvider = layoutParamsProvider;
    }

    /**
     * Read on every showData and showDataWithFlag call, so it can change between loads.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void scrollToPosition(int position) {
        // Positions outside the adapter's range are ignored, as are all calls made before the
        // views exist. Example: with 10 items, 9 scrolls and 10 does nothing.
        if (recyclerView != null && position >= 0 && position < adapter.getItemCount()) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * A single shared instance is set as the button's listener each time showLoginTip runs.
     */
    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LoginLauncher.launch(getActivity());
        }
    }

    /**
     * Controllers
     */
    void showErrorTip(String tip) {
        // Returns silently while detached, because the text appearance and strings below need a
        // context.
        if (getContext() == null) {
            return;
        }
        // Resets the style that showLoginTip may have changed, since both tips share the same text
        // and button views.
        errorText.setTextAppearance(getContext(), tipTextStyle);
        if (!TextUtils.isEmpty(tip)) {
            errorText.setText(tip);
        } else {
            errorText.setText(R.string.list_load_error);
        }
        errorButton.setText(R.string.list_error_retry);
        // The retry listener replaces the login one. It hides the tip and reruns onLoad.
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorTipView.setVisibility(View.GONE);
                onLoad();
            }
        });
        errorTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Generate overall error view's layoutParams
     */
    private ViewGroup.LayoutParams createErrorLayoutParams() {
        // The provider is consulted once per view build, and its params must match the container's
        // layout type.
        if (layoutParamsProvider != null) {
            return layoutParamsProvider.get();
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            return params;
        }
    }

    /**
     * Hide loading view
     */
    protected void hideLoading() {
        // Called by the result callbacks and by onDestroy; it has no effect when there is no
        // loading view.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
