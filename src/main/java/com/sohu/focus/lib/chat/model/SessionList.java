package com.sohu.focus.lib.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the offline message list: whether the user may chat (authenticated) and the waiting
 * messages grouped by session. The session list screen also builds Sessions from the local store,
 * one per session with its unread count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionList extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private SessionData data = new SessionData();

	public SessionData getData() {
		return data;
	}

	public void setData(SessionData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class SessionData implements Serializable {

		private static final long serialVersionUID = 1L;

		private boolean authenticated;
		private List<Session> messages = new ArrayList<>();

		public boolean isAuthenticated() {
			return authenticated;
		}

		public void setAuthenticated(boolean authenticated) {
			this.authenticated = authenticated;
		}

		public List<Session> getMessages() {
			return messages;
		}

		public void setMessages(List<Session> messages) {
			this.messages = messages;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Session {

		private List<ChatMessage> messages = new ArrayList<>();
		private int count;

		public Session() {
		}

		public Session(ChatMessage message) {
			messages.add(message);
		}

		public List<ChatMessage> getMessages() {
			return messages;
		}

		public void setMessages(List<ChatMessage> messages) {
			this.messages = messages;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}
}
