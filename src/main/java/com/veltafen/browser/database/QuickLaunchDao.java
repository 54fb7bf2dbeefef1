package com.veltafen.browser.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltafen.browser.R;
import com.veltafen.browser.model.Config;

import java.util.ArrayList;

public class QuickLaunchDao {
	private final AppDatabaseHelper helper;

	public QuickLaunchDao(AppDatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * Returns Config objects in unordered-select order, filled with the column mapping above, with
	 * no limit on count.
	 */
	public ArrayList getAll() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			Cursor cursor = db.rawQuery("select * from t_quicklaunch", null);
			while (!cursor.isClosed() && cursor.moveToNext()) {
				Config config = new Config();
				config.setCount(cursor.getInt(cursor.getColumnIndex("_id")));
				config.setPath(cursor.getString(cursor.getColumnIndex("webname")));
				config.setName(cursor.getString(cursor.getColumnIndex("webicon")));
				config.setDescription(cursor.getString(cursor.getColumnIndex("website")));
				list.add(config);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * Adds one row per call without checking for an existing one, so two calls leave two rows with
	 * website quicklaunchAdd; exists("quicklaunchAdd") can be checked first.
	 */
	public boolean insertDefault(Context context) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("webname", "\u6dfb\u52a0");
			contentValues.put("webicon", "drawable://" + R.drawable.add);
			contentValues.put("website", "quicklaunchAdd");
			if (db.insert("t_quicklaunch", null, contentValues) > 0) {
				result = true;
			}
			db.close();
		}
		return result;
	}

	public boolean insert(Config config) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("webname", config.getPath());
			contentValues.put("webicon", config.getName());
			contentValues.put("website", config.getDescription());
			// A positive row id means success, because insert reports -1 when it fails.
			result = db.insert("t_quicklaunch", null, contentValues) > 0;
			// Must run on the same open connection as the insert, since last_insert_rowid() is per
			// connection; only the first returned row is read.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from t_quicklaunch", null);
			if (!cursor.isClosed() && cursor.moveToNext()) {
				config.setCount(cursor.getInt(0));
			}
			cursor.close();
			db.close();
		}
		return result;
	}
	
	/**
	 * Exact match on website, and any one row gives true. A null argument becomes the text "null"
	 * through String.valueOf.
	 */
	public boolean exists(String website) {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			String where = "select website from t_quicklaunch where website=?";
			Cursor cursor = db.rawQuery(where, new String[] { String.valueOf(website) });
			if (!cursor.isClosed() && cursor.moveToFirst()) { 
				result = true;
			}
			cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * Full means at least 80 rows. Counting stops at the 80th, so 100 rows return true after 80
	 * reads and 79 rows return false.
	 */
	public boolean isFull() {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			Cursor cursor = db.rawQuery("select _id from t_quicklaunch", null);
			int size = 0;
			while (!cursor.isClosed() && cursor.moveToNext()) {
				if (++size >= 80) {
					result = true;
					break;
				}
			}
			cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * Targets the row whose _id equals config.getCount() and overwrites all three text columns. It
	 * returns false when no row has that _id.
	 */
	public boolean update(Config config) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("webname", config.getPath());
			contentValues.put("webicon", config.getName());
			contentValues.put("website", config.getDescription());
			result = db.update("t_quicklaunch", contentValues, "_id=?", new String[]{String.valueOf(config.getCount())}) > 0;
			db.close();
		}
		return result;
	}

	/**
	 * Removes every row with that website, which can be more than one because insert does not
	 * check for duplicates. It returns true if any row was removed.
	 */
	public boolean deleteByWebsite(String website) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			result = db.delete("t_quicklaunch", "website=?",
					new String[] { website }) > 0;
			db.close();
		}
		return result;
	}

	/**
	 * Reports true whenever the statement ran, even on an empty table, unlike the row-count
	 * results of the other writers.
	 */
	public boolean clear() {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			String sql = "delete from t_quicklaunch;";
			db.execSQL(sql);
			db.close();
			result = true;
		}
		return result;
	}
}
