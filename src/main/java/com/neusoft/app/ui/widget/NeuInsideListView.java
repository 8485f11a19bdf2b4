/*
 * List view meant to sit inside a scroll view, where it measures itself at the height of all its
 * rows instead of scrolling.
 */
package com.neusoft.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView，高度为全部内容的高度
 */
public class NeuInsideListView extends ListView {

	public NeuInsideListView(Context context) {
		super(context);
	}

	public NeuInsideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NeuInsideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted to fit the size bits of a MeasureSpec, and this AT_MOST bound lets
		// ListView measure every row instead of clipping.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
