/*
 * A ListView that also treats a mostly horizontal fling as a page turn. A rightward fling triggers
 * the previous-page listener and a leftward fling triggers the next-page listener. Every touch
 * reaches the gesture detector in dispatchTouchEvent before normal dispatch. The detector's result
 * is ignored there, so vertical scrolling and item clicks keep working.
 */
package com.solroza.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可左右滑动翻页的ListView：向右滑动为上一页，向左滑动为下一页
 */
public class IListView extends ListView {

	public interface OnPrevPageListener {
		void onPrevPage();
	}

	public interface OnNextPageListener {
		void onNextPage();
	}

	private OnPrevPageListener prevListener;
	private OnNextPageListener nextListener;
	/**
	 * Sees every touch event through dispatchTouchEvent; only onFling is overridden.
	 */
	private GestureDetector mDetector;
	/** 翻页需要的最小水平滑动距离 */
	private float minDistance;

	public IListView(Context context) {
		super(context);
		init(context);
	}

	public IListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Converts 60dp to pixels for the current density; at density 2 this gives 120 pixels.
		minDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				60, getResources().getDisplayMetrics());
		mDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// The start event can be null when the detector did not see the matching
						// down event.
						if (e1 == null || e2 == null) {
							return false;
						}
						float dx = e2.getX() - e1.getX();
						float dy = e2.getY() - e1.getY();
						// Ignores swipes shorter than minDistance and swipes whose horizontal run
						// is less than twice the vertical one. For example, dx -150 with dy 80 is
						// ignored because 150 < 160.
						if (Math.abs(dx) < minDistance
								|| Math.abs(dx) < Math.abs(dy) * 2) {
							return false;
						}
						// A positive dx means the finger moved right, which turns to the previous
						// page.
						if (dx > 0) {
							if (prevListener != null) {
								prevListener.onPrevPage();
							}
						} else {
							if (nextListener != null) {
								nextListener.onNextPage();
							}
						}
						return true;
					}
				});
	}

	public void setPervPageListener(OnPrevPageListener l) {
		this.prevListener = l;
	}

	public void setNextPageListener(OnNextPageListener l) {
		this.nextListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		// The list still handles every event normally, whether or not a page turn fired.
		return super.dispatchTouchEvent(ev);
	}
}
