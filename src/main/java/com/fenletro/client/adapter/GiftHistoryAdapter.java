/*
 * Binds received-gift history records to rows: each row shows the gift image, a title made of
 * name, server and type, the time it was received and the redeem code. A per-row button copies the
 * code to the clipboard and confirms this with a toast.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletro.client.R;
import com.fenletro.client.domain.MyGiftHistory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftHistoryAdapter extends MyBaseAdapter<MyGiftHistory> {

	public GiftHistoryAdapter(Context context, List<MyGiftHistory> data) {
		super(context, data);
	}

	@Override
	protected int getLayoutid() {
		return R.layout.item_gift_history;
	}

	@Override
	protected void bindView(View v, final MyGiftHistory item) {
		ImageView ic_img = ViewHolder.get(v, R.id.ic_img);
		TextView tv_name = ViewHolder.get(v, R.id.tv_name);
		TextView tv_time = ViewHolder.get(v, R.id.tv_time);
		TextView tv_cdkey = ViewHolder.get(v, R.id.tv_cdkey);
		TextView tv_duplicate = ViewHolder.get(v, R.id.tv_duplicate);
		// The three fields are joined with no separator between them.
		tv_name.setText(item.giftName+item.giftServer+item.giftType);
		tv_time.setText(item.receiveDate);
		tv_cdkey.setText(item.giftCdkey);
		ImageLoader.getInstance().displayImage("http://www.gamehub.example"+item.giftPicUrl, ic_img);
		// A new listener is set on each bind, so the copy button always copies the code of the
		// item currently bound to the row.
		tv_duplicate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the text-only clipboard API, whose setText replaces the current clipboard
				// content.
				ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(item.giftCdkey);
				Toast.makeText(context, "已成功复制到剪切板", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
