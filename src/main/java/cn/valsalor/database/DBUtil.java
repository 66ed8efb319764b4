/*
 * Holds one process-wide read-write SQLiteDatabase opened on the database file that SQLHelper
 * prepares. The select, insert, update and delete helpers pass their arguments straight to that
 * handle.
 */
package cn.valsalor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The one shared handle on the app database: every access class goes through this singleton,
 * so a transaction opened on it covers their writes too.
 */
public class DBUtil {
	/**
	 * Created on the first getInstance call and kept for the life of the process; it is never
	 * closed here.
	 */
	private static DBUtil instance = null;
	private SQLiteDatabase mSQLiteDatabase;

	private DBUtil(Context context) {
		// SQLHelper installs the bundled database file when it is not there yet.
		SQLHelper.getInstance(context);
		// The path is built from SQLHelper's directory and name constants, so it names the same
		// file SQLHelper prepares.
		File file = new File(SQLHelper.DBFILE_DIR, SQLHelper.DB_NAME);
		// Opened read-write; opening throws if the file cannot be opened.
		mSQLiteDatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Synchronized so concurrent first calls cannot open two handles; the context only matters on
	 * the first call.
	 */
	public synchronized static DBUtil getInstance(Context context) {
		if (null == instance) {
			instance = new DBUtil(context);
		}
		return instance;
	}

	public SQLiteDatabase getmSQLiteDatabase() {
		return mSQLiteDatabase;
	}

	public Cursor selectData(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		// Returns the Cursor unread; the caller owns it and must close it.
		return mSQLiteDatabase.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	public long insertData(String table, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return mSQLiteDatabase.insert(table, null, values);
	}

	public int updateData(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		// Returns the number of rows changed, which is 0 when the where clause matches nothing.
		return mSQLiteDatabase.update(table, values, whereClause, whereArgs);
	}

	public int deleteData(String table, String whereClause, String[] whereArgs) {
		return mSQLiteDatabase.delete(table, whereClause, whereArgs);
	}
}
