/*
 * Custom view that draws a vertical wheel of adapter strings with the current item centred. The
 * user scrolls it by dragging or flinging. Position is held as currentItem plus a pixel
 * scrollingOffset: doScroll moves whole rows into currentItem and keeps the remainder in the
 * offset, and onDraw paints row i at center + i*itemHeight + offset. Flings and the final snap
 * drive a Scroller that scrollRunnable steps on the main looper about every 16 ms, and justify
 * snaps to the nearest row when a gesture or animation ends. Scrolling and setCurrentItem notify
 * listeners; the clamping in setAdapter does not.
 */
package com.solroza.app.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：显示 {@link WheelAdapter} 的条目，中间一行为当前项。
 * 拖动/快速滑动切换当前项，停止后对齐到最近的条目。
 * 当前项变化回调 {@link OnWheelChangedListener}。
 * 布局中可用属性 wheel_bg（背景）、wheel_val（中间选中框）、center_lineColor（中间线颜色）。
 */
public class WheelView extends View {

	/** 默认显示条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 上下阴影颜色 */
	private static final int[] SHADOWS_COLORS = { 0xEEFFFFFF, 0x88FFFFFF,
			0x00FFFFFF };
	/**
	 * Colour for rows other than the selected one.
	 */
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	/**
	 * Colour for the centred value and its label.
	 */
	private static final int VALUE_TEXT_COLOR = 0xFF222222;
	/**
	 * Colour of the two lines around the selection band when no centre drawable is set.
	 */
	private static final int CENTER_LINE_COLOR = 0xFFCCCCCC;
	/**
	 * Length of the snap animation, in milliseconds.
	 */
	private static final int SCROLLING_DURATION = 300;

	private WheelAdapter adapter;
	/**
	 * Index of the centred item, kept within 0..count-1 while the adapter has items.
	 */
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private String label;

	private Paint itemsPaint;
	private Paint valuePaint;
	private Paint linePaint;
	/**
	 * Row height, 2.4 times the text size. For example, 16sp at density 2 gives 32px text and 76px
	 * rows.
	 */
	private int itemHeight;
	/**
	 * Horizontal gap between the value and its label, a quarter of the text size.
	 */
	private int labelSpace;

	private int[] shadowsColors = SHADOWS_COLORS;
	private Drawable centerDrawable;
	private int centerLineColor = CENTER_LINE_COLOR;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	// 滚动
	private boolean isScrollingPerformed;
	/**
	 * Pixel shift of the rows from rest. Positive values draw the rows lower and reveal earlier
	 * items; at either end the shift is capped at one row.
	 */
	private int scrollingOffset;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Last Scroller y applied by scrollRunnable, so each step applies only the change. It is reset
	 * to 0 before every fling or snap because those start at y 0.
	 */
	private int lastScrollY;
	/**
	 * Posts animation steps on the main looper, so scrolling state is only changed on the UI
	 * thread.
	 */
	private Handler animationHandler = new Handler(Looper.getMainLooper());

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		readAttrs(attrs);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context) {
		this(context, null, 0);
	}

	/**
	 * @param shadowsColors
	 *            上下阴影的渐变颜色
	 * @param wheelBg
	 *            背景资源id，0为无
	 * @param valDrawable
	 *            中间选中框
	 */
	public WheelView(Context context, int[] shadowsColors, int wheelBg,
			Drawable valDrawable) {
		this(context, null, 0);
		// initData has already built the shadows from the defaults, so they are rebuilt here with
		// the supplied colours.
		if (shadowsColors != null) {
			this.shadowsColors = shadowsColors;
			initShadows();
		}
		if (wheelBg != 0) {
			setBackgroundResource(wheelBg);
		}
		// A null drawable falls back to drawing the two centre lines.
		centerDrawable = valDrawable;
	}

	private void initData(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, getResources().getDisplayMetrics());
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		// Line thickness scales with the text size but never drops below 1 pixel.
		linePaint.setStrokeWidth(Math.max(1, textSize / 16));
		// Every layout and scroll calculation uses this row height.
		itemHeight = (int) (textSize * 2.4f);
		labelSpace = (int) (textSize / 4);
		initShadows();

		gestureDetector = new GestureDetector(context, gestureListener);
		// Long-press is turned off so a slow press still starts a scroll.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	private void initShadows() {
		topShadow = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, shadowsColors);
		bottomShadow = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, shadowsColors);
	}

	private void readAttrs(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		// Attributes are matched by their plain name rather than through a styleable.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			// The value is 0 when the attribute is not a resource reference.
			int res = attrs.getAttributeResourceValue(i, 0);
			if ("wheel_bg".equals(name) && res != 0) {
				setBackgroundResource(res);
			} else if ("wheel_val".equals(name) && res != 0) {
				centerDrawable = getResources().getDrawable(res);
			} else if ("center_lineColor".equals(name)) {
				// A colour resource reference is resolved; otherwise the literal integer value is
				// used, with the default grey when it is absent.
				centerLineColor = res != 0 ? getResources().getColor(res)
						: attrs.getAttributeIntValue(i, CENTER_LINE_COLOR);
			}
		}
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps the current item into the new range, for example index 30 with a new count of 28
		// becomes 27. No listener is notified, and any partial scroll is dropped.
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		scrollingOffset = 0;
		// Layout is requested because the measured width depends on item lengths.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前项（不带动画），越界时忽略 */
	public void setCurrentItem(int index) {
		// Does nothing on an empty adapter, on an index out of range, or when the index equals the
		// current item, so listeners only hear about real changes.
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			// A direct jump has no partial scroll; doScroll saves and restores its own offset
			// around this call.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			// Listeners run synchronously before the redraw, and they may move other wheels from
			// inside the callback.
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Gives null outside the valid range, so onDraw skips rows beyond either end.
	 */
	private String getTextItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	// ------------------------- 测量与绘制 -------------------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the adapter's maximum length, and falls back to scanning the items when the adapter
		// reports 0 or less.
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		if (maxLength <= 0 && adapter != null) {
			for (int i = 0; i < getItemsCount(); i++) {
				String text = adapter.getItem(i);
				if (text != null && text.length() > maxLength) {
					maxLength = text.length();
				}
			}
		}
		// Estimates 1.5 widths of "0" per character, so 2 characters with an 18px "0" give 54px. A
		// label adds the gap plus twice its width, leaving room for it to the right of the centre.
		float width = maxLength * valuePaint.measureText("0") * 1.5f;
		if (label != null) {
			width += labelSpace + valuePaint.measureText(label) * 2;
		}
		// An extra itemHeight is added as horizontal margin.
		int w = (int) width + itemHeight + getPaddingLeft() + getPaddingRight();
		// The height fits exactly visibleItems rows plus padding, for example 5 * 76 = 380 pixels.
		int h = itemHeight * visibleItems + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Vertical centre of the padded content area; the selected row is centred on it.
		int center = getPaddingTop()
				+ (height - getPaddingTop() - getPaddingBottom()) / 2;
		float x = getPaddingLeft()
				+ (width - getPaddingLeft() - getPaddingRight()) / 2f;

		// 中间选中区域
		int top = center - itemHeight / 2;
		// The selection band is one row high and centred on the content centre.
		int bottom = top + itemHeight;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, top, width, bottom);
			centerDrawable.draw(canvas);
		} else {
			linePaint.setColor(centerLineColor);
			canvas.drawLine(0, top, width, top, linePaint);
			canvas.drawLine(0, bottom, width, bottom, linePaint);
		}

		if (getItemsCount() > 0) {
			Paint.FontMetrics fm = valuePaint.getFontMetrics();
			// Shifts the baseline so each text's visual middle sits on its row's y.
			float textOffset = -(fm.ascent + fm.descent) / 2;
			// Draws one extra row beyond the visible ones on each side, so rows sliding in during
			// a scroll are painted; 5 visible rows give i from -3 to 3.
			int half = visibleItems / 2 + 1;
			for (int i = -half; i <= half; i++) {
				String text = getTextItem(currentItem + i);
				if (text == null) {
					continue;
				}
				float y = center + i * itemHeight + scrollingOffset;
				// The centre row uses the dark value colour only while the offset is under half a
				// row; once it is half gone, it fades to the normal colour.
				boolean isValue = i == 0
						&& Math.abs(scrollingOffset) < itemHeight / 2;
				canvas.drawText(text, x, y + textOffset, isValue ? valuePaint
						: itemsPaint);
			}
			if (label != null) {
				String value = getTextItem(currentItem);
				// Text is centre-aligned, so the label's centre is placed at half the value width
				// plus the gap plus half the label width to the right of x.
				float lx = x + labelSpace
						+ (value == null ? 0 : valuePaint.measureText(value) / 2)
						+ valuePaint.measureText(label) / 2;
				canvas.drawText(label, lx, center + textOffset, valuePaint);
			}
		}

		// 上下阴影
		int shadowHeight = itemHeight * (visibleItems / 2);
		// Each shadow covers visibleItems / 2 rows and is drawn last so it fades the rows beneath
		// it.
		topShadow.setBounds(0, 0, width, shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, height - shadowHeight, width, height);
		bottomShadow.draw(canvas);
	}

	// ------------------------- 滚动 -------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed but ignored when there are no items.
		if (getItemsCount() == 0) {
			return true;
		}
		// An up or cancel that the detector did not treat as a fling snaps to the nearest row; a
		// fling snaps later, when its animation ends.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event
						.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops a running fling or snap and leaves the offset where it is, to be
			// dragged further or snapped on release.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				animationHandler.removeCallbacks(scrollRunnable);
			}
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous y minus the current y, so it is negated. Dragging the
			// finger down gives a positive delta, which reveals earlier items.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			startScrolling();
			// The fling bounds stop at item 0 or the last item. With currentItem 3, itemHeight 76,
			// offset 0 and 10 items, the range is -456..228.
			int maxY = currentItem * itemHeight - scrollingOffset;
			int minY = -(getItemsCount() - 1 - currentItem) * itemHeight
					- scrollingOffset;
			lastScrollY = 0;
			scroller.forceFinished(true);
			// The Scroller starts at y 0, and scrollRunnable feeds it into doScroll as
			// differences.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
			animationHandler.post(scrollRunnable);
			return true;
		}
	};

	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Steps again about 16 ms later while the scroller runs. When it ends, justify snaps
			// the wheel; after a snap it finds a zero offset and finishes.
			if (more && !scroller.isFinished()) {
				animationHandler.postDelayed(this, 16);
			} else {
				justify();
			}
		}
	};

	private void startScrolling() {
		// Tells onDown that an animation may be running and must be stopped when a new touch
		// lands.
		isScrollingPerformed = true;
	}

	/** 滚动delta像素（正数向下，即显示前面的条目） */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Integer division truncates toward zero, so the remainder keeps the scroll's sign. For
		// example, itemHeight 76, currentItem 5 and delta 170 give steps 2, item 3 and offset 18.
		scrollingOffset += delta;
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		// At either end the steps are limited to the rows that exist, and the excess stays in the
		// offset. For example, currentItem 1 with offset 200 moves to item 0 with offset 124,
		// which is then capped to 76.
		if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - (count - 1);
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * itemHeight;
		// setCurrentItem zeroes the offset, so the remainder is computed before the call and
		// restored after it.
		setCurrentItem(pos);
		scrollingOffset = offset;
		// 两端最多越过一行
		if (currentItem == 0 && scrollingOffset > itemHeight) {
			scrollingOffset = itemHeight;
		} else if (currentItem == count - 1 && scrollingOffset < -itemHeight) {
			scrollingOffset = -itemHeight;
		}
		invalidate();
	}

	/** 对齐到最近的条目 */
	private void justify() {
		int count = getItemsCount();
		int needToScroll;
		// More than half a row down scrolls the rest of the way so the previous row centres:
		// offset 50 with rows of 76 scrolls 26 more, and doScroll then lands on offset 0. The
		// next-row case mirrors this, and everything else returns to 0.
		if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
			needToScroll = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2 && currentItem < count - 1) {
			needToScroll = -itemHeight - scrollingOffset;
		} else {
			needToScroll = -scrollingOffset;
		}
		if (needToScroll != 0) {
			// The snap is animated through the same runnable as a fling, which calls justify again
			// when done.
			lastScrollY = 0;
			scroller.forceFinished(true);
			scroller.startScroll(0, 0, 0, needToScroll, SCROLLING_DURATION);
			animationHandler.post(scrollRunnable);
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		isScrollingPerformed = false;
		// Clears the flag and any leftover offset, and redraws in the resting position.
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops pending animation steps from running on a detached view.
		animationHandler.removeCallbacks(scrollRunnable);
	}
}
