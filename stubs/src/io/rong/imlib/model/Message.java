/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.Message (no content, only where it comes from).
 */
package io.rong.imlib.model;

public class Message {

	private Conversation.ConversationType conversationType;
	private String targetId;

	public Message(Conversation.ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}
}
