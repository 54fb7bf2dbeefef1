/*
 * Records visited pages in t_web_history as Session objects: _id in priority, webname in host,
 * webicon in token, website in path and visitTime in expires. save merges a visit into existing
 * rows for the same website at or after the bound from TimeUtils.getMinVisitTime(), or adds a new
 * row when there are none. getAllWhere reads rows filtered by a SQL fragment from the caller. Each
 * method gets a database, checks that it is open and not locked by another thread, and closes it,
 * doing nothing when the check fails.
 */
package com.veltafen.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltafen.browser.model.Session;
import com.veltafen.dialog.TimeUtils;

import java.util.ArrayList;

public class WebHistoryDao {
	private AppDatabaseHelper helper;

	public WebHistoryDao(AppDatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * The where text is appended after "where 1=1 " as raw SQL rather than bound, so it must begin
	 * with a clause such as "and ..." or "order by ..."; an empty string returns every row.
	 */
	public ArrayList getAllWhere(String where) {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			Cursor cursor = db.rawQuery("select * from t_web_history where 1=1 " + where, null);
			while (!cursor.isClosed() && cursor.moveToNext()) {
				Session item = new Session();
				item.setPriority(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setHost(cursor.getString(cursor.getColumnIndex("webname")));
				item.setToken(cursor.getString(cursor.getColumnIndex("webicon")));
				item.setPath(cursor.getString(cursor.getColumnIndex("website")));
				item.setExpires(cursor.getLong(cursor.getColumnIndex("visitTime")));
				list.add(item);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	public void save(Session session) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			// The bound is fixed into this string once, and the same where and whereArgs serve
			// both the lookup and the update. So the update changes exactly the rows the lookup
			// can find.
			String where = " website=? and visitTime>=" + TimeUtils.getMinVisitTime();
			String[] whereArgs = new String[] { String.valueOf(session.getPath()) };
			String selection = "select website from t_web_history where " + where;
			Cursor cursor = db.rawQuery(selection, whereArgs);
			// The update overwrites all four columns, including visitTime with
			// session.getExpires(). Rows for the site older than the bound are left as they are,
			// and a new row is inserted instead.
			if (cursor.moveToNext()) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("webname", session.getHost());
				contentValues.put("webicon", session.getToken());
				contentValues.put("website", session.getPath());
				contentValues.put("visitTime", session.getExpires());
				db.update("t_web_history", contentValues, where, whereArgs);
			} else {
				ContentValues contentValues = new ContentValues();
				contentValues.put("webname", session.getHost());
				contentValues.put("webicon", session.getToken());
				contentValues.put("website", session.getPath());
				contentValues.put("visitTime", session.getExpires());
				db.insert("t_web_history", null, contentValues);
			}
			cursor.close();
			db.close();
		}
	}

	public boolean clear() {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			// A null where clause removes all rows and returns their count, so an empty table
			// gives false.
			result = db.delete("t_web_history", null, null) > 0;
			db.close();
		}
		return result;
	}

	/**
	 * Takes the _id that getAllWhere stores in priority, and returns true only if that row existed
	 * and was removed.
	 */
	public boolean deleteById(int id) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			result = db.delete("t_web_history", "_id=?",
					new String[] { String.valueOf(id) }) > 0;
			db.close();
		}
		return result;
	}
}
