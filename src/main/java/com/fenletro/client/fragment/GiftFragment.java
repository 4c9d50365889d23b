/*
 * Shows a paged list of gift packs and opens a gift's detail screen when one is tapped. Loading
 * starts in onCreate, before the list view exists. loadGiftData sends a GET request with pageSize
 * and pageIndex, parses each row into a GiftInfo, appends it to giftInfos and refreshes the
 * adapter if it exists yet. onActivityCreated builds the adapter over that same list, so rows that
 * arrived earlier show up once it is attached. Taps are blocked until the user is logged in.
 */
package com.fenletro.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fenletro.client.R;
import com.fenletro.client.activity.BaseActivity;
import com.fenletro.client.activity.GiftDetailActivity;
import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.adapter.GiftListAdapter;
import com.fenletro.client.domain.GiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 领取礼包界面
 */
public class GiftFragment extends BaseFragment {
    private ListView listView;
    /**
     * Shared by the request callback and the adapter; rows are only ever appended here, never
     * cleared.
     */
    private ArrayList<GiftInfo> giftInfos = new ArrayList<>();
    private GiftListAdapter adapter;

    /**
     * Static, so every instance of this fragment shares the same page size and current page index
     * in the query string.
     */
    private static int pageSize = 30;
    private static int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetching starts before the view and adapter exist, which is why the success callback
        // checks the adapter for null.
        loadData();
    }

    @Override
    protected int getContextView() {
        return R.layout.layout_gift_list;
    }

    public void loadData() {
        // Fetches only while the list is empty, so a second call after rows have arrived sends no
        // request.
        if (giftInfos.size() == 0) {
            loadGiftData(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.lewan_gift_list);
        // Resets the shared static page index to the first page each time the view is built.
        pageIndex = 1;

        adapter = new GiftListAdapter(getActivity(), giftInfos, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // params here is the inherited field carrying the login flag, not the request
                // object built in loadGiftData.
                if (!params.ISLOGIN) {
                    showToast("请登录后再领取礼包");
                    Intent intent = new Intent(getActivity(), UserActivity.class);
                    startActivity(intent);
                    ((MainActivity) getActivity()).startAnimation();
                } else {
                    // Expects the clicked view's tag to hold the GiftInfo of its row; its id, name
                    // and picture are passed to the detail screen.
                    GiftInfo info = (GiftInfo) v.getTag();
                    Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                    intent.putExtra("giftId", info.giftId);
                    intent.putExtra("giftName", info.giftName);
                    intent.putExtra("giftPic", info.giftPic);
                    startActivity(intent);
                    ((BaseActivity)getActivity()).startAnimation();
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**礼包列表*/
    public void loadGiftData(boolean isPull){
        RequestParams params = new RequestParams("http://android.sdk.gameportal.example/homejson/Client/getGiftList.html");
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        params.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));

        // Passes 1 to the callback for a pull request and 0 otherwise.
        x.http().get(params, new MyRequestCallBack(params, isPull ? 1 : 0) {
            @Override
            public void onResultSuccess(String result) throws Exception {
                JSONObject JSON = new JSONObject(result);
                if (JSON.getBoolean("success")) {
                    JSONArray jsonArray = JSON.getJSONArray("giftList");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each gift is a positional array: index 0 name, 1 id, 2 time, 3 picture.
                        JSONArray jsonArrayIn = jsonArray.getJSONArray(i);
                        GiftInfo info = new GiftInfo();
                        info.giftName = jsonArrayIn.getString(0);
                        info.giftId = jsonArrayIn.getString(1);
                        // A value such as "dateThh:mm" becomes "date hh:mm" for display.
                        info.giftTime = jsonArrayIn.getString(2).replace("T", " ");
                        info.giftPic = jsonArrayIn.getString(3);

                        giftInfos.add(info);
                    }

                    // The request can finish before onActivityCreated has built the adapter; the
                    // rows then wait in giftInfos until the adapter is created over them.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void loadCacheData(String cache) {
                try {
                    // An empty cache is skipped; otherwise the cached text goes to the callback's
                    // onSuccess, and any exception is only logged.
                    if (!TextUtils.isEmpty(cache)) {
                        onSuccess(cache);
                    }
                } catch (Exception e) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
        });
    }
}
