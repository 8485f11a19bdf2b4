/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.UserInfo (IM user id, name, avatar).
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

	private String userId;
	private String name;

	/**
	 * This stub drops portraitUri; IMLib's UserInfo keeps it.
	 */
	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}
}
