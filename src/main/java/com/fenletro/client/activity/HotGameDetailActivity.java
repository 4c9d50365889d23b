/*
 * Shows one game's header details and a tabbed pager of fragments, and drives a single download
 * button from the game's numeric status. The game arrives either as a serialized AppInfoEntity or
 * only as a "gameId" extra; views are injected and filled only when one of them is present.
 * onResume re-checks the status through ApkManager and calls setAppStatus. setAppStatus relabels
 * the button and wires a click handler that changes the status, stores it through BaseDbAdapter
 * and renders again. As a DownLoadManager listener, the activity updates the percentage as bytes
 * arrive and switches to install on success; onDestroy unregisters it for mApkUrl.
 */
package com.fenletro.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prinoria.sdk.common.util.ConnectionUtil;
import com.jh.util.LogUtil;
import com.fenletro.client.R;
import com.fenletro.client.fragment.AppCommentFragment;
import com.fenletro.client.fragment.AppDetailFragment;
import com.fenletro.client.fragment.AppRelatedFragment;
import com.fenletro.client.fragment.BaseFragment;
import com.fenletro.client.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.manager.ApkManager;
import com.other.appmarket.manager.DownLoadManager;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 热门游戏详情页
 */
public class HotGameDetailActivity extends BaseActivity implements
		DownLoadManager.MutiDownLoadListener {

	/**
	 * Tab titles, chosen by position modulo the array length.
	 */
	private static final String[] CONTENT = new String[] { "简介", "相关", "评论" };
	private ViewPagerAdapter adapter;

	private AppDetailFragment appDetailFragment;
	private AppRelatedFragment appRelatedFragment;
	private AppCommentFragment appCommentFragment;

	/**
	 * URL of the download this screen listens to; it is used both to register and to unregister
	 * the listener.
	 */
	private String mApkUrl;
	private AppInfoEntity mAppInfoEntity;

	@ViewInject(R.id.icon)
	private ImageView m_icon;
	@ViewInject(R.id.name)
	private TextView m_name;
	@ViewInject(R.id.rating)
	private RatingBar m_rating;
	@ViewInject(R.id.classify)
	private TextView m_classify;
	@ViewInject(R.id.size)
	private TextView m_size;
	@ViewInject(R.id.language)
	private TextView m_language;
	@ViewInject(R.id.indicator)
	private PagerSlidingTabStrip m_indicator;
	@ViewInject(R.id.viewpager)
	private ViewPager m_viewpager;
	@ViewInject(R.id.btn_download)
	private Button m_btn_download;

	public String appDetailUrl = "http://api.apps.example/api.aspx?iszip=1&m=s";
	public String appRelevanceUrl = "http://api.apps.example/api.aspx?iszip=1&m=j";
	public String appCommentUrl = "http://api.apps.example/nocache/api.aspx?iszip=1&m=g";
	/**
	 * Game id handed to the detail and related fragments. It comes from the entity when there is
	 * one, otherwise from the "gameId" extra.
	 */
	private String id = null; // 游戏的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_detail);
		super.onCreate(savedInstanceState);

		TextView lewan_title_content = (TextView) findViewById(R.id.lewan_title_content);
		lewan_title_content.setText("游戏详情");

		// With neither an entity nor a non-empty gameId, the fields are not injected and no pager
		// is set, so only the title is shown.
		if (getIntentParams()) {
			DownLoadManager.getInstance().cleanListener();
			x.view().inject(this);
			fullData();
			adapter = new ViewPagerAdapter(getSupportFragmentManager());
			m_viewpager.setAdapter(adapter);
			// 绑定数据源
			m_indicator.setViewPager(m_viewpager);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initProgressBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownLoadManager.getInstance().unregisterReceivedNotifyListener(mApkUrl, this);
	}

	/**
	 * 下载进度条
	 */
	protected void initProgressBar() {
		// When the screen was opened with only a gameId, mAppInfoEntity is null and the button is
		// never set up.
		if (mAppInfoEntity != null) {
			ArrayList<AppInfoEntity> list = new ArrayList<AppInfoEntity>();
			list.add(mAppInfoEntity);
			ApkManager.getInstance().checkDownloadStatus(list);
			setAppStatus(mAppInfoEntity.getAppStatus());
		}
	}

	public void setAppStatus(final int appStatus) {
		LogUtil.println("itemBean name = " + mAppInfoEntity.getName()
				+ " appStatus= " + appStatus);
		// Status codes as handled here: 0 download, 1 or 2 waiting/downloading, 3 paused, 4
		// install, 5 update, 6 open. Any other value leaves the button untouched.
		switch (appStatus) {
		case 0: { // 下载
			setProgress();
			m_btn_download.setText(getString(R.string.download));
			m_btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ConnectionUtil
							.isConnected(getApplicationContext())) {
						showToast("网络未连接");
					} else {
						// Moves to status 2, stores it, and saves the record with the current
						// time. The recursive call then enters the 1/2 branch, which starts the
						// download.
						mAppInfoEntity
								.setAppStatus(2);
						BaseDbAdapter
								.getInstance(getApplicationContext())
								.updateDownloadAppInfo(mAppInfoEntity.getId(),
										mAppInfoEntity.getAppStatus());
						mAppInfoEntity.setDownloadTime(String
								.valueOf(System.currentTimeMillis()));
						BaseDbAdapter.getInstance(getApplicationContext()).saveDownloadAppInfo(mAppInfoEntity);
						setAppStatus(mAppInfoEntity.getAppStatus());
					}
				}
			});
		}
			break;
		case 1:
		case 2: { // 等待
			setProgress();
			m_btn_download.setText(getString(R.string.wait));
			m_btn_download.setClickable(false);
			m_btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ConnectionUtil.isConnected(getApplicationContext())) {
						showToast("网络未连接");
					} else {
						// Clicking while downloading pauses: status 3 and the current progress are
						// stored, the download is stopped, and the button is rendered again as
						// paused.
						mAppInfoEntity.setAppStatus(3);
						BaseDbAdapter.getInstance(getApplicationContext())
								.updateDownloadAppInfo(mAppInfoEntity.getId(),
										mAppInfoEntity.getAppStatus());
						BaseDbAdapter
								.getInstance(getApplicationContext())
								.updateDownloadProgressAppInfo(
										mAppInfoEntity.getId(),
										mAppInfoEntity.getdownloadProgress());
						DownLoadManager.getInstance().stopDownload(
								mAppInfoEntity.mApkUrl);
						DownLoadManager
								.getInstance()
								.unregisterReceivedNotifyListener(mApkUrl);
						setAppStatus(mAppInfoEntity.getAppStatus());
					}
				}
			});

			// Every entry into status 1 or 2 resolves the URL and starts the download, so this
			// branch both displays the state and starts the transfer.
			getApkDownloadUrl(mAppInfoEntity.getPackageId());

		}
			break;
		case 3: { // 暂停
			setProgress();
			m_btn_download.setText(getString(R.string.restart));
			m_btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resuming sets status 2 with no network check. The recursive render goes
					// through the 1/2 branch, which restarts the download.
					mAppInfoEntity.setAppStatus(2);
					BaseDbAdapter.getInstance(getApplicationContext())
							.updateDownloadAppInfo(mAppInfoEntity.getId(),
									mAppInfoEntity.getAppStatus());
					setAppStatus(mAppInfoEntity.getAppStatus());
				}
			});
		}
			break;
		case 4: // 安装
			m_btn_download.setText(getString(R.string.install));
			m_btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The file to install is named after the package name plus ".apk".
					ApkManager.getInstance().installApk(
							HotGameDetailActivity.this,
							mAppInfoEntity.getPackageName() + ".apk");
				}
			});
			break;
		case 5: { // 更新
			m_btn_download.setText(getString(R.string.updateapp));
			m_btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ConnectionUtil.isConnected(getApplicationContext())) {
						showToast("网络未连接");
					} else {
						mAppInfoEntity
								.setAppStatus(2);
						BaseDbAdapter
								.getInstance(getApplicationContext())
								.updateDownloadAppInfo(mAppInfoEntity.getId(),
										mAppInfoEntity.getAppStatus());
						setAppStatus(mAppInfoEntity.getAppStatus());
						mAppInfoEntity.setDownloadTime(String
								.valueOf(System.currentTimeMillis()));
						getApkDownloadUrl(mAppInfoEntity.getPackageId());
						BaseDbAdapter.getInstance(getApplicationContext()).saveDownloadAppInfo(mAppInfoEntity);
					}
				}
			});
		}
			break;
		case 6: { // 打开
			m_btn_download.setText(getString(R.string.openapp));
			m_btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApkManager.getInstance().startApk(
							HotGameDetailActivity.this,
							mAppInfoEntity.getPackageName());
				}
			});
		}
			break;
		default:
			break;
		}
	}

	protected void setProgress() {
		// Percentage is progress*100/total, truncated. For example, 2,500,000 of 10,000,000 bytes
		// gives 25. A non-numeric total makes Float.valueOf throw.
		final float progress = mAppInfoEntity.getdownloadProgress(); // 当前进度
		float maxProgress = Float.valueOf(mAppInfoEntity.getTotalBytes());
		int rate = (int) (progress * 100 / maxProgress);
		LogUtil.println("rate " + rate);
		m_btn_download.setText(String.valueOf(rate) + "%");
	}

	/**
	 * 下载
	 */
	protected void getApkDownloadUrl(String appPackageId) {
		try {
			// Prefers the entity's own URL and falls back to the one stored for its id. If both
			// are empty, nothing starts, but setDownUrlList still runs. Any exception is printed
			// and swallowed.
			mApkUrl = mAppInfoEntity.getmApkUrl();
			if (TextUtils.isEmpty(mApkUrl)) {
				mApkUrl = BaseDbAdapter.getInstance(getApplicationContext())
						.getDownloadUrl(mAppInfoEntity.getId());
			}
			if (!TextUtils.isEmpty(mApkUrl))
				startDownload(mApkUrl);
			ApkManager.getInstance().setDownUrlList(appPackageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers this activity for the URL before starting, so early progress callbacks reach it.
	 * It also re-enables the button and records the URL and status 2 on the entity.
	 */
	protected void startDownload(String apkUrl) {
		m_btn_download.setClickable(true);
		DownLoadManager.getInstance().registerReceivedNotifyListener(apkUrl,
				HotGameDetailActivity.this);
		mAppInfoEntity.setmApkUrl(mApkUrl);
		mAppInfoEntity.setAppStatus(2);
		DownLoadManager.getInstance().startDownload(mAppInfoEntity);

	}

	// 绑定 ViewPager
	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Creates each fragment once and caches it in a field. Detail and related get the game id,
		 * comments gets none, and a position outside 0–2 returns null.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
			case 0: {
				if (appDetailFragment == null) {
					appDetailFragment = AppDetailFragment.newInstance(id);
				}
				fragment = appDetailFragment;
			}
				break;
			case 1: {
				if (appRelatedFragment == null) {
					appRelatedFragment = AppRelatedFragment.newInstance(id);
				}
				fragment = appRelatedFragment;
			}
				break;
			case 2: {
				if (appCommentFragment == null) {
					appCommentFragment = new AppCommentFragment();
				}
				fragment = appCommentFragment;
			}
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public String getPageTitle(int position) {
			return CONTENT[position % CONTENT.length];
		}
	}

	/**
	 * 获取intent 参数
	 */
	private boolean getIntentParams() {
		// Returns true when the entity is present, or when it is absent but gameId is non-empty.
		Intent intent = getIntent();
		if (intent != null) {
			mAppInfoEntity = (AppInfoEntity) intent
					.getSerializableExtra("AppInfoEntity");
			if (mAppInfoEntity == null) {
				id = intent.getStringExtra("gameId");
				if (!TextUtils.isEmpty(id)) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 填充数据
	 */
	private void fullData() {
		if (mAppInfoEntity != null)
			id = mAppInfoEntity.getId();
		if (mAppInfoEntity != null) {
			m_name.setText(mAppInfoEntity.getName());
			m_classify.setText(mAppInfoEntity.getGameType());
			// Score is halved into stars; for example, "7" becomes 3.5. A non-numeric score throws
			// here, and this call is not caught.
			int score = Integer.valueOf(mAppInfoEntity.getScore());
			float newScore = score / 2.0F;
			m_rating.setRating(newScore);
			try {
				// A non-numeric total size is caught, leaving the size text as laid out.
				m_size.setText("大小："
						+ Formatter.formatFileSize(getApplicationContext(),
								Long.valueOf(mAppInfoEntity.getTotalBytes())));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Language 0 means English; any other value is shown as Chinese.
			if (mAppInfoEntity.getLanguage() == 0) {
				m_language.setText("语言：英文");
			} else {
				m_language.setText("语言：中文");
			}

			ImageLoader.getInstance()
					.displayImage(mAppInfoEntity.getIcon(), m_icon);// 加载图标
		}
	}

	@Override
	public void setDownAllSize(long downLoadAllSize, int id) {

	}

	/**
	 * Stores the byte count as progress and refreshes the percentage text.
	 */
	@Override
	public void setDownloadedSize(float downloadedSize, int id) {
		mAppInfoEntity.setdownloadProgress(downloadedSize);
		setProgress();
	}

	/**
	 * Status 4 is set only on the in-memory entity here. If the stored total differs from the
	 * bytes received, the total is replaced with that count and saved, so later percentages
	 * compute to 100.
	 */
	@Override
	public void success(String srcUrl, final String saveLocation, int id) {
		m_btn_download.setText(getString(R.string.install));
		mAppInfoEntity.setAppStatus(4);
		m_btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 安装
				ApkManager.getInstance().installApk(HotGameDetailActivity.this,
						mAppInfoEntity.getPackageName() + ".apk");
			}
		});

		// 设置总大小
		if (Float.valueOf(mAppInfoEntity.getTotalBytes()) != mAppInfoEntity
				.getdownloadProgress()) {
			mAppInfoEntity.setTotalBytes(String.valueOf(mAppInfoEntity
					.getdownloadProgress()));
			BaseDbAdapter.getInstance(this).updateDownloadAppTotalSizeInfo(
					mAppInfoEntity.getId(),
					String.valueOf(mAppInfoEntity.getdownloadProgress()));
		}

	}

	@Override
	public void failed(String srcUrl, Exception e, int id) {

	}
}
