/*
 * Abstract SQLiteOpenHelper base that turns a table described as rows of {column, type} into
 * CREATE TABLE and DROP TABLE statements, run on the database a subclass passes in.
 * tableCreationStrings copies a two-dimensional array into the list form that createTable reads.
 */
package com.sohu.focus.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper with table helpers: a table is described as rows of {column, type}.
 */
public abstract class FocusDataBaseHelper extends SQLiteOpenHelper {

    public FocusDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected void createTable(SQLiteDatabase db, String table, List<String[]> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            // Only the first two entries of each row are read: {"id", "INTEGER PRIMARY KEY"}
            // becomes "id INTEGER PRIMARY KEY". Names and types go into the SQL as they are,
            // unquoted.
            sql.append(columns.get(i)[0]).append(' ').append(columns.get(i)[1]);
        }
        db.execSQL(sql.append(')').toString());
    }

    protected void dropTable(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }

    protected List<String[]> tableCreationStrings(String[][] definition) {
        List<String[]> columns = new ArrayList<String[]>();
        for (String[] column : definition) {
            columns.add(column);
        }
        return columns;
    }
}
