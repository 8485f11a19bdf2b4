/*
 * Subclass of the library WheelView whose constructors only forward their arguments; the
 * two-argument form passes a default style of 0.
 */
package com.solroza.app.ui.view.wheel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class MYWheelView extends com.neusoft.app.ui.wheel.WheelView {
	public MYWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MYWheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MYWheelView(Context context, int[] shadowsColors,
			int wheelBg, Drawable valDrawable) {
		super(context, shadowsColors, wheelBg, valDrawable);
	}
}
