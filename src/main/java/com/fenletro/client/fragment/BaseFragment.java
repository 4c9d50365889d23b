/*
 * Common base for the app's fragments. It inflates the layout a subclass names through
 * getContextView, and gives each fragment a Gson instance, the config preferences and the
 * GlobleParams singleton. It also offers toast, progress-dialog and saved-login helpers.
 * MyRequestCallBack wraps xUtils string callbacks: its constructors may show the progress dialog.
 * On success it closes the dialog, optionally caches the body under the request URI and hands the
 * body to onResultSuccess. On failure it closes the dialog, shows a toast and passes the cached
 * body to loadCacheData.
 */
package com.fenletro.client.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.UserInfo;
import com.fenletro.client.utils.FileUtils;
import com.fenletro.client.widget.MyProgressDialog;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public abstract class BaseFragment extends Fragment {
	protected ViewGroup showInMiddle;
	protected Gson gson;
	protected SharedPreferences sp;
	protected MyProgressDialog progressDialog;
	private SharedPreferences spUser;
	protected GlobleParams params;
	protected abstract int getContextView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = new Gson();
		// Needs an attached activity; onCreate runs after attachment, so getActivity is set here.
		sp = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
		params = GlobleParams.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getContextView(), container, false);
	}

	protected abstract  class MyRequestCallBack implements Callback.CommonCallback<String>{
		private RequestParams params;
		/**
		 * Defaults to true, so responses are cached unless a constructor passes false.
		 */
		private boolean isWriteCache=true;
		
		/**
		 * Style 0 shows the progress dialog; any other style sends the request without it and
		 * keeps caching on.
		 */
		public MyRequestCallBack(RequestParams params,int style){
			this.params=params;
			switch(style){
			case 0:
				showProgressDialog();
				break;
			}
		}
		
		public MyRequestCallBack(RequestParams params,int style,boolean isWriteCache){
			this.params=params;
			// Style 0 shows the dialog and falls through to default, so style 0 and any style
			// other than 1 take isWriteCache. Style 1 takes it without a dialog.
			switch (style) {
			case 0:
				showProgressDialog();
			default:
				this.isWriteCache=isWriteCache;
				break;
			case 1:
				this.isWriteCache=isWriteCache;
				break;
			}
		}
		
		public MyRequestCallBack(RequestParams params){
			this.params=params;
			showProgressDialog();
		}
		public MyRequestCallBack(RequestParams params,boolean isWriteCache){
			this.params=params;
			this.isWriteCache=isWriteCache;
			showProgressDialog();
		}
		@Override
		public void onSuccess(String result) {
			closeProgressDialog();
			try {
				if (isWriteCache&&getActivity()!=null) {
					// The raw body is stored under the request URI, the same key onError reads
					// back through FileUtils.getData.
					FileUtils.putData(getActivity(), params.getUri(), result);
				}
				// Any exception from the cache write or the subclass handler is caught below and
				// shown as a server-busy toast.
				onResultSuccess(result);
			} catch (Exception e) {
				showToast("服务器繁忙,请稍后重试...");
				LogUtil.e("错误信息  :" + e.getMessage(), e);
			}
		}

		public abstract void onResultSuccess(String result)throws Exception;
		//加载缓存数据
		public void loadCacheData(String result){
			
		}
		
		@Override
		public void onError(Throwable ex, boolean isOnCallBack) {
			closeProgressDialog();
			// Status 500 and above reads as a busy server; lower HTTP codes and non-HTTP failures
			// read as a network problem.
			HttpException httpEx=ex instanceof HttpException ? (HttpException)ex : null;
			if (ex instanceof HttpException) {
				if (httpEx.getCode()>=500) {
					showToast("服务器繁忙,请稍后重试");
				}else{
					showToast("请求网络失败,请检查您的网络连接是否正常");
				}
			} else {
				showToast("请求网络失败,请检查您的网络连接是否正常");
			}
			// Falls back to the last cached body for the same URI; subclasses override
			// loadCacheData to use it, and the default does nothing.
			loadCacheData(FileUtils.getData(getActivity(), params.getUri()));
			LogUtil.e("错误信息 : "+(httpEx!=null ? httpEx.getCode() : "")+ex.getMessage());
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			
		}

		@Override
		public void onFinished() {
			
		}
	
	}
	
	public void showToast(String s) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
		}
	}

	public void showProgressDialog() {
		// The dialog is created once per fragment and then reused.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(getActivity());
		}
		progressDialog.show();
	}

	public void closeProgressDialog() {
		// Creating it when absent means isShowing is never called on null, even if no request has
		// shown a dialog yet.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(getActivity());
		}
		if (progressDialog.isShowing()) {			
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Stores the login under current_name and current_password in the currentlogin_files
	 * preferences, which getCurrentUser reads back; commit writes synchronously.
	 */
	protected void putCurrentUser(String username,String password){
		if (spUser==null) {
			spUser= getActivity().getSharedPreferences("currentlogin_files", Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor edit=spUser.edit();
		edit.putString("current_name", username);
		edit.putString("current_password", password);
		edit.commit();
	}
	@SuppressLint("InlinedApi")
	protected UserInfo getCurrentUser(){
		// The preferences handle is opened lazily and shared with putCurrentUser.
		if (spUser==null) {
			spUser= getActivity().getSharedPreferences("currentlogin_files", Activity.MODE_PRIVATE);
		}
		UserInfo info=new UserInfo();
		info.code=spUser.getString("current_name", "");
		info.password=spUser.getString("current_password", "");
		// Returns null unless both name and password are non-empty.
		if (TextUtils.isEmpty(info.code)||TextUtils.isEmpty(info.password)) {
			info=null;
		}
		return info;
	}
}
