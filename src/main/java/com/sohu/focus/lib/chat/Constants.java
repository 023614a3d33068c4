/*
 * Shared chat connection constants: status codes that KeepService saves and broadcasts, broadcast
 * action names and extra keys, message and user type numbers, and the heartbeat delay in
 * milliseconds.
 */
package com.sohu.focus.lib.chat;

/**
 * 常量类
 */
public class Constants {
	/**
	 * Status codes are Strings because KeepService stores them with ChatUtils.saveData and puts
	 * them as a String extra under KEY_CONNECTION_STATUS, so listeners must compare them as
	 * strings.
	 */
	public final static String VALUE_CONNECTION_STATUS_NOTCONNECTED = "0";// 未连接
	public final static String VALUE_CONNECTION_STATUS_CONNECTING = "1";// 正在连接
	public final static String VALUE_CONNECTION_STATUS_CONNECTED = "2";// 已连接
	public final static String VALUE_CONNECTION_STATUS_DISCONNECTED = "3";// 掉线
	public final static String VALUE_CONNECTION_STATUS_CONNECTINGERROR = "4";//连接出错
	
	/**
	 * 连接状态
	 */
	public final static String KEY_CONNECTION_STATUS = "connection_status";
	/**
	 * 连接状态的额外信息
	 */
	public final static String KEY_CONNECTION_STATUS_EXTRA = "connection_status_extra";
	
	/**
	 * Socket广播
	 */
	public final static String ACTION_CONNECTION_BROADCAST = "com.sohu.focus.lib.chat.connection_broadcast";
	/**
	 * KeepService sends this action with no extras whenever an incoming socket message has type
	 * 13.
	 */
	public final static String ACTION_TOKEN_BROADCAST = "com.sohu.focus.lib.chat.TOKEN";
	/**
	 * New Message
	 */
	public final static String ACTION_CHAT_MESSAGE_RECEIVE = "com.sohu.focus.lib.chat.messagerev";
	/**
	 * Send Message
	 */
	public final static String ACTION_CHAT_MESSAGE_SEND = "com.sohu.focus.lib.chat.messagesend";
	/**
	 * 消息内容
	 */
	public final static String KEY_MESSAGE_CONTENT = "message_string";
	
	public static final int MESSAGE_TYPE_TXT=1;
	
	/**
	 * Type numbers are compared against the type field of ChatMessage, which is the same value
	 * stored in the message table's type column.
	 */
	public static final int MESSAGE_TYPE_TO_DISABLED=12;//销售不可以回复此用户
	
	/**
	 * 家居顾问
	 */
	public static final int USER_TYPE_ADVISOR=1;
	
	/**
	 * 装修业主
	 */
	public static final int USER_TYPE_HOUSE=2;
	
	/**
	 * 心跳包间隔 10秒
	 */
	public static final int HEART_BEAT_DURING=10000;
}
