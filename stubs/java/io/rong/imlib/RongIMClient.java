/* Stand-in for the Rong Cloud IM SDK (not served by any registry): only the members HappyPet calls. */
package io.rong.imlib;

public class RongIMClient {
	public enum ConversationType { PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM }

	public static class UserInfo {
		private final String userId;
		private final String name;
		private final String portraitUri;

		public UserInfo(String userId, String name, String portraitUri) {
			this.userId = userId;
			this.name = name;
			this.portraitUri = portraitUri;
		}

		public String getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public String getPortraitUri() {
			return portraitUri;
		}
	}

	public abstract static class MessageContent {
		private String pushContent;

		public String getPushContent() {
			return pushContent;
		}

		public void setPushContent(String pushContent) {
			this.pushContent = pushContent;
		}
	}

	public static class Message {
		private final MessageContent content;

		public Message(MessageContent content) {
			this.content = content;
		}

		public MessageContent getContent() {
			return content;
		}
	}
}
