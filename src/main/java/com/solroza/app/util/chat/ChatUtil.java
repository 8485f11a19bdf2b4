/*
 * Connects to RongCloud IM, disconnects, and refreshes cached user info. connectRong reads the
 * stored token; when the connection succeeds, it marks AppContext as connected, registers
 * RongCloudEvent as the message listener and broadcasts ConnectService.CONNECT_STATUS_CONNECT.
 * logout clears the same connected flag.
 */
package com.solroza.app.util.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solroza.app.application.AppContext;
import com.solroza.app.constant.PrefConst;
import com.solroza.app.ui.service.ConnectService;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云 IM 工具: 连接, 退出, 刷新用户信息 (IM 用户 id 为手机号)
 */
public class ChatUtil {

	/**
	 * 用已登录用户的 token 连接融云; 成功后通知 ConnectService (connect_status_connect) 设置连接状态监听
	 */
	public static void connectRong(Context context) {
		// The application context is kept for the later broadcast, so the callback does not hold
		// the caller's context.
		final Context appContext = context.getApplicationContext();
		String token = AppContext.getInstance().getPreUtils().getString(PrefConst.PRE_TOKEN, "");
		// With no stored token, no connection is attempted and no callback runs.
		if (TextUtils.isEmpty(token)) {
			return;
		}
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				// Token and other errors are only logged, and the connected flag keeps its value.
				Log.e("ChatUtil", "-----onTokenIncorrect-----");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.e("ChatUtil", "-----onError-----" + errorCode);
			}

			@Override
			public void onSuccess(String userId) {
				Log.i("ChatUtil", "-----onSuccess-----" + userId);
				AppContext.getInstance().setConenct(true);
				// The receive listener is set only after the connection succeeds.
				RongCloudEvent.getInstance().setOtherListener();
				appContext.sendBroadcast(new Intent(ConnectService.CONNECT_STATUS_CONNECT));
			}
		});
	}

	/**
	 * 退出融云
	 */
	public static void logout() {
		RongIM.getInstance().logout();
		AppContext.getInstance().setConenct(false);
	}

	/**
	 * 刷新融云用户信息缓存 (昵称, 头像)
	 */
	public static void refreshUserInfo(String mobile, String name, String portraitUrl) {
		// An empty portrait URL becomes a null Uri instead of Uri.parse of an empty string.
		RongIM.getInstance().refreshUserInfoCache(new UserInfo(mobile, name,
				TextUtils.isEmpty(portraitUrl) ? null : Uri.parse(portraitUrl)));
	}
}
