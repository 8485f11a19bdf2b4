/*
 * Button subclass whose three standard constructors pass straight to Button, adding no behavior,
 * so it can stand wherever a Button is used.
 */
package com.neusoft.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NeuButton extends Button {

	public NeuButton(Context context) {
		super(context);
	}

	public NeuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NeuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
