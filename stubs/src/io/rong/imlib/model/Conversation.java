/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation (only what the app and the
 * other stand-ins use).
 */
package io.rong.imlib.model;

public class Conversation {

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;

	public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}

	/**
	 * Only two types here, whereas RongCloud's enum also has group, discussion, chat room and
	 * others.
	 */
	public enum ConversationType {
		PRIVATE("private"), SYSTEM("system");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
