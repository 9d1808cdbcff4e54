/*
 * Opens course.db through WordStudyOpenHelper, creating four greenDAO tables and handling
 * upgrades.
 */
package com.calmetia.wordstudy.db.course;

import android.content.Context;

import com.calmetia.wordstudy.db.base.WordStudyOpenHelper;

import ixravan.DaoMaster;
import ixravan.LessonInfoDao;
import ixravan.TeachingMaterialDao;
import ixravan.TeachingMaterialSpecialDao;
import ixravan.TextBookDao;

import org.greenrobot.greendao.database.Database;

/**
 * 课程数据库帮助类
 */

public class CourseDbHelper extends WordStudyOpenHelper {

    public CourseDbHelper(Context context) {
        super(context, "course.db");
    }

    @Override
    protected void createAllTables(Database db) {
        // The true flag asks greenDAO to create each table only if it does not already exist.
        TeachingMaterialDao.createTable(db,true);
        TextBookDao.createTable(db,true);
        LessonInfoDao.createTable(db,true);
        TeachingMaterialSpecialDao.createTable(db,true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only an old version of 1 drops every table, losing its rows, and rebuilds through
        // onCreate; any other old version leaves the schema as it is.
        switch (oldVersion) {
            case 1: {
                DaoMaster.dropAllTables(db, true);
                onCreate(db);
                break;
            }
            default: {
                break;
            }
        }
    }
}
