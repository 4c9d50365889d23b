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

	public QueryRechargeAdapter(Context context, List<QueryRechargeInfo> mData) {
		super(context, mData);
	}

	@Override
	protected int getLayoutid() {
		return R.layout.item_query_recharge;
	}

	@Override
	protected void bindView(View v, QueryRechargeInfo mData) {
		TextView tv_code=ViewHolder.get(v, R.id.query_recharge_code);
		TextView tv_gameName=ViewHolder.get(v, R.id.query_recharge_gamename);
		TextView tv_amount=ViewHolder.get(v, R.id.query_recharge_amount);
		TextView tv_date=ViewHolder.get(v, R.id.query_recharge_date);
		// Rows with a null item are skipped entirely.
		if(mData!=null){
			tv_code.setText(mData.code);
			tv_gameName.setText(mData.gameName);
			// Concatenating with "" passes text. A bare int would be looked up as a string
			// resource id.
			tv_amount.setText(mData.amount+"");
			tv_date.setText(mData.date);
		}
	}

}
