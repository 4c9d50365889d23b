/*
 * Fills each exchange-item row with the item's name, coin price, remaining count, expiry date and
 * image, and sets up a claim button. The button is disabled when no items remain or when the
 * expiry date is before today, and an enabled click is passed to the GetGift callback stored in
 * getGift.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.domain.ExchangeInfo;
import com.fenletro.client.utils.TimeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExchangeListAdapter extends MyBaseAdapter<ExchangeInfo> {

	/**
	 * Public field set by the caller; while it is null, button clicks do nothing.
	 */
	public GetGift getGift;

	public ExchangeListAdapter(Context context, List<ExchangeInfo> data) {
		super(context, data);
	}

	@Override
	protected int getLayoutid() {
		return R.layout.lewan_exchange_item;
	}

	@Override
	protected void bindView(View v, final ExchangeInfo exchangeInfo) {
		if (exchangeInfo != null) {
			ImageView icon = ViewHolder.get(v, R.id.ic_img);
			TextView name = ViewHolder.get(v, R.id.tv_name);
			TextView residue = ViewHolder.get(v, R.id.tv_residue2);
			TextView gold = ViewHolder.get(v, R.id.tv_score2);
			TextView time = ViewHolder.get(v, R.id.tv_time);
			final TextView getBtn = ViewHolder.get(v, R.id.v_get);

			name.setText(exchangeInfo.materialName);// 道具名称
			// Only the text before the first space is shown, which drops any time part from the
			// date.
			time.setText(Html.fromHtml("<font color=#000000>有效日期："
					+ exchangeInfo.effectiveDate.split(" ")[0] + "</font>"));
			gold.setText(exchangeInfo.materialCoins);// 支付金豆数量
			residue.setText(exchangeInfo.leftCount + "");// 剩余数量

			ImageLoader
					.getInstance()
					.displayImage(
							"http://www.gamehub.example" + exchangeInfo.materialImg,
							icon);// 道具小图片

			// Both branches set the enabled state, colour and text, because a reused row may still
			// carry the previous item's state.
			if (exchangeInfo.leftCount == 0) {
				getBtn.setEnabled(false);
				getBtn.setTextColor(0xff686868);
				getBtn.setText("已领完");
			} else {
				getBtn.setEnabled(true);
				getBtn.setTextColor(context.getResources().getColor(
						R.color.black));
				getBtn.setText("立即领取");
			}

			String today = TimeHelper.getTime("yyyyMMdd");
			// The dashes are removed so the date matches the yyyyMMdd pattern used for today's
			// date.
			String effectiveDay = exchangeInfo.effectiveDate
					.replace("-", "").trim().split(" ")[0];
			int c = TimeHelper.compTime(today, effectiveDay, "yyyyMMdd");
			// This check runs after the stock check, so the expired label overrides the
			// "available" state set above.
			if (c < 0) {
				getBtn.setEnabled(false);
				getBtn.setTextColor(0xff686868);
				getBtn.setText("已过期");
			}

			// The listener is created again on each bind so that it captures this row's item, even
			// when the view is reused.
			getBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getGift != null) {
						getGift.onclick(exchangeInfo);
					}
				}
			});

		}
	}

	public interface GetGift {
		void onclick(ExchangeInfo exchangeInfo);
	}

}
