/*
 * Shows a personal-center screen whose layout switches between a logged-in view and a logged-out
 * view, based on the ISLOGIN flag of the shared GlobleParams singleton. onCreate injects the views
 * with xUtils and registers this activity as the single click listener. onResume re-renders the
 * state every time, so a login done in another screen shows up when the user returns. onClick lets
 * some items work without a login; the rest ask the user to log in first. Logout clears the
 * session fields on the singleton and re-renders the screen at once.
 */
package com.fenletro.client.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.widget.MyItemView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PersonalCentralityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These fields are bound by x.view().inject in onCreate and stay null until that call.
	 */
	@ViewInject(R.id.ll_login)
	private LinearLayout m_ll_login;
	@ViewInject(R.id.ll_not_login)
	private LinearLayout m_ll_not_login;
	@ViewInject(R.id.riv_avatar)
	private ImageView m_riv_avatar;
	@ViewInject(R.id.tv_name)
	private TextView m_tv_name;
	@ViewInject(R.id.tv_level)
	private TextView m_tv_level;
	@ViewInject(R.id.tv_gold)
	private TextView m_tv_gold;
	@ViewInject(R.id.tv_logout)
	private TextView m_tv_logout;
	@ViewInject(R.id.tv_message)
	private TextView m_tv_message;

	@ViewInject(R.id.my_gift)
	private MyItemView m_my_gift;
	@ViewInject(R.id.change_password)
	private MyItemView m_change_password;
	@ViewInject(R.id.exchange_centrality)
	private MyItemView m_exchange_centrality;
	@ViewInject(R.id.lottery)
	private MyItemView m_lottery;
	@ViewInject(R.id.register)
	private MyItemView m_register;

	@ViewInject(R.id.login_btn)
	private TextView m_login_btn;
	@ViewInject(R.id.lewan_title_goback)
	private ImageView m_lewan_title_goback;
	@ViewInject(R.id.lewan_title_content)
	private TextView m_lewan_title_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_centrality);
		// This must run after setContentView so the ids resolve, and before setListener, which
		// uses the injected fields.
		x.view().inject(this);
		m_lewan_title_content.setText("个人中心");
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// It runs on every resume rather than once, so a state changed in UserActivity or
		// elsewhere is reflected when this screen comes back.
		initView();
	}

	private void initView() {
		// When logged in, the profile values come from the singleton, logout is shown and register
		// is hidden; the else branch reverses all four visibilities.
		if (GlobleParams.getInstance().ISLOGIN) {
			m_ll_not_login.setVisibility(View.GONE);
			m_ll_login.setVisibility(View.VISIBLE);
			m_tv_logout.setVisibility(View.VISIBLE);
			m_register.setVisibility(View.GONE);
			m_tv_name.setText("用户名 : " + GlobleParams.getInstance().USER_CODE);
			// Html.fromHtml renders each &#160; entity as a non-breaking space, which pads the
			// two-character label.
			m_tv_level.setText(Html.fromHtml("等&#160;&#160;&#160;&#160;级 : " + GlobleParams.getInstance().LEVEL));
			m_tv_gold.setText("乐玩币 : " + GlobleParams.getInstance().LEWANMONEY);
		} else {
			m_ll_login.setVisibility(View.GONE);
			m_ll_not_login.setVisibility(View.VISIBLE);
			m_tv_logout.setVisibility(View.GONE);
			m_register.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every view shares this one listener, and onClick tells them apart by reference comparison.
	 */
	private void setListener() {
		m_lewan_title_goback.setOnClickListener(this);
		m_login_btn.setOnClickListener(this);
		m_tv_logout.setOnClickListener(this);
		m_tv_message.setOnClickListener(this);
		m_riv_avatar.setOnClickListener(this);
		m_my_gift.setOnClickListener(this);// 我的礼包
		m_change_password.setOnClickListener(this);// 修改密码
		m_exchange_centrality.setOnClickListener(this);// 兑换中心
		m_lottery.setOnClickListener(this);// 乐玩币抽奖
		m_register.setOnClickListener(this);
	}

	/**
	 * The branch order matters: the views that need no login are tested first, and any other view
	 * falls into the final else, which checks ISLOGIN. Branches that return early skip
	 * startAnimation at the end.
	 */
	@Override
	public void onClick(View v) {
		/**
		 * 登录 点击个人信息
		 */
		if (v == m_login_btn || v == m_tv_message || v == m_riv_avatar) {
			// When the user is already logged in, these entry points do nothing, and the
			// transition animation is skipped too.
			if (GlobleParams.getInstance().ISLOGIN) {// 已经登录就不跳转
				return;
			}
			Intent intent = new Intent(PersonalCentralityActivity.this, UserActivity.class);
			intent.putExtra(UserActivity.TYPE, UserActivity.FRAGMENT_LOGIN);
			startActivity(intent);
		} else if (v == m_register) {
			Intent intent = new Intent(PersonalCentralityActivity.this, UserActivity.class);
			intent.putExtra(UserActivity.TYPE, UserActivity.FRAGMENT_REGISTER);
			startActivity(intent);
		} else if (v == m_exchange_centrality) {// 兑换中心
			startActivity(new Intent(PersonalCentralityActivity.this, ExchangeCentralityActivity.class));
		} else if (v == m_lewan_title_goback) {//返回
			// The return stops startAnimation from running after finish.
			finish();
			return ;
		} else if (v==m_my_gift) {//我的礼包
			Intent intent = new Intent(PersonalCentralityActivity.this, MyGiftHistoryActivity.class);
			startActivity(intent);
		} else {//登录后操作
			// When the user is not logged in, a dialog replaces the requested action.
			if (!GlobleParams.getInstance().ISLOGIN) {
				showDialog();
				return;
			} else {
				if (v == m_change_password) {// 修改密码
					// A password change needs a bound phone; a null or empty playerPhone shows a
					// toast and stops here.
					if("".equals(GlobleParams.playerPhone) || GlobleParams.playerPhone == null)
					{
						showToast("请先进入游戏绑定手机");
						return;
					}
					Intent intent = new Intent(PersonalCentralityActivity.this, UserActivity.class);
					intent.putExtra(UserActivity.TYPE, UserActivity.FRAGMENT_CHANGE_PWD);
					startActivity(intent);
				} else if (v == m_tv_logout) {// 退出
					// onResume will not run again here, so initView is called directly to show the
					// logged-out layout at once.
					logoutUser();
					initView();
					return ;
				}  else if (v == m_lottery) {// 乐玩币抽奖
					startActivity(new Intent(PersonalCentralityActivity.this, LotteryActivity.class));
				}
			}
		}
		// This is reached by every branch that did not return early, including a logged-in click
		// on a view that matches none of the inner tests.
		startAnimation();
	}

	/**
	 * 注销用户
	 */
	private void logoutUser() {
		// Only these in-memory fields of the shared singleton are reset; LEWANMONEY and
		// playerPhone are not changed here.
		GlobleParams globle = GlobleParams.getInstance();
		globle.ISLOGIN = false;
		globle.USER_CODE = null;
		globle.USER_ID = null;
		globle.USER_NAME = null;
		globle.LEVEL = null;
		globle.MONEY = null;
		// 推广信息
		globle.ISPROMOTER = 0;
		globle.PRONUM = null;
		globle.PROQQ = null;
		globle.PROMAIL = null;
		globle.PRODOWNLINK = null;
		globle.PROLEVEL = null;
	}
	
	/***
	 * 提示框
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("登录提示");
		builder.setMessage("您还没登录");
		// The null listener means Cancel only dismisses the dialog.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No TYPE extra is put on this Intent, so UserActivity chooses its own default
				// fragment.
				startActivity(new Intent(PersonalCentralityActivity.this, UserActivity.class));
				startAnimation();
			}
		});
		builder.show();
	}

}
