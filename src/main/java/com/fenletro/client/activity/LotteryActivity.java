/*
 * Runs a prize-draw screen. On creation it fetches a prize list that fills eight slots, and a list
 * of recent winners that a background thread cycles through a TextSwitcher. A draw tap posts the
 * user's id and code. A successful reply naming a prize id starts a worker thread that moves a
 * highlight around the slots, first faster and then slower, until it lands on the matching slot; a
 * dialog chosen by prize type then appears. The flags isLotteryDrawing and buffer are shared by
 * the UI thread and that worker, and onDestroy clears them to end the loops.
 */
package com.fenletro.client.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.FortuneLottery;
import com.fenletro.client.domain.LuckDraw;
import com.fenletro.client.engine.RefreshUserInfo;
import com.fenletro.client.widget.MyProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 幸运大抽奖
 *      1、以展示的8个商品在屏幕周边闪烁的动画形式来进行抽奖；
 *      2、商品的展示顺序是按照屏幕的布局的1-8的先后顺序设置的；
 *      3、通过多个的linearLayout的背景图片的切换来实现动画；
 *      4、通过网络获取抽奖信息，遍历展示到对应的图像和文字上面；
 *      5、抽奖模块，先通过网络请求，获取中奖结果，然后动画停留到结果奖品上面；
 */
public class LotteryActivity extends BaseActivity implements ViewSwitcher.ViewFactory {

	/**
	 * Slot containers whose ids skip 05; switchView moves the prize_check background among them.
	 */
	@ViewInject(R.id.linear01)
	private LinearLayout m_linear01;
	@ViewInject(R.id.linear02)
	private LinearLayout m_linear02;
	@ViewInject(R.id.linear03)
	private LinearLayout m_linear03;
	@ViewInject(R.id.linear04)
	private LinearLayout m_linear04;

	@ViewInject(R.id.linear06)
	private LinearLayout m_linear06;
	@ViewInject(R.id.linear07)
	private LinearLayout m_linear07;
	@ViewInject(R.id.linear08)
	private LinearLayout m_linear08;
	@ViewInject(R.id.linear09)
	private LinearLayout m_linear09;

	@ViewInject(R.id.act_luckytrain_txt01)
	private TextView m_act_luckytrain_txt01; // 1
	@ViewInject(R.id.act_luckytrain_txt02)
	private TextView m_act_luckytrain_txt02; // 2
	@ViewInject(R.id.act_luckytrain_txt03)
	private TextView m_act_luckytrain_txt03; // 3
	@ViewInject(R.id.act_luckytrain_txt04)
	private TextView m_act_luckytrain_txt04; // 4

	@ViewInject(R.id.act_luckytrain_txt06)
	private TextView m_act_luckytrain_txt06; // 6
	@ViewInject(R.id.act_luckytrain_txt07)
	private TextView m_act_luckytrain_txt07; // 7
	@ViewInject(R.id.act_luckytrain_txt08)
	private TextView m_act_luckytrain_txt08; // 8
	@ViewInject(R.id.act_luckytrain_txt09)
	private TextView m_act_luckytrain_txt09; // 9

	@ViewInject(R.id.act_luckytrain_img01)
	private ImageView m_act_luckytrain_img01; // 奖品图片1
	@ViewInject(R.id.act_luckytrain_img02)
	private ImageView m_act_luckytrain_img02; // 奖品图片2
	@ViewInject(R.id.act_luckytrain_img03)
	private ImageView m_act_luckytrain_img03; // 奖品图片3
	@ViewInject(R.id.act_luckytrain_img04)
	private ImageView m_act_luckytrain_img04; // 奖品图片4

	@ViewInject(R.id.act_luckytrain_img06)
	private ImageView m_act_luckytrain_img06; // 奖品图片6
	@ViewInject(R.id.act_luckytrain_img07)
	private ImageView m_act_luckytrain_img07; // 奖品图片7
	@ViewInject(R.id.act_luckytrain_img08)
	private ImageView m_act_luckytrain_img08; // 奖品图片8
	@ViewInject(R.id.act_luckytrain_img09)
	private ImageView m_act_luckytrain_img09; // 奖品图片9

	/**
	 * Winner ticker; makeView supplies the children it swaps, and onCreate sets its slide
	 * animations.
	 */
	@ViewInject(R.id.name_txt)
	private TextSwitcher m_name_txt;
	
	private Gson gson;
	/**
	 * Prizes in server order; entry i feeds textViews[i] and imageViews[i], and
	 * currentFortuneIndex points into it.
	 */
	private List<FortuneLottery> prizeInfos;
	/**
	 * Entries for the ticker; emptying it ends the ticker thread at its next check.
	 */
	private ArrayList<LuckDraw> luckDrawList;
	/**
	 * True from a successful tap until switchCount reaches SWITCH_TOTAL (fast phase). The
	 * unlabelled buffer flag below stays true through the slowdown, so together they block taps
	 * for the whole spin.
	 */
	private boolean isLotteryDrawing = false;// 是否正在抽奖的标志位
	/**
	 * Position in prizeInfos of the prize whose id the server returned; the spin stops only when
	 * currentViewIndex equals it.
	 */
	private int currentFortuneIndex;// 显示当前的中奖信息的索引
	private int currentViewIndex;// 显示当前的动画索引
	private MyProgressDialog progressDialog;
	private int switchCount;// 动画切换次数
	private static final int SWITCH_TOTAL = 32;// 动画切换总次数

	/**
	 * Milliseconds the worker sleeps between highlight moves; lotteryDraw lowers it in the fast
	 * phase and raises it in the slowdown.
	 */
	int switchInterval = 300;// 动画切换时间间隔
	// 缓冲中
	private boolean buffer = false;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private TextView[] textViews;
	private ImageView[] imageViews;
	/**
	 * Id of the highlighted container; 0 matches no case in switchView, so the first move
	 * highlights linear01.
	 */
	private int currentViewId = 0;
	private boolean hasLuckDraws = false;
	private int index = 0;

	// 实物奖励、虚拟经验、谢谢参与
	private static final int ENTITY = 1, INVENTED = 2, NOT_AWARD = 3;
	public static final int relaSe = 1, relaPa = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must be injected before anything below touches the annotated fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckydraw);
		x.view().inject(this);
		
		// The factory has to be in place before setText is first called, or the switcher has no
		// children to show text in.
		m_name_txt.setFactory(this);
		
		// 动画
		 Animation out = AnimationUtils.loadAnimation(this, R.anim.out_to_up); // 向上消失
		 Animation in = AnimationUtils.loadAnimation(this, R.anim.in_from_down); // 由下面出现
		 // 设置切换动画
		 m_name_txt.setInAnimation(in);
		 m_name_txt.setOutAnimation(out);
		 
		gson = new Gson();
		prizeInfos = new ArrayList<FortuneLottery>();
		luckDrawList = new ArrayList<LuckDraw>();
		
		// Both arrays list slots 01–09 without 05, so array index 0..7 is the prize index used by
		// fillData and by currentViewIndex.
		imageViews = new ImageView[] { m_act_luckytrain_img01, m_act_luckytrain_img02,
							m_act_luckytrain_img03, m_act_luckytrain_img04,m_act_luckytrain_img06,m_act_luckytrain_img07,
							m_act_luckytrain_img08,m_act_luckytrain_img09 };

		textViews = new TextView[] { m_act_luckytrain_txt01, m_act_luckytrain_txt02,
							m_act_luckytrain_txt03, m_act_luckytrain_txt04,m_act_luckytrain_txt06,m_act_luckytrain_txt07,
							m_act_luckytrain_txt08,m_act_luckytrain_txt09 };

		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.add_fifty) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.add_fifty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.add_fifty) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300, true, true, true)) // 淡入
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();// 配置
		
		// Both requests are asynchronous; the slots and the ticker fill in whenever each reply
		// arrives.
		initData();
		
		loadText();
	}
	
	/**
	 * Starts a thread that, every 1500 ms, posts one ticker update to the UI thread, showing
	 * luckDrawList[index] and advancing index with wraparound (three entries show 0, 1, 2, 0,
	 * ...). The loop ends once the list is empty, which onDestroy causes by clearing it.
	 */
	private void switchLuckDrawList(){
		new Thread() {

			@Override
			public void run() {
				hasLuckDraws = luckDrawList.size() > 0;
				while (hasLuckDraws) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The list may be emptied between posting and running, so an empty
							// list skips the update instead of calling get.
							if(luckDrawList ==null || luckDrawList.size()==0)return;
							LuckDraw luckDraw = luckDrawList.get(index);
							m_name_txt.setText(luckDraw.userCode + "在"+ luckDraw.time + luckDraw.msg);
							index++;
							if (index >= luckDrawList.size()) {
								index = 0;
							}
							
						}
					});
					hasLuckDraws = luckDrawList.size() > 0;
					SystemClock.sleep(1500);
				}
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the list stops the ticker loop, and clearing both flags ends the draw loop at
		// its next check.
		luckDrawList.clear();
		isLotteryDrawing=false;
		buffer=false;
		LogUtil.i("LotteryActivity onDestroy ------------------");
	}
	
	/**
	 * Called by the TextSwitcher to build each child it alternates between, top-centred in 16sp
	 * text.
	 */
	@Override
	public View makeView() {
		TextView t = new TextView(this);
		t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		t.setTextSize(16);
		t.setTextColor(0xFF5BFFFF);
		return t;
	}
	
	
	/**
	 * 获取最新的中奖信息
	 */
	private void loadText(){
		// Each element of the reply's "rows" array is parsed by Gson into a LuckDraw and null
		// results are dropped; a reply without "rows" throws JSONException, so the ticker never
		// starts.
		RequestParams params=new RequestParams("http://android.sdk.lottery.example/json/AndroidClient/luckDrawList.html");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
				LogUtil.i(ex.getMessage());
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject=new JSONObject(result);
					JSONArray jsonArray=jsonObject.getJSONArray("rows");
					// Clearing first means a repeated reply replaces the entries instead of
					// duplicating them.
					luckDrawList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						LuckDraw luckDraw = gson.fromJson(jsonArray.getString(i), LuckDraw.class);
							if (luckDraw != null) {
								luckDrawList.add(luckDraw);
							}
					}
					switchLuckDrawList();
				} catch (JSONException e) {
					LogUtil.e(e.getMessage(), e);
				}
				
			}
		});
	}

	/**
	 * 获取当前的动画滚动的商品列表
	 */
	private void initData() {
		// Either onSuccess or onError closes this dialog.
		showProgressDialog();
		RequestParams requestParams = new RequestParams("http://android.sdk.lottery.example/json/AndroidClient/drawlist.html");
		x.http().get(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				closeProgressDialog();
				// Only HttpException shows a toast: codes 500 and above report a busy server,
				// lower codes a connection problem; other errors only close the dialog.
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					LogUtil.e("错误信息 : " + responseCode + responseMsg);
					if (responseCode >= 500) {
						showToast("服务器繁忙,请稍后重试");
					} else {
						showToast("请求网络失败,请检查您的网络连接是否正常");
					}
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				try {
					JSONObject jsonObject=new JSONObject(result);
					JSONArray jsonArray=jsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						FortuneLottery fortuneLottery = gson.fromJson(jsonArray.getString(i), FortuneLottery.class);
							if (fortuneLottery != null) {
								prizeInfos.add(fortuneLottery);
							}
							// fillData runs after every parsed row, so the slots fill as rows
							// arrive.
							if (prizeInfos.size() > 0) {
								fillData();
							}
					}
				} catch (JSONException e) {
					LogUtil.e(e.getMessage(), e);
				}
				
			}
		});
	}

	/**
	 * 填充数据到前台对应的显示的位置
	 */
	private void fillData() {
		// 布局中间有个空位,按下标依次展示到周边的8个位置
		try {
			// Indexes prizeInfos by slot; with fewer than 8 prizes get(i) throws and the catch
			// leaves the remaining slots unchanged. Image paths are appended to a fixed host
			// prefix, and add_fifty shows while loading, for an empty path and on failure.
			for (int i = 0; i < textViews.length; i++) {
				textViews[i].setText(prizeInfos.get(i).materialName);
				ImageLoader.getInstance()
						.displayImage("http://www.lottery.example" + prizeInfos.get(i).materialImg,
								imageViews[i], options);
			}
		} catch (Exception e) {
		}
	}
	
	
	@Override
	public void showToast(String content) {
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void showProgressDialog() {
		// One dialog instance is reused across calls.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this);
		}
		progressDialog.show();
	}

	@Override
	public void closeProgressDialog() {
		// Creating the dialog when absent means dismiss is never called on null, even before any
		// show.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this);
		}
		progressDialog.dismiss();
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish to replace the default exit animation.
		overridePendingTransition(R.anim.lewan_view_left_in,R.anim.lewan_view_right_out);
	}
	
	/**
	 * 点击抽奖按钮
	 * @param view
	 */
	@Event(R.id.lottey_btn)
	private void onLotteryClick(View view){
		// Taps are refused during both the fast phase and the slowdown. switchCount resets only
		// for a new draw, and with no prizes loaded nothing is set or sent.
		if (!(isLotteryDrawing || buffer)) {
			switchCount=0;
			if (prizeInfos.size() > 0) {
				// Set before the request so a second tap while waiting for the reply is refused.
				isLotteryDrawing = true;
				getLotteryResult();// 抽奖
			} 
		} else {
			showToast("正在抽奖中,请不要频繁点击");
		}
	}
	
	/**
	 * 发送网络请求,请求抽奖结果
	 */
	private void getLotteryResult() {
		RequestParams requestParams=new RequestParams("http://android.sdk.lottery.example/json/AndroidClient/goldLuckDraw.html");
		// User id and code from GlobleParams go as POST body fields.
		requestParams.addBodyParameter("user.id", GlobleParams.getInstance().USER_ID);
		requestParams.addBodyParameter("user.code", GlobleParams.getInstance().USER_CODE);
		x.http().post(requestParams,new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
				// Clearing the flag allows another tap; buffer is still false because lotteryDraw
				// runs only on success.
				isLotteryDrawing = false;
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					LogUtil.e("错误信息 : " + responseCode + responseMsg);
					if (responseCode >= 500) {
						showToast("服务器繁忙,请稍后重试");
					} else {
						showToast("请求网络失败,请检查您的网络连接是否正常");
					}
				}
				
				
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject JSON = new JSONObject(result);
					// On success "data" holds the winning prize id; otherwise the server's "msg"
					// is shown and taps are allowed again.
					if (JSON.getBoolean("success")) {
						String data = JSON.getString("data");
						if (!TextUtils.isEmpty(data)) {
							// The animation starts before currentFortuneIndex is set below; the
							// index is read only after at least 32 moves.
							lotteryDraw();
							RefreshUserInfo.refresh();
							// The loop doesn't break, so with repeated ids the last match wins;
							// with no match the previous index stays.
							for (int i = 0; i < prizeInfos.size(); i++) {
								if (prizeInfos.get(i).id.equals(data)) {
									currentFortuneIndex = i;
								}
							}
						}
					} else {
						showToast(JSON.getString("msg"));
						isLotteryDrawing = false;
					}
				} catch (JSONException e) {
					isLotteryDrawing = false;
					showToast("出错了,请稍后重试");
					LogUtil.e(e.getMessage(), e);
				}
				
			}
		});
	}

	/**
	 * 抽奖，到最终的结果
	 */
	public void lotteryDraw() {
		// Either flag keeps the worker looping: isLotteryDrawing drives the speed-up, buffer keeps
		// the slowdown going.
		isLotteryDrawing = true;
		buffer = true;
		new Thread() {
			public void run() {
				// Each pass posts one move, because views are changed only on the UI thread, then
				// sleeps switchInterval on this thread.
				while (buffer || isLotteryDrawing) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							switchView();
						}
					});
					SystemClock.sleep(switchInterval);
					// 如果正在抽奖
					if (isLotteryDrawing) {
						// Speed-up, from 300: 270, 240 … 90, 60, then it stays at 60.
						if (switchInterval > 60) {
							switchInterval -= 30;
						}
					}
					if (!isLotteryDrawing) {
						// Slowdown after the fast phase, from 60: 70, 80, 90, 100, then steps of
						// 20 to 200, then 230, 260, 290, 320.
						if (switchInterval < 100) {
							switchInterval += 10;
						} else if (switchInterval < 200) {
							switchInterval += 20;
						} else if (switchInterval < 300) {
							switchInterval += 30;
						} else {
							// 停在中奖奖品的位置上结束
							if (currentViewIndex == currentFortuneIndex) { // 匹配的提示奖励
								buffer = false; // 抽奖过程结束
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showResultDialog();
									}
								});
							}
						}
					}
					// switchCount is raised by switchView on the UI thread; reaching 32 ends the
					// fast phase on the next pass.
					if (switchCount >= SWITCH_TOTAL) {
						isLotteryDrawing = false;
					}
				}
			}
		}.start();
	}

	/**
	 * 根据中奖奖品的类型显示结果对话框
	 */
	private void showResultDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// ENTITY and INVENTED replace the QQQQQ placeholder in their string resource with the
		// prize name, NOT_AWARD uses fixed text, and any other type leaves the dialog without a
		// message.
		switch (prizeInfos.get(currentFortuneIndex).materialType) {
		case ENTITY:
			builder.setMessage(getResources().getString(R.string.entity).replace("QQQQQ", prizeInfos.get(currentFortuneIndex).materialName));
			break;
		case INVENTED:
			builder.setMessage(getResources().getString(R.string.invented).replace("QQQQQ", prizeInfos.get(currentFortuneIndex).materialName));
			break;
		case NOT_AWARD:
			builder.setMessage(getResources().getString(R.string.not_award));
			break;
		}
		// A null listener makes the button only dismiss the dialog.
		builder.setNegativeButton("确定", null);
		builder.show();
	}

	/**
	 * 根据fortune的顺序,展示动画到指定的依次到哪里
	 */
	public void switchView() {
		// Clearing every background first leaves exactly one slot highlighted after the move.
		initView();
		// 按顺时针方向高亮下一个奖品位置
		switch (currentViewId) {
		// The cycle is 01→02→03→06→09→08→07→04→01. currentViewIndex is each container's position
		// in the slot arrays (06 is 4, 09 is 7), so it can be compared with currentFortuneIndex.
		case R.id.linear07:// 4
			m_linear04.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear04;
			currentViewIndex = 3;
			break;
		case R.id.linear09:// 8
			m_linear08.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear08;
			currentViewIndex = 6;
			break;
		case R.id.linear03:// 6
			m_linear06.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear06;
			currentViewIndex = 4;
			break;
		case R.id.linear02:// 3
			m_linear03.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear03;
			currentViewIndex = 2;
			break;
		case R.id.linear01:// 2
			m_linear02.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear02;
			currentViewIndex = 1;
			break;
		case R.id.linear04:// 1
			m_linear01.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear01;
			currentViewIndex = 0;
			break;
		case R.id.linear08:// 7
			m_linear07.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear07;
			currentViewIndex = 5;
			break;
		case R.id.linear06:// 9
			m_linear09.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear09;
			currentViewIndex = 7;
			break;

		// Reached on the first move, since currentViewId starts at 0.
		default:// 1
			m_linear01.setBackgroundResource(R.drawable.prize_check);
			currentViewId = R.id.linear01;
			currentViewIndex = 0;
			break;
		}
		// Counts every move, slowdown ones included; only the SWITCH_TOTAL test reads it.
		switchCount++;
	}

	/**
	 * 重置所有奖品位置的背景
	 */
	private void initView() {
		m_linear01.setBackgroundResource(R.drawable.prize_background);
		m_linear02.setBackgroundResource(R.drawable.prize_background);
		m_linear03.setBackgroundResource(R.drawable.prize_background);
		m_linear04.setBackgroundResource(R.drawable.prize_background);
		m_linear06.setBackgroundResource(R.drawable.prize_background);
		m_linear07.setBackgroundResource(R.drawable.prize_background);
		m_linear08.setBackgroundResource(R.drawable.prize_background);
		m_linear09.setBackgroundResource(R.drawable.prize_background);
	}
	
	@Event(value=R.id.lottey_goback)
	private void goback(View view){
		// Goes through the overridden finish, so the custom exit animation applies.
		finish();
	}

}
