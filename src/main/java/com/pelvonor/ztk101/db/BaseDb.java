package com.pelvonor.ztk101.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper base: openDB gives mDbWriter, closeDB closes it. The tables come from the subclass.
 */
public abstract class BaseDb extends SQLiteOpenHelper {

    protected SQLiteDatabase mDbWriter;

    public BaseDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void openDB() {
        mDbWriter = getWritableDatabase();
    }

    public void closeDB() {
        close();
        mDbWriter = null;
    }

    public int isExistRows(String table) {
        if (mDbWriter == null)
            return 0;
        return (int) DatabaseUtils.queryNumEntries(mDbWriter, table);
    }

    public Cursor fetchAllvalues(String table) {
        if (mDbWriter == null)
            return null;
        return mDbWriter.query(table, null, null, null, null, null, null);
    }

    public boolean deleteAll(String table) {
        if (mDbWriter == null)
            return false;
        mDbWriter.delete(table, null, null);
        return true;
    }
}
