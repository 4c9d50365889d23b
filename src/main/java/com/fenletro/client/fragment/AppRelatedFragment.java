/*
 * Lists content related to one app. It fetches the related entries for the id in the fragment
 * arguments and shows each in a list row with a title and a WebView rendering the entry's HTML.
 * Rows are built once per entry and kept on the entry's obj field, with the WebView as the row's
 * tag, so scrolling reuses them instead of reloading pages. onDestroyView destroys those WebViews
 * and clears the list. An empty-state view appears when the response has no entries.
 */
package com.fenletro.client.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.domain.AppRelated;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("SetJavaScriptEnabled")
public class AppRelatedFragment extends BaseFragment {

	/**
	 * Endpoint for related entries; the app id is added as the id query parameter.
	 */
	public String appRelevanceUrl = "http://api.apps.example/api.aspx?iszip=1&m=j";
	private AppRelated appRelated;
	private String id;
	private ListView listView;
	private ListViewAdapter adapter;
	private View m_no_more_content;

	@Override
	protected int getContextView() {
		return R.layout.layout_app_common;
	}

	public static AppRelatedFragment newInstance(String id) {
		AppRelatedFragment fragment = new AppRelatedFragment();
		fragment.id = id;
		Bundle args = new Bundle(); // kept, unlike the field, when the system recreates the fragment
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.listview);
		m_no_more_content = getView().findViewById(R.id.no_more_content);
		// The adapter is attached before data arrives; getCount returns 0 until appRelated is set.
		adapter = new ListViewAdapter();
		listView.setAdapter(adapter);
		loadData();
		// A footer row, inflated from the same item layout, is appended below the entries.
		listView.addFooterView(View.inflate(getActivity(), R.layout.list_item_course_detail, null));
	}

	private void loadData() {
		id = getArguments().getString("id");
		RequestParams params = new RequestParams(appRelevanceUrl);
		params.addQueryStringParameter("id", id);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// Skips the update when the fragment has been detached by the time the
					// asynchronous response returns.
					if (AppRelatedFragment.this.getActivity() != null) {
						appRelated = gson.fromJson(result, AppRelated.class);
						adapter.notifyDataSetChanged();
						// A null response, a null list or zero entries all show the
						// no-more-content view.
						if (appRelated != null && appRelated.b != null && appRelated.b.size() != 0) {
							m_no_more_content.setVisibility(View.GONE);
						} else {
							m_no_more_content.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each cached row holds its WebView as its tag. Destroying them releases the pages once
		// the views are gone, and clearing the list drops the cached rows, so none are reused
		// after the view is recreated.
		if (appRelated != null && appRelated.b != null && appRelated.b.size() > 0) {
			for (int i = 0; i < appRelated.b.size(); i++) {
				if (appRelated.b.get(i).obj != null) {
					WebView webView = (WebView) ((View) appRelated.b.get(i).obj).getTag();
					webView.destroy();
				}
			}
			appRelated.b.clear();
		}
	}

	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero until a response has been parsed.
			return appRelated != null && appRelated.b != null ? appRelated.b.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored: each position keeps its own row in obj, so its WebView
			// content survives scrolling.
			View view = null;
			if (appRelated.b.get(position).obj == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_course_detail, parent, false);
				appRelated.b.get(position).obj = view;
				TextView m_tv_title = (TextView) view.findViewById(R.id.tv_title);
				WebView m_web_course_detail = (WebView) view.findViewById(R.id.web_course_detail);
				// The WebView is stored as the tag so onDestroyView can find and destroy it.
				view.setTag(m_web_course_detail);
				m_web_course_detail.setVisibility(View.VISIBLE);
				m_tv_title.setText(appRelated.b.get(position).k);
				// 设置可使用js,页面使用js
				m_web_course_detail.getSettings().setJavaScriptEnabled(true);
				// 设置编码
				m_web_course_detail.getSettings().setDefaultTextEncodingName("utf-8");
				// Renders the entry's a6 field as UTF-8 HTML with no base URL.
				m_web_course_detail.loadDataWithBaseURL(null, appRelated.b.get(position).a6, "text/html", "utf-8", null);
			} else {
				view = (View) appRelated.b.get(position).obj;
			}
			return view;
		}

	}

}
