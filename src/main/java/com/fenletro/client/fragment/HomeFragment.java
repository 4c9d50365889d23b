/*
 * Home screen: an endlessly swiping banner of game pictures with one indicator dot per picture, a
 * news line that scrolls sideways, a grid of recommended games, and shortcut links. onCreate makes
 * the backing lists and starts the requests for any that are empty. Each request callback appends
 * parsed rows and redraws its view if the fragment is still attached. While the fragment is
 * resumed, a background thread posts timer messages to handler, which moves the news text a few
 * pixels per tick and advances the banner about every six seconds. onPause stops that thread
 * through the static isTicking flag.
 */
package com.fenletro.client.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.util.DensityUtil;
import com.fenletro.client.R;
import com.fenletro.client.activity.ExchangeCentralityActivity;
import com.fenletro.client.activity.GameDetailActivity;
import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.activity.PersonalCentralityActivity;
import com.fenletro.client.activity.SignInActivity;
import com.fenletro.client.adapter.HotGiftGridAdapter;
import com.fenletro.client.adapter.RecommendGridAdapter;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.GameInfo;
import com.fenletro.client.widget.MyGridView;
import com.fenletro.client.widget.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页界面
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private HotGiftGridAdapter hotGiftGridAdapter;
	@ViewInject(R.id.tv_checkin)
	private TextView m_tv_checkin; // 签到
	@ViewInject(R.id.tv_persional)
	private TextView m_tv_persional; // 个人中心
	@ViewInject(R.id.tv_exchange)
	private TextView m_tv_exchange; // 兑换中心
	@ViewInject(R.id.v_more_recommend)
	private TextView m_v_more_recommend; // 更多推荐，跳转到游戏界面

	@ViewInject(R.id.lewan_hot_game)
	private MyGridView m_lewan_hot_game; // 今日热门游戏

	/**
	 * Index of the currently lit indicator dot, so onPageSelected can switch it off before
	 * lighting the new one.
	 */
	private int beforePosition = 0;
	/**
	 * Index into home_news of the headline now scrolling.
	 */
	private int beforeNewsPosition = 0;
	/**
	 * Counts down by 5 per news tick and is used as the negative horizontal scroll of the news
	 * text; reset from maxWidth when a headline has gone by.
	 */
	private int windowWidth = 0;
	private int maxWidth = 0;
	@ViewInject(R.id.viewpager)
	private MyViewPager m_viewpager; // viewpage
	@ViewInject(R.id.ll_index)
	private LinearLayout m_ll_index; // viewpage小圆点的父容器
	@ViewInject(R.id.news_text)
	private TextView news_text;
	/**
	 * Static, so all instances share it; set true by each ticker thread and false in onPause to
	 * end the loop.
	 */
	private static boolean isTicking = false;
	private List<GameInfo> home_pics; // viewpage实体类的集合
	private ArrayList<String> home_news;
	private List<GameInfo> hotGifts;
	private List<GameInfo> recommends;
	private RecommendGridAdapter recommendGridAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists must exist before loadData, because request callbacks, including cached
		// results, append to them.
		home_pics = new ArrayList<GameInfo>();
		recommends = new ArrayList<GameInfo>();
		home_news = new ArrayList<>();
		loadData();
	}

	@Override
	protected int getContextView() {
		return R.layout.layout_fragmen_home;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills the @ViewInject fields from the inflated view; setListener and the rest of this
		// method use them, so this must run first.
		x.view().inject(HomeFragment.this, getView());
		setListener();
		windowWidth = GlobleParams.windowWidthPx;
		// Keeps the full width so the news scroll can start again from the right edge.
		maxWidth = windowWidth;

		recommendGridAdapter = new RecommendGridAdapter(getActivity(), recommends);
		m_lewan_hot_game.setAdapter(recommendGridAdapter);
		m_lewan_hot_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GameDetailActivity.class);
				// Grid positions match indexes in recommends, because the adapter is built over
				// that same list.
				intent.putExtra("gameId", recommends.get(position).id);
				startActivity(intent);
				((MainActivity)getActivity()).startAnimation();
			}
		});

		news_text.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Setting the text width to the screen width lets each headline start just off the right
		// edge when scrolled by a negative amount.
		news_text.setWidth(windowWidth);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) m_viewpager.getLayoutParams(); // 重新设置viewpage的高
		// The banner is half as tall as the screen is wide, e.g. 1080 px wide gives 540 px tall.
		layoutParams.height = GlobleParams.windowWidthPx / 2;
		m_viewpager.setLayoutParams(layoutParams);
		m_viewpager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() { // 监听viewpage的点击
					@Override
					public void onSingleTouch(View v) {
						if (home_pics.size() == 0) {
							return; // no banner picture yet
						}
						int currentItem = m_viewpager.getCurrentItem();
						// Folds the huge pager position back onto a real picture, e.g. item 7 with
						// 3 pictures opens picture 1.
						int newPosition = currentItem % home_pics.size();
						Intent intent = new Intent(getActivity(), GameDetailActivity.class);
						intent.putExtra("gameId", home_pics.get(newPosition).id);
						startActivity(intent);
						((MainActivity)getActivity()).startAnimation();
					}
				});
	}

	private void setListener() {
		m_tv_checkin.setOnClickListener(this);
		m_tv_persional.setOnClickListener(this);
		m_tv_exchange.setOnClickListener(this);
		m_v_more_recommend.setOnClickListener(this);
	}

	/**
	 * 热门礼包
	 */
	private void loadHotGift(boolean isPull) {
		RequestParams params = new RequestParams("http://android.sdk.gameportal.example/json/AndroidClient/gameBySortValue.html?gameSortValue=client_index_hotPack");

		x.http().get(params, new MyRequestCallBack(params, isPull ? 1 : 0) {
			@Override
			public void onResultSuccess(String result)
					throws JSONException {
				JSONObject JSON = new JSONObject(result);
				JSONArray jsonArray = JSON.getJSONArray("rows");

                // A pull request clears the old rows first; otherwise new rows are appended to
                // whatever is already there.
                if(isPull) {
                    hotGifts.clear();
                }

				for (int i = 0; i < jsonArray.length(); i++) {
					String gameInfoStr = jsonArray.getString(i);
					GameInfo gameInfo = gson.fromJson(gameInfoStr, GameInfo.class);
					hotGifts.add(gameInfo);
				}

				// Skipped when the fragment is detached from its activity, because the views and
				// adapter belong to it.
				if(getActivity() != null){
					hotGiftGridAdapter.notifyDataSetChanged(hotGifts);
				}
			}

			@Override
			public void loadCacheData(String cache) {
                try {
                    if (!TextUtils.isEmpty(cache)) {
                        // Replays non-empty cached text through the same parser; a parse failure
                        // is only logged.
                        onResultSuccess(cache);
                    }
                } catch (JSONException e) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
		});
	}

	/**
	 * 推荐游戏
	 */
	private void loadRecommendsGame(boolean isPull) {
		RequestParams params = new RequestParams("http://android.sdk.gameportal.example/json/AndroidClient/gameBySortValue.html?gameSortValue=client_index_recommend");

		x.http().get(params, new MyRequestCallBack(params, isPull ? 1 : 0) {
			@Override
			public void onResultSuccess(String result)
					throws JSONException {
				JSONObject JSON = new JSONObject(result);
				JSONArray jsonArray = JSON.getJSONArray("rows");

                if(isPull) {
                    recommends.clear();
                }

				for (int i = 0; i < jsonArray.length(); i++) {
                    String gameInfoStr = jsonArray.getString(i);
                    GameInfo gameInfo = gson.fromJson(gameInfoStr, GameInfo.class);
                    recommends.add(gameInfo);
				}

                if(getActivity() != null) {
                    recommendGridAdapter.notifyDataSetChanged();
                }
			}

			@Override
			public void loadCacheData(String cache) {
                try {
                    if (!TextUtils.isEmpty(cache)) {
                        onResultSuccess(cache);
                    }
                } catch (JSONException e) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
		});
	}

	/**
	 * 获取图片的数据
	 */
	private void loadPicData(boolean isPull) {
		RequestParams params = new RequestParams("http://android.sdk.gameportal.example/json/AndroidClient/gameBySortValue.html?gameSortValue=client_index_top");

		x.http().get(params, new MyRequestCallBack(params, isPull ? 1 : 0) {
			@Override
			public void onResultSuccess(String result)
					throws JSONException {
				JSONObject JSON = new JSONObject(result);
				JSONArray jsonArray = JSON.getJSONArray("rows");

                // A pull request replaces the banner pictures; otherwise new pictures are added
                // after the existing ones.
                if(isPull) {
                    home_pics.clear();
                }

				for (int i = 0; i < jsonArray.length(); i++) {
					String gameInfoStr = jsonArray.getString(i);
					GameInfo gameInfo = gson.fromJson(gameInfoStr, GameInfo.class);
					home_pics.add(gameInfo);
				}

                // Rebuilds the whole banner adapter and the dots from home_pics.
                if(getActivity() != null) {
                    updatePic(); // 轮播图展示
                }
			}

			@Override
			public void loadCacheData(String cache) {
                try {
                    if (!TextUtils.isEmpty(cache)) {
                        onResultSuccess(cache);
                    }
                } catch (JSONException e) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
		});
	}

	/*轮播信息*/
	private void loadNews(){
		RequestParams params = new RequestParams("http://admin.gameportal.example/mobile/HomeNews/getNews_mobile.html");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject JSON = new JSONObject(result);
					// Headlines are appended only when success is true; errors, cancels and parse
					// failures leave the list as it was.
					if(JSON.getBoolean("success")){
						JSONArray jsonArray = JSON.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							String str = jsonArray.getString(i);
							home_news.add(str);
						}
					}
				} catch (JSONException e) {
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

	/**
	 * 让图片滚动
	 */
	private void flashPic() {
		// Runs the timer off the main thread and hands each tick to handler, since views may only
		// be changed on the main thread.
		new Thread() {
			public void run() {
				isTicking = true;
				int i = 0;
				// The loop holds the fragment's monitor, so a newer ticker thread waits here until
				// an earlier loop has ended.
				synchronized (HomeFragment.this) {
					while (isTicking) {
						Message msg = new Message();
						// Sends 101 news ticks of 60 ms each (about 6 s), then one banner tick
						// with no pause, and the count starts again at 0.
						if (i <= 100) {
							SystemClock.sleep(60);
							i++;
							msg.what = 1;
						} else {
							i = 0;
							msg.what = 2;
						}
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	@SuppressLint("NewApi")
	public Handler handler = new Handler() { // 定时器
		@TargetApi(11)
		@Override
		public void handleMessage(Message msg) {
            // Ticks that arrive after the fragment is detached are dropped.
            if(getActivity() != null) {
                switch (msg.what) {
                    case 1:// 自定义数值
                        if (home_news.size() == 0) {
                            return;
                        }
                        news_text.setText(home_news.get(beforeNewsPosition));
                        // With a width of 1080 the first tick scrolls to -1075, the next to -1070,
                        // so the text moves left 5 px every 60 ms.
                        news_text.setScrollX(-(windowWidth -= 5));
                        // Once the scroll has passed the right end of the first text line, the
                        // headline has fully left the screen, so the width resets and the next
                        // headline is shown, wrapping to 0 after the last.
                        if (news_text.getScrollX() > news_text.getLayout().getLineRight(0)) {
                            windowWidth = maxWidth;
                            beforeNewsPosition++;
                            if (beforeNewsPosition >= home_news.size()) {
                                beforeNewsPosition = 0;
                            }
                        }
                        break;
                    case 2: // 自定义数值
                        // Steps the banner one page forward with animation; the huge page count
                        // means it never reaches the end.
                        m_viewpager.setCurrentItem(m_viewpager.getCurrentItem() + 1, true);
                        break;
                }
            }
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// The ticker is started on every resume and stopped through isTicking in onPause.
		flashPic(); // 启动滚动
	}

	public void loadData() {
		// Each section is requested only while its list is empty; the hot gift section is not part
		// of this.
		if (home_pics.size() == 0) {
			loadPicData(false);    //图片
		}
		if (home_news.size() == 0){
			loadNews();            // 轮播信息
		}
		if (recommends.size() == 0) {
			loadRecommendsGame(false); // 推荐游戏
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Makes the ticker loop exit after its current step.
		isTicking = false;
	}

	/*轮播图展示*/
	private void updatePic() {
		ArrayList<String> images = new ArrayList<String>();
		// Old dots are removed and the lit index reset, since the pictures may have changed.
		m_ll_index.removeAllViews();
		beforePosition = 0;

		for (int i = 0; i < home_pics.size(); i++) {
			// Each picture's packIcon is a path appended to the site root to form the image
			// address.
			String uri = "http://www.gameportal.example" + home_pics.get(i).packIcon;
			images.add(uri);

			// 添加散点
			View view = new View(getActivity());
			view.setBackgroundResource(R.drawable.poing_backgound_select);
			// Each dot is 10 dp square, with 5 dp on the left, 3 dp on top and 10 dp below, so the
			// dots sit in a row under the banner.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10));
			params.setMargins(DensityUtil.dip2px(getActivity(), 5), DensityUtil.dip2px(getActivity(), 3), 0, DensityUtil.dip2px(getActivity(), 10));
			view.setLayoutParams(params); // 设置布局参数 --> 小球距离四边的距离
			view.setEnabled(false); // 默认未选中
			m_ll_index.addView(view);
		}

		m_viewpager.setAdapter(new ImagePagerAdapter(images));
		m_viewpager.setOnPageChangeListener(new MyOnPageChangeListener()); // 设置监听事件

		// The new adapter starts on item 0, so the first dot is lit, if there is one.
		if (m_ll_index.getChildCount() > 0) {
			// beforePosition was just reset to 0, so this clears dot 0 and the next line lights
			// it.
			m_ll_index.getChildAt(beforePosition).setEnabled(false);
			m_ll_index.getChildAt(0).setEnabled(true); // 第一个位置设为选中
		}
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by identity, since one listener serves all four shortcuts.
		if (v == m_tv_checkin) {

			Intent intent = new Intent(getActivity(), SignInActivity.class);
			startActivity(intent);

		} else if (v == m_tv_persional) {
			Intent intent = new Intent(getActivity(),
					PersonalCentralityActivity.class);
			startActivity(intent);
		} else if (v == m_tv_exchange) {
			Intent intent = new Intent(getActivity(),
					ExchangeCentralityActivity.class);
			startActivity(intent);
		} else if (v == m_v_more_recommend) {
			((MainActivity) getActivity()).setTabSelection(1);
			// Switching tabs stays inside MainActivity, so the screen animation below is skipped.
			return;
		}
		((MainActivity)getActivity()).startAnimation();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private DisplayImageOptions options;
		private ArrayList<String> images; // 图片的url
		private LayoutInflater inflater; // 打气筒

		/**
		 * Needs the fragment to be attached, because the inflater comes from getActivity().
		 */
		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getActivity().getLayoutInflater();
			initOptions();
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
			// A huge count gives endless swiping, positions folded back with a modulo; no picture, no page.
			return images.size() == 0 ? 0 : Integer.MAX_VALUE; // 设置成最大，实现循环滑动
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Maps the endless position onto a real picture; getCount returns 0 when there are
			// none, so no item is made and the modulo never sees zero.
			int newPosition = position % images.size();

			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// The spinner shows while the image loads and is hidden on success or failure.
			ImageLoader.getInstance().displayImage(images.get(newPosition),
					imageView, options, new ImageLoadingListener() { // 设置图片

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							// Each failure type gets its own toast text; two of them share the
							// same network message.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "网络访问异常";
								break;
							case DECODING_ERROR:

								message = "图片解析出错";
								break;
							case NETWORK_DENIED:
								message = "网络访问异常";
								break;
							case OUT_OF_MEMORY:
								message = "您的手机内存不足";
								break;
							case UNKNOWN:
								message = "未知错误";
								break;
							}
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

			// The page is added to the container and returned as its key, which isViewFromObject
			// compares against.
			view.addView(imageLayout, 0);

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key.
			return view.equals(object);
		}

		private void initOptions() { // 对图片的配置
			if (options == null) {
				// Built only once; a missing or failed picture falls back to the default image,
				// and RGB_565 stores 2 bytes per pixel instead of 4.
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.img_default_01)
						.showImageOnFail(R.drawable.img_default_01)
						.resetViewBeforeLoading().cacheOnDisc()
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
			}
		}
	}

	// ViewPager的监听器

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Uses the same modulo as the pages to find which dot to light, e.g. page 5 with 3
			// pictures lights dot 2.
			int newposition = position % home_pics.size();
			m_ll_index.getChildAt(beforePosition).setEnabled(false);
			m_ll_index.getChildAt(newposition).setEnabled(true);
			beforePosition = newposition;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

}
