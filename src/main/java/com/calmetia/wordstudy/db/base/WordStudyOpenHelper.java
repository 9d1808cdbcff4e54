package com.calmetia.wordstudy.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import ixravan.DaoMaster;

public class WordStudyOpenHelper extends DaoMaster.DevOpenHelper {

    public WordStudyOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * 建表
     */
    @Override
    public void onCreate(Database db) {
        createAllTables(db);
    }

    /**
     * 降级时全部删除再新建
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Works on a Database wrapping the db argument. Any exception
        // while dropping or recreating is printed and swallowed, so a failed downgrade does not
        // stop the helper from opening.
        try {
            Database database = new StandardDatabase(db);
            // 删除表
            dropAllTables(database);
            // 新建表
            createAllTables(database);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty on purpose: an upgrade keeps every existing table and row as it is.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 升级时不做处理
    }

    /**
     * Empty here, so this helper creates and drops nothing unless a subclass overrides both hooks.
     */
    protected void createAllTables(Database db) {
        // 添加表，由子类实现
    }

    protected void dropAllTables(Database db) {
        // 删除表，由子类实现
    }

}
