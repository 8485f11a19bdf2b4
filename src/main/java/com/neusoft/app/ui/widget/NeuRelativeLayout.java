/*
 * RelativeLayout subclass whose three standard constructors pass straight to RelativeLayout,
 * adding no behavior, so it can replace a RelativeLayout anywhere.
 */
package com.neusoft.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NeuRelativeLayout extends RelativeLayout {

	public NeuRelativeLayout(Context context) {
		super(context);
	}

	public NeuRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NeuRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
