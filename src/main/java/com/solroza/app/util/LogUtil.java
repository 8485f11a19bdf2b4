/*
 * Writes error and info messages under one tag, and only while ConstValue.isDebug is true.
 * String.valueOf turns a null message into the text null.
 */
package com.solroza.app.util;

import android.util.Log;

import com.solroza.app.constant.ConstValue;

public class LogUtil {

	private static final String TAG = "solroza";

	public static void e(String msg) {
		if (ConstValue.isDebug) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (ConstValue.isDebug) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
