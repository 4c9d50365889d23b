/*
 * Hosts the main screen: a five-tab bottom bar that swaps fragments inside R.id.rl_middle, a title
 * bar with a search popup and a button that opens CaptureActivity, and launchers for the download,
 * gift and lottery screens. onCreate injects views, wires click listeners, selects tab 0 and may
 * log in automatically with stored credentials. setTabSelection is the single path for tab
 * changes. It keeps one lazily created fragment per tab, hides them all, then shows or adds the
 * chosen one, and records it in currentFragmentIndex. The search popup is built once, refilled
 * from saved history on each open, and passes the keyword to SearchResultActivity. Back is
 * intercepted so the activity finishes only on a second press within two seconds.
 */
package com.fenletro.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.UserHistory;
import com.fenletro.client.domain.UserInfo;
import com.fenletro.client.engine.HistoryUtils;
import com.fenletro.client.engine.UserLoginEngine;
import com.fenletro.client.fragment.AboutFragment;
import com.fenletro.client.fragment.AdminFragment;
import com.fenletro.client.fragment.FeedbackMsgFragment;
import com.fenletro.client.fragment.GameFragment;
import com.fenletro.client.fragment.GiftFragment;
import com.fenletro.client.fragment.HomeFragment;
import com.fenletro.client.widget.AutoEditText;
import com.other.appmarket.utils.GetMemoryInfoUtils;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements View.OnClickListener{

	
	
	
	/**
	 * The annotated fields are filled by x.view().inject in onCreate and stay null before that
	 * call.
	 */
	@ViewInject(R.id.lewan_menu1)
	private LinearLayout m_lewan_menu1;
	@ViewInject(R.id.lewan_menu2)
	private LinearLayout m_lewan_menu2;
	@ViewInject(R.id.lewan_menu3)
	private LinearLayout m_lewan_menu3;
	@ViewInject(R.id.lewan_menu4)
	private LinearLayout m_lewan_menu4;
	@ViewInject(R.id.lewan_menu5)
	private LinearLayout m_lewan_menu5;
	
	@ViewInject(R.id.menu_frame)
	private RelativeLayout m_menu_frame;
	
	@ViewInject(R.id.menu01text)
	private TextView m_menu01text;
	@ViewInject(R.id.menu02text)
	private TextView m_menu02text;
	@ViewInject(R.id.menu03text)
	private TextView m_menu03text;
	@ViewInject(R.id.menu04text)
	private TextView m_menu04text;
	@ViewInject(R.id.menu05text)
	private TextView m_menu05text;
	
	@ViewInject(R.id.memoryBar)
	private ProgressBar m_memoryBar;
	@ViewInject(R.id.memoryValue)
	private TextView m_memoryValue;
	
	@ViewInject(R.id.sdCardBar)
	private ProgressBar m_sdCardBar;
	@ViewInject(R.id.sdCardValue)
	private TextView m_sdCardValue;
	
	@ViewInject(R.id.btn_download_manager)
	private LinearLayout m_btn_download_manager;
	@ViewInject(R.id.btn_gift)
	private LinearLayout m_btn_gift;
	@ViewInject(R.id.btn_lottery)
	private LinearLayout m_btn_lottery;
	
	@ViewInject(R.id.btn_about)
	private LinearLayout m_btn_about;
	@ViewInject(R.id.btn_feedback)
	private LinearLayout m_btn_feedback;
	@ViewInject(R.id.btn_setting)
	private LinearLayout m_btn_setting;
	/**
	 * These are looked up by id in initContentView instead of being injected.
	 */
	private View m_iv_left, m_iv_right, m_layout_title;
	
	private View m_rl_search;

	public static final int SUCCESS = 0;
	public static final int FAILED = 1;

	
	/**
	 * Each tab has one instance, created by setTabSelection on first selection and reused after
	 * that; null means the tab has never been opened.
	 */
	private HomeFragment homeFragment;
	private GameFragment gameFragment;	//普通游戏
	private GiftFragment giftFragment;	//礼包列表
	private AdminFragment adminFragment; //个人信息
	/**
	 * menuOnClick places this fragment and aboutFragment in R.id.main rather than the tab
	 * container, so hideFragments leaves them alone.
	 */
	private FeedbackMsgFragment feedbackFragment;
	/**
	 * pw and autoSearch are created together in initPopWindow, so both stay null until the search
	 * bar is first tapped.
	 */
	private PopupWindow pw;
	private AutoEditText autoSearch;
	private GameFragment singleGameFragment;	//单机游戏
	private AboutFragment aboutFragment;
	/**
	 * -1 means no tab is selected yet, so the first setTabSelection(0) from onCreate gets past the
	 * equality check.
	 */
	private int currentFragmentIndex = -1;

	/**
	 * Each press replaces R.id.main with the matching fragment in a transaction added to the back
	 * stack. The only custom animation is the pop-exit one, and fragment instances are reused
	 * across presses.
	 */
	public View.OnClickListener menuOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
			ts.addToBackStack(null);
			ts.setCustomAnimations(0, 
					0, 0,
					R.anim.lewan_view_right_out);
			if (v == m_btn_setting) {
				if (feedbackFragment == null) {
					feedbackFragment = new FeedbackMsgFragment();
				}
				ts.replace(R.id.main, feedbackFragment);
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
			}
			ts.commit();
			// Runs the commit now rather than on a later main-loop pass, so the fragment is
			// attached when onClick returns.
			getSupportFragmentManager().executePendingTransactions();
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView, because the annotated fields are found in that layout and
		// every later step uses them.
		x.view().inject(this);
		
		// Screen size in pixels, stored in shared static fields for use by other code.
		GlobleParams.windowWidthPx = getResources().getDisplayMetrics().widthPixels;
		GlobleParams.windowHeightPx = getResources().getDisplayMetrics().heightPixels;
		
		initContentView();
		
		initBottom();
		// Builds the first tab; it needs the menu text views injected above.
		setTabSelection(0);
		autoLogin();
	}
	
	/**
	 * A login request with the user's stored code and password is sent only when the isAutoLogin
	 * preference is true and getCurrentUser returns a user; otherwise nothing happens.
	 */
	private void autoLogin() {
		boolean isAutoLogin = sp.getBoolean("isAutoLogin", false);
		if (isAutoLogin) {
			UserInfo user = getCurrentUser();
			if (user != null) {
				new UserLoginEngine(MainActivity.this).sendLoginRequest(user.code, user.password, false);
			}
		}
	}
	
	private void initBottom() {
		m_lewan_menu1.setOnClickListener(this);
		m_lewan_menu2.setOnClickListener(this);
		m_lewan_menu3.setOnClickListener(this);
		m_lewan_menu4.setOnClickListener(this);
		m_lewan_menu5.setOnClickListener(this);
	}
	
	private void initContentView() {
		m_iv_left = findViewById(R.id.iv_left);
		m_rl_search = findViewById(R.id.layout_search);
		m_iv_right = findViewById(R.id.iv_title_qrcode);
		m_layout_title = findViewById(R.id.layout_title);
		m_iv_left.setOnClickListener(this);
		m_iv_right.setOnClickListener(this);
		m_rl_search.setOnClickListener(this);
	}
	
	
	private void initMenu() {
		m_menu_frame.setPadding(0, 30, GlobleParams.windowWidthPx * 1 / 3, 30);
		m_btn_setting.setOnClickListener(menuOnClick);
		m_btn_feedback.setOnClickListener(menuOnClick);
		m_btn_about.setOnClickListener(menuOnClick);
		m_btn_download_manager.setOnClickListener(this);
		m_btn_gift.setOnClickListener(this);
		m_btn_lottery.setOnClickListener(this);
		
		readMemoryInfo();
	}
	
	
	private void readMemoryInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String phoneSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				final String phoneMemInfo = GetMemoryInfoUtils.getPhoneMemoryInfo(MainActivity.this);
				final String sdMemInfo = GetMemoryInfoUtils.getPhoneMemInfo(MainActivity.this, phoneSdPath, true);
				final String[] memInfos = GetMemoryInfoUtils.splitMemInfo(phoneMemInfo);
				final String[] sdInfos = GetMemoryInfoUtils.splitMemInfo(sdMemInfo);
				runOnUiThread(new Runnable() {
					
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
	
	/**
	 * Returns true but adds no items, so the options menu has no entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Handles every click registered with this activity as listener. The left title icon and
		// the first tab both select tab 0, and the five tab buttons map to indices 0 to 4 in
		// order.
		if (v == m_iv_left) {
			setTabSelection(0);
		} else if (v == m_iv_right) {
			Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
			startActivity(intent);
		} else if (v == m_lewan_menu1) {
			setTabSelection(0);
		} else if (v == m_lewan_menu2) {
			setTabSelection(1);
		} else if (v == m_lewan_menu3) {
			setTabSelection(2);
		} else if (v == m_lewan_menu4) {
			setTabSelection(3);
		} else if (v == m_lewan_menu5) {
			setTabSelection(4);
		} else if (v == m_btn_download_manager) {
			Intent intent = new Intent(MainActivity.this, DownloadMgrActivity.class);
			startActivity(intent);
			startAnimation();
		} else if (v == m_btn_gift) {
			Intent intent = new Intent(this, MyGiftHistoryActivity.class);
			startActivity(intent);
			startAnimation();
		} else if (v == m_btn_lottery) {
			
			// The login flag is read at click time. When it is false, the login screen opens
			// instead of the lottery, with a toast saying a login is needed before drawing.
			boolean isLogin = GlobleParams.getInstance().ISLOGIN;
			if (!isLogin) {
				Intent intent = new Intent(this, UserActivity.class);
				startActivity(intent);
				startAnimation();
				showToast("登录后才可以抽奖");
			} else {
				Intent intent = new Intent(this, LotteryActivity.class);
				startActivity(intent);
				startAnimation();
			}
		} else if (v == m_rl_search) {
			showSearchBarPopWindow();
		}
	}
	
	/**
	 * The popup is created on first use only, and its contents are refreshed on every open.
	 */
	private void showSearchBarPopWindow() {
		if (pw == null) {
			initPopWindow();
		}
		// History is reread on each open, so keywords saved by goSearch show up next time; a null
		// result becomes an empty list before setData.
		List<UserHistory> listHis = HistoryUtils.getUserHistory(this);
		if (listHis == null) {
			listHis = new ArrayList<UserHistory>();
		}
		autoSearch.setData(listHis);
		autoSearch.setText("");
		// The popup is placed at the top-left of the title layout's window; with MATCH_PARENT size
		// it covers the screen.
		pw.showAtLocation(m_layout_title, Gravity.TOP | Gravity.LEFT, 0, 0);
		showInputMethod();
	}
	
	private void initPopWindow() {
		View contentView = View.inflate(MainActivity.this, R.layout.pop_search2, null);
		// The last argument makes the popup focusable, so the edit text can take focus and
		// keyboard input.
		pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置点击外部消失
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		autoSearch = (AutoEditText) contentView.findViewById(R.id.lewan_auto_edt_search);//搜索框
		ListView listView = (ListView) contentView.findViewById(R.id.listView);
		View gosearch = contentView.findViewById(R.id.gosearch);
		autoSearch.setListView(listView);
		autoSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action starts a search and is consumed; other actions
				// return false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					goSearch();
					flag = true;
				}
				return flag;
			}
		});
		gosearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goSearch();
			}
		});
		// Taps on the popup's root area close it; child views that handle their own clicks are not
		// affected.
		pw.getContentView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
	
	/**
	 * Null or empty text only shows a toast and keeps the popup open. Otherwise the keyword is
	 * saved to history first, the popup is dismissed, and the keyword is passed to
	 * SearchResultActivity under the extra "key".
	 */
	private void goSearch() {
		String key = autoSearch.getText().toString();
		if (TextUtils.isEmpty(key)) {
			showToast("请输入关键字");
		} else {
			HistoryUtils.saveUserHistory(getApplicationContext(), key);
			pw.dismiss();
			Intent intent = new Intent(MainActivity.this, SearchResultActivity.class);
			intent.putExtra("key",  key);
			startActivity(intent);
		}
	}
	
	public void showInputMethod() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so if the keyboard is already showing, this
		// call hides it.
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	/**
	 * Reselecting the current tab returns at once. Otherwise all labels are reset and every
	 * existing tab fragment is hidden; the chosen tab is highlighted and its fragment is either
	 * added on first use or shown and reloaded. Example: the sequence 0, 1, 0 adds HomeFragment,
	 * adds the net-game fragment, then shows HomeFragment again and calls its loadData. An index
	 * outside 0 to 4 hides every tab and highlights none, but is still stored as current.
	 */
	public void setTabSelection(int index) {
		if (index == currentFragmentIndex) {
			return ;
		}
		initBottomMenu();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(ft);
		switch (index) {
		case 0:
			m_menu01text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_01_checked, 0, 0);
			m_menu01text.setTextColor(0xFF19C3E5);
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				ft.add(R.id.rl_middle, homeFragment);
			} else {
				ft.show(homeFragment);
				homeFragment.loadData();
			}	
			break;
		case 1:
			m_menu02text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_02_checked, 0, 0);
			m_menu02text.setTextColor(0xFF19C3E5);
			if (gameFragment == null) {
				gameFragment = GameFragment.newInstance(GameFragment.NET_GAME);
				ft.add(R.id.rl_middle, gameFragment);
			} else {
				ft.show(gameFragment);
				gameFragment.loadData(true);
			}
			break;
		case 2:
			m_menu03text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_03_checked, 0, 0);
			m_menu03text.setTextColor(0xFF19C3E5);
			if (singleGameFragment == null) {
				singleGameFragment = GameFragment.newInstance(GameFragment.SINGLE_GAME);
				ft.add(R.id.rl_middle, singleGameFragment);
			} else {
				ft.show(singleGameFragment);
				singleGameFragment.loadData(true);
			}
			break;
		case 3:
			m_menu04text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_04_checked, 0, 0);
			m_menu04text.setTextColor(0xFF19C3E5);
			if (giftFragment == null) {
				giftFragment = new GiftFragment();
			}

			// This tab checks isAdded rather than null, so a fragment that was created but never
			// added still gets added.
			if (!giftFragment.isAdded()) {
				ft.add(R.id.rl_middle, giftFragment);
			} else {
				ft.show(giftFragment);
				giftFragment.loadData();
			}
			break;
		case 4:
			m_menu05text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_05_checked, 0, 0);
			m_menu05text.setTextColor(0xFF19C3E5);
			// Unlike the other tabs, this one is shown again without reloading data.
			if (adminFragment == null) {
				adminFragment = new AdminFragment();
				ft.add(R.id.rl_middle, adminFragment);
			} else {
				ft.show(adminFragment);
			}
			break;
		}
		ft.commit();
		// The transaction runs synchronously, so the fragment state matches currentFragmentIndex
		// by the time this method returns.
		getSupportFragmentManager().executePendingTransactions();
		currentFragmentIndex = index;
	}
	
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 *
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created can be hidden. Tab fragments are never removed, so their
		// views persist while hidden.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (gameFragment != null) {
			transaction.hide(gameFragment);
		}
		if (singleGameFragment != null) {
			transaction.hide(singleGameFragment);
		}
		if (giftFragment != null) {
			transaction.hide(giftFragment);
		}
		if (adminFragment != null) {
			transaction.hide(adminFragment);
		}
	}
	
	/**
	 * 清除掉所有的选中状态。
	 *
	 */
	private void initBottomMenu() {
		// Every tab gets its unselected icon and grey text; setTabSelection then recolors only the
		// chosen tab.
		m_menu01text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_01_normal, 0, 0);
		m_menu02text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_02_normal, 0, 0);
		m_menu03text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_03_normal, 0, 0);
		m_menu04text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_04_normal, 0, 0);
		m_menu05text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_05_normal, 0, 0);
		m_menu01text.setTextColor(0xFF6A6761);
		m_menu02text.setTextColor(0xFF6A6761);
		m_menu03text.setTextColor(0xFF6A6761);
		m_menu04text.setTextColor(0xFF6A6761);
		m_menu05text.setTextColor(0xFF6A6761);
	}
	
	private void shake() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件  
		m_iv_left.startAnimation(shake); //给组件播放动画效果 
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Time of the last Back press that showed the exit toast; starting at 0 means the first press
	 * always shows it.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// A second Back press within 2000 ms of the toast finishes the activity. Example:
			// presses at t and t+1500 exit, while presses at t and t+2500 only show the toast
			// again and restart the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The Back key-down is always consumed here and never passed to super.onKeyDown; other
			// keys are.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
