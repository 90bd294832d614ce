/*
 * Forwards each HorizontalPagerView callback to a view held by WeakPresenterHandler, whose
 * reference can turn null. The four progress callbacks are each wrapped in a ViewAction and passed
 * to dispatch. setPresenter and isAttached read the reference directly and do nothing, or answer
 * false, once it is empty.
 */
package com.lanmebex.motionbooks.main.horizontalpager;

import com.lanmebex.arch.WeakPresenterHandler;

public class HorizontalPagerPresenter extends WeakPresenterHandler<HorizontalPagerContract.HorizontalPagerView> implements HorizontalPagerContract.HorizontalPagerView {

    public HorizontalPagerPresenter(HorizontalPagerContract.HorizontalPagerView view) {
        super(view);
    }

    public void onPageLoaded() {
        // The action is handed to dispatch rather than run here, so when and whether
        // view.onPageLoaded runs is decided by WeakPresenterHandler.
        dispatch(new ViewAction<HorizontalPagerContract.HorizontalPagerView>() {
            @Override
            public void apply(HorizontalPagerContract.HorizontalPagerView view) {
                view.onPageLoaded();
            }
        });
    }

    /**
     * 隐藏进度
     */
    public void hideProgress() {
        dispatch(new ViewAction<HorizontalPagerContract.HorizontalPagerView>() {
            @Override
            public void apply(HorizontalPagerContract.HorizontalPagerView view) {
                view.hideProgress();
            }
        });
    }

    /**
     * 加载完成
     */
    public void onLoadComplete() {
        dispatch(new ViewAction<HorizontalPagerContract.HorizontalPagerView>() {
            @Override
            public void apply(HorizontalPagerContract.HorizontalPagerView view) {
                view.onLoadComplete();
            }
        });
    }

    /**
     * 显示网络出错提醒
     */
    public void showNetworkError() {
        dispatch(new ViewAction<HorizontalPagerContract.HorizontalPagerView>() {
            @Override
            public void apply(HorizontalPagerContract.HorizontalPagerView view) {
                view.showNetworkError();
            }
        });
    }

    @Override
    public void setPresenter(HorizontalPagerContract.ListPresenterView presenter) {
        // The weak view is read once into a local, so the null check and the call use the same
        // reference.
        HorizontalPagerContract.HorizontalPagerView view = this.view.get();
        if (view != null) {
            view.setPresenter(presenter);
        }
    }

    @Override
    public boolean isAttached() {
        // Read once into a local, so the null check and the call see the same reference.
        final HorizontalPagerContract.HorizontalPagerView view = this.view.get();
        // An emptied reference counts as detached, so callers get false instead of a null
        // dereference.
        return view != null ? view.isAttached() : false;
    }
}
