/*
 * Binds one app record to a list row's icon, name, size, download count, rating and download
 * button, and moves that button through the download lifecycle. applyData fills the views and
 * calls setAppStatus, which resumes the download through getApkDownloadUrl for the downloading and
 * waiting states. A URL that arrives in onResult from a TaskEntity request starts DownLoadManager
 * and registers this object for its callbacks. Those callbacks (setDownAllSize, setDownloadedSize,
 * success, failed) update itemBean, the database row and the button text. itemBean and mApkUrl are
 * the shared state, and applyData must run before any other method reads itemBean.
 */
package com.other.appmarket.itemview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinoria.sdk.common.http.TaskEntity;
import com.prinoria.sdk.common.imagecache.ImageFetcher;
import com.prinoria.sdk.common.imagecache.ImageWorker;
import com.prinoria.sdk.common.util.Logg;
import com.jh.util.LogUtil;
import com.fenletro.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppDownloadInfoEntity;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.manager.ApkManager;
import com.other.appmarket.manager.DownLoadManager;
import com.other.appmarket.utils.JhUtils;
import com.other.appmarket.utils.JsonFactory;

import java.net.MalformedURLException;
import java.net.URL;

//提取一个item view的管理类，由于很多View里都有一个item view在展现，所以这里需要对item view展现和点击下载做统一的管理
public class BaseItemViewManager implements TaskEntity.OnResultListener,DownLoadManager.MutiDownLoadListener{

	protected Context mContext;
	protected Holder holder;
	protected AppInfoEntity itemBean;
	protected String mApkUrl;
	protected View.OnClickListener downLayoutListener;
	
	public BaseItemViewManager() {
		
	}
	
	public BaseItemViewManager(Context context,View itemRoot){
		this(context, itemRoot, null);
	}
	
	public BaseItemViewManager(Context context,View itemRoot,View.OnClickListener downLayoutListener){
		super();
		mContext=context;
		holder = new Holder();
		holder.icon = (ImageView) itemRoot.findViewById(R.id.lw_game_icon);
		holder.bar=(RatingBar) itemRoot.findViewById(R.id.lw_game_ratingbar);
		holder.name = (TextView) itemRoot.findViewById(R.id.lw_game__name);
		holder.size = (TextView) itemRoot.findViewById(R.id.lw_game_size);
		holder.downcount = (TextView) itemRoot.findViewById(R.id.lw_game_count);
		holder.downloadButton = (Button) itemRoot.findViewById(R.id.downloadButton);
		holder.downloadButton.setOnClickListener(downLayoutListener);
		// The button carries this manager as its tag, so one shared click listener can tell which
		// row was tapped. The listener is also kept so it can be put back after success swaps in
		// its own.
		holder.downloadButton.setTag(this);
		this.downLayoutListener=downLayoutListener;
	}

	protected void setTextView(String infoOrDesc, TextView textView) {
		if (infoOrDesc != null && textView != null) {
			textView.setText(infoOrDesc);
		}
	}
	
	/**
	 * The placeholder is shown whenever loadingImageId is not -1. The network load is skipped when
	 * JhUtils.isImageVisible returns false, which leaves only the placeholder.
	 */
	public void setImage(ImageView img, String url, int loadingImageId) {
		if (img != null) {
			if (loadingImageId != -1) {
				img.setImageResource(loadingImageId);
			}
			if (JhUtils.isImageVisible(mContext)) {
				ImageFetcher.getInstance(mContext.getApplicationContext()).loadImage(url, img,new ImageWorker.SimpleProcessCallback(){});
			}
		}
	}

	@Override
	public void onResult(Object data) {
		TaskEntity task = (TaskEntity) data;
		
		if(itemBean!=null){
			AppDownloadInfoEntity downloadEntity=(AppDownloadInfoEntity) task.outObject;
			mApkUrl=downloadEntity!=null ? downloadEntity.mApkUrl : null;
			itemBean.setmApkUrl(mApkUrl);
			//将下载次数加1
			String downloadUrlParam = JsonFactory.getAppDownloadUrlParam(itemBean.getPackageId());
			String jhPostParams=task.jhPostParams;
			// A download starts only when the response's post params equal the download params
			// built from this item's packageId. A response to a different request, or to an item
			// the row no longer shows, therefore starts nothing.
			if (!TextUtils.isEmpty(mApkUrl)&&jhPostParams!=null&&jhPostParams.equals(downloadUrlParam)) {
				try {
					try {
						// For example "12" becomes "13". The count is saved before the URL is
						// checked, so a malformed URL still keeps the increment.
						itemBean.setDownLoadCount(String.valueOf(Integer.valueOf(itemBean.getDownLoadCount())+1));
					} catch (NumberFormatException e) {
						// a count that is not a number stays as it is, and the download goes on
					}
					BaseDbAdapter.getInstance(mContext).saveDownloadAppInfo(itemBean);
					// 校验下载地址格式
					new URL(mApkUrl);
					Log.e("System.out", "下载应用url："+mApkUrl+",id:"+itemBean.getId());
					itemBean.setmApkUrl(mApkUrl);
					// The listener is registered before startDownload, so it receives the first
					// progress callback.
					DownLoadManager.getInstance().registerReceivedNotifyListener(mApkUrl,this);
					DownLoadManager.getInstance().startDownload(itemBean);
				} catch (MalformedURLException e) {
					Toast.makeText(mContext, "服务器下载地址不可用", Toast.LENGTH_SHORT).show();
				}
			}else if(downloadEntity!=null&&downloadEntity.mMessage!=null){
				JhUtils.showToastTips(mContext, downloadEntity.mMessage, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onError(Object data) {
		
	}
	
	// 从网络端请求后台的下载的路由,根据路由来下载
	public void getApkDownloadUrl(String packageId) {
		try {
			// The URL is looked up first on the item, then in the database by item id. Both
			// branches pass packageId to ApkManager.setDownUrlList, but only a found URL restarts
			// the download. Any exception, including a null itemBean, is printed and swallowed.
			mApkUrl = itemBean.getmApkUrl();
			if (TextUtils.isEmpty(mApkUrl)) {
				mApkUrl = BaseDbAdapter.getInstance(mContext).getDownloadUrl(itemBean.getId());
			}
			if (!TextUtils.isEmpty(mApkUrl)) {
				itemBean.setmApkUrl(mApkUrl);
				Logg.d("huashao", "mApkUrl=" + mApkUrl);
				ApkManager.getInstance().setDownUrlList(packageId);
				DownLoadManager.getInstance().registerReceivedNotifyListener(mApkUrl,this);
				DownLoadManager.getInstance().startDownload(itemBean);
			} else {
				ApkManager.getInstance().setDownUrlList(packageId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshDownCount() {
		try {
			// A count that is not a number, or is missing, leaves the count unchanged; the
			// exception is only printed.
			itemBean.setDownLoadCount(String.valueOf(Integer.valueOf(itemBean.getDownLoadCount())+1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void applyData(Object data){
		itemBean=(AppInfoEntity) data;
		if(itemBean==null){
			return;
		}
		// When a row is reused for a new item, the old URL's listener is dropped. Otherwise
		// callbacks from the earlier download would write into the new item's views.
		if(!TextUtils.isEmpty(mApkUrl)){
			DownLoadManager.getInstance().unregisterReceivedNotifyListener(mApkUrl);
			mApkUrl=null;
		}
		holder.name.setText(Html.fromHtml(itemBean.getName()));
		holder.downcount.setText("下载次数:"+itemBean.getDownLoadCount());
		try {
			// totalBytes is stored as a string. A value that does not parse leaves the previous
			// size text in place.
			holder.size.setText(Formatter.formatFileSize(mContext, Long.valueOf(itemBean.getTotalBytes())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The score is halved to fit the bar, so "9" shows 4.5 stars. A missing or unparsable
		// score shows 4.
		float score=4;
		try {
			 score=Float.parseFloat(itemBean.getScore())/2;
		} catch (Exception e) {
			
		}
		holder.bar.setRating(score);
		
		ImageLoader.getInstance().displayImage(itemBean.getIcon(), holder.icon);
		setAppStatus(itemBean.getAppStatus());
	}
	
	/**
	 * Each status code maps to a button text: 0 download, 1 percent done, 2 wait, 3 restart, 4
	 * install, 5 update, 6 open. Status 8 sets a literal text and restores the list listener. Any
	 * other value leaves the button as it is. Statuses 1 and 2 also resume the download.
	 */
	public void setAppStatus(int status) {
		Logg.d("huashao", "itemBean name = " + itemBean.getName()+" appStatus= "+status);
		switch (status) {
		case 0:
			String text = mContext.getResources().getString(R.string.download);
			holder.downloadButton.setText(text);
			break;
		case 1:
			Log.e("System.out", "DOWNLOADING");
			// The percentage is bytes downloaded over total bytes. For example, 2,500,000 of
			// 10,000,000 gives 25%.
			int progress = (int) ((itemBean.getdownloadProgress()* 100) / Float.valueOf(itemBean.getTotalBytes()));
			String textloading =String.valueOf(progress) + "%";
			holder.downloadButton.setText(textloading);
			getApkDownloadUrl(itemBean.getPackageId());
			break;
		case 4:
			String textInstall = mContext.getResources().getString(R.string.install);
			holder.downloadButton.setText(textInstall);
			break;
		case 3:
			String textFailed = mContext.getResources().getString(R.string.restart);
			holder.downloadButton.setText(textFailed);
			break;
		case 2:
			Log.e("System.out", "WAITING");
			String textWaiting = mContext.getResources().getString(R.string.wait);
			holder.downloadButton.setText(textWaiting);
			getApkDownloadUrl(itemBean.getPackageId());
			break;

		case 6:
			String textInstalled = mContext.getResources().getString(R.string.openapp);
			holder.downloadButton.setText(textInstalled);
			break;
		case 5:
			Log.e("System.out", "updateapp");
			String textupdate = mContext.getResources().getString(R.string.updateapp);
			holder.downloadButton.setText(textupdate);
			break;
		case 8:
			holder.downloadButton.setText("下载");
			holder.downloadButton.setOnClickListener(downLayoutListener);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The view references are found once in the constructor, so rebinding a reused row does not
	 * search the view tree again.
	 */
	public class Holder{
		//游戏的名称
		TextView name;
		//游戏大小
		TextView size;
		//游戏的下载次数
		TextView downcount;
		// 图标
		ImageView icon;
		// 评分
		RatingBar bar;
		// 下载按扭
		Button downloadButton;
	}
	
	public AppInfoEntity getItemBean() {
		return itemBean;
	}

	public void setItemBean(AppInfoEntity itemBean) {
		this.itemBean = itemBean;
	}
	
	public String getmApkUrl() {
		return mApkUrl;
	}

	public void setmApkUrl(String mApkUrl) {
		this.mApkUrl = mApkUrl;
	}
	
	@Override
	public void setDownAllSize(long bytesSize, int id) {
		// If the size reported by the download differs from the stored one, both the item and its
		// database row take the new size, and later percentages use it.
		if (Long.valueOf(itemBean.getTotalBytes()) != bytesSize) {
			String totalSize = String.valueOf(bytesSize);
			itemBean.setTotalBytes(totalSize);
			BaseDbAdapter.getInstance(mContext).updateDownloadAppTotalSizeInfo(
					itemBean.getId(), totalSize);
		}
	}

	@Override
	public void setDownloadedSize(float progress, int id) {
		itemBean.setdownloadProgress(progress);
		// This uses the same formula as status 1: progress bytes times 100 over total bytes, cut
		// to an int.
		int value = (int) ((itemBean.getdownloadProgress() * 100) / Float.valueOf(itemBean.getTotalBytes()));
		String text = String.valueOf(value) + "%";
		holder.downloadButton.setText(text);
	}

	@Override
	public void success(String url, String destination, int id) {
		itemBean.setdownloadProgress(Float.valueOf(itemBean
				.getTotalBytes()));
		String text = mContext.getResources().getString(R.string.install);
		holder.downloadButton.setText(text);
		// This listener fires once. It installs the APK for status 4 or opens the app for status
		// 6, then puts the shared list listener back so the next tap goes through it.
		holder.downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (itemBean.getAppStatus()) {
				case 4:
					Logg.d(mContext.getResources().getString(R.string.install));
					ApkManager.getInstance().installApk(mContext, itemBean.getPackageName()+".apk");
					break;
				case 6:
					ApkManager.getInstance().startApk(mContext, itemBean.getPackageName());
					break;
				default:
					break;
				}
				holder.downloadButton.setOnClickListener(downLayoutListener);
			}
		});
		//实际下载大小与记录的总大小不一致时，以实际下载大小为准
		if (Float.valueOf(itemBean.getTotalBytes()) != itemBean.getdownloadProgress()) {
			itemBean.setTotalBytes(String.valueOf(itemBean.getdownloadProgress()));
			BaseDbAdapter.getInstance(mContext).updateDownloadAppTotalSizeInfo(
					itemBean.getId(), String.valueOf(itemBean.getdownloadProgress()));
		}
	
	}

	@Override
	public void failed(String url, Exception exception, int id) {
		LogUtil.println(url + "  " + exception.toString());
		// Status 3 is written to memory and to the database. The redraw then shows the restart
		// text, and the exception message is shown as a toast.
		itemBean.setAppStatus(3);
		BaseDbAdapter.getInstance(mContext).updateDownloadAppInfo(
				itemBean.getId(), itemBean.getAppStatus());
		setAppStatus(itemBean.getAppStatus());
		JhUtils.showToastTips(mContext, exception.getMessage(), Toast.LENGTH_SHORT);
	}
}
