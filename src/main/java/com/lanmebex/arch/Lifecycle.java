package com.lanmebex.arch;

/**
 * Two callbacks, onStart and onStop, extended by ListContract.ListView and required of MvpView's
 * presenter type.
 */
public interface Lifecycle {
	public void onStart();
	public void onStop();
}
