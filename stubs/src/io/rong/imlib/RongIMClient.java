/*
 * Stand-in for the RongCloud IMLib 2.x client (io.rong.imlib.RongIMClient).
 * There is no IM server: a connection succeeds for any non-empty token, and the
 * connection state and conversations live in memory. Callbacks arrive on the main looper.
 * Test hooks: simulateConnectionStatus(ConnectionStatus) (e.g. KICKED_OFFLINE_BY_OTHER_CLIENT),
 * getConversationList().
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

	private static final RongIMClient sInstance = new RongIMClient();

	private static ConnectionStatusListener sStatusListener;
	private static OnReceiveMessageListener sReceiveListener;
	private static ConnectionStatusListener.ConnectionStatus sStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private static String sCurrentUserId;
	private static final List<Conversation> sConversations = new ArrayList<Conversation>();

	public static RongIMClient getInstance() {
		return sInstance;
	}

	/** Forgets connection, listeners and conversations (called by RongIM.init). */
	public static void reset() {
		sStatusListener = null;
		sReceiveListener = null;
		sStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
		sCurrentUserId = null;
		sConversations.clear();
	}

	/**
	 * Tokens are issued by the app's server as "<IM user id>:<secret>"; the user id is the part
	 * before the first ':' (the whole token when there is none). Empty token: onTokenIncorrect.
	 */
	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.length() == 0) {
					if (callback != null) {
						callback.onTokenIncorrect();
					}
					return;
				}
				int sep = token.indexOf(':');
				sCurrentUserId = sep > 0 ? token.substring(0, sep) : token;
				changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				if (callback != null) {
					callback.onSuccess(sCurrentUserId);
				}
			}
		});
		return sInstance;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		sStatusListener = listener;
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		sReceiveListener = listener;
	}

	public String getCurrentUserId() {
		return sCurrentUserId;
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return sStatus;
	}

	public void logout() {
		post(new Runnable() {
			@Override
			public void run() {
				sCurrentUserId = null;
				sConversations.clear();
				changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
			}
		});
	}

	/** Conversations, latest first. */
	public List<Conversation> getConversationList() {
		return new ArrayList<Conversation>(sConversations);
	}

	/** Puts the conversation at the top of the list (a new one, or the existing one with its title updated). */
	public static void recordConversation(Conversation.ConversationType type, String targetId, String title) {
		Conversation conversation = null;
		for (Conversation c : sConversations) {
			if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
				conversation = c;
				break;
			}
		}
		if (conversation == null) {
			conversation = new Conversation(type, targetId, title);
		} else {
			sConversations.remove(conversation);
			if (title != null) {
				conversation.setConversationTitle(title);
			}
		}
		sConversations.add(0, conversation);
	}

	/** Test hook: the server reports a connection status change, e.g. KICKED_OFFLINE_BY_OTHER_CLIENT. */
	public static void simulateConnectionStatus(final ConnectionStatusListener.ConnectionStatus status) {
		post(new Runnable() {
			@Override
			public void run() {
				if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
					sCurrentUserId = null;
				}
				changeStatus(status);
			}
		});
	}

	private static void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
		sStatus = status;
		if (sStatusListener != null) {
			sStatusListener.onChanged(status);
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public enum ErrorCode {
		UNKNOWN
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		/**
		 * This stub never calls onError; the IMLib client reports connect failures through it.
		 */
		public abstract void onError(ErrorCode errorCode);
	}

	public interface ConnectionStatusListener {

		void onChanged(ConnectionStatus connectionStatus);

		enum ConnectionStatus {
			CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}
}
