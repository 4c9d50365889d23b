/*
 * Shows one game's detail page and drives its download button. onCreate reads either a full
 * AppInfoEntity or just a game id from the intent, then loadData fetches the detail JSON, caches
 * it under its request URI and falls back to that cache when the request fails. When only an id
 * was given, DataThread builds the AppInfoEntity off the main thread and hands it back, after
 * which initProgressBar and setAppStatus bind the progress bar to a click action chosen by the
 * download status. Progress reaches the page through the MutiDownLoadListener callbacks,
 * registered in startDownload and removed in onDestroy.
 */
package com.fenletro.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prinoria.sdk.common.util.ConnectionUtil;
import com.jh.util.LogUtil;
import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.GameDetail;
import com.fenletro.client.engine.HistoryUtils;
import com.fenletro.client.utils.FileUtils;
import com.fenletro.client.widget.MyProgressBar;
import com.fenletro.client.widget.MyScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.manager.ApkManager;
import com.other.appmarket.manager.DownLoadManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;
import org.xutils.http.request.UriRequestFactory;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GameDetailActivity extends BaseActivity implements DownLoadManager.MutiDownLoadListener {
	
	/**
	 * Image options for the screenshot pager only; the icon at the top is loaded with the loader's
	 * defaults.
	 */
	private DisplayImageOptions options;
	/**
	 * Comes from the intent, or is built by DataThread after the details load; initProgressBar
	 * does nothing while it is null.
	 */
	private AppInfoEntity mAppInfoEntity;
	private String mApkUrl;//game download url
	@ViewInject(R.id.mp_download) private MyProgressBar mMyProgressBar;
	
	@ViewInject(R.id.iv_icon) private ImageView m_iv_icon;
	
	@ViewInject(R.id.tv_size) private TextView m_tv_size;
	@ViewInject(R.id.tv_count) private TextView m_tv_count;
	@ViewInject(R.id.tv_date) private TextView m_tv_date;
	@ViewInject(R.id.tv_version)private TextView m_tv_version;
	@ViewInject(R.id.tv_introduce) private TextView m_tv_introduce;
	@ViewInject(R.id.progress) private RelativeLayout m_progress;
	@ViewInject(R.id.sv) private MyScrollView m_sv;
	
	@ViewInject(R.id.mViewPager) private ViewPager mViewPager;
	/**
	 * Stays null until a response parses successfully, and is cleared again in onDestroy; share
	 * checks it before use.
	 */
	private GameDetail gameDetail;
	/**
	 * Read only when the intent carries no AppInfoEntity.
	 */
	private String gameId = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_game_detail);
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		getIntentParams();
		// Drops listeners still registered with the shared DownLoadManager before this page
		// registers its own in startDownload.
		DownLoadManager.getInstance().cleanListener();
		mMyProgressBar.setTextColor(Color.BLACK);
		// Sets the screenshot pager to a third of the window height, e.g. 600 px for a 1800 px
		// window.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
		layoutParams.height = GlobleParams.windowHeightPx/3;
		mViewPager.setLayoutParams(layoutParams);
		
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default_01)
				.showImageForEmptyUri(R.drawable.img_default_01).showImageOnFail(R.drawable.img_default_01)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300, true, true, true)).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Hides the content and shows the spinner until loadData either gives up or gets a
		// callback.
		m_sv.setVisibility(View.GONE);
		m_progress.setVisibility(View.VISIBLE);
		loadData();
	}

	/**
	 * Takes the whole entity if present; the game id is only a fallback, so loadData always
	 * prefers the entity's id.
	 */
	private void getIntentParams() {
		
		Intent intent = getIntent();
		if (intent != null) {
			mAppInfoEntity = (AppInfoEntity) intent.getSerializableExtra("AppInfoEntity");
			
			if (mAppInfoEntity == null) {
				gameId = intent.getStringExtra("gameId");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the button reflects downloads that changed while the page was
		// hidden.
		initProgressBar();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameDetail = null;
		DownLoadManager.getInstance().unregisterReceivedNotifyListener(mApkUrl, this);
	}

	/**
	 * Asks ApkManager to refresh the entity's status through a one-item list, then redraws the
	 * button for that status.
	 */
	protected void initProgressBar() {
		if (mAppInfoEntity != null) {
			ArrayList<AppInfoEntity> list = new ArrayList<AppInfoEntity>();
			list.add(mAppInfoEntity);
			ApkManager.getInstance().checkDownloadStatus(list);
			setAppStatus(mAppInfoEntity.getAppStatus());
			TextView title = (TextView) findViewById(R.id.lewan_title_content);
			title.setText(mAppInfoEntity.getName());

		}
	}

	/**
	 * 设置程序状态
	 * 
	 * @param appStatus
	 */
	public void setAppStatus(final int appStatus) {
		// Each status sets the button text and a click action; clicking usually stores a new
		// status and calls this method again, so the page moves 0 to 2, 2 to 3, 3 back to 2, and 5
		// to 2, while 4 installs and 6 opens the app.
		LogUtil.println("itemBean name = " + mAppInfoEntity.getName() + " appStatus= " + appStatus);
		switch (appStatus) {
		case 0:// 初始化
			// Status 0 shows the saved percentage first; the download label then replaces that
			// text.
			setProgress();
			mMyProgressBar.setText(getString(R.string.download));
			mMyProgressBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checks the network before login, so an offline user is never sent to the
					// login screen.
					if (!ConnectionUtil.isConnected(getApplicationContext())) {
						showToast("网络未连接");
						return;
					}
					if (!GlobleParams.getInstance().ISLOGIN) {
						startActivity(new Intent(GameDetailActivity.this, UserActivity.class));
						startAnimation();
						showToast("登录后才能操作");
						return;
					}
					// The status is written to the database twice, once by id and once with the
					// fresh download time, before the redraw enters case 2.
					mAppInfoEntity.setAppStatus(2);
					BaseDbAdapter.getInstance(getApplicationContext()).updateDownloadAppInfo(mAppInfoEntity.getId(),
							mAppInfoEntity.getAppStatus());
					mAppInfoEntity.setDownloadTime(String.valueOf(System.currentTimeMillis()));
					BaseDbAdapter.getInstance(getApplicationContext()).saveDownloadAppInfo(mAppInfoEntity);
					setAppStatus(mAppInfoEntity.getAppStatus());
				}
			});
			break;
		case 1:
		case 2:
			// Statuses 1 and 2 both mean the download is wanted; this branch also starts or
			// resumes it through getApkDownloadUrl.
			setProgress();
			mMyProgressBar.setText(getString(R.string.wait));
			// The button stays unclickable until startDownload runs, so pausing works only once a
			// download URL was found.
			mMyProgressBar.setClickable(false);
			mMyProgressBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!ConnectionUtil.isConnected(getApplicationContext())) {
						showToast("网络未连接");
						return;
					}
					// Pausing stores status 3 together with the bytes done so far, so a restart
					// can show the right percentage.
					mAppInfoEntity.setAppStatus(3);
					BaseDbAdapter.getInstance(getApplicationContext()).updateDownloadAppInfo(mAppInfoEntity.getId(), mAppInfoEntity.getAppStatus());
					BaseDbAdapter.getInstance(getApplicationContext()).updateDownloadProgressAppInfo(mAppInfoEntity.getId(), mAppInfoEntity.getdownloadProgress());
					DownLoadManager.getInstance().stopDownload(mAppInfoEntity.mApkUrl);
					DownLoadManager.getInstance().unregisterReceivedNotifyListener(mApkUrl);
					setAppStatus(mAppInfoEntity.getAppStatus());
				}
			});
			getApkDownloadUrl(mAppInfoEntity.getPackageId());
			break;
		case 3:// 暂停
			setProgress();
			mMyProgressBar.setText(getString(R.string.restart));
			mMyProgressBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Restart needs login but no network check; the redraw into case 2 starts the
					// download again.
					if (!GlobleParams.getInstance().ISLOGIN) {
						startActivity(new Intent(GameDetailActivity.this, UserActivity.class));
						startAnimation();
						showToast("登录后才能操作");
						return;
					}
					mAppInfoEntity.setAppStatus(2);
					BaseDbAdapter.getInstance(getApplicationContext()).updateDownloadAppInfo(mAppInfoEntity.getId(),
							mAppInfoEntity.getAppStatus());
					setAppStatus(mAppInfoEntity.getAppStatus());
				}
			});
			break;
		case 4:// 安装
			// Install, update and open show a full bar and do not touch the percentage.
			mMyProgressBar.setText(getString(R.string.install));
			mMyProgressBar.setProgress(100);
			mMyProgressBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The installer is given the package name plus ".apk".
					ApkManager.getInstance().installApk(GameDetailActivity.this,
							mAppInfoEntity.getPackageName() + ".apk");
				}
			});
			break;
		case 5:// 更新
			mMyProgressBar.setText(getString(R.string.updateapp));
			mMyProgressBar.setProgress(100);
			mMyProgressBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!ConnectionUtil.isConnected(getApplicationContext())) {
						showToast("网络未连接");
						return;
					}
					// Stores status 2, whose redraw starts the download, and then asks for the URL
					// once more directly.
					mAppInfoEntity.setAppStatus(2);
					BaseDbAdapter.getInstance(getApplicationContext()).updateDownloadAppInfo(mAppInfoEntity.getId(),
							mAppInfoEntity.getAppStatus());
					setAppStatus(mAppInfoEntity.getAppStatus());
					mAppInfoEntity.setDownloadTime(String.valueOf(System.currentTimeMillis()));
					getApkDownloadUrl(mAppInfoEntity.getPackageId());
					BaseDbAdapter.getInstance(getApplicationContext()).saveDownloadAppInfo(mAppInfoEntity);

				}
			});
			break;
		case 6:// 打开
			mMyProgressBar.setText(getString(R.string.openapp));
			mMyProgressBar.setProgress(100);
			mMyProgressBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ApkManager.getInstance().startApk(GameDetailActivity.this,
							mAppInfoEntity.getPackageName());
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Percentage of bytes done over total bytes, truncated; e.g. 2,500,000 of "10000000" gives 25.
	 */
	protected void setProgress() {
		int rate = (int) (mAppInfoEntity.getdownloadProgress() * 100 / Float.valueOf(mAppInfoEntity.getTotalBytes()));
		LogUtil.println("rate " + rate);
		mMyProgressBar.setProgressMax(100);
		mMyProgressBar.setProgress(rate);
		mMyProgressBar.setText(String.valueOf(rate) + "%");
	}

	
	/**
	 * 开始下载
	 * 
	 * @param appPackageId
	 */
	protected void getApkDownloadUrl(final String appPackageId) {
		try {
			// Uses the entity's URL first and falls back to the one stored in the database under
			// the entity's id.
			mApkUrl = mAppInfoEntity.getmApkUrl();
			if (TextUtils.isEmpty(mApkUrl)) {
				mApkUrl = BaseDbAdapter.getInstance(getApplicationContext()).getDownloadUrl(mAppInfoEntity.getId());
			}
			// Without a URL no download starts, but the package id is still passed on to
			// ApkManager.
			if (!TextUtils.isEmpty(mApkUrl)) {
				startDownload(mApkUrl);
			}
			ApkManager.getInstance().setDownUrlList(appPackageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始下载
	 * 
	 * @param apkUrl
	 */
	protected void startDownload(String apkUrl) {
		mMyProgressBar.setClickable(true);
		// Registers for callbacks keyed by this URL before starting, so early progress reaches
		// setDownloadedSize.
		DownLoadManager.getInstance().registerReceivedNotifyListener(apkUrl, this);
		mAppInfoEntity.setmApkUrl(mApkUrl);
		mAppInfoEntity.setAppStatus(2);
		DownLoadManager.getInstance().startDownload(mAppInfoEntity);
	}

	/**
	 * 加载游戏详情
	 */
	private void loadData(){
		// With neither an entity nor an id there is nothing to ask for, so the empty page is shown
		// with a failure message.
		if (mAppInfoEntity == null && TextUtils.isEmpty(gameId)) {
			showToast("获取数据失败");
			m_progress.setVisibility(View.GONE);
			m_sv.setVisibility(View.VISIBLE);
			return;
		}
		final RequestParams params = new RequestParams("http://android.sdk.gameportal.example/json/AndroidClient/gameDetail.html");
		if (mAppInfoEntity != null) {
			params.addQueryStringParameter("gameId", mAppInfoEntity.getId());
		}else{
			params.addQueryStringParameter("gameId", gameId);
		}
		// The same params and String type rebuild the UriRequest in both callbacks, so the cache
		// key written on success matches the one read on error.
		final Type type = String.class;
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					UriRequest request = UriRequestFactory.getUriRequest(params, type);
					// Caches the raw response before parsing, so even a reply flagged as failed is
					// stored and replayed on a later error.
					FileUtils.putData(getApplicationContext(), request.getRequestUri(), result);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				handlerData(result);
			}
			
			@Override
			public void onFinished() {}
			
			// Parses the envelope: a true "success" flag holds the game in "data", otherwise "msg"
			// is shown as a toast.
			private void handlerData(String result) {
				m_progress.setVisibility(View.GONE);
				m_sv.setVisibility(View.VISIBLE);
				try {
					JSONObject JSON = new JSONObject(result);
					Gson gson = new Gson();
					if (JSON.getBoolean("success")) {
						String data = JSON.getString("data");
						gameDetail = gson.fromJson(data, GameDetail.class);
						// Records the game name in the user's history on every successful load,
						// including loads from the cache.
						HistoryUtils.saveUserHistory(getApplicationContext(), gameDetail.game.name);
						// gameDetail is already set, so DataThread picks it up when it is
						// constructed.
						if (mAppInfoEntity == null) {
							initAppInfoEntity();
						}
						
						// The views are filled right away, while the entity may still be under
						// construction in DataThread.
						handleData();
					}else{
						Toast.makeText(getApplicationContext(), JSON.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					showToast("出错了,请稍后重试...");
					org.xutils.common.util.LogUtil.e("错误信息  :" + e.getMessage(), e);
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				m_progress.setVisibility(View.GONE);
				m_sv.setVisibility(View.VISIBLE);
				// HTTP codes of 500 and above get a server-busy message; any other failure gets a
				// network message.
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					if (httpEx.getCode() >= 500) {
						showToast("服务器繁忙,请稍后重试");
					}else{
						showToast("网络连接失败,请检查您的网络是否正常连接");
					}
					org.xutils.common.util.LogUtil.e("错误信息 : " + httpEx.getCode() + httpEx.getMessage());
				} else {
					showToast("网络连接失败,请检查您的网络是否正常连接");
				}
				try {
					UriRequest request = UriRequestFactory.getUriRequest(params, type);
					// Falls back to the last cached response for the same URI; with none cached,
					// the page stays empty.
					String cache = FileUtils.getData(getApplicationContext(), request.getRequestUri());
					if (!TextUtils.isEmpty(cache)) {
						handlerData(cache);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onCancelled(CancelledException cex) {}
		});
	}
	private void initAppInfoEntity(){
		new DataThread().start();
	}
	/**
	 * Fills the header views and screenshot pager from gameDetail; image paths are relative and
	 * are prefixed with the site root.
	 */
	private void handleData() {
		
		m_tv_size.setText(Formatter.formatFileSize(getApplicationContext(), gameDetail.packetSize));
		m_tv_count.setText("下载:" + gameDetail.game.downAmount);
		// Keeps only the date part, e.g. "YYYY-MM-DDThh:mm" becomes "YYYY/MM/DD".
		m_tv_date.setText("时间:" +gameDetail.game.lastTime.replace("-", "/").split("T")[0]);
		m_tv_version.setText("版本:"+gameDetail.game.version);
		m_tv_introduce.setText(gameDetail.game.phoneDesc);
		ImageLoader.getInstance().displayImage("http://www.gameportal.example" + gameDetail.game.picture, m_iv_icon);
		ArrayList<String> pagerItems = new ArrayList<String>();
		// Attachments with an empty URL are skipped, so the pager may end up with no pages.
		for (int i = 0; i < gameDetail.game.attachmentList.length; i++) {
			if (!TextUtils.isEmpty(gameDetail.game.attachmentList[i].url)) {
				pagerItems.add("http://www.gameportal.example" + gameDetail.game.attachmentList[i].url);
			}
		}
		mViewPager.setAdapter(new ImagePagerAdapter(pagerItems));
		
	}
	
	@Event(R.id.share)
	private void share(View view){
		if (gameDetail == null) {
			return; // the details have not loaded
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		// Shares plain text holding the game name and its download URL through the system chooser.
		intent.putExtra(Intent.EXTRA_TEXT, "推荐一款好的游戏给你,游戏名字是:"+ gameDetail.game.name +" , 下载地址是: " + gameDetail.url);
		startActivity(intent);
	}
	
	/**
	 * Pages through screenshot URLs without end by reporting a huge count and wrapping positions.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		
		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Any non-empty list reports Integer.MAX_VALUE pages; an empty list reports none,
			// which keeps the modulo below from dividing by zero.
			return images.size() == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Wraps the position onto the list; e.g. with 3 images, position 7 shows image 1.
			int newPosition = position;
			if (position != 0) {
				newPosition = position % images.size();
			}
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

			ImageLoader.getInstance().displayImage(images.get(newPosition),
					imageView, options);

			// The inflated layout is both the page view and its key object, which isViewFromObject
			// compares by identity.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Builds an AppInfoEntity from gameDetail for pages opened with only a game id, using the game
	 * name as the package name and fixed version values.
	 */
	public class DataThread extends Thread {
		// Taken on the main thread, as onDestroy clears the field.
		private final GameDetail gameDetail = GameDetailActivity.this.gameDetail;

		@Override
		public void run() {
			// Built apart and handed to the main thread whole.
			final AppInfoEntity mAppInfoEntity = new AppInfoEntity();
			mAppInfoEntity.setDownLoadCount(String.valueOf(gameDetail.game.downAmount));
			mAppInfoEntity.setmApkUrl(gameDetail.url);
			mAppInfoEntity.setScore(gameDetail.game.score);
			mAppInfoEntity.setIcon("http://www.gameportal.example" + gameDetail.game.picture);
			mAppInfoEntity.setId(gameDetail.id + "");
			
			mAppInfoEntity.setPackageName(gameDetail.game.name);
			mAppInfoEntity.setName(gameDetail.game.name);
			mAppInfoEntity.setVersionCode(1);
			mAppInfoEntity.setPackageId(gameDetail.id + "");
			mAppInfoEntity.setTotalBytes(String.valueOf(gameDetail.packetSize));
			mAppInfoEntity.setVersionName("1.0");
			ArrayList<AppInfoEntity> entityList = new ArrayList<AppInfoEntity>();
			entityList.add(mAppInfoEntity);
			// Queries the download status off the main thread; the finished entity is only
			// published to the field on the UI thread.
			ApkManager.getInstance().checkDownloadStatus(entityList);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameDetailActivity.this.mAppInfoEntity = mAppInfoEntity;
					// Now that the entity exists, the title and download button can be drawn.
					initProgressBar();
				}
			});

		}
	}
	
	@Override
	public void setDownAllSize(long downLoadAllSize, int id) {
		
	}
	
	@Override
	public void setDownloadedSize(float downloadedSize, int id) {
		// Switches to the download progress drawable on each update and shows the new byte count
		// as a percentage.
		mMyProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.my_progress));
		mAppInfoEntity.setdownloadProgress(downloadedSize);
		setProgress();
	}
	
	@Override
	public void success(String srcUrl, String saveLocation, int id) {
		// Marks the entity installable in memory and binds the button to the installer, as
		// setAppStatus does for status 4.
		mMyProgressBar.setText(getString(R.string.install));
		mMyProgressBar.setProgress(100);
		mAppInfoEntity.setAppStatus(4);
		mMyProgressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApkManager.getInstance().installApk(GameDetailActivity.this,
						mAppInfoEntity.getPackageName() + ".apk");
			}
		});
		// When the downloaded byte count differs from the stored total, the total is replaced and
		// saved, so the bar computes 100% from then on.
		if (Float.valueOf(mAppInfoEntity.getTotalBytes()) != mAppInfoEntity.getdownloadProgress()) {
			mAppInfoEntity.setTotalBytes(String.valueOf(mAppInfoEntity.getdownloadProgress()));
			BaseDbAdapter.getInstance(this).updateDownloadAppTotalSizeInfo(mAppInfoEntity.getId(),
					String.valueOf(mAppInfoEntity.getdownloadProgress()));
		}
	}
	
	@Override
	public void failed(String srcUrl, Exception e, int id) {
		
	}
}
