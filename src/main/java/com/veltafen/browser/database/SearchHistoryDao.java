/*
 * Keeps search history in t_search_history: it reads the whole list back, adds entries, checks for
 * an entry by website and prunes entries by id. Every method gets a database from the helper and
 * works only when it is open and not locked by another thread. It closes the database before
 * returning; when the check fails, the list stays empty or the result stays false. insert fills
 * the new row id into the item it was given.
 */
package com.veltafen.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltafen.browser.model.SearchHistoryItem;

import java.util.ArrayList;

/**
 * t_search_history rows are stored as SearchHistoryItem objects: _id to id, webname to key,
 * website to value.
 */
public class SearchHistoryDao {
	private AppDatabaseHelper helper;

	public SearchHistoryDao(AppDatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * Returns every row in unordered-select order, with no limit on count.
	 */
	public ArrayList getAll() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			Cursor cursor = db.rawQuery("select * from t_search_history", null);
			while (!cursor.isClosed() && cursor.moveToNext()) {
				SearchHistoryItem item = new SearchHistoryItem();
				item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setKey(cursor.getString(cursor.getColumnIndex("webname")));
				item.setValue(cursor.getString(cursor.getColumnIndex("website")));
				list.add(item);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	public boolean insert(SearchHistoryItem item) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("webname", item.getKey());
			contentValues.put("website", item.getValue());
			// insert gives -1 on failure, so a positive row id means the row was stored.
			result = db.insert("t_search_history", null, contentValues) > 0;
			// Read on the same connection before close, so the new _id lands in item.id.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from t_search_history", null);
			if (!cursor.isClosed() && cursor.moveToNext()) {
				item.setId(cursor.getInt(0));
			}
			cursor.close();
			db.close();
		}
		return result;
	}
	
	/**
	 * Matches on the exact website, and the first row found is enough for true. A null website is
	 * bound as the text "null".
	 */
	public boolean exists(String title, String website) {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			String where = "select website from t_search_history where website=?";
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
	 * Deletes rows whose _id is above 30. For example, with ids 1 to 35, rows 31 to 35 are removed
	 * and true is returned. If every id is 30 or lower, nothing is deleted and false is returned.
	 */
	public boolean trimOldEntries() {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			result = db.delete("t_search_history", "_id>?",
					new String[] { String.valueOf(30) }) > 0;
			db.close();
		}
		return result;
	}
}
