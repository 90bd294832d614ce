package com.lanmebex.arch;

/**
 * Lets a view receive a Lifecycle presenter and report isAttached, which WeakPresenterHandler
 * checks before each call.
 */
public interface MvpView<T extends Lifecycle> {
	public void setPresenter(T presenter);

    public boolean isAttached();
}
