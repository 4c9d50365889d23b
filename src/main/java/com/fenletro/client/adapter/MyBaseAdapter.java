/*
 * Base list adapter: a subclass gives the row layout and fills a row from its item, while getView
 * reuses recycled rows so a layout is inflated only when the list has none to hand back. The list
 * is kept by reference, so the caller's changes to it show after notifyDataSetChanged.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 子类给出条目布局并绑定数据, 数据列表按引用保存
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	private List<T> data;

	public MyBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	protected abstract int getLayoutid();

	protected abstract void bindView(View v, T item);

	/**
	 * 替换数据并刷新
	 */
	public void notifyDataSetChanged(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null data counts as an empty list.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with attachToRoot false, since the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(getLayoutid(), parent, false);
		}
		bindView(convertView, getItem(position));
		return convertView;
	}
}
