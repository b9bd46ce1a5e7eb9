/*
 * Keeps a single SQLite helper for a database named "YSDK_R" at schema version 1, holding one
 * table, report_cgi, with key, type and blob columns. getInstance creates the helper on first use
 * from the framework context, using double-checked locking. onCreate builds the table; onUpgrade
 * and onDowngrade both drop it and build it again, so any change of version discards every stored
 * row. Schema errors are printed and swallowed, so callers are never told about them.
 */
package com.tencent.ysdk.module.report.impl.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.db.SafeSQLiteHelper;
import com.tencent.ysdk.module.user.impl.qq.db.QQUserDatabase;

public class CgiReportDatabase extends SafeSQLiteHelper {

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed helper,
     * not one that is still being built.
     */
    private static volatile CgiReportDatabase instance = null;

    private CgiReportDatabase(Context context, String name, int version) {
        super(context, name, version);
    }

    public static CgiReportDatabase getInstance() {
        if (instance == null) {
            synchronized (QQUserDatabase.class) {
                if (instance == null) {
                    instance = new CgiReportDatabase(YsdkManager.getInstance().getContext(), "YSDK_R", 1);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        try {
            // IF NOT EXISTS lets this run safely against a file where the table is already
            // present.
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS [" + "report_cgi" + "] ([ _id ] INTEGER PRIMARY KEY,key TEXT,type TEXT,blob BLOB);");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        try {
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + "report_cgi");
            // Recreating right after the drop leaves an empty table at the new version, so later
            // reads and writes still find it.
            this.onCreate(sqliteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    @SuppressLint({"Override"})
    public void onDowngrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        try {
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + "report_cgi");
            this.onCreate(sqliteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
