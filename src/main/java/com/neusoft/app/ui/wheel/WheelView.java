/*
 * Each of its four constructors forwards its arguments unchanged to the parent wheel view and adds
 * no fields or overrides, so the widget behaves exactly like its superclass.
 */
package com.neusoft.app.ui.wheel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 滚轮控件。实现在 {@link com.solroza.app.ui.view.wheel.WheelView}，
 * 这里只是它在neusoft控件包中的名字，适配器和监听器与之通用。
 */
public class WheelView extends com.solroza.app.ui.view.wheel.WheelView {

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, int[] shadowsColors, int wheelBg,
			Drawable valDrawable) {
		super(context, shadowsColors, wheelBg, valDrawable);
	}
}
