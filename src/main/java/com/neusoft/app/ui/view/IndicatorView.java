/*
 * Draws a row of page dots: the dot at index curr in the active color and the others in a
 * translucent white, with the row centered in the view.
 */
package com.neusoft.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 页面指示器：一排圆点，当前页高亮
 */
public class IndicatorView extends View {

	/** 圆点个数（首页广告4页） */
	private int total = 4;
	private int curr = 0;
	/**
	 * Radius is 3 dp converted to pixels, and the gap between dots is three radii; measuring and
	 * drawing both depend on these.
	 */
	private float radius;
	private float space;
	private int activedColor = Color.WHITE;
	private int unactivedColor = 0x88FFFFFF;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		space = radius * 3;
	}

	public void setCurr(int curr) {
		this.curr = curr;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Content width is total diameters plus total - 1 gaps: at a 3 px radius, 4 dots give 24 +
		// 27 = 51 px before padding, and resolveSize then fits this to the parent's spec.
		int w = (int) (total * radius * 2 + (total - 1) * space)
				+ getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (total <= 0) {
			return;
		}
		float width = total * radius * 2 + (total - 1) * space;
		// Starts at the first dot's center so the row is centered horizontally, then steps one
		// diameter plus one gap per dot.
		float x = (getWidth() - width) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < total; i++) {
			mPaint.setColor(i == curr ? activedColor : unactivedColor);
			canvas.drawCircle(x, y, radius, mPaint);
			x += radius * 2 + space;
		}
	}
}
