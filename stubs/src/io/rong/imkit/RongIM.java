/*
 * Stand-in for RongCloud IMKit 2.x (io.rong.imkit.RongIM). No IM server and no chat screens:
 * connect/logout go to the IMLib stand-in (io.rong.imlib.RongIMClient), startPrivateChat only
 * records the conversation in the in-memory conversation list, and the user-info cache is a map.
 */
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM sInstance = new RongIM();

	private final RongIMClientWrapper mClient = new RongIMClientWrapper();
	private final Map<String, UserInfo> mUserInfoCache = new HashMap<String, UserInfo>();

	/**
	 * init here only clears the user cache and resets the IMLib stub, unlike IMKit's init, which
	 * sets up the SDK.
	 */
	public static void init(Context context) {
		sInstance.mUserInfoCache.clear();
		RongIMClient.reset();
	}

	public static RongIM getInstance() {
		return sInstance;
	}

	public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
		return RongIMClient.connect(token, callback);
	}

	public RongIMClientWrapper getRongIMClient() {
		return mClient;
	}

	public void logout() {
		RongIMClient.getInstance().logout();
	}

	/** Opens the private chat with targetUserId: here it only records the conversation. */
	public void startPrivateChat(Context context, String targetUserId, String title) {
		if (context == null || TextUtils.isEmpty(targetUserId)) {
			throw new IllegalArgumentException();
		}
		RongIMClient.recordConversation(Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		mUserInfoCache.put(userInfo.getUserId(), userInfo);
	}

	public UserInfo getUserInfoFromCache(String userId) {
		return mUserInfoCache.get(userId);
	}
}
