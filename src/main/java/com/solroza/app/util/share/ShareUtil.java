/*
 * Opens the system chooser to share a plain-text invitation that uses the app name as the subject
 * and inside the text.
 */
package com.solroza.app.util.share;

import android.content.Context;
import android.content.Intent;

import com.solroza.edu.student.R;

/**
 * 邀请好友：系统分享
 */
public class ShareUtil {

	public static void showShare(Context context) {
		String appName = context.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, "我正在使用“" + appName
				+ "”找老师、约课程、问问题，快来一起学习吧！");
		Intent chooser = Intent.createChooser(intent, "邀请好友");
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK; otherwise startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
