/*
 * Keeps a SQLite table of push ids already seen, so that a push delivered more than once can be
 * detected. Callers get the singleton, call init with a Context to create the helper, then call
 * recordPushIfNew for each push. clearRecords empties the table. release closes the database and
 * drops the singleton, so the next getInstance builds a new instance that needs init again.
 */
package com.calmetia.wordstudy.push.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushRecordStore {
	private static PushRecordStore sInstance;
	private final String DB_NAME = "ztjypush.db";
	private final int DB_VERSION = 1;
	private final String TABLE_NAME = "pushrecord";
	private PushRecordDbHelper dbHelper;
	/**
	 * Push ids are the primary key, and the time column holds the insert time in milliseconds,
	 * stored as text.
	 */
	private final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(pushid text primary key not null,time text)";
	private final String SQL_INSERT_RECORD = "insert into " + TABLE_NAME + "(pushid,time) values(?,?)";

	private PushRecordStore() {

	}

	public static PushRecordStore getInstance() {
		if (sInstance == null) {
			sInstance = new PushRecordStore();
		}
		return sInstance;
	}

	/**
	 * Must run before recordPushIfNew, which synchronizes on dbHelper and throws
	 * NullPointerException while it is null; later calls keep the first helper.
	 */
	public void init(Context context) {
		if (dbHelper == null) {
			dbHelper = new PushRecordDbHelper(context, DB_NAME, null, DB_VERSION);
		}
	}

	public void release() {
		try {
			if (dbHelper != null) {
				dbHelper.close();
			}
		} catch (Exception ex) {

		}
		sInstance = null;
	}

	/**
	 * 记录一条推送记录，已存在时返回false
	 */
	public boolean recordPushIfNew(String pushId) {
		boolean ret = true;
		// Locking on the helper and putting the lookup and the insert in one transaction keep two
		// callers from both finding the same id absent.
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = null;
			try {
				// query if exists
				cursor = db.rawQuery("select * from " + TABLE_NAME + " where pushid=?", new String[]{pushId});
				// A repeat id returns false: a second call with the same id finds the row that the
				// first call wrote.
				if (cursor.moveToNext()) {
					ret = false;
				} else {
					// insert record only if un-exists
					Object[] args = new Object[]{pushId, System.currentTimeMillis() + ""};
					db.execSQL(SQL_INSERT_RECORD, args);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
		return ret;
	}

	public void clearRecords() {
		try {
			if (dbHelper != null) {
				synchronized (dbHelper) {
					dbHelper.getWritableDatabase().execSQL("delete from " + TABLE_NAME);
				}
			}
		} catch (Exception e) {
		}
	}

	class PushRecordDbHelper extends SQLiteOpenHelper {

		public PushRecordDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(SQL_CREATE_TABLE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
