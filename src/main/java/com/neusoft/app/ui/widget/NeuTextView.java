/*
 * TextView subclass whose three standard constructors pass straight to TextView, adding no
 * behavior, so it can replace a TextView anywhere.
 */
package com.neusoft.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NeuTextView extends TextView {

	public NeuTextView(Context context) {
		super(context);
	}

	public NeuTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NeuTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
