/*
 * Tab bar for a ViewPager: setViewPager builds one equal-width TextView per page from the
 * adapter's titles and becomes the pager's page-change listener. Scroll callbacks store the page
 * index and fractional offset, and onDraw paints a thin underline across all tabs and a thicker
 * indicator one tab wide, slid between tabs by the offset. The pager must already have its adapter
 * when setViewPager is called, and the tabs are not rebuilt if the count changes later.
 */
package com.fenletro.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏: 标签文字取自适配器的getPageTitle, 点击切换页面, 当前页下方画指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private int currentPosition;
	private float currentOffset;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to the strip's width so the weights share it;
		// setWillNotDraw(false) makes the ViewGroup call onDraw.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Takes the pager's single page-change listener slot.
		pager.setOnPageChangeListener(this);
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.BLACK);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the width equally among tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Starts from the pager's current page so the indicator is right before any scroll.
		currentPosition = pager.getCurrentItem();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		underlineColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		// Density is cut to an int, e.g. 1.5 becomes 1; the underline is 2 and the indicator 8
		// times that in pixels.
		int density = (int) getResources().getDisplayMetrics().density;
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - 2 * density, tabsContainer.getWidth(), height, paint);
		View tab = tabsContainer.getChildAt(currentPosition);
		// E.g. tabs 200px wide, position 1 and offset 0.5 give left 200 + 100 = 300, halfway to
		// tab 2.
		float left = tab.getLeft() + currentOffset * tab.getWidth();
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - 8 * density, left + tab.getWidth(), height, paint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
