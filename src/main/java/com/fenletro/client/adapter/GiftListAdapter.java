/*
 * Binds gift records to rows with an image, a title, a time and a claim button. All buttons share
 * one click listener supplied by the caller, and each button carries its gift in its tag.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.domain.GiftInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftListAdapter extends MyBaseAdapter<GiftInfo> {

	/**
	 * Stays null when the two-argument constructor is used, so claim buttons then have no click
	 * handler.
	 */
	private View.OnClickListener listener;
	
	public GiftListAdapter(Context context, List<GiftInfo> data) {
		super(context, data);
	}
	
	public GiftListAdapter(Context context, List<GiftInfo> data,View.OnClickListener listener){
		super(context, data);
		this.listener=listener;
	}

	@Override
	protected int getLayoutid() {
		return R.layout.item_gift;
	}

	@Override
	protected void bindView(View v, GiftInfo item) {
		ImageView iv_img = ViewHolder.get(v, R.id.lewan_gift_img);
		TextView tv_title = ViewHolder.get(v, R.id.lewan_gift_title);
		TextView tv_time = ViewHolder.get(v, R.id.lewan_gift_time);
		Button btn_get = ViewHolder.get(v, R.id.lewan_gift_getbtn);
		
		if(item!=null){
			ImageLoader.getInstance().displayImage("http://www.gamehub.example"+item.giftPic, iv_img);
			tv_title.setText(item.giftName);
			tv_time.setText(item.giftTime);
			// The single shared listener tells the rows apart through the view's tag, which holds
			// the GiftInfo of that row.
			btn_get.setOnClickListener(listener);
			btn_get.setTag(item);
		}
	}

}
