/*
 * Shows promoter ranking rows: the place in the ranking, coloured by rank, the user name with all
 * but its first four characters masked, and the amount.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.domain.PromoterRankingInfo;

import java.util.List;

/**
 * 推广者排行adapter
 * 
 */
public class PromoterRankingAdapter extends MyBaseAdapter<PromoterRankingInfo> {

	public PromoterRankingAdapter(Context context,
			List<PromoterRankingInfo> data) {
		super(context, data);
	}

	@Override
	protected int getLayoutid() {
		return R.layout.item_promoter_ranking;
	}

	@Override
	protected void bindView(View v, PromoterRankingInfo item) {
		TextView tv_ranking=ViewHolder.get(v, R.id.ranking_ranking);
		TextView tv_userName=ViewHolder.get(v, R.id.ranking_username);
		TextView tv_money=ViewHolder.get(v, R.id.ranking_money);
		if(item!=null){
			// The ranking text is parsed as an integer to choose a colour: places 1 to 3 each get
			// their own colour and every other place is black. Text that is not a number makes
			// parseInt throw.
			switch (Integer.parseInt(item.ranking)) {
			case 1:
				tv_ranking.setText(Html.fromHtml("<font color=#DC143C>"+"第"+item.ranking+"名"+"</font>"));
				break;
			case 2:
				tv_ranking.setText(Html.fromHtml("<font color=#FF8C00>"+"第"+item.ranking+"名"+"</font>"));
				break;
			case 3:
				tv_ranking.setText(Html.fromHtml("<font color=#FA8072>"+"第"+item.ranking+"名"+"</font>"));
				break;
			default:
				tv_ranking.setText(Html.fromHtml("<font color=#000000>"+"第"+item.ranking+"名"+"</font>"));
				break;
			}
			// Keeps the first four characters and replaces each remaining one with a star, so
			// "abcdef12" becomes "abcd****"; a name exactly four characters long gets no stars.
			String userName=item.userName;
			int length=item.userName.length();
			StringBuffer builder=new StringBuffer();
			builder.append(userName.substring(0, 4));
			for(int i=0;i<length-4;i++){
				builder.append("*");
			}
			tv_userName.setText(builder);
			tv_money.setText(item.money);
		}
	}

}
