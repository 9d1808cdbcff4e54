/*
 * Opens the statistics SQLite file and creates its schema: six tables of identical shape, one per
 * kind of record, each with an autoincrement id and fid, group_name and msg text columns. onCreate
 * builds all six at once, so whichever DAO first opens the file creates the tables for every other
 * DAO too. A downgrade drops and rebuilds all six, discarding every stored row, while an upgrade
 * runs no statements. The DAOs extend this class and use the inherited getReadableDatabase and
 * getWritableDatabase.
 */
package com.calmetia.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CountDBHelper extends SQLiteOpenHelper {
    /**
     * Schema version stored in the file; on open, SQLiteOpenHelper calls onUpgrade when this
     * number is higher than the stored one and onDowngrade when it is lower.
     */
    private static final int BFCOUNTDB_VERSION = 1;

    /**
     * Protected so that only subclasses build it; each DAO singleton is its own helper instance
     * over the same file name.
     */
    protected CountDBHelper(Context context) {
        super(context, CountDBConstant.DB_NAME, null, BFCOUNTDB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, not on later opens.
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Overridden because SQLiteOpenHelper's default onDowngrade throws; here the file stays usable
     * at the lower version at the cost of its data.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 降级时删除全部表后重建
        dropAllTables(db);
        // Recreating after the drop means every DAO query still finds its table.
        createAllTables(db);
    }

    private void createAllTables(SQLiteDatabase db) {
        // 创建新表
        createCountStartUpTable(db);
        createCountPvTable(db);
        createCountVvTable(db);
        createCountEventTable(db);
        createCountPayTable(db);
        createCountPushTable(db);
    }

    /**
     * 删除全部表
     * @param db
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE " + CountDBConstant.TableStartUp.TABLE_NAME);
        db.execSQL("DROP TABLE " + CountDBConstant.TablePv.TABLE_NAME);
        db.execSQL("DROP TABLE " + CountDBConstant.TableVv.TABLE_NAME);
        db.execSQL("DROP TABLE " + CountDBConstant.TableEvent.TABLE_NAME);
        db.execSQL("DROP TABLE " + CountDBConstant.TablePay.TABLE_NAME);
        db.execSQL("DROP TABLE " + CountDBConstant.TablePush.TABLE_NAME);
    }

    /**
     * Builds CREATE TABLE word_startup(id INTEGER PRIMARY KEY AUTOINCREMENT, fid VARCHAR,
     * group_name VARCHAR, msg VARCHAR). AUTOINCREMENT keeps ids from being reused after deletes,
     * and SQLite gives the VARCHAR columns text affinity.
     */
    private void createCountStartUpTable(SQLiteDatabase db) {
        StringBuilder buf = new StringBuilder();
        buf.append("CREATE TABLE ")
                .append(CountDBConstant.TableStartUp.TABLE_NAME)
                .append("(")
                .append(CountDBConstant.TableStartUp.ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(CountDBConstant.TableStartUp.FID)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TableStartUp.GROUP_NAME)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TableStartUp.MSG)
                .append(" VARCHAR")
                .append(")");
        db.execSQL(buf.toString());
    }

    /**
     * Same column layout as the start-up table, on word_pv.
     */
    private void createCountPvTable(SQLiteDatabase db) {
        StringBuilder buf = new StringBuilder();
        buf.append("CREATE TABLE ")
                .append(CountDBConstant.TablePv.TABLE_NAME)
                .append("(")
                .append(CountDBConstant.TablePv.ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(CountDBConstant.TablePv.FID)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TablePv.GROUP_NAME)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TablePv.MSG)
                .append(" VARCHAR")
                .append(")");

        db.execSQL(buf.toString());
    }
    /**
     * Same layout again, on word_vv.
     */
    private void createCountVvTable(SQLiteDatabase db) {
        StringBuilder buf = new StringBuilder();
        buf.append("CREATE TABLE ")
                .append(CountDBConstant.TableVv.TABLE_NAME)
                .append("(")
                .append(CountDBConstant.TableVv.ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(CountDBConstant.TableVv.FID)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TableVv.GROUP_NAME)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TableVv.MSG)
                .append(" VARCHAR")
                .append(")");

        db.execSQL(buf.toString());
    }
    /**
     * Same layout, on word_event, which CountEventDao reads and writes.
     */
    private void createCountEventTable(SQLiteDatabase db) {
        StringBuilder buf = new StringBuilder();
        buf.append("CREATE TABLE ")
                .append(CountDBConstant.TableEvent.TABLE_NAME)
                .append("(")
                .append(CountDBConstant.TableEvent.ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(CountDBConstant.TableEvent.FID)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TableEvent.GROUP_NAME)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TableEvent.MSG)
                .append(" VARCHAR")
                .append(")");

        db.execSQL(buf.toString());
    }
    /**
     * Same layout, on word_pay, used by CountPayDao.
     */
    private void createCountPayTable(SQLiteDatabase db) {
        StringBuilder buf = new StringBuilder();
        buf.append("CREATE TABLE ")
                .append(CountDBConstant.TablePay.TABLE_NAME)
                .append("(")
                .append(CountDBConstant.TablePay.ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(CountDBConstant.TablePay.FID)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TablePay.GROUP_NAME)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TablePay.MSG)
                .append(" VARCHAR")
                .append(")");

        db.execSQL(buf.toString());
    }
    /**
     * Same layout, on word_push.
     */
    private void createCountPushTable(SQLiteDatabase db) {
        StringBuilder buf = new StringBuilder();
        buf.append("CREATE TABLE ")
                .append(CountDBConstant.TablePush.TABLE_NAME)
                .append("(")
                .append(CountDBConstant.TablePush.ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(CountDBConstant.TablePush.FID)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TablePush.GROUP_NAME)
                .append(" VARCHAR, ")
                .append(CountDBConstant.TablePush.MSG)
                .append(" VARCHAR")
                .append(")");

        db.execSQL(buf.toString());
    }
}
