/*
 * Single-method callback that callers implement to react to a share-more event.
 */
package com.other.appmarket.widget;

public interface IShareMoreCallback {
	void onShareMoreCallback();
}
