/*
 * Runs a first-launch walkthrough of three full-screen images in a ViewPager, with a row of dot
 * indicators, and then hands off to MainActivity. The pager adapter serves prebuilt ImageViews
 * from the shared list. The page-change listener keeps beforePosition, the enabled dot and the
 * enter button in step with the visible page. The user can leave through the enter button, a long
 * left fling on the last page, or the back key. Each of these writes isFirstOpen=false to the
 * "config" preferences, starts MainActivity and finishes this screen.
 */
package com.fenletro.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.jh.util.DensityUtil;
import com.fenletro.client.R;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class GuideActivity extends Activity {

	private ViewPager m_viewpager;
	private LinearLayout m_ll_index;
	private ArrayList<ImageView> imageViews;
	private Button m_enterApp;
	/**
	 * Index of the page currently shown. The touch listener reads it to decide whether flings
	 * count, and onPageSelected reads it to disable the previous dot.
	 */
	private int beforePosition = 0;// 代表第一个位置
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		int[] imageResource = new int[] { R.drawable.guide1, R.drawable.guide2,
				R.drawable.guide3 };

		imageViews = new ArrayList<ImageView>();
		m_viewpager = (ViewPager) findViewById(R.id.viewpager);
		m_ll_index = (LinearLayout) findViewById(R.id.ll_index);
		m_enterApp = (Button) findViewById(R.id.enterApp);

		// Creates one ImageView and one dot per drawable, so the dot at child index i of
		// m_ll_index always matches page i; adding a drawable here extends both.
		for (int resourceId : imageResource) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(resourceId);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageViews.add(imageView);

			View viewPoint = new View(this);
			viewPoint.setBackgroundResource(R.drawable.poing_backgound_select);
			// Dots are 20x20 pixels with a 15 pixel left gap, and start disabled so the selector
			// drawable shows its unselected look.
			LayoutParams params = new LayoutParams(20, 20);
			params.setMargins(15, 5, 0, 5);
			viewPoint.setLayoutParams(params);
			viewPoint.setEnabled(false);
			// 添加到指示点的容器中
			m_ll_index.addView(viewPoint);
		}

		m_viewpager.setAdapter(new ImagePagerAdapter());

		m_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 初始化第一个点为选中的状态
		m_ll_index.getChildAt(beforePosition).setEnabled(false);
		m_ll_index.getChildAt(0).setEnabled(true);

		m_enterApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("config",
						Context.MODE_PRIVATE);
				// commit writes the flag synchronously before MainActivity is started, so the flag
				// is already stored when the next screen opens.
				sp.edit().putBoolean("isFirstOpen", false).commit();
				Intent intent = new Intent(GuideActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				GuideActivity.this.overridePendingTransition(
						R.anim.lewan_view_right_in, R.anim.lewan_view_left_out);
			}
		});

		// Returning false lets the ViewPager still handle every touch. The detector is only fed
		// events on the last page, so on earlier pages a fling just turns the page.
		m_viewpager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 在最后一个页面的时候，才去触发手势
				if (beforePosition == imageViews.size() - 1) {
					gestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});

		gestureDetector = new GestureDetector(this, new SimpleOnGestureListener() {

			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {

				// 当手指向左滑动的距离超过阈值的时候执行跳转操作
				int width = DensityUtil.px2dip(getApplicationContext(), 340.0F);

				if (e1.getRawX() - e2.getRawX() > width) {

					// 1.标记已经进入过主页面
					SharedPreferences sp = getSharedPreferences("config",
							Context.MODE_PRIVATE);
					sp.edit().putBoolean("isFirstOpen", false).commit();

					// 2.跳转到主页面
					Intent intent = new Intent(GuideActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();

					GuideActivity.this.overridePendingTransition(
							R.anim.lewan_view_right_in,
							R.anim.lewan_view_left_out);
					return true;
				}

				// A rightward or short fling falls through to the default, which returns false.
				return super.onFling(e1, e2, velocityX, velocityY);
			}

		});
	}

	/**
	 * Back never returns to the previous task. It marks the guide as seen and opens MainActivity,
	 * without the slide transition the other exits use.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 1.标记已经进入过主页面
			SharedPreferences sp = getSharedPreferences("config",
					Context.MODE_PRIVATE);
			sp.edit().putBoolean("isFirstOpen", false).commit();

			// 2.跳转到主页面
			Intent intent = new Intent(GuideActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageViews.clear();
	}

	/**
	 * Hands out the same ImageView instances from imageViews each time. instantiateItem adds the
	 * view and destroyItem removes it, so a view is never in two parents. isViewFromObject can
	 * compare by identity because the key object is the view itself.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// 把前面的位置变成没选中，后面位置设置为enable
			m_ll_index.getChildAt(beforePosition).setEnabled(false);
			m_ll_index.getChildAt(position).setEnabled(true);

			beforePosition = position;// 更新位置
			// 如果当前position等于集合长度减一，说明是最后一个对象，显示进入按钮
			if (position == imageViews.size() - 1) {
				m_enterApp.setVisibility(View.VISIBLE);
			} else {
				m_enterApp.setVisibility(View.INVISIBLE);
			}
		}
	}

}
