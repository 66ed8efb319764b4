/*
 * Loads the whole params table into a key-to-value HashMap, and the constructor publishes that map
 * in a static field so later code can read parameters without querying again.
 */
package cn.valsalor.schoolenexam.database;

import android.content.Context;
import android.database.Cursor;

import cn.valsalor.database.DBUtil;
import cn.valsalor.database.SQLHelper;

import java.util.HashMap;

public class ParamsAccess {
	private DBUtil dbUtil;
	public Context context;
	/**
	 * Static, so each new ParamsAccess replaces the map seen by every reader with a fresh snapshot
	 * of the table.
	 */
	public static HashMap<String,String> map;
	private String key;
	private String value;
	public ParamsAccess(Context context){
		dbUtil = DBUtil.getInstance(context);
		map = this.QueryParams(context);	}
	public  HashMap<String,String> QueryParams(Context context){
		Cursor c = dbUtil.selectData(SQLHelper.PARAMS_TABLE,null, null, null, null, null, null);
		HashMap<String, String> hmap = new HashMap<String, String>();
		if (c.moveToFirst()) {
			do {
				// Column 0 is the key and column 1 the value; if a key repeats, the value from the
				// last row read wins.
				key =c.getString(0);
				value = c.getString(1);
				hmap.put(key, value);
			} while (c.moveToNext());
		}
		c.close();
		return hmap;
	}

}
