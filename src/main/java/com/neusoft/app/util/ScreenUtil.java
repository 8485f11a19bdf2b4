/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.neusoft.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	/**
	 * 获取屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
