/*
 * Stores canned reply texts in the content column of the default_rep table through one lazily
 * created manager. Each call opens a writable database from the shared helper and closes it when
 * done. Save inserts a row, delete and update match rows by their exact content text, and queryAll
 * reads every row's content in cursor order.
 */
package com.sohu.focus.houseconsultant.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.ui.utils.DataBaseHelper;

import java.util.ArrayList;

/**
 * 默认回复：saveReply 用于保存默认回复
 * updateReply 用于更新默认回复
 * deleteReply 用于删除默认回复
 * queryAll 用于查询所有默认回复
 */
public class DefaultReplyManager {

    private DefaultReplyManager() {}

    /**
     * The holder class is initialized only when getInstance first touches it, so the manager and
     * its helper are built on first use, and class initialization runs once, giving one instance.
     */
    private static class DefaultReplyHolder {
        public static  DefaultReplyManager instance = new DefaultReplyManager();
    }
    public static DefaultReplyManager getInstance() {

        return DefaultReplyHolder.instance;
    }
    /**
     * Built from the application instance, not a caller's context, so AppApplication must already
     * exist when getInstance is first called.
     */
    private DataBaseHelper dbHelper = new DataBaseHelper(AppApplication.getInstance());

    /** 接受添加默认回复的请求 **/
    public long saveReply(String content) {
        // Stays 0 when no database comes back; otherwise it is the value of SQLiteDatabase.insert,
        // which is the new row id, or -1 when the insert fails.
        long res = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", content);
        if (db != null) {
            res =db.insert("default_rep", null, contentValues);
        }
        db.close();
        return res;
    }

    /** 接受删除默认回复的请求 **/
    public void deleteReply(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] args = { content};
            // Removes every row whose content equals the text exactly, so duplicates all go at
            // once; the ? binding passes the text as a value, not as SQL.
            db.delete("default_rep", "content=?", args);
            db.close();
        }
    }

    /** 接受更新默认回复的请求 **/
    public void updateReply(String oldContentm,String newContent){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] args = { oldContentm};
            ContentValues contentValues = new ContentValues();
            contentValues.put("content", newContent);
            // Every row whose content is the old text takes the new one.
            db.update("default_rep", contentValues, "content=?", args);
            db.close();
        }
    }

    /** 返回默认回复的list **/
    public ArrayList<String> queryAll(){
        ArrayList<String> contentList = new ArrayList();
        String sql = "select * from default_rep";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // The column is looked up by name, so the read does not depend on where content falls
            // among the columns of select *.
            String content = cursor.getString(cursor.getColumnIndex("content"));
            contentList.add(content);
        }
        db.close();
        cursor.close();
        return contentList;
    }

}
