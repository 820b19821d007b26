/*
 * Fills a rectangle from the left edge, with a width equal to the view width times
 * currentCount/maxCount. The bar is green until setCo changes the colour, and every setter redraws
 * the view.
 */
package com.aldevan.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条: a bar filled to currentCount of maxCount in the colour set by setCo.
 */
public class SpringProgressView extends View {

	private float maxCount = 100;
	private float currentCount;
	private Paint paint = new Paint();

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(float currentCount) {
		// The count is capped at the current maxCount, so set the maximum first: with max 100, a
		// count of 150 draws a full bar.
		this.currentCount = Math.min(currentCount, maxCount);
		invalidate();
	}

	public void setCo(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With a width of 300, a count of 40 and a max of 100, the bar ends at x 120.
		canvas.drawRect(0, 0, getWidth() * currentCount / maxCount, getHeight(), paint);
	}
}
