/*
 * A list row that inflates the item_game layout and hands all view binding and download handling
 * to a BaseItemViewManager built over that layout.
 */
package com.other.appmarket.itemview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenletro.client.R;
import com.other.appmarket.entity.AppInfoEntity;

/**
 * 单个游戏信息展示列表条目View
 * 
 */
public class BestAppItemView extends BaseItemView {

	protected AppInfoEntity itemBean;
	// 具体内容项
	protected View contentView;
	protected BaseItemViewManager manager;
	
	public BestAppItemView(Context context,
			OnClickListener downLayoutListener) {
		super(context, downLayoutListener);
	}
	
	public BestAppItemView(Context context) {
		super(context);
	}

	@Override
	protected void initView()  {
		contentView = mInflater.inflate(R.layout.item_game, null);
		addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The manager looks up its views inside contentView, so it must be created after the
		// layout is inflated.
		manager = new BaseItemViewManager(mContext, contentView, downLayoutListener);
	}
	
	@Override
	public void applyData(Object data) {
		itemBean=(AppInfoEntity) data;
		// Null data is ignored, so the row keeps showing its previous item.
		if(itemBean!=null){
			manager.applyData(data);
		}
	}
	
}
