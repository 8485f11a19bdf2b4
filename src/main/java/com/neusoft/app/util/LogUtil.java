/*
 * Thin wrappers over Android logging; String.valueOf turns a null message into the text null.
 */
package com.neusoft.app.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "neusoft";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
