/*
 * Binds registration query records to rows, showing the code, the game name and the date of each
 * registration.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.domain.QueryRegisterInfo;

import java.util.List;

/**
 * 注册查询adapter
 * 
 */
public class QueryRegisterAdapter extends MyBaseAdapter<QueryRegisterInfo> {

	public QueryRegisterAdapter(Context context, List<QueryRegisterInfo> data) {
		super(context, data);
	}

	@Override
	protected int getLayoutid() {
		return R.layout.item_query_register;
	}

	@Override
	protected void bindView(View v, QueryRegisterInfo item) {
		TextView tv_code=ViewHolder.get(v, R.id.query_register_code);
		TextView tv_game=ViewHolder.get(v, R.id.query_register_gamename);
		TextView tv_date=ViewHolder.get(v, R.id.query_register_date);
		// Each field is copied straight into its text view without any formatting.
		if(item!=null){
			tv_code.setText(item.code);
			tv_game.setText(item.gameName);
			tv_date.setText(item.date);
		}
	}

}
