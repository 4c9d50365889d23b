/*
 * ViewPager that reports taps through OnSingleTouchListener: the down position is stored, and on
 * up the listener fires when both axes moved less than the system touch slop. Every event still
 * goes on to ViewPager, so swiping works as before.
 */
package com.fenletro.client.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 能区分点击和滑动的ViewPager: 手指按下和抬起的位置不超过触摸阈值时算一次点击
 */
public class MyViewPager extends ViewPager {
	private float downX;
	private float downY;
	private OnSingleTouchListener onSingleTouchListener;

	public interface OnSingleTouchListener {
		void onSingleTouch(View v);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// E.g. with a 16px slop, moving 10px across and 5px down counts as a tap; 20px
				// across does not.
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop
						&& onSingleTouchListener != null) {
					onSingleTouchListener.onSingleTouch(this);
				}
				break;
		}
		// Touches handled by a child view do not reach this method.
		return super.onTouchEvent(ev);
	}
}
