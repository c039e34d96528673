/*
 * SQLite helper that keeps one Gson-serialized MessageListBean per conversation partner id in the
 * db_msg table. pushApp upserts by first probing getJson for the id, then inserting or updating;
 * saveResult wraps that in openDB, pushApp, closeDB on a fresh helper. getAllIndex reads every row
 * back into beans. Instance methods return early while mDbWriter is null, so openDB must have run
 * before them.
 */
package com.pelvonor.ztk101.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvonor.ztk101.message.MessageListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DBMessage extends BaseDb {

    public static final String TABLE_MESSAGE            = "db_msg";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, discarding every stored
     * message.
     */
    protected static final int DB_APP_VERSION = 4;

    public DBMessage(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, TABLE_MESSAGE, factory, DB_APP_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ColumnMessage.columnCreate());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion >= newVersion)
            return;
        String sql;
        sql = "DROP TABLE IF EXISTS " + TABLE_MESSAGE;
        db.execSQL(sql);
        onCreate(db);
    }

    private static class ColumnMessage {

        /**
         * Primary key, so each partner id has at most one row.
         */
        private final static String id = "id";                                  //대화 상대 id
        private final static String content = "content";               //쪽지 JSON


        private static String columnCreate() {
            //쪽지 목록
            String table = TABLE_MESSAGE + "(" +
                    id + " TEXT PRIMARY KEY," +
                    content + " TEXT" + ");";
            return table;
        }
    }

    public void pushApp(Context context,MessageListBean bean){
        ContentValues initialValues = new ContentValues();
        initialValues.put(ColumnMessage.id,  bean.getHId(context));
        // The whole bean is stored as JSON in content; getAllIndex parses it back with the same
        // class.
        initialValues.put(ColumnMessage.content, new Gson().toJson(bean));
        if (mDbWriter == null)
            return;

        // getJson reads the id column of a matching row, or "" when none exists, so an empty
        // result means insert and anything else means update.
        if(TextUtils.isEmpty(getJson(bean.getHId(context)))){
            mDbWriter.insert(TABLE_MESSAGE, null, initialValues);

        }else{
            mDbWriter.update(TABLE_MESSAGE, initialValues, ColumnMessage.id+"=?", new String[]{bean.getHId(context)});
        }

    }



    /**
     * Ignores a null context; each call opens and closes its own helper on the application
     * context.
     */
    final static public void saveResult(Context context,MessageListBean bean){
        if(context == null)
            return;
        DBMessage dbMessage = new DBMessage(context.getApplicationContext(),null);
        dbMessage.openDB();
        dbMessage.pushApp(context,bean);
        dbMessage.closeDB();
    }


    public void remodeJson(String id){
        if (mDbWriter == null){
            return;
        }
        mDbWriter.delete(TABLE_MESSAGE, ColumnMessage.id + "=?",new String[]{id});
    }

    public void removeAll(){
        if (mDbWriter == null){
            return;
        }
        // An empty where clause makes SQLiteDatabase.delete remove every row.
        mDbWriter.delete(TABLE_MESSAGE, "",null);
    }


    public String getJson(String id){
        if (mDbWriter == null)
            return null;
        Cursor c = null;
        String retData = "";
        c = mDbWriter.query(TABLE_MESSAGE, null, ColumnMessage.id + "=?", new String[]{id},
                null,null,null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    retData = c.getString(c.getColumnIndex(ColumnMessage.id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return retData;
    }


    public boolean clear(){
        return deleteAll(TABLE_MESSAGE);
    }

    public List<MessageListBean> getAllIndex(Context context) {
        List<MessageListBean> result = new ArrayList<>();

        // Returns an empty list when the table has no rows, before any cursor is opened.
        if(isExistRows(TABLE_MESSAGE) <= 0) {
            return result;
        }

        Cursor c = null;
        c = fetchAllvalues(TABLE_MESSAGE);
        if (c != null) {
            if (c.moveToFirst()) {
                try {

                    Gson gson = new Gson();

                    do {
                        String strJson = c.getString(c.getColumnIndex(ColumnMessage.content));
                        MessageListBean item = gson.fromJson(strJson,MessageListBean.class);



                        result.add(item);
                    } while (c.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    c.close();
                }
            }
        }

        return result;
    }
}
