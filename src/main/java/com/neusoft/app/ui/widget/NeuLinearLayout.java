/*
 * LinearLayout subclass whose three standard constructors pass straight to LinearLayout, adding no
 * behavior, so it can replace a LinearLayout anywhere.
 */
package com.neusoft.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NeuLinearLayout extends LinearLayout {

	public NeuLinearLayout(Context context) {
		super(context);
	}

	public NeuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NeuLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
