/*
 * Horizontal progress bar that draws a text label centred over the bar after drawing the bar
 * itself.
 */
package com.fenletro.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 中间显示文字(下载, 45%, 安装...)的横向进度条
 */
public class MyProgressBar extends ProgressBar {
	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyProgressBar(Context context, AttributeSet attrs) {
		// The style attribute fixes the horizontal look regardless of XML.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// 16 scaled pixels, so the text follows the user's font size setting.
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Shares the view's lock with onDraw; invalidate schedules the redraw.
	 */
	public synchronized void setText(String text) {
		this.text = text;
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setProgressMax(int max) {
		setMax(max);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the text vertically: with ascent -12 and descent 4 in a 40px bar, baseline y is
		// 20 - (4 - 12) / 2 = 24.
		float y = getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, paint);
	}
}
