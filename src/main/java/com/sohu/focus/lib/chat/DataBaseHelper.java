/*
 * Owns the message table in message.db at schema version 15. It creates the table from a list of
 * column-name and SQL-type pairs. When an older database crosses version 7 it adds the race
 * column. On any downgrade it drops and rebuilds the table, which discards every stored message.
 */
package com.sohu.focus.lib.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.sohu.focus.framework.db.FocusDataBaseHelper;
import com.sohu.focus.framework.util.LogUtils;

import java.util.List;

/**
 * 消息数据库：建表、升级时补充 race 列、降级时重建表。
 */
public class DataBaseHelper extends FocusDataBaseHelper{

	public final static String DATABASE_NAME = "message.db";

	/**
	 * Each row is a {column name, SQL type} pair handed to tableCreationStrings. RACE is listed
	 * here so fresh installs get it directly, while onUpgrade adds it only to databases created
	 * before version 7.
	 */
	private static final String[][] CREATE_MESSAGE= {
			{MESSAGE._ID, "INTEGER PRIMARY KEY AUTOINCREMENT"},//只作为本地数据成使用
			{MESSAGE.FROM,"LONG"},
			{MESSAGE.TO,"LONG"},
			{MESSAGE.SESSIONID,"LONG"},
			{MESSAGE.CONTENT,"TEXT"},
			{MESSAGE.TYPE, "INTEGER"},
			{MESSAGE.GROUPID, "LONG"},			
			{MESSAGE.CLIENTTYPE, "INTEGER"},
	  		{MESSAGE.STATUS, "INTEGER"},
	  		{MESSAGE.CREATETIME, "LONG"},
	  		{MESSAGE.SENDORREVE, "INTEGER"},
	  		{MESSAGE.READ, "INTEGER"},
	  		{MESSAGE.RACE, "INTEGER"},
	};
	
	public interface MESSAGE extends BaseColumns{
		public static final String TABLE = "message";
		public final static String GROUPID="groupId";//群组ID。仅在群聊时有效
	  	public final static String FROM="mfrom";//发送者
	  	public final static String TO="mto";//商家id、群ID、系统ID
	  	public final static String SESSIONID="sid";//会话ID
	  	public final static String CONTENT="content";//内容
	  	public final static String TYPE="type";//消息类型
	  	public final static String CREATETIME="createTime";//时间，有三种值：sendTime（已发送为服务器端消息返回时间）、UUID(未发送标示)、revTime(本地接收消息的时间)
	  	public final static String CLIENTTYPE="clientType";//标志是安卓还是ios产生的消息
	  	public final static String STATUS="mstatus";//0：已存储至本地（未发送）  1：已发送，服务器端没接收  2：服务器端已接收
	  	public final static String SENDORREVE="sendor";//发送还是接收 1发送 2接收
	  	public final static String READ="read";//已读标志
	  	public final static String RACE="race";//用户主 人群
	}
	
	public DataBaseHelper(Context context) {
		// Raising this number runs onUpgrade on existing installs. Lowering it runs onDowngrade,
		// which wipes the table, so any new column needs both an entry in CREATE_MESSAGE and a
		// matching ALTER step in onUpgrade.
		super(context, DATABASE_NAME, null, 15);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.i("Helper onCreate......");
		createTable(db, MESSAGE.TABLE, getClickHistoryTableDefinition());
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only crossing version 7 changes the schema: going from 5 to 15 adds race, while going
		// from 8 to 15 runs no SQL.
		if(oldVersion < 7 && newVersion >= 7)
		{
			db.execSQL("ALTER TABLE " +MESSAGE.TABLE + " ADD COLUMN "+ MESSAGE.RACE + " INTEGER");
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
		recreate(db);
	}

	private void recreate(SQLiteDatabase db) {
		dropTable(db, MESSAGE.TABLE);
		onCreate(db);
	}

	/*================= Table Definition ===============*/
	protected List<String[]> getClickHistoryTableDefinition() {
		return tableCreationStrings(CREATE_MESSAGE);
	}

}
