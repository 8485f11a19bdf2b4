/*
 * Process-wide registry of live activities: BaseActivity adds itself on create and removes itself
 * on destroy, and popAllActivity finishes whatever is still listed.
 */
package com.solroza.app.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity，用于一次关闭全部页面
 */
public class ActivityManager {

	private static ActivityManager instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getActivityManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// The contains check keeps a repeated push from listing the same activity twice.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭全部页面 */
	public void popAllActivity() {
		// Walking a copy of the list, which is cleared first, keeps later removeActivity calls
		// away from the list being iterated.
		List<Activity> list = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
