/*
 * Holds one chat message as plain fields with getters and setters. Jackson fills it from JSON and
 * ignores unknown properties, and Parcelable lets it travel through intents. writeToParcel and
 * CREATOR must keep the same field order and types, since a parcel is read back in write order
 * without names. The body is the nested MessageContent, which goes into a parcel as a Serializable
 * and into the database as JSON.
 */
package com.sohu.focus.lib.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One message of the chat library: read from the socket's JSON, kept in message.db by
 * MessageManager and passed between screens and KeepService in intents. sendor (1 sent, 2 received),
 * reader (1 read, 0 unread) and race are local marks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessage implements Parcelable {

	private long id;
	private long from;
	private long to;
	private long sessionId;
	private int type;
	private long groupId;
	private int clientType;
	private int status;
	private long createTime;
	private long serverTime;
	private MessageContent content;
	private int sendor;
	private int reader;
	/**
	 * Written to the parcel as the int 1 or 0.
	 */
	private boolean race;

	public ChatMessage() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getFrom() {
		return from;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	public int getSendor() {
		return sendor;
	}

	public void setSendor(int sendor) {
		this.sendor = sendor;
	}

	public int getReader() {
		return reader;
	}

	public void setReader(int reader) {
		this.reader = reader;
	}

	public boolean getIsRace() {
		return race;
	}

	public void setRace(boolean race) {
		this.race = race;
	}

	@Override
	public int describeContents() {
		// The parcel carries no file descriptors, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(from);
		dest.writeLong(to);
		dest.writeLong(sessionId);
		dest.writeInt(type);
		dest.writeLong(groupId);
		dest.writeInt(clientType);
		dest.writeInt(status);
		dest.writeLong(createTime);
		dest.writeLong(serverTime);
		// Written whole by Java serialization; a null body is written and read back as null.
		dest.writeSerializable(content);
		dest.writeInt(sendor);
		dest.writeInt(reader);
		// Parcel has no boolean slot here, so the flag travels as an int.
		dest.writeInt(race ? 1 : 0);
	}

	public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
		@Override
		public ChatMessage createFromParcel(Parcel source) {
			ChatMessage msg = new ChatMessage();
			msg.id = source.readLong();
			msg.from = source.readLong();
			msg.to = source.readLong();
			msg.sessionId = source.readLong();
			msg.type = source.readInt();
			msg.groupId = source.readLong();
			msg.clientType = source.readInt();
			msg.status = source.readInt();
			msg.createTime = source.readLong();
			msg.serverTime = source.readLong();
			// readSerializable returns a Serializable, so the cast restores the body type; this
			// relies on the writer having used MessageContent.
			msg.content = (MessageContent) source.readSerializable();
			msg.sendor = source.readInt();
			msg.reader = source.readInt();
			// Only 1 reads as true, mirroring writeToParcel.
			msg.race = source.readInt() == 1;
			return msg;
		}

		@Override
		public ChatMessage[] newArray(int size) {
			return new ChatMessage[size];
		}
	};

	/**
	 * The body: text, or a picture (server url, local file, thumbnail, orientation). originalUid is
	 * the uid a moved session came from (types 5 and 6).
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class MessageContent implements Serializable {

		/**
		 * Fixed so a body serialized into a parcel reads back with the same class version.
		 */
		private static final long serialVersionUID = 1L;

		private String content;
		private long originalUid;
		private String imageUrl;
		private String imageLocal;
		private String thumbnail;
		private boolean landscape;

		public MessageContent() {
		}

		/**
		 * Builds a text-only body; the picture fields stay null and landscape stays false.
		 */
		public MessageContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getOriginalUid() {
			return originalUid;
		}

		public void setOriginalUid(long originalUid) {
			this.originalUid = originalUid;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImageLocal() {
			return imageLocal;
		}

		public void setImageLocal(String imageLocal) {
			this.imageLocal = imageLocal;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public boolean isLandscape() {
			return landscape;
		}

		public void setLandscape(boolean landscape) {
			this.landscape = landscape;
		}
	}
}
