/*
 * Models the chat-list JSON response as nested Jackson-mapped objects: the response holds one page
 * object, the page holds a list of conversations, each conversation carries its last message, and
 * each message carries sender details. Every level ignores unknown JSON fields. The object-valued
 * fields start as empty instances, so a response that omits a section still leaves non-null
 * objects to read. All four nested types implement Serializable.
 */
package com.sohu.focus.lib.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ChatListModel extends BaseResponse {

	private static final long serialVersionUID = 5806051405338638875L;

	/**
	 * 文本消息
	 */
	public static int DATA_TYPE_TEXT = 1;
	/**
	 * 客户消息
	 */
	public static int DATA_TYPE_CUSTOMER = 2;
	/**
	 * 图片消息
	 */
	public static int DATA_TYPE_IMAGE = 3;

	/**
	 * Starts empty, so getData returns null only if setData or the mapper is given an explicit
	 * null.
	 */
	private ChatListData data = new ChatListData();

	public ChatListData getData() {
		return data;
	}

	public void setData(ChatListData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class ChatListData implements Serializable {

		private static final long serialVersionUID = -3816844195961581026L;
		/**
		 * curPage and hasNext default to 0 and false when the response omits them.
		 */
		private int curPage;//当前页数 [number]
		private boolean hasNext;//是否有下一页 [boolean]
		/**
		 * Starts as an empty list, so iterating works when the response has no chats key.
		 */
		private ArrayList<ChatListUnit> chats = new ArrayList<>();

		public int getCurPage() {
			return curPage;
		}

		public void setCurPage(int curPage) {
			this.curPage = curPage;
		}

		public boolean isHasNext() {
			return hasNext;
		}

		public void setHasNext(boolean hasNext) {
			this.hasNext = hasNext;
		}

		public ArrayList<ChatListUnit> getChats() {
			return chats;
		}

		public void setChats(ArrayList<ChatListUnit> chats) {
			this.chats = chats;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class ChatListUnit implements Serializable {

		private static final long serialVersionUID = -3816844195961581026L;
		private String id;//会话 ID
		private String toUid;//房源ID
		private String nickname;//用户昵称
		private String avatar;//房源头像（URL）
		/**
		 * lastTime is numeric and lastTimeForShown is a ready-made display string; both are read
		 * from the response, and neither is derived from the other here.
		 */
		private long lastTime;//会话最后一条消息的时间
		private String lastTimeForShown;//会话最后一条消息展示时间
		private String lastContent;//会话最后一条消息
		private long unread;//未读数量
		private boolean blocked;//设置屏蔽或取消屏蔽
		/**
		 * Pre-filled, so getLastMessage().getData() can be chained without null checks when the
		 * server omits the message.
		 */
		private ChatMessageData lastMessage = new ChatMessageData();//空会话的最后一条消息（初始消息）
		private boolean accredit;//是否是授权的客户
		private int accreditRoleType;//{1=置业顾问,2=客户经理}
		private String introduce;//房屋名称
		private String profileUrl;//图片显示地址（尺寸大）

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getToUid() {
			return toUid;
		}

		public void setToUid(String toUid) {
			this.toUid = toUid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public long getLastTime() {
			return lastTime;
		}

		public void setLastTime(long lastTime) {
			this.lastTime = lastTime;
		}

		public String getLastTimeForShown() {
			return lastTimeForShown;
		}

		public void setLastTimeForShown(String lastTimeForShown) {
			this.lastTimeForShown = lastTimeForShown;
		}

		public String getLastContent() {
			return lastContent;
		}

		public void setLastContent(String lastContent) {
			this.lastContent = lastContent;
		}

		public long getUnread() {
			return unread;
		}

		public void setUnread(long unread) {
			this.unread = unread;
		}

		public boolean isBlocked() {
			return blocked;
		}

		public void setBlocked(boolean blocked) {
			this.blocked = blocked;
		}

		public boolean isAccredit() {
			return accredit;
		}

		public void setAccredit(boolean accredit) {
			this.accredit = accredit;
		}

		public int getAccreditRoleType() {
			return accreditRoleType;
		}

		public void setAccreditRoleType(int accreditRoleType) {
			this.accreditRoleType = accreditRoleType;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getProfileUrl() {
			return profileUrl;
		}

		public void setProfileUrl(String profileUrl) {
			this.profileUrl = profileUrl;
		}

		public ChatMessageData getLastMessage() {
			return lastMessage;
		}

		public void setLastMessage(ChatMessageData lastMessage) {
			this.lastMessage = lastMessage;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class ChatMessageData implements Serializable {

		private static final long serialVersionUID = -3226204023405639566L;
		private String id;//消息 ID
		private String fromUid;//发送方 ID
		private String toUid;//接收方 ID
		private String content;//消息内容体
		private int type;//消息内容类型(1:文本,2:图片,3:自定义消息)
		/**
		 * Defaults to an empty unit, so reading sender fields gives null instead of throwing when
		 * the extension is missing.
		 */
		private ChatMessageUnit data = new ChatMessageUnit();//扩展字段
		private long createTime;//消息创建时间

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFromUid() {
			return fromUid;
		}

		public void setFromUid(String fromUid) {
			this.fromUid = fromUid;
		}

		public String getToUid() {
			return toUid;
		}

		public void setToUid(String toUid) {
			this.toUid = toUid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public ChatMessageUnit getData() {
			return data;
		}

		public void setData(ChatMessageUnit data) {
			this.data = data;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class ChatMessageUnit implements Serializable {

		private static final long serialVersionUID = -1619844869868264764L;
		private String cityId;//发消息方： cityId
		private String uPhone;//发消息方： uPhone
		/**
		 * fromUser is a String, so its codes "3", "2" and "1" must be compared as text, not as
		 * numbers.
		 */
		private String fromUser;//发消息方标识：3置业顾问，2客户经理，1普通用户
		private String prefix;//语言前缀，普通用户无此字段
		private String pid;//置业顾问或客户经理id，普通用户无此字段
		private String pname;//置业顾问或客户经理姓名(带姓)，普通用户无此字段
		private String suffix;//语言后缀，普通用户无此字段

		public String getFromUser() {
			return fromUser;
		}

		public void setFromUser(String fromUser) {
			this.fromUser = fromUser;
		}

		public String getPname() {
			return pname;
		}

		public void setPname(String pname) {
			this.pname = pname;
		}

		/**
		 * The accessor is spelled getuPhone/setuPhone, so Jackson derives the property name
		 * "uPhone", matching the field and its JSON key.
		 */
		public String getuPhone() {
			return uPhone;
		}

		public void setuPhone(String uPhone) {
			this.uPhone = uPhone;
		}

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getSuffix() {
			return suffix;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}
	}
}
