/*
 * Saves CountBean analytics records in the word_startup SQLite table and gives them back one at a
 * time or all at once. The process-wide instance, created on the first getInstance call, counts
 * the table at construction so totalCount matches it from the start. An in-memory list serves
 * reads: getMessage pops its head and reloads the full table once the list runs dry, while
 * getMessageAll clears it, reloads it and hands back a copy. Every public method, the count getter
 * included, holds the instance lock around a private helper that opens and closes its own
 * connection.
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
 * 启动时长表
 * 启动时长表数据库操作
 */
public class CountStartUpDao extends CountDBHelper {

    /**
     * Volatile, so the null check made outside the lock in getInstance sees only a fully built
     * instance.
     */
    private static volatile CountStartUpDao instance;

    /**
     * 表数据缓存队列
     */
    private ArrayList<CountBean> list = null;
    /**
     * Running row count kept in memory. It starts at the table's size, and changes with
     * inserts, deletes and getMessageAll.
     */
    private long totalCount = 0; // 总数量

    private CountStartUpDao(Context context) {
        super(context);
        list = new ArrayList<>();
        // Run for its effect of loading the table's row count into totalCount. The result is
        // discarded, and the field stays 0 if counting fails.
        _getTotalCount();
    }

    /**
     * The first null test spares the class lock once the instance exists, and the second keeps two
     * threads racing on first use from creating two instances. Only the first context is used.
     */
    public static CountStartUpDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CountStartUpDao.class) {
                if (instance == null) {
                    instance = new CountStartUpDao(context);
                }
            }
        }
        return instance;
    }

    public long getTotalCount() {
        // The counter can drop below zero, e.g. when the table could not be counted at start and a
        // stored row is then deleted; that is reported as 0.
        synchronized (instance) {
            // Holding the instance lock makes this read wait for any insert, delete or reload in
            // progress, so it sees the counter those leave behind.
            return totalCount < 0 ? 0 : totalCount;
        }
    }

    /**
     * 获取数据
     *
     * @return Message
     */
    public CountBean getMessage() {
        synchronized (instance) {
            return _getMessage();
        }
    }

    /**
     * 获取数据全部数据
     *
     * @return Message
     */
    public ArrayList<CountBean> getMessageAll() {
        synchronized (instance) {
            return _getMessageAll();
        }
    }


    /**
     * 删除一行数据
     *
     * @param msg 一行数据对象
     */
    public boolean deleteMessage(CountBean msg) {
        synchronized (instance) {
            return _deleteMessage(msg);
        }
    }

    /**
     * 删除一行数据
     *
     * @param fid `fid`
     * @return 删除是否成功
     */
    public boolean deleteMessage(String fid) {
        synchronized (instance) {
            return _deleteMessage(fid);
        }
    }


    /**
     * 增加一行数据
     *
     * @param msg 一行数据对象
     */
    public void addMessage(CountBean msg) {
        synchronized (instance) {
            _addMessage(msg);
        }
    }

    /**
     * 从数据库中读取数据到缓存
     */
    private boolean refillMessageCache() {
        // Pulls every word_startup row onto the end of the cache without clearing it, then reports
        // whether the cache holds anything. Nothing is deleted by reading, so rows not removed
        // with deleteMessage come back on every refill.
        boolean bRet = false;
        // 准备读取数据
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = getReadableDatabase();
            // 如果数据库尚未创建，立即返回
            if (db == null) {
                return list.size() > 0;
            }
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ").append("id")
                    .append(",")
                    .append("fid").append(",")
                    .append("group_name")
                    .append(",")
                    .append("msg")
                    .append(" FROM ").append("word_startup");
            // 读取数据
            cur = db.rawQuery(sql.toString(), null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    String fid = cur.getString(cur.getColumnIndex("fid"));
                    String groupName = cur.getString(cur.getColumnIndex("group_name"));
                    String msg = cur.getString(cur.getColumnIndex("msg"));
                    CountBean bean = new CountBean(fid, groupName);
                    // The stored msg text comes from CountBean.toString in _addMessage and is
                    // parsed as a JSON object of string values. A failed parse throws out of the
                    // loop into the catch below.
                    HashMap<String, String> extraMap = JSON.parseObject(msg, new TypeReference<HashMap<String, String>>() {
                    }.getType());
                    bean.putExtraMap(extraMap);
                    list.add(bean);
                } while (cur.moveToNext());
            } else {
                return bRet;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursorAndDB(cur, db);
        }
        // If an exception cut the loop short, the rows already added stay cached and this still
        // reports true, giving a partial batch.
        if (list.size() > 0) {
            bRet = true;
        }
        return bRet;
    }

    // 查询表中总行数
    private long _getTotalCount() {
        // 准备读取数据
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = getReadableDatabase();
            // 如果数据库尚未创建，立即返回
            if (db == null) {
                return totalCount;
            }
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT count(").append("id").append(")")
                    .append(" FROM ").append("word_startup");
            // 读取数据
            cur = db.rawQuery(sql.toString(), null);
            if (cur != null && cur.moveToFirst()) {
                // An aggregate query returns exactly one row, so the stored row count normally
                // replaces whatever totalCount held.
                totalCount = cur.getLong(0);
            } else {
                return 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursorAndDB(cur, db);
        }
        return totalCount;
    }

    /**
     * 获取数据
     *
     * @return Message
     */
    private CountBean _getMessage() {
        // 如果有缓存，返回缓存中的第一条数据
        if (!list.isEmpty()) {
            CountBean c = list.get(0);
            list.remove(0);
            return c;
        }
        // 没有缓存，重新从数据库读取一批记录
        boolean bRet = refillMessageCache();
        // 如果重新读取失败，返回空数据
        if (!bRet) {
            // Null here means nothing could be loaded: the table was empty, unreadable, or the
            // database was not opened.
            return null;
        }
        // 有缓存，返回缓存第一条记录
        CountBean msg = list.get(0);
        list.remove(0);
        // Example: one stored row and an empty cache. The first call loads it and returns it, and
        // the second call finds the cache empty and loads the same row again unless it was
        // deleted.
        return msg;
    }

    /**
     * 获取数据全部数据
     *
     * @return Message
     */
    private ArrayList<CountBean> _getMessageAll() {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            // Clearing before the refill makes this a full reload, so entries getMessage has not
            // yet taken are not loaded twice.
            list.clear();
        }

        // 重新从数据库读取全部记录
        boolean bRet = refillMessageCache();
        // 如果重新读取失败，返回空列表
        if (!bRet) {
            // An empty table, an unopened database or an error before the first row resets the
            // counter to 0.
            totalCount = 0;
            // Unlike a null result, this is an empty copy of the cache list, so callers can iterate
            // without a null check.
            return new ArrayList<>(list);
        }
        // 返回缓存中的全部记录
        totalCount = list.size();
        // This is a copy of the cache, so a later getMessage does not change the caller's list.
        return new ArrayList<>(list);
    }

    /**
     * 删除一行数据
     *
     * @param msg 一行数据对象
     */
    private boolean _deleteMessage(CountBean msg) {
        if (null == msg) {
            return false;
        }

        SQLiteDatabase db = null;
        int rowsAffected = 0; // 影响行数
        try {
            db = getWritableDatabase();
            if (db != null) {
                // Prefixing an empty string turns a null fid into the literal text "null" rather
                // than passing null as the bound value.
                rowsAffected = db.delete("word_startup", "fid=?",
                        new String[]{"" + msg.getFid()});
                // 更新总数量
                if (0 != rowsAffected) {
                    // The counter falls by one per call whatever the number of rows deleted. With
                    // 5 counted and two rows sharing the fid, it reads 4 while 3 remain, until
                    // getMessageAll recounts.
                    totalCount--;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDB(db);
        }

        return 0 != rowsAffected;
    }

    /**
     * 删除一行数据
     *
     * @param fid fid
     * @return 删除是否成功
     */
    private boolean _deleteMessage(String fid) {

        // Both null and empty fids return false without touching the database.
        if (TextUtils.isEmpty(fid)) {
            return false;
        }

        SQLiteDatabase db = null;
        int rowsAffected = 0; // 影响行数
        try {
            db = getWritableDatabase();
            if (db != null) {
                rowsAffected = db.delete("word_startup", "fid=?",
                        new String[]{fid});
                // 更新总数量
                if (0 != rowsAffected) {
                    totalCount--;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDB(db);
        }

        return 0 != rowsAffected;
    }

    /**
     * 增加一行数据
     *
     * @param msg 一行数据对象
     */
    private void _addMessage(CountBean msg) {
        if (msg == null) {
            return;
        }
        SQLiteDatabase db = null;
        StringBuilder sql = new StringBuilder();
        try {
            db = getWritableDatabase();
            if (db != null) {
                sql.append("INSERT INTO ")
                        .append("word_startup")
                        .append("(")
                        .append("fid")
                        .append(", ")
                        .append("group_name")
                        .append(", ")
                        .append("msg")
                        .append(")")
                        .append(" VALUES(?,?,?)");
                // Values are bound, not spliced into the SQL. The cache is not updated, so the new
                // row reaches getMessage only after the cache is empty and refilled.
                db.execSQL(sql.toString(), new Object[]{msg.getFid(), msg.getGroupName(), msg.toString()});
                // 更新总数量
                totalCount++;
            }
        } catch (Throwable e) {
            // When execSQL throws, the increment is skipped, so totalCount counts only inserts
            // that completed.
            e.printStackTrace();
        } finally {
            closeDB(db);
        }
    }

    /**
     * Each operation gets a fresh connection from the helper and closes it here, so no connection
     * outlives a call.
     */
    protected void closeDB(SQLiteDatabase db) {
        if (null != db) {
            db.close();
        }
    }

    public void closeCursor(Cursor c) {
        if (null != c && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Closes the cursor before the database and swallows any exception, since it is called from
     * finally blocks.
     */
    private void closeCursorAndDB(Cursor c, SQLiteDatabase db) {
        try {
            closeCursor(c);
            closeDB(db);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void setThrowable(CountBean msg) {
    }
}
