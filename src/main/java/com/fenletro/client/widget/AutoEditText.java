/*
 * Filters a caller-supplied list by substring as the user types and shows the matches in an
 * external ListView, with one extra last row that wipes stored history. setData supplies the
 * source list, and setListView wires the adapter, the click listener and the text watcher.
 * Filtering therefore starts only after setListView. The watcher, the adapter and the click
 * listener all share the filtered list data.
 */
package com.fenletro.client.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.engine.HistoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动提示的文本框
 */
public class AutoEditText extends EditText {
	/**
	 * Source list that every search scans; the clear row empties it in place, so it must be a
	 * mutable list.
	 */
	private List<? extends Object> mData;
	private MyEditAdapter adapter;
	/**
	 * Current matches shown by the adapter; it starts as a copy of the source list and is rebuilt
	 * on each edit.
	 */
	private List<Object> data = new ArrayList<Object>();
	private ListView listView;

	public AutoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoEditText(Context context) {
		super(context);
	}

	/**
	 * Keeps the list by reference for filtering and appends its items to the shown list, so a
	 * second call adds items again without removing the earlier ones.
	 */
	public void setData(List<? extends Object> mData) {
		if (mData == null) {
			throw new NullPointerException("数据不能为空,检查!");
		}
		this.mData = mData;
		data.addAll(mData);
	}
	
	/**
	 * Filtering, row display and clicks all start here; until this is called the box behaves as a
	 * plain EditText.
	 */
	public void setListView (ListView listView) {
		if (listView == null) {
			throw new NullPointerException("listView不能为空,检查!");
		}
		this.listView = listView;
		adapter = new MyEditAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener );
		addTextChangedListener(new MyWatcher());
	}
	
	
	private class MyWatcher implements TextWatcher{
		public void afterTextChanged(Editable s) {
			// Matching is a case-sensitive substring test on toString: with source [apple, grape,
			// kiwi], typing ap keeps apple and grape, and the list shows three rows counting the
			// clear row.
			String content = s.toString();
			data.clear();
			// Empty text leaves no matches, so the list shows no rows at all rather than the full
			// source list.
			if (!TextUtils.isEmpty(content) && mData != null) {
				for(Object str : mData){
					if(str.toString().contains(content)){
						data.add(str);
					}
				}
			}
			// The window background follows the result: 0x66000000 when nothing matches and
			// 0xFFFFFFFF otherwise; for a FrameLayout root, its first child is colored instead of
			// the root itself.
			View rootView = listView.getRootView();
			if (data.size() == 0) {
				if (rootView instanceof FrameLayout) {
					((FrameLayout) rootView).getChildAt(0).setBackgroundColor(0x66000000);
				} else {
					rootView.setBackgroundColor(0x66000000);
				}
			} else {
				if (rootView instanceof FrameLayout) {
					((FrameLayout) rootView).getChildAt(0).setBackgroundColor(0xFFFFFFFF);
				} else {
					rootView.setBackgroundColor(0xFFFFFFFF);
				}
			}
			adapter.notifyDataSetChanged();
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
	public class MyEditAdapter extends BaseAdapter{

		/**
		 * Adds one footer row for clearing history after the matches, and hides that footer too
		 * when there are no matches.
		 */
		public int getCount() {
			if (data == null || data.size() == 0) {
				return 0;
			} else {
				return data.size() + 1;
			}
		}

		/**
		 * Only positions below data.size() have a backing item; the footer position does not.
		 */
		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses the recycled row view when the list offers one.
			if(convertView == null){
				view = View.inflate(getContext(), R.layout.item_auto_edit, null);
			}else{
				view = convertView;
			}
			TextView textView = (TextView) view.findViewById(R.id.textView);
			// Both branches set gravity, so a recycled row does not keep the other row type's
			// alignment.
			if (position == data.size()) {
				textView.setText("清空记录");
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				textView.setText(data.get(position).toString());
				textView.setGravity(Gravity.LEFT);
			}
			return view;
		}
	}

	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The footer sits at index data.size(); clicking it deletes all stored history,
			// empties both lists and applies the no-match background.
			if (position == data.size()) {
				HistoryUtils.deleteAllHistory(getContext());
				mData.clear();
				data.clear();
				View rootView = listView.getRootView();
				if (rootView instanceof FrameLayout) {
					((FrameLayout) rootView).getChildAt(0).setBackgroundColor(0x66000000);
				} else {
					rootView.setBackgroundColor(0x66000000);
				}
				adapter.notifyDataSetChanged();
			} else {
				String content = data.get(position).toString();
				// setText fires the watcher, which re-filters on the chosen text, so the list
				// narrows to entries containing it; the cursor then moves to the end.
				setText(content);
				Selection.setSelection(getEditableText(), content.length());
			}
		}

	};
}
