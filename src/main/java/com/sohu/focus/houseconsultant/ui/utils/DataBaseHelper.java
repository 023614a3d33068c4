/*
 * Defines the SQLite schema of a local database file named customer.db with two tables, a customer
 * table and a default reply table, each built from an array of column names and types handed to
 * the superclass helpers. A new install runs onCreate to create both tables. An existing file at a
 * lower version runs onUpgrade, which adds only what later versions introduced. A file at a higher
 * version is emptied and rebuilt by onDowngrade.
 */
package com.sohu.focus.houseconsultant.ui.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.sohu.focus.framework.db.FocusDataBaseHelper;
import com.sohu.focus.framework.util.LogUtils;

import java.util.List;

public class DataBaseHelper extends FocusDataBaseHelper {

	public static final String DATABASE_NAME = "customer.db";

	/**
	 * Column names for the customer table; _ID comes from BaseColumns and is the local
	 * autoincrement key, separate from the id column.
	 */
	public interface CUSTOMER extends BaseColumns {
		public static final String TABLE = "customer";
		public static final String ID = "id";
		public static final String BROKER_ID = "brokerId";
		public static final String CLUE_ID = "clueId";
		public static final String CONTACT_ID = "contactId";
		public static final String IS_FROM_IM = "isFromIM";
		public static final String UID = "uid";
		public static final String NAME = "name";
		public static final String PHONE = "phone";
		public static final String ISFROMONLINE = "isFromOnline";
		public static final String SEX = "sex";
		public static final String RESIDENCE = "residence";
		public static final String HOUSEHOLDREGISTRATION = "householdRegistration";
		public static final String LOVEFLOOR = "loveFloor";
		public static final String PRICEMIN = "priceMin";
		public static final String PRICEMAX = "priceMax";
		public static final String REMARK = "remark";
		public static final String ISDELETED = "isdeleted";
		public static final String ISSYNC = "isSync";
		public static final String localSyncStatus = "localSyncStatus";
	}

	public interface DEFAULT_REPLY extends BaseColumns {
		public static final String TABLE = "default_rep";
		public static final String CONTENT = "content";
	}

	public DataBaseHelper(Context context) {
		// 15 is the schema version handed to the superclass, and the checks in onUpgrade compare
		// against it, so a schema change needs both a higher number here and a matching step
		// there.
		super(context, DATABASE_NAME, null, 15);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.i("Helper onCreate......");
		createTable(db, CUSTOMER.TABLE, getClickHistoryTableDefinition());
		createTable(db, DEFAULT_REPLY.TABLE, getDefaultTableDefinition());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The steps are independent ifs, not else-ifs, so a file several versions behind runs
		// every step it missed; for example, oldVersion 4 gets the new column and the reply table.
		if (oldVersion < 6) {
			db.execSQL("ALTER TABLE customer ADD COLUMN localSyncStatus INTEGER");
		}
		if (oldVersion < 15 && newVersion >= 15) {
			createTable(db, DEFAULT_REPLY.TABLE, getDefaultTableDefinition());
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrade does not migrate data backwards: both tables are dropped and created again in
		// the current layout.
		recreate(db);
	}

	private void recreate(SQLiteDatabase db) {
		dropTable(db, CUSTOMER.TABLE);
		dropTable(db, DEFAULT_REPLY.TABLE);
		onCreate(db);
	}

	/**
	 * Each row is a column name and its SQL type; the first row makes _id the autoincrement
	 * primary key. A column added here reaches only new databases, so existing ones also need an
	 * ALTER step in onUpgrade.
	 */
	private static final String[][] CREATE_CUSTOMER = {
			{ CUSTOMER._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" },
			{ CUSTOMER.ID, "INTEGER" }, { CUSTOMER.BROKER_ID, "TEXT" },
			{ CUSTOMER.CLUE_ID, "TEXT" }, { CUSTOMER.CONTACT_ID, "TEXT" },
			{ CUSTOMER.IS_FROM_IM, "DOUBLE" }, { CUSTOMER.UID, "INTEGER" },
			{ CUSTOMER.NAME, "TEXT" }, { CUSTOMER.PHONE, "TEXT" },
			{ CUSTOMER.ISFROMONLINE, "INTEGER" },
			{ CUSTOMER.PRICEMIN, "INTEGER" }, { CUSTOMER.PRICEMAX, "INTEGER" },
			{ CUSTOMER.LOVEFLOOR, "INTEGER" }, { CUSTOMER.SEX, "INTEGER" },
			{ CUSTOMER.RESIDENCE, "TEXT" },
			{ CUSTOMER.HOUSEHOLDREGISTRATION, "TEXT" },
			{ CUSTOMER.REMARK, "TEXT" }, { CUSTOMER.ISDELETED, "INTEGER" },
			{ CUSTOMER.ISSYNC, "INTEGER" },
			{ CUSTOMER.localSyncStatus, "INTEGER" } };

	protected List<String[]> getClickHistoryTableDefinition() {
		return tableCreationStrings(CREATE_CUSTOMER);
	}

	/**
	 * CUSTOMER._ID is the BaseColumns constant that DEFAULT_REPLY also inherits, so this table is
	 * keyed on the same _id name.
	 */
	private static final String[][] CREATE_DEFAULT_REP = {
			{ CUSTOMER._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" },
			{ DEFAULT_REPLY.CONTENT, "TEXT" } };

	protected List<String[]> getDefaultTableDefinition() {
		return tableCreationStrings(CREATE_DEFAULT_REP);
	}
}
