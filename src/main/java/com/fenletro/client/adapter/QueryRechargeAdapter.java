/*
 * Binds recharge query records to rows, showing the code, game name, amount and date of each
 * recharge.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.domain.QueryRechargeInfo;

import java.util.List;

/**
 * 充值查询adapter
 * 
 */
public class QueryRechargeAdapter extends MyBaseAdapter<QueryRechargeInfo> {

	public QueryRechargeAdapter(Context context, List<QueryRechargeInfo> data) {
		super(context, data);
	}

	@Override
	protected int getLayoutid() {
		return R.layout.item_query_recharge;
	}

	@Override
	protected void bindView(View v, QueryRechargeInfo item) {
		TextView tv_code=ViewHolder.get(v, R.id.query_recharge_code);
		TextView tv_gameName=ViewHolder.get(v, R.id.query_recharge_gamename);
		TextView tv_amount=ViewHolder.get(v, R.id.query_recharge_amount);
		TextView tv_date=ViewHolder.get(v, R.id.query_recharge_date);
		if(item!=null){
			tv_code.setText(item.code);
			tv_gameName.setText(item.gameName);
			// Appending an empty string turns the amount into text before it is passed to setText.
			tv_amount.setText(item.amount+"");
			tv_date.setText(item.date);
		}
	}

}
