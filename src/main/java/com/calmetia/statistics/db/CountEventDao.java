/*
 * Queues event records in word_event and hands them back for sending. addMessage inserts one row
 * per CountBean, and getMessage pops beans from an in-memory cache that is refilled from the whole
 * table whenever it runs empty. deleteMessage removes rows by fid once they are sent. Reads never
 * remove rows, so a record stays in the table, and can return on a later refill, until it is
 * deleted. getMessage, getMessageAll, deleteMessage and addMessage lock on the singleton, so cache
 * and count changes run one thread at a time.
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
 * Singleton over word_event. list caches rows read from the table. totalCount is an in-memory
 * count moved by add and delete; it is read from the table when the instance is created.
 */
public class CountEventDao extends CountDBHelper {
    /**
     * volatile makes the double-checked null test in getInstance see a fully built instance.
     */
    private static volatile CountEventDao instance = null;
    /**
     * getMessageAll returns this very list, so later getMessage calls remove entries from the list
     * the caller holds.
     */
    private ArrayList<CountBean> list = null;
    private long totalCount;

    private CountEventDao(Context context) {
        super(context);
        list = new ArrayList<>();
        _getTotalCount();
    }

    /**
     * Only the first call's context builds the instance; contexts passed later are ignored.
     */
    public static CountEventDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CountEventDao.class) {
                if (instance == null) {
                    instance = new CountEventDao(context);
                }
            }
        }
        return instance;

    }

    /**
     * 总条数
     *
     * @return long
     */
    public long getTotalCount() {
        // totalCount is loaded from the table row count when the instance is created, and
        // getMessageAll also sets it to the row count. Adds and deletes move it from there;
        // a negative value is reported as 0.
        return totalCount < 0 ? 0 : totalCount;
    }
    /**
     * 获取一条未发送的数据
     * @return CountBean
     */
    public CountBean getMessage() {
        // The lock is the singleton itself, which is never null here because the only way to get
        // an object is through getInstance.
        synchronized (instance) {
            return _getMessage();
        }
    }

    /**
     * 获取所有未发送的数据
     * @return ArrayList<CountBean>
     */
    public ArrayList<CountBean> getMessageAll() {
        synchronized (instance) {
            return _getMessageAll();
        }
    }

    /**
     * 删除一条已上报的数据
     * @param msg
     * @return boolean
     */
    public boolean deleteMessage(CountBean msg) {
        synchronized (instance) {
            return _deleteMessage(msg);
        }
    }


    /**
     * 删除一条已上报的数据
     * @param fid
     * @return boolean
     */
    public boolean deleteMessage(String fid) {
        synchronized (instance) {
            return _deleteMessage(fid);
        }
    }

    /**
     * 添加一条数据
     * @param msg
     */
    public void addMessage(CountBean msg) {
        synchronized (instance) {
            _addMessage(msg);
        }
    }

    /**
     * Appends every row of word_event to list without clearing it first, and returns true once the
     * cursor has at least one row. On an empty table or a failure, it returns whether list already
     * held entries.
     */
    private boolean refillMessageCache() {
        StringBuilder buf = new StringBuilder();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getReadableDatabase();
            if (db == null) {
                // 数据库尚未打开就先返回空结果
                return false;
            }

            buf.append("SELECT ")
                    .append(CountDBConstant.TableEvent.ID)
                    .append(",")
                    .append(CountDBConstant.TableEvent.FID)
                    .append(",")
                    .append(CountDBConstant.TableEvent.GROUP_NAME)
                    .append(",")
                    .append(CountDBConstant.TableEvent.MSG)
                    .append(" FROM ")
                    .append(CountDBConstant.TableEvent.TABLE_NAME);

            cursor = db.rawQuery(buf.toString(), null);
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    String fid = cursor.getString(cursor.getColumnIndex(CountDBConstant.TableEvent.FID));
                    String groupName = cursor.getString(cursor.getColumnIndex(CountDBConstant.TableEvent.GROUP_NAME));
                    String signData = cursor.getString(cursor.getColumnIndex(CountDBConstant.TableEvent.MSG));
                    CountBean countBean = new CountBean(fid,groupName);
                    // msg holds the text addMessage stored from CountBean.toString. Text that does
                    // not parse as a string map throws, the outer catch ends the scan, and beans
                    // added before that row stay in list.
                    HashMap<String, String> msgMap = JSON.parseObject(signData, new TypeReference<HashMap<String, String>>() {}.getType());
                    countBean.putExtraMap(msgMap);
                    list.add(countBean);
                } while (cursor.moveToNext());
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursorAndDB(cursor, db);
        }

        return list.size() > 0;
    }


    /**
     * count(id) counts every row because id is the primary key; the result is stored in totalCount
     * and returned.
     */
    private long _getTotalCount() {
        StringBuilder buf = new StringBuilder();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getReadableDatabase();
            if (db == null) {
                // 数据库尚未打开就返回当前计数
                return totalCount;
            }

            buf.append("SELECT count(")
                    .append(CountDBConstant.TableEvent.ID)
                    .append(")")
                    .append(" FROM ")
                    .append(CountDBConstant.TableEvent.TABLE_NAME);

            cursor = db.rawQuery(buf.toString(), null);
            if ((cursor != null) && cursor.moveToFirst()) {
                totalCount = cursor.getLong(0);
            } else {
                return 0;
            }
        } catch (Throwable t) {
            // A failed query leaves totalCount at its previous value, which is then returned.
            t.printStackTrace();
        } finally {
            closeCursorAndDB(cursor, db);
        }

        return totalCount;
    }

    /**
     * Hands out the oldest cached bean. With list [a, b], calls return a, then b, and the third
     * call refills from the table, bringing back a and b if they were not deleted.
     */
    private CountBean _getMessage() {
        if (list.isEmpty()) {
            if (!refillMessageCache()) {
                return null;
            }
        }

        CountBean msg = list.get(0);
        list.remove(0);
        return msg;
    }

    /**
     * Drops any beans still cached and reloads the full table, so the result is every row present
     * now.
     */
    private ArrayList<CountBean> _getMessageAll() {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        if (!refillMessageCache()) {
            // Both an empty table and a failed read reset the count to 0 and return null rather
            // than an empty list.
            totalCount = 0;
            return null;
        }
        // For example, reading 3 rows gives totalCount 3.
        totalCount = list.size();
        return list;
    }

    private boolean _deleteMessage(CountBean msg) {
        if (msg == null) {
            return false;
        }

        SQLiteDatabase db = null;
        int rows = 0;
        try {
            db = getWritableDatabase();
            if (db != null) {
                // Concatenation turns the fid into the bind argument text; a null fid reference
                // becomes the text "null".
                rows = db.delete(CountDBConstant.TableEvent.TABLE_NAME,
                        CountDBConstant.TableEvent.FID + "=?",
                        new String[]{msg.getFid() + ""});
                // Lowers the count by one per call, not per row: deleting fid "x" when two rows
                // carry it gives rows = 2 and totalCount drops by 1. The cache is not touched, so
                // a deleted bean still cached can come out of getMessage.
                if(rows != 0){
                    totalCount -= 1;
                    // delete success
                }
            }

        } catch (Throwable e) {

            e.printStackTrace();
            return false;
        } finally {
            closeDB(db);
        }

        return (rows != 0);
    }

    private boolean _deleteMessage(String fid) {
        // A null or empty fid returns false before any database access.
        if (TextUtils.isEmpty(fid)) {
            return false;
        }

        SQLiteDatabase db = null;
        int rows = 0;
        try {
            db = getWritableDatabase();
            if (db != null) {
                rows = db.delete(CountDBConstant.TableEvent.TABLE_NAME,
                        CountDBConstant.TableEvent.FID + "=?",
                        new String[]{fid});
                if(rows != 0){
                    totalCount -= 1;
                    // delete success
                }
            }

        } catch (Throwable e) {

            e.printStackTrace();
            return false;
        } finally {
            closeDB(db);
        }

        return (rows != 0);
    }

    /**
     * Stores fid and group name in their own columns and msg.toString() in msg, which
     * refillMessageCache later parses as a string map. The new row is not cached and reaches
     * getMessage only on a later refill.
     */
    private void _addMessage(CountBean msg) {
        if (msg == null) {
            return;
        }

        SQLiteDatabase db = null;
        StringBuilder buf = new StringBuilder();

        try {
            db = getWritableDatabase();
            if (db != null) {
                buf.append("INSERT INTO ")
                        .append(CountDBConstant.TableEvent.TABLE_NAME)
                        .append("(")
                        .append(CountDBConstant.TableEvent.FID)
                        .append(", ")
                        .append(CountDBConstant.TableEvent.GROUP_NAME)
                        .append(", ")
                        .append(CountDBConstant.TableEvent.MSG)
                        .append(")")
                        .append(" VALUES(?,?,?)");
                db.execSQL(buf.toString(), new Object[] { msg.getFid(), msg.getGroupName(),msg.toString() });
                // Reached only if execSQL did not throw, so a failed insert leaves the count
                // unchanged.
                totalCount += 1;
            }
        } catch (Throwable t) {
            t.printStackTrace();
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
        if ((cursor != null) && !cursor.isClosed()) {
            cursor.close();
        }
    }
    /**
     * Errors from closing are caught here so that a finally block cannot replace the method's
     * result with an exception.
     */
    private void closeCursorAndDB(Cursor cursor, SQLiteDatabase db) {
        try {
            closeCursor(cursor);
            closeDB(db);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    protected void setThrowable(CountBean t){}
}
