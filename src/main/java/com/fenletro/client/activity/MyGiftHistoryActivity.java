/*
 * Lists locally stored gift records. onCreate sets up the title bar and an adapter with no data,
 * then initData reads every MyGiftHistory row through db and hands them to the adapter.
 */
package com.fenletro.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.adapter.GiftHistoryAdapter;
import com.fenletro.client.domain.MyGiftHistory;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * 我的礼包
 *
 */
public class MyGiftHistoryActivity extends BaseActivity {

	private ListView mListview;
	private GiftHistoryAdapter adapter;
	private List<MyGiftHistory> giftHistorys;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_history);
		mListview = (ListView) findViewById(R.id.mListview);
		TextView mTitleContent = (TextView) findViewById(R.id.lewan_title_content);
		mTitleContent.setText("我的礼包");
		View goback = findViewById(R.id.lewan_title_goback);
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter starts with null data; initData supplies the rows.
		adapter = new GiftHistoryAdapter(this, null);
		mListview.setAdapter(adapter);
		initData();
	}
	
	/**
	 * A null or empty result hides the list entirely. A database error is only printed, leaving
	 * the list with the empty adapter.
	 */
	private void initData() {
		try {
			giftHistorys = db.findAll(MyGiftHistory.class);
			if (giftHistorys == null || giftHistorys.size() == 0) {
				mListview.setVisibility(View.GONE);
			} else {
				mListview.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged(giftHistorys);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}

	
}
