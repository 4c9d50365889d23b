/*
 * ListView that asks its OnLoadMoreListener for more rows when scrolled to the end. A load needs
 * canLoadMore and autoLoadMore both set and no load running, and shows a loading footer meanwhile.
 * The caller must call onLoadMoreComplete after appending rows, which clears the flag and removes
 * the footer; until then no new request fires.
 */
package com.fenletro.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑动到底部时自动加载更多的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private boolean canLoadMore;
	private boolean autoLoadMore;
	private boolean loading;
	private OnLoadMoreListener onLoadMoreListener;
	private final TextView footer;

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		// Padding is in raw pixels.
		footer.setPadding(0, 20, 0, 20);
		footer.setText("正在加载...");
		setOnScrollListener(this);
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		loading = false;
		removeFooterView(footer);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The end is on screen when first plus visible reaches the total, e.g. first 10, 5
		// visible, total 15; totalItemCount > 0 stops an empty list from triggering.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore
				&& autoLoadMore && !loading && onLoadMoreListener != null) {
			// Set before the listener runs, so further onScroll calls during the load skip.
			loading = true;
			// Added as not selectable, so the footer cannot be clicked.
			addFooterView(footer, null, false);
			onLoadMoreListener.onLoadMore();
		}
	}
}
