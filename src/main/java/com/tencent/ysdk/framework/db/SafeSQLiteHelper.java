/*
 * Base SQLiteOpenHelper whose row operations are synchronized on the helper instance and catch
 * every exception, turning failures into sentinel results: 0 rows for update and delete, -1 for
 * insert and null for a query. Subclasses still supply onCreate and onUpgrade. The null
 * CursorFactory passed to the superclass selects the default cursor.
 */
package com.tencent.ysdk.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SafeSQLiteHelper extends SQLiteOpenHelper {

    public SafeSQLiteHelper(Context context, String name, int version){
        super(context, name, null, version);
    }

    // database
    public synchronized int updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int ret = 0;

        try {
            SQLiteDatabase db = getWritableDatabase();
            // Returns the number of changed rows. A caught exception also yields 0, so callers
            // cannot tell "no row matched" from a failed write; deleteRows behaves the same way.
            ret = db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return ret;
    }

    public synchronized int deleteRows(String table, String whereClause, String[] whereArgs) {
        int ret = 0;

        try {
            SQLiteDatabase db = getWritableDatabase();
            ret = db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return ret;
    }

    public synchronized long insertRow(String table, String nullColumnHack, ContentValues values) {
        long ret = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();
            // SQLiteDatabase.insert itself returns -1 on error without throwing, so both failure
            // paths give the same sentinel.
            ret = db.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return ret;
    }

    // query
    public synchronized Cursor queryRows(String table, String[] columns, String selection,
                                         String[] selectionArgs, String groupBy, String having,
                                         String orderBy, String limit) {

        Cursor cursor = null;
        try {
            // The cursor is returned open, and the caller must close it. It is null when opening
            // the database or running the query threw.
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy,
                    limit);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

}
