/*
 * Shows a menu screen with three kinds of action. Some items swap a fragment into R.id.main and
 * add it to the back stack, others start activities, and download management and lottery are gated
 * on GlobleParams.ISLOGIN. The cache size is computed again on every resume and after a confirmed
 * clear. Phone and SD card memory are read once on a background thread, and the results are posted
 * back to the UI thread to fill text views and progress bars.
 */
package com.fenletro.client.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.activity.DownloadMgrActivity;
import com.fenletro.client.activity.LotteryActivity;
import com.fenletro.client.activity.MyGiftHistoryActivity;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.utils.DataCleanManager;
import com.other.appmarket.utils.GetMemoryInfoUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 菜单类
 */
public class AdminFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.cachesize)
    private TextView        m_text_cachesize;          // 缓存大小
    @ViewInject(R.id.clear)
    private RelativeLayout  m_btn_clear;               // 清除缓存
    @ViewInject(R.id.btn_setting)
    private LinearLayout    m_btn_setting;             // 设置
    @ViewInject(R.id.btn_feedback)
    private LinearLayout    m_btn_feedback;            // 意见反馈
    @ViewInject(R.id.btn_about)
    private LinearLayout    m_btn_about;               // 关于我们
    @ViewInject(R.id.btn_download_manager)
    private LinearLayout    m_btn_download_manager;    // 下载管理
    @ViewInject(R.id.btn_gift)
    private LinearLayout    m_btn_gift;                // 我的礼包
    @ViewInject(R.id.btn_lottery)
    private LinearLayout    m_btn_lottery;             // 我参与的抽奖
    @ViewInject(R.id.memoryValue)
    private TextView 		m_memoryValue;				//手机内存值
    @ViewInject(R.id.memoryBar)
    private ProgressBar 		m_memoryBar;				//手机内存条
    @ViewInject(R.id.sdCardValue)
    private TextView 		m_sdCardValue;				//sd卡内存值
    @ViewInject(R.id.sdCardBar)
    private ProgressBar 		m_sdCardBar;				//sd卡内存条
    /**
     * Kept in fields so that repeated clicks reuse the same fragment instances rather than
     * building new ones.
     */
    private FeedbackMsgFragment	feedbackFragment;								//反馈信息
    private AboutFragment		aboutFragment;									//关于我们


	/**
	 * 返回布局资源
	 */
	@Override
	protected int getContextView() {
		return R.layout.layout_menu_frame;
	}
	
	public AdminFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 注入视图并初始化菜单
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection must come before initMenu, which sets listeners on the injected views.
		x.view().inject(this,getView());

		initMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume so the label reflects cache changes made while other screens
		// were in front.
		findFolderSize();
	}

	/**
	 * 各个按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		FragmentTransaction ts = null;
		if (getActivity() != null) {
			ts = getActivity().getSupportFragmentManager().beginTransaction();
		}
		// The back stack entry and animations are set before branching but only take effect for
		// items that put a replace into the transaction. Only the pop-exit slot has an animation,
		// so the replaced fragment animates out only when the user goes back.
		ts.addToBackStack(null);
		ts.setCustomAnimations(0, 0, 0, R.anim.lewan_view_right_out);
			
		// The settings item shows the same cached feedbackFragment as the feedback item, and it
		// commits and runs its transaction immediately before returning.
		if (v == m_btn_setting) {
			if (feedbackFragment == null) {
				feedbackFragment = new FeedbackMsgFragment();
			}
			ts.replace(R.id.main, feedbackFragment);
			ts.commit();
			getActivity().getSupportFragmentManager().executePendingTransactions();
			return;
		} else if (v == m_btn_feedback) {
			if (feedbackFragment == null) {
				feedbackFragment = new FeedbackMsgFragment();
			}
			ts.replace(R.id.main, feedbackFragment);
		} else if (v == m_btn_about) {
			if (aboutFragment == null) {
				aboutFragment = new AboutFragment();
			}
			ts.replace(R.id.main, aboutFragment);
		} else if (v == m_btn_download_manager) {
			// When not logged in, UserActivity opens instead and the method returns, so
			// DownloadMgrActivity is not started and the transaction stays uncommitted.
			if (!GlobleParams.getInstance().ISLOGIN) {
				startActivity(new Intent(getActivity(), UserActivity.class));
				startAnimation();
				showToast("登录后才能操作");
				return;
			}
			startActivity(new Intent(getActivity(), DownloadMgrActivity.class));
			startAnimation();
		} else if (v == m_btn_gift) {
			// Gift history opens with no login check, unlike the download manager and lottery
			// items.
			startActivity(new Intent(getActivity(), MyGiftHistoryActivity.class));
			startAnimation();
		} else if (v == m_btn_lottery) {
			if (!GlobleParams.getInstance().ISLOGIN) {
				startActivity(new Intent(getActivity(), UserActivity.class));
				startAnimation();
				showToast("登录后才可以抽奖");
				return;
			}
			startActivity(new Intent(getActivity(), LotteryActivity.class));
			startAnimation();
		} else if (v == m_btn_clear) {
			// Only shows the dialog; the cache is cleared when the positive button is pressed.
			showClearCacheDialog();
		}
		if (!ts.isEmpty()) { // the items that open an activity or a dialog leave it empty
			ts.commit();
		}
		if (getActivity() != null) {
			// Runs the committed replace right away instead of on a later pass of the main loop.
			getActivity().getSupportFragmentManager().executePendingTransactions();
		}
	}

	/**
	 * 弹出清除缓存确认对话框
	 */
	private void showClearCacheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("清除缓存").setMessage("清除缓存会清空本地的缓存文件，您确定要继续？").setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DataCleanManager.cleanInternalCache(getActivity());
						// Refreshes the label so it shows the size after cleaning.
						findFolderSize();
					}
				});
		builder.show();
	}

	public void startAnimation() {
		// Sets the animation for the activity that was just started, so it must be called after
		// startActivity.
		getActivity().overridePendingTransition(R.anim.lewan_view_right_in,
				R.anim.lewan_view_left_out);
	}

	/**
	 * 获得缓存的大小并显示
	 */
	public void findFolderSize() {
		// An empty string is shown if measuring or formatting the cache throws.
		String size = "";
		try {
			long filesize = DataCleanManager.getFolderSize(getActivity().getCacheDir());
			size = DataCleanManager.getFormatSize(filesize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		m_text_cachesize.setText(size);
	}

	/**
	 * 设置点击事件监听
	 */
	private void initMenu() {
		m_btn_setting.setOnClickListener(this);
		m_btn_feedback.setOnClickListener(this);
		m_btn_about.setOnClickListener(this);
		m_btn_clear.setOnClickListener(this);
		m_btn_download_manager.setOnClickListener(this);
		m_btn_gift.setOnClickListener(this);
		m_btn_lottery.setOnClickListener(this);		
		// Memory figures are read once when the view is set up, not on each resume.
		readMemoryInfo();
	}

	/**
	 * 后台读取手机内存和sd卡信息, 在主线程中显示
	 */
	private void readMemoryInfo (){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final Activity activity = getActivity(); // the fragment may be detached meanwhile
				if (activity == null) {
					return;
				}
				// Storage is queried on this worker thread; the views are only touched inside
				// runOnUiThread.
				String phoneSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				String phoneMemInfo = GetMemoryInfoUtils.getPhoneMemoryInfo(activity);
				String sdMemInfo = GetMemoryInfoUtils.getPhoneMemInfo(activity, phoneSdPath, true);
				// In each split result, index 0 is shown as text and index 1 must parse as an
				// integer for setProgress.
				final String memInfos[] = GetMemoryInfoUtils.splitMemInfo(phoneMemInfo);
				final String sdInfos[] = GetMemoryInfoUtils.splitMemInfo(sdMemInfo);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_memoryValue.setText(memInfos[0]);
						m_memoryBar.setProgress(Integer.valueOf(memInfos[1]));
						m_sdCardValue.setText(sdInfos[0]);
						m_sdCardBar.setProgress(Integer.valueOf(sdInfos[1]));
					}
				});
			}
		}).start();
	}
}
