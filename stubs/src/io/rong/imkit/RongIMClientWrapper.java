/*
 * Stand-in for RongCloud IMKit 2.x's io.rong.imkit.RongIMClientWrapper: passes through to the
 * IMLib stand-in io.rong.imlib.RongIMClient.
 */
package io.rong.imkit;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIMClientWrapper {

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.setConnectionStatusListener(listener);
	}

	public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIMClient.getInstance().setOnReceiveMessageListener(listener);
	}

	/**
	 * Reads the stub's in-memory list rather than RongCloud's local message store.
	 */
	public List<Conversation> getConversationList() {
		return RongIMClient.getInstance().getConversationList();
	}
}
