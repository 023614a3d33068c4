/*
 * Keeps chat messages in a single SQLite table reached through one shared DataBaseHelper.
 * saveMessage turns a ChatMessage into ContentValues, and the shared ObjectMapper writes the body
 * as JSON. Each getter runs a selection through query, which rebuilds one message per cursor row
 * with fromCursor. Paged lists sort newest first, by create time and then row id, and are cut with
 * limit. Counts go through count, and each column update passes its single long argument through
 * update. getInstance is the only way in, since the constructor is private.
 */
package com.sohu.focus.lib.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.DataBaseHelper.MESSAGE;
import com.sohu.focus.lib.chat.model.ChatMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the chat messages in message.db. The body is kept as JSON in the content column.
 * Pages start at 1 and hold the newest messages first.
 */
public class MessageManager {

	/**
	 * Built once by getInstance under the class lock; later calls ignore the context they pass.
	 */
	private static MessageManager instance;

	private final DataBaseHelper dbHelper;

	private final ObjectMapper mapper = new ObjectMapper();

	private MessageManager(Context context) {
		// Keeping the application context means the process-wide singleton holds no activity or
		// service context.
		dbHelper = new DataBaseHelper(context.getApplicationContext());
	}

	public static synchronized MessageManager getInstance(Context context) {
		if (instance == null) {
			instance = new MessageManager(context);
		}
		return instance;
	}

	/**
	 * Stores the message and returns its row id, -1 when it could not be stored.
	 */
	public long saveMessage(ChatMessage msg) {
		ContentValues values = new ContentValues();
		values.put(MESSAGE.FROM, msg.getFrom());
		values.put(MESSAGE.TO, msg.getTo());
		values.put(MESSAGE.SESSIONID, msg.getSessionId());
		// contentToJson gives null for a null body or a failed serialization, so the row is still
		// inserted, with an empty content column.
		values.put(MESSAGE.CONTENT, contentToJson(msg.getContent()));
		values.put(MESSAGE.TYPE, msg.getType());
		values.put(MESSAGE.GROUPID, msg.getGroupId());
		values.put(MESSAGE.CLIENTTYPE, msg.getClientType());
		values.put(MESSAGE.STATUS, msg.getStatus());
		values.put(MESSAGE.CREATETIME, msg.getCreateTime());
		values.put(MESSAGE.SENDORREVE, msg.getSendor());
		values.put(MESSAGE.READ, msg.getReader());
		// Stored as 1 or 0, the values getIsRaceBySessionId and fromCursor test for; serverTime
		// has no column, so it is 0 on messages read back.
		values.put(MESSAGE.RACE, msg.getIsRace() ? 1 : 0);
		return dbHelper.getWritableDatabase().insert(MESSAGE.TABLE, null, values);
	}

	public ChatMessage getMessageById(long id) {
		// Row ids are unique, so the list holds at most one message; null when no row has this id.
		List<ChatMessage> list = query(MESSAGE._ID + "=?", new String[]{String.valueOf(id)}, null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<ChatMessage> getMessageListBySession(long sessionId, int page, int size) {
		// Page 2 with size 20 gives the limit "20,20": the 20 newest are skipped and the next 20
		// are returned.
		return query(MESSAGE.SESSIONID + "=?", new String[]{String.valueOf(sessionId)}, NEWEST_FIRST, limit(page, size));
	}

	/**
	 * Messages between the two users, either way.
	 */
	public List<ChatMessage> getMessageListByFromTo(long from, long to, int page, int size) {
		String selection = "(" + MESSAGE.FROM + "=? AND " + MESSAGE.TO + "=?) OR (" + MESSAGE.FROM + "=? AND " + MESSAGE.TO + "=?)";
		// Arguments follow the placeholders in order: from→to first, then to→from.
		String[] args = {String.valueOf(from), String.valueOf(to), String.valueOf(to), String.valueOf(from)};
		return query(selection, args, NEWEST_FIRST, limit(page, size));
	}

	public List<ChatMessage> getMessageListByFrom(long from, int page, int size) {
		return query(MESSAGE.FROM + "=?", new String[]{String.valueOf(from)}, NEWEST_FIRST, limit(page, size));
	}

	/**
	 * The newest message of each session, the session with the oldest one first.
	 */
	public List<ChatMessage> getMessageListSnapshot() {
		// For each row m, the inner subquery picks the newest id of m's session with the same
		// NEWEST_FIRST order, so exactly one row per session survives; equal create times are
		// decided by the higher id.
		String selection = MESSAGE._ID + " IN (SELECT " + MESSAGE._ID + " FROM " + MESSAGE.TABLE + " m WHERE " + MESSAGE._ID
				+ " = (SELECT " + MESSAGE._ID + " FROM " + MESSAGE.TABLE + " WHERE " + MESSAGE.SESSIONID + " = m." + MESSAGE.SESSIONID
				+ " ORDER BY " + NEWEST_FIRST + " LIMIT 1))";
		return query(selection, null, MESSAGE.CREATETIME + " ASC, " + MESSAGE._ID + " ASC", null);
	}

	public int getUnReaderCount(long sessionId) {
		// Only rows whose read column is 0 count, so messages saved with reader 1 never add to the
		// number.
		return count(MESSAGE.SESSIONID + "=? AND " + MESSAGE.READ + "=0", new String[]{String.valueOf(sessionId)});
	}

	/**
	 * Whether any message of the session carries the race mark.
	 */
	public boolean getIsRaceBySessionId(long sessionId) {
		return count(MESSAGE.SESSIONID + "=? AND " + MESSAGE.RACE + "=1", new String[]{String.valueOf(sessionId)}) > 0;
	}

	public void updateSetRead(long sessionId) {
		ContentValues values = new ContentValues();
		values.put(MESSAGE.READ, 1);
		// Marks every message of the session read, sent ones included.
		update(values, MESSAGE.SESSIONID + "=?", sessionId);
	}

	public void updateSetReadByFrom(long from) {
		ContentValues values = new ContentValues();
		values.put(MESSAGE.READ, 1);
		update(values, MESSAGE.FROM + "=?", from);
	}

	public void updateStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put(MESSAGE.STATUS, status);
		update(values, MESSAGE._ID + "=?", id);
	}

	public void updateMessageCreateTime(long id, long createTime) {
		ContentValues values = new ContentValues();
		values.put(MESSAGE.CREATETIME, createTime);
		update(values, MESSAGE._ID + "=?", id);
	}

	public void updateMessageContent(long id, ChatMessage msg) {
		ContentValues values = new ContentValues();
		values.put(MESSAGE.CONTENT, contentToJson(msg.getContent()));
		update(values, MESSAGE._ID + "=?", id);
	}

	public void deleteSession(long sessionId) {
		dbHelper.getWritableDatabase().delete(MESSAGE.TABLE, MESSAGE.SESSIONID + "=?", new String[]{String.valueOf(sessionId)});
	}

	/**
	 * Deletes the messages between the two users, either way.
	 */
	public void deleteSession(long from, long to) {
		String selection = "(" + MESSAGE.FROM + "=? AND " + MESSAGE.TO + "=?) OR (" + MESSAGE.FROM + "=? AND " + MESSAGE.TO + "=?)";
		String[] args = {String.valueOf(from), String.valueOf(to), String.valueOf(to), String.valueOf(from)};
		dbHelper.getWritableDatabase().delete(MESSAGE.TABLE, selection, args);
	}

	public void deleteSessionAll() {
		dbHelper.getWritableDatabase().delete(MESSAGE.TABLE, null, null);
	}

	/**
	 * Ties on create time fall back to the row id, so rows sharing a time keep a fixed order
	 * across pages.
	 */
	private static final String NEWEST_FIRST = MESSAGE.CREATETIME + " DESC, " + MESSAGE._ID + " DESC";

	private static String limit(int page, int size) {
		// SQLite reads "offset,count": page 3 with size 10 gives "20,10", skipping 20 rows and
		// returning the next 10; page 1 starts at offset 0.
		return ((page - 1) * size) + "," + size;
	}

	private void update(ContentValues values, String selection, long arg) {
		dbHelper.getWritableDatabase().update(MESSAGE.TABLE, values, selection, new String[]{String.valueOf(arg)});
	}

	private int count(String selection, String[] args) {
		Cursor cursor = dbHelper.getReadableDatabase().query(MESSAGE.TABLE, new String[]{"COUNT(*)"}, selection, args, null, null, null);
		try {
			// COUNT(*) yields one row; 0 is returned only if the cursor is unexpectedly empty.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			// Closed in finally so the cursor is released even when reading throws.
			cursor.close();
		}
	}

	private List<ChatMessage> query(String selection, String[] args, String orderBy, String limit) {
		List<ChatMessage> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null column list selects every column, which fromCursor then looks up by name.
		Cursor cursor = db.query(MESSAGE.TABLE, null, selection, args, null, null, orderBy, limit);
		try {
			// A new cursor sits before the first row, so moveToNext visits each row once, and an
			// empty result gives an empty list.
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private ChatMessage fromCursor(Cursor c) {
		ChatMessage msg = new ChatMessage();
		// Columns are found by name, so the table's column order does not matter here.
		msg.setId(c.getLong(c.getColumnIndex(MESSAGE._ID)));
		msg.setFrom(c.getLong(c.getColumnIndex(MESSAGE.FROM)));
		msg.setTo(c.getLong(c.getColumnIndex(MESSAGE.TO)));
		msg.setSessionId(c.getLong(c.getColumnIndex(MESSAGE.SESSIONID)));
		// A null or unreadable body becomes an empty MessageContent, so messages read from the
		// store never carry a null content.
		msg.setContent(contentFromJson(c.getString(c.getColumnIndex(MESSAGE.CONTENT))));
		msg.setType(c.getInt(c.getColumnIndex(MESSAGE.TYPE)));
		msg.setGroupId(c.getLong(c.getColumnIndex(MESSAGE.GROUPID)));
		msg.setClientType(c.getInt(c.getColumnIndex(MESSAGE.CLIENTTYPE)));
		msg.setStatus(c.getInt(c.getColumnIndex(MESSAGE.STATUS)));
		msg.setCreateTime(c.getLong(c.getColumnIndex(MESSAGE.CREATETIME)));
		msg.setSendor(c.getInt(c.getColumnIndex(MESSAGE.SENDORREVE)));
		msg.setReader(c.getInt(c.getColumnIndex(MESSAGE.READ)));
		// Only the value 1 reads as true, matching what saveMessage writes.
		msg.setRace(c.getInt(c.getColumnIndex(MESSAGE.RACE)) == 1);
		return msg;
	}

	private String contentToJson(ChatMessage.MessageContent content) {
		try {
			// Null in, null out; the column then stays empty.
			return content == null ? null : mapper.writeValueAsString(content);
		} catch (IOException e) {
			LogUtils.e("MessageManager: " + e);
			return null;
		}
	}

	private ChatMessage.MessageContent contentFromJson(String json) {
		if (json == null) {
			// A row without a body still gets a content object, so callers need no null check.
			return new ChatMessage.MessageContent();
		}
		try {
			return mapper.readValue(json, ChatMessage.MessageContent.class);
		} catch (IOException e) {
			LogUtils.e("MessageManager: " + e);
			return new ChatMessage.MessageContent();
		}
	}
}
