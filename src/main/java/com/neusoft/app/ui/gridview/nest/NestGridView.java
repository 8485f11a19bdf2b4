/*
 * Grid view meant to sit inside a scrolling parent, where it measures itself at the full height of
 * all its rows instead of a scrollable window.
 */
package com.neusoft.app.ui.gridview.nest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ListView/ScrollView中的GridView，高度为全部内容的高度
 */
public class NestGridView extends GridView {

	public NestGridView(Context context) {
		super(context);
	}

	public NestGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit; an
		// AT_MOST bound this large lets GridView report the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
