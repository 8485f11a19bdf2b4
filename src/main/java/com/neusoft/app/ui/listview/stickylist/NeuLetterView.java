/*
 * Vertical index bar that draws an array of keys in equal-height slots and reports the key under
 * the finger while it is pressed. setKey replaces the keys and redraws. Each touch maps the
 * vertical position to a slot and stores it in choose, so onDraw paints that key blue and bold.
 * The listener is called only when the slot changes, and lifting or cancelling clears the
 * highlight without a callback.
 */
package com.neusoft.app.ui.listview.stickylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排显示索引字母，触摸时回调当前字母
 */
public class NeuLetterView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String key);
	}

	/**
	 * Never null, because setKey swaps null for an empty array, so onDraw and onTouchEvent can
	 * always read its length.
	 */
	private String[] keys = new String[0];
	/**
	 * Index of the highlighted key, or -1 when nothing is pressed.
	 */
	private int choose = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener mListener;

	public NeuLetterView(Context context) {
		this(context, null);
	}

	public NeuLetterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NeuLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));
	}

	public void setKey(String[] keys) {
		this.keys = keys == null ? new String[0] : keys;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener l) {
		this.mListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (keys.length == 0) {
			return;
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float singleHeight = height / (float) keys.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < keys.length; i++) {
			mPaint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			mPaint.setFakeBoldText(i == choose);
			// Centers each key in its slot by subtracting half of ascent plus descent from the
			// slot's middle: 26 keys in 260 px give 10 px slots, so the third key is centered at
			// 25 px below the top padding.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2
					- (fm.ascent + fm.descent) / 2;
			canvas.drawText(keys[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (keys.length == 0) {
			return super.onTouchEvent(event);
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Maps the touch to a slot by its share of the padded height: with 260 px and 26 keys, y =
		// 135 gives 13.5, truncated to 13; the clamp below holds touches above or below the bar on
		// the first or last key.
		int index = height <= 0 ? 0 : (int) ((event.getY() - getPaddingTop())
				/ height * keys.length);
		if (index < 0) {
			index = 0;
		} else if (index >= keys.length) {
			index = keys.length - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != choose) {
				choose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(keys[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Consuming every event while keys exist keeps MOVE and UP events arriving after DOWN.
		return true;
	}
}
