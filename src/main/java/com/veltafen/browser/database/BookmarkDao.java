/*
 * Reads and writes t_bookmark through the shared AppDatabaseHelper. Each method gets a database
 * from the helper, checks that it is open and not locked by other threads, runs its statement and
 * closes the database. When the check fails, the method returns an empty list or false without
 * touching the table. Record fields map to columns the same way in reading, adding and updating:
 * level is _id, url is webname, title is webicon and summary is website.
 */
package com.veltafen.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltafen.browser.model.Record;

import java.util.ArrayList;

public class BookmarkDao {
	/**
	 * 现数据库辅助类实例
	 */
	private final AppDatabaseHelper dbHelper;

	public BookmarkDao(AppDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * 获取所有记录
	 * 
	 * @return Record记录列表
	 */
	public ArrayList getAll() {
		// The list is raw and holds Record objects; it is returned empty when the
		// open-and-unlocked check fails.
		ArrayList records = new ArrayList();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		if (database.isOpen() && !database.isDbLockedByOtherThreads()) {
			Cursor cursor = database.rawQuery("select * from t_bookmark", null);
			while (!cursor.isClosed() && cursor.moveToNext()) {
				Record record = new Record();
				record.setLevel(cursor.getInt(cursor.getColumnIndex("_id")));
				record.setUrl(cursor.getString(cursor.getColumnIndex("webname")));
				record.setTitle(cursor.getString(cursor.getColumnIndex("webicon")));
				record.setSummary(cursor.getString(cursor.getColumnIndex("website")));
				records.add(record);
			}
			cursor.close();
			// Closing the database here means the next call gets it from the helper again.
			database.close();
		}
		return records;
	}

	/**
	 * 删除指定Id的书签记录
	 * 
	 * @param id
	 *            数据库记录id
	 * 
	 * @return true or false
	 */
	public boolean deleteBookmark(int id) {
		boolean isSuccess = false;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if (database.isOpen() && !database.isDbLockedByOtherThreads()) {
			// Returns true only if at least one row had that _id; an unknown id returns false.
			isSuccess = database.delete("t_bookmark", "_id=?", new String[] { String.valueOf(id) }) > 0;
			database.close();
		}
		return isSuccess;
	}

	/**
	 * 增加一个新的书签记录
	 * 
	 * @param record
	 *            初始输入Record对象（除id域外）
	 * 
	 * @return true or false
	 */
	public boolean addBookmark(Record record) {
		boolean isSuccess = false;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if (database.isOpen() && !database.isDbLockedByOtherThreads()) {
			ContentValues values = new ContentValues();
			values.put("webname", record.getUrl());
			values.put("webicon", record.getTitle());
			values.put("website", record.getSummary());
			// insert returns the new rowid, or -1 on failure, so success means a positive id.
			isSuccess = database.insert("t_bookmark", null, values) > 0;

			// last_insert_rowid() returns the same value on every row of the table, so reading the
			// first row gives the id of the row just inserted, which is then stored back into the
			// record's level.
			Cursor cursor = database.rawQuery("select last_insert_rowid() from t_bookmark", null);
			if (!cursor.isClosed() && cursor.moveToNext()) {
				record.setLevel(cursor.getInt(0)); // id域获取其在数据库中的值
			}
			cursor.close();
			database.close();
		}
		return isSuccess;
	}

	/**
	 * 判断是否存在相同记录
	 * 
	 * @param url
	 *            网址地址
	 * 
	 * @return true or false
	 */
	public boolean isBookmarked(String url) {
		boolean ret = false;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		if (database.isOpen() && !database.isDbLockedByOtherThreads()) {
			// The match is exact, so a URL that differs only by a trailing slash is not found;
			// String.valueOf turns a null url into the text "null".
			Cursor cursor = database.rawQuery("select website from t_bookmark where website=?", new String[] { String.valueOf(url) });
			if (!cursor.isClosed() && cursor.moveToFirst()) {
				ret = true;
			}
			cursor.close();
			database.close();
		}
		return ret;
	}

	/**
	 * 更新指定id的书签记录
	 * 
	 * @param record
	 *            数据库记录对象
	 * 
	 * @return true or false
	 */
	public boolean updateBookmark(Record record) {
		boolean isSuccess = false;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if (database.isOpen() && !database.isDbLockedByOtherThreads()) {
			ContentValues values = new ContentValues();
			values.put("webname", record.getUrl());
			values.put("webicon", record.getTitle());
			values.put("website", record.getSummary());
			// The row is chosen by record.getLevel() as its _id, so the record must carry the id
			// that getAll or addBookmark gave it; no matching row returns false.
			isSuccess = database.update("t_bookmark", values, "_id=?", new String[] { String.valueOf(record.getLevel()) }) > 0;
			database.close();
		}
		return isSuccess;
	}
}
