/*
 * Sets up schema version 2 for four entity tables and hands out sessions over it. createAllTables
 * and dropAllTables run each DAO's static create or drop statement in a fixed order. OpenHelper
 * creates the tables for a new database, and DevOpenHelper drops and recreates them on any version
 * change. The constructor registers each DAO class so the base class builds one config per table,
 * and newSession passes those configs to DaoSession.
 */
package ixravan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; when a stored database carries a different number, the helper
     * runs onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LessonInfoDao.createTable(db, ifNotExists);
        TeachingMaterialDao.createTable(db, ifNotExists);
        TeachingMaterialSpecialDao.createTable(db, ifNotExists);
        TextBookDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LessonInfoDao.dropTable(db, ifExists);
        TeachingMaterialDao.dropTable(db, ifExists);
        TeachingMaterialSpecialDao.dropTable(db, ifExists);
        TextBookDao.dropTable(db, ifExists);
    }
    
    /**
     * Fixes the version to SCHEMA_VERSION and supplies only table creation; onUpgrade is left to
     * subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is fine here because onCreate runs on a new database, and DevOpenHelper calls
            // it only after dropping every table, so none can already exist.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row in the four tables is lost here; ifExists is true so that a table
            // that was never created does not stop the drop.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens the database through DevOpenHelper, so a version mismatch wipes and rebuilds the
        // tables before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here gets a config in daoConfigMap; DaoSession looks every one up
        // by class, so a DAO left out here makes the session constructor fail.
        registerDaoClass(LessonInfoDao.class);
        registerDaoClass(TeachingMaterialDao.class);
        registerDaoClass(TeachingMaterialSpecialDao.class);
        registerDaoClass(TextBookDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches entities per session, so loading one key twice yields the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
