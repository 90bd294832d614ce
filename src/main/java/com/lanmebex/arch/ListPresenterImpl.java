package com.lanmebex.arch;

import com.lanmebex.model.Label;

/**
 * Wraps a ListPresenter held by weak reference and forwards each interface call to it. The void
 * calls go through dispatch, which runs the call at once on the main thread or else posts it to
 * the main looper, and drops it if the target has been collected or isAttached() is false at run
 * time. setPresenter, isAttached and isRefreshing skip dispatch and read the reference on the
 * calling thread. Arguments are captured in final locals, so a posted call sees the values given
 * at call time.
 */
public class ListPresenterImpl extends WeakPresenterHandler<ListContract.ListPresenter> implements ListContract.ListPresenter {

    /**
     * Only a weak reference is kept, so this wrapper does not keep the target alive; calls stop
     * arriving once nothing else holds it.
     */
    public ListPresenterImpl(ListContract.ListPresenter view) {
        super(view);
    }

    @Override
    public void onLoad() {
        // Off the main thread this posts, so the call returns before the target's onLoad runs.
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onLoad();
            }
        });
    }

    @Override
    public void showData(final Object data) {
        // The object reference is captured, so if the caller changes that object before a posted
        // call runs, the target sees the change.
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.showData(data);
            }
        });
    }

    /**
     * The count is forwarded as given, with no range check here.
     */
    @Override
    public void onServerError(final int itemCount) {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onServerError(itemCount);
            }
        });
    }

    @Override
    public void showDataWithFlag(final Object data, final boolean flag) {
        // data and flag travel in one action, so the target receives them together.
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.showDataWithFlag(data, flag);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A call that finds the target detached when it runs is dropped, not queued for later.
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onRefresh();
            }
        });
    }

    @Override
    public void onRetry() {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onRetry();
            }
        });
    }

    @Override
    public void onLoadMore() {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onLoadMore();
            }
        });
    }

    @Override
    public void showEmpty() {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.showEmpty();
            }
        });
    }

    @Override
    public void onLogin() {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onLogin();
            }
        });
    }

    @Override
    public void onLogout() {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onLogout();
            }
        });
    }

    @Override
    public void hideErrorView() {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.hideErrorView();
            }
        });
    }

    @Override
    public void onTipShown() {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onTipShown();
            }
        });
    }

    @Override
    public void showLoginTip() {
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.showLoginTip();
            }
        });
    }

    @Override
    public void setPullRefreshEnabled(final boolean enabled) {
        // enabled is a final copy, so a posted call applies the value from call time.
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.setPullRefreshEnabled(enabled);
            }
        });
    }

    @Override
    public void onRequestError(final Label label) {
        // The label is passed through as given.
        dispatch(new ViewAction<ListContract.ListPresenter>() {
            @Override
            public void apply(ListContract.ListPresenter view) {
                view.onRequestError(label);
            }
        });
    }

    @Override
    public void setPresenter(ListContract.ListView presenter) {
        // Runs directly on the calling thread and does nothing if the target is gone; unlike
        // dispatch, it does not check isAttached.
        ListContract.ListPresenter view = this.view.get();
        if (view != null) {
            view.setPresenter(presenter);
        }
    }

    @Override
    public boolean isAttached() {
        // A collected target counts as detached.
        ListContract.ListPresenter view = this.view.get();
        if (view != null) {
            return view.isAttached();
        } else {
            return false;
        }
    }

    @Override
    public boolean isRefreshing() {
        // Read at once on the caller's thread, not delayed as dispatched calls are; false when the
        // target is gone.
        ListContract.ListPresenter view = this.view.get();
        if (view != null) {
            return view.isRefreshing();
        } else {
            return false;
        }
    }
}
