/*
 * Keeps vv statistics rows in the word_vv table as a single shared instance, along with a running
 * row count and an in-memory list of beans read back from that table. Each public method locks on
 * the instance and hands off to a private underscore method. That method opens the database, runs
 * one statement and closes it again. getMessageAll clears the list, refills it from the whole
 * table, sets the count to the list size and returns the list object itself. getMessage hands out
 * list entries one at a time and re-reads the table only once the list is empty.
 */
package com.calmetia.statistics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calmetia.statistics.bean.CountBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 *      @desc       : vv数据库
 * </pre>
 */
public class CountVvDao extends CountDBHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile CountVvDao instance;
    /**
     * Shared by getMessage and getMessageAll. getMessageAll returns this same object, so a caller
     * that removes items from it also drains this cache.
     */
    private ArrayList<CountBean> list = null;
    /**
     * Seeded by the count query in the constructor. Inserts raise it by one, deletes lower it by
     * one, and getMessageAll overwrites it.
     */
    private long totalCount;

    public static CountVvDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CountVvDao.class) {
                if (instance == null) {
                    instance = new CountVvDao(context);
                }
            }
        }
        return instance;
    }

    private CountVvDao(Context context) {
        super(context);
        list = new ArrayList<>();
        // Counts the rows already stored in the table so getTotalCount is right before any insert
        // or delete.
        _getTotalCount();
    }

    /**
     * Reads the field without taking the instance lock. A negative value is reported as 0.
     */
    public long getTotalCount() {
        long totalCount = this.totalCount;
        return totalCount < 0 ? 0 : totalCount;
    }

    public CountBean getMessage() {
        synchronized (this) {
            return _getMessage();
        }
    }

    public ArrayList<CountBean> getMessageAll() {
        synchronized (this) {
            return _getMessageAll();
        }
    }

    public boolean deleteMessage(CountBean msg) {
        synchronized (this) {
            return _deleteMessage(msg);
        }
    }

    public boolean deleteMessage(String fid) {
        synchronized (this) {
            return _deleteMessage(fid);
        }
    }

    public void addMessage(CountBean msg) {
        synchronized (this) {
            _addMessage(msg);
        }
    }

    /**
     * Appends rows to the list without clearing it first. The result is whether the list holds
     * anything afterwards, so a list that was already non-empty gives true even when the query
     * fails. Exceptions are printed and swallowed.
     */
    private boolean refillMessageCache() {
        StringBuilder sqlBuilder = new StringBuilder();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            // With no database the list is left as it was.
            if (db == null)
                return false;
            sqlBuilder.append("SELECT ")
                    .append("id").append(",")
                    .append("fid").append(",")
                    .append("group_name").append(",")
                    .append("msg").append(" FROM ").append("word_vv");
            cursor = db.rawQuery(sqlBuilder.toString(), null);
            // moveToFirst is false for an empty table, so the loop is skipped.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String fid = cursor.getString(cursor.getColumnIndex("fid"));
                    String word_group_name = cursor.getString(cursor.getColumnIndex("group_name"));
                    String message = cursor.getString(cursor.getColumnIndex("msg"));
                    CountBean bean = new CountBean(fid, word_group_name);
                    // The msg column holds the bean's toString text written by _addMessage. It is
                    // parsed back as a string-to-string map and attached as the bean's extras.
                    bean.putExtraMap(JSON.<HashMap<String, String>>parseObject(message, new TypeReference<HashMap<String, String>>() {
                    }.getType()));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The database is closed after every read, so each call opens it again.
            closeCursorAndDB(cursor, db);
        }

        return list.size() > 0;
    }

    /**
     * Stores and returns the row count. With no database it returns the field unchanged. An empty
     * cursor returns 0 without updating the field, and an exception leaves the field as it was.
     */
    private long _getTotalCount() {
        StringBuilder sqlBuilder = new StringBuilder();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            if (db == null)
                return totalCount;

            sqlBuilder.append("SELECT count(").append("id").append(")").append(" FROM ").append("word_vv");
            cursor = db.rawQuery(sqlBuilder.toString(), null);

            if (cursor != null && cursor.moveToFirst()) {
                totalCount = cursor.getLong(0);
            } else {
                return 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursorAndDB(cursor, db);
        }

        return totalCount;
    }

    /**
     * Reading does not delete rows. For example, with 3 rows the first call loads all 3 and
     * returns the first one. The next two calls return entries from the list without a query.
     */
    private CountBean _getMessage() {
        if (list.isEmpty() && !refillMessageCache())
            return null;
        CountBean firstElement = list.get(0);
        list.remove(0);
        return firstElement;
    }

    private ArrayList<CountBean> _getMessageAll() {
        if (list == null)
            list = new ArrayList<>();
        list.clear();
        if (!refillMessageCache()) {
            // A table that is empty or cannot be read gives null and a count of 0, not an empty
            // list.
            totalCount = 0;
            return null;
        } else {
            totalCount = list.size();
            return list;
        }
    }

    /**
     * Deletes every row that has the bean's fid. The + "" turns a null fid into the text "null".
     */
    private boolean _deleteMessage(CountBean msg) {
        if (msg == null)
            return false;
        SQLiteDatabase db = null;
        int deleteCount = 0;
        try {
            db = getWritableDatabase();
            if (db != null) {
                deleteCount = db.delete("word_vv",
                        "fid" + "=?", new String[]{(msg.getFid()) + ""});
                if (deleteCount != 0) {
                    // Lowers the count by one however many rows matched.
                    totalCount--;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDB(db);
        }
        return deleteCount != 0;
    }

    /**
     * A null or empty fid deletes nothing and returns false.
     */
    private boolean _deleteMessage(String fid) {
        if (TextUtils.isEmpty(fid))
            return false;
        SQLiteDatabase db = null;
        int deleteCount = 0;
        try {
            db = getWritableDatabase();
            if (db != null) {
                deleteCount = db.delete("word_vv",
                        "fid" + "=?", new String[]{fid});
                if (deleteCount != 0) {
                    totalCount--;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDB(db);
        }
        return deleteCount != 0;
    }

    private void _addMessage(CountBean msg) {
        if (msg == null)
            return;

        SQLiteDatabase db = null;
        StringBuilder sql = new StringBuilder();
        try {
            db = getWritableDatabase();
            if (db != null) {
                sql.append("INSERT INTO ").append("word_vv")
                        .append("(").append("fid")
                        .append(", ").append("group_name")
                        .append(", ").append("msg").append(")")
                        .append(" VALUES(?,?,?)");

                // The msg column gets msg.toString(), which refillMessageCache later reads back as
                // a JSON string map.
                db.execSQL(sql.toString(), new Object[]{msg.getFid(), msg.getGroupName(), msg.toString()});
                // Raised only after execSQL succeeds. If the insert throws, the count is left
                // unchanged.
                totalCount++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeDB(db);
        }
    }

    protected void closeDB(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Closes the cursor before the database. Any throwable from either close is printed rather
     * than passed on.
     */
    private void closeCursorAndDB(Cursor cursor, SQLiteDatabase db) {
        try {
            closeCursor(cursor);
            closeDB(db);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void setThrowable(CountBean message) {
        return;
    }

}
