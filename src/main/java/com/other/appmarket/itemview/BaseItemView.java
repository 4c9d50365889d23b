/*
 * Base for list row views: the constructor stores the context, an inflater and an optional click
 * listener, then calls initView, so subclasses build their layout during the base-class
 * construction.
 */
package com.other.appmarket.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表条目View的基类: initView中加载布局, applyData中填写数据
 */
public abstract class BaseItemView extends LinearLayout {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected View.OnClickListener downLayoutListener;

	public BaseItemView(Context context) {
		this(context, null);
	}

	public BaseItemView(Context context, View.OnClickListener downLayoutListener) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.downLayoutListener = downLayoutListener;
		// initView runs before any subclass constructor body, so subclass fields with initializers
		// are not yet set when it runs.
		initView();
	}

	protected abstract void initView();

	public abstract void applyData(Object data);

	/**
	 * Null text or a null view leaves the TextView unchanged rather than clearing it.
	 */
	protected void setTextView(String infoOrDesc, TextView textView) {
		if (infoOrDesc != null && textView != null) {
			textView.setText(infoOrDesc);
		}
	}
}
