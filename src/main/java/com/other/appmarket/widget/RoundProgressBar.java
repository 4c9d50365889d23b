/*
 * Draws a circular progress ring: a grey full circle with a coloured arc that starts at the top
 * and sweeps clockwise in proportion to progress. setProgress clamps to 0..100 and calls
 * postInvalidate, so it may be called from any thread.
 */
package com.other.appmarket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度: 灰色圆环上按进度(0-100)画出彩色圆弧
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int roundColor = 0xFFDDDDDD;
	private int circleProgressColor = 0xFF19C3E5;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized void setProgress(int progress) {
		// For example 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	public void setCircleProgressColor(int color) {
		circleProgressColor = color;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getResources().getDisplayMetrics().density * 3;
		// Subtracting the full 3dp stroke width keeps the ring inside the view; the stroke only
		// reaches half its width past the radius, so a small gap remains at the edge.
		float radius = Math.min(getWidth(), getHeight()) / 2f - width;
		paint.setStrokeWidth(width);
		paint.setColor(roundColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius,
				getHeight() / 2f + radius);
		paint.setColor(circleProgressColor);
		// -90 degrees is the top; progress 25 sweeps 90 degrees, ending at the right-hand side.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
	}
}
