/*
 * Stand-in for the Ping++ payment activity (com.pingplusplus.android.PaymentActivity), which
 * the app starts as component <package>.wxapi.WXPayEntryActivity with the charge JSON text in
 * extra "com.pingplusplus.android.PaymentActivity.CHARGE". No payment channel is reached: it
 * answers at once, as Ping++ does, with RESULT_OK and extras pay_result, error_msg, extra_msg.
 * The answer is "cancel" (the user left the payment unpaid).
 * Only a test's own call to setNextResult("success") makes the next answer "success"; that
 * choice is used once.
 */
package com.solroza.edu.student.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

	private static String sNextResult;

	/** Test hook: the result of the next payment ("success", "fail", "cancel"). */
	public static synchronized void setNextResult(String payResult) {
		sNextResult = payResult;
	}

	private static synchronized String takeNextResult() {
		String result = sNextResult;
		sNextResult = null;
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The charge extra is never read here; Ping++ reads it to choose the payment channel.
		String payResult = takeNextResult();
		String errorMsg = "";
		if (payResult == null || "cancel".equals(payResult)) {
			payResult = "cancel";
			errorMsg = "user_cancelled";
		} else if ("fail".equals(payResult)) {
			errorMsg = "channel_returns_fail";
		}

		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		data.putExtra("error_msg", errorMsg);
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
