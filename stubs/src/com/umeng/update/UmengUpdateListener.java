/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener.
 * updateStatus: 0 update available, 1 no update, 2 no Wi-Fi (only-Wi-Fi set), 3 timeout/failure.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
