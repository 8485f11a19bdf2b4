/*
 * A lazily created singleton that ChatUtil registers as the RongIMClient receive listener once a
 * connection succeeds. It logs the target id of each received message.
 */
package com.solroza.app.util.chat;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云事件监听 (连接成功后设置; 连接状态由 ConnectService 监听)
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {

	private static RongCloudEvent mInstance;

	/**
	 * Synchronized so that first calls from two threads still create a single instance.
	 */
	public static synchronized RongCloudEvent getInstance() {
		if (mInstance == null) {
			mInstance = new RongCloudEvent();
		}
		return mInstance;
	}

	/**
	 * 设置连接状态以外的监听: 接收消息
	 */
	public void setOtherListener() {
		RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		Log.i("RongCloudEvent", "-----onReceived-----" + message.getTargetId());
		return false;
	}
}
