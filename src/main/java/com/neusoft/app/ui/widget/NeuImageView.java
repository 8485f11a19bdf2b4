/*
 * ImageView subclass whose three standard constructors pass straight to ImageView, adding no
 * behavior, so it can replace an ImageView anywhere.
 */
package com.neusoft.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NeuImageView extends ImageView {

	public NeuImageView(Context context) {
		super(context);
	}

	public NeuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NeuImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
