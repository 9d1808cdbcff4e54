/*
 * Queues pay records in word_pay with the same add, pop-from-cache, reload and delete-by-fid flow
 * as the event queue. It differs in three ways: a row whose msg fails to parse is skipped rather
 * than ending the read, and getMessageAll returns a copy of the cache. Also, totalCount is read
 * from the table on each getTotalCount call rather than at construction, and adds and deletes move
 * it between those reads. Reading never deletes rows, so a record can come back on later refills
 * until deleteMessage removes it.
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

public class CountPayDao extends CountDBHelper {
    /**
     * volatile makes the double-checked null test in getInstance see a fully built instance.
     */
    private static volatile CountPayDao instance = null;
    /**
     * Holds beans read from the table and not yet handed out by getMessage; getMessageAll refills
     * it and returns a copy.
     */
    private ArrayList<CountBean> list = null;
    private long totalCount;

    /**
     * totalCount starts at 0 here; before the first getTotalCount, it reflects only the adds and
     * deletes made in this process.
     */
    private CountPayDao(Context context) {
        super(context);
        list = new ArrayList<>();
    }

    /**
     * Only the first call's context builds the instance; a second null test inside the lock keeps
     * two threads from building two.
     */
    public static CountPayDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CountPayDao.class) {
                if (instance == null) {
                    instance = new CountPayDao(context);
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
        // totalCount is read from the table here, so rows stored before process start are counted.
        // A negative value is reported as 0.
        synchronized (instance) {
            // Refreshes totalCount from the table; if the database is unavailable, the query fails
            // or the count query returns no row, the previous value is reported.
            _getTotalCount();
        }
        return totalCount < 0 ? 0 : totalCount;
    }
    /**
     * 获取一条未发送的数据
     * @return CountBean
     */
    public CountBean getMessage() {
        // The lock is the singleton itself, so pops, reloads, deletes and adds never interleave.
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
     * Appends every parseable row of word_pay to list without clearing it. Returns true whenever
     * the cursor has a row, even if every row was skipped and list stays empty.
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
                    .append(CountDBConstant.TablePay.ID)
                    .append(",")
                    .append(CountDBConstant.TablePay.FID)
                    .append(",")
                    .append(CountDBConstant.TablePay.GROUP_NAME)
                    .append(",")
                    .append(CountDBConstant.TablePay.MSG)
                    .append(" FROM ")
                    .append(CountDBConstant.TablePay.TABLE_NAME);

            cursor = db.rawQuery(buf.toString(), null);
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    String fid = cursor.getString(cursor.getColumnIndex(CountDBConstant.TablePay.FID));
                    String groupName = cursor.getString(cursor.getColumnIndex(CountDBConstant.TablePay.GROUP_NAME));
                    String signData = cursor.getString(cursor.getColumnIndex(CountDBConstant.TablePay.MSG));
                    CountBean countBean = new CountBean(fid,groupName);
                    // If parsing throws, that row is skipped and the loop goes on with the next.
                    try {
                        HashMap<String, String> msgMap = JSON.parseObject(signData, new TypeReference<HashMap<String, String>>() {}.getType());
                        countBean.putExtraMap(msgMap);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // In a do-while, continue jumps to the moveToNext test, so the cursor
                        // still advances and a bad last row simply ends the loop.
                        continue;
                    }
                    list.add(countBean);
                } while (cursor.moveToNext());
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursorAndDB(cursor, db);
        }

        // Reached on an empty table or a failure, returning whether list already held beans.
        return list.size() > 0;
    }


    /**
     * Runs count(id), which covers every row because id is the primary key, and stores the result
     * in totalCount.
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
                    .append(CountDBConstant.TablePay.ID)
                    .append(")")
                    .append(" FROM ")
                    .append(CountDBConstant.TablePay.TABLE_NAME);

            cursor = db.rawQuery(buf.toString(), null);
            if ((cursor != null) && cursor.moveToFirst()) {
                totalCount = cursor.getLong(0);
            } else {
                // Returns 0 without touching totalCount, so getTotalCount still reports the old
                // value.
                return 0;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            closeCursorAndDB(cursor, db);
        }

        return totalCount;
    }

    /**
     * Removes and returns the head of the cache, refilling from the whole table only when it is
     * empty; with list [a, b], calls give a, then b, then a refill.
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
     * Hands out a copy of the cache list, so getMessage does not change the caller's list.
     * Returns null instead of an empty list when no rows are read.
     */
    private ArrayList<CountBean> _getMessageAll() {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        if (!refillMessageCache()) {
            // An empty table or a failed read resets the count to 0 and returns null.
            totalCount = 0;
            return null;
        }
        // The count equals the beans parsed, not the table rows: 3 rows with one unparseable msg
        // give totalCount 2.
        totalCount = list.size();
        return new ArrayList<>(list);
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
                // Concatenation turns the fid into bind text; a null fid reference becomes "null".
                rows = db.delete(CountDBConstant.TablePay.TABLE_NAME,
                        CountDBConstant.TablePay.FID + "=?",
                        new String[]{msg.getFid() + ""});
                // Lowers the count by one per call, even when several rows share the fid and all
                // are deleted; cached beans stay in list.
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
        // A null or empty fid returns false without opening the database.
        if (TextUtils.isEmpty(fid)) {
            return false;
        }

        SQLiteDatabase db = null;
        int rows = 0;
        try {
            db = getWritableDatabase();
            if (db != null) {
                rows = db.delete(CountDBConstant.TablePay.TABLE_NAME,
                        CountDBConstant.TablePay.FID + "=?",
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
     * Writes fid, group name and msg.toString() as one row; refillMessageCache later parses that
     * msg text as a string map and skips the row if parsing fails. The bean is not put in the
     * cache.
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
                        .append(CountDBConstant.TablePay.TABLE_NAME)
                        .append("(")
                        .append(CountDBConstant.TablePay.FID)
                        .append(", ")
                        .append(CountDBConstant.TablePay.GROUP_NAME)
                        .append(", ")
                        .append(CountDBConstant.TablePay.MSG)
                        .append(")")
                        .append(" VALUES(?,?,?)");
                db.execSQL(buf.toString(), new Object[] { msg.getFid(), msg.getGroupName(),msg.toString() });
                // Only reached when execSQL did not throw.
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
     * Close errors are caught so they cannot escape from the finally blocks that call this.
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
