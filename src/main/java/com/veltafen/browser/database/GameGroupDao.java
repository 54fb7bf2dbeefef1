/*
 * Reads and writes rows of the t_game_group SQLite table through AppDatabaseHelper, carrying each
 * row in an Article whose fields hold the table's columns. Every method gets a database from the
 * helper and acts only when it is open and not locked by another thread. It then closes that
 * database before returning. When the check fails, the method returns its starting value, an empty
 * list or false, without touching the table. insert writes the new row id back into the Article,
 * so getPosition later gives deleteById the id it needs.
 */
package com.veltafen.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltafen.browser.model.Article;

import java.util.ArrayList;

public class GameGroupDao {
	private AppDatabaseHelper helper;

	public GameGroupDao(AppDatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * Maps columns by name: _id to position, iconUrl to source, gameCHname to title, gameType to
	 * content, extendedColumn to author and gameAliens to date. Rows arrive in whatever order
	 * SQLite gives an unordered select.
	 */
	public ArrayList getAll() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The same guard opens every method; when it fails, the caller gets an empty list and
		// cannot tell it from an empty table.
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			Cursor cursor = db.rawQuery("select * from t_game_group", null);
			while (!cursor.isClosed() && cursor.moveToNext()) {
				Article item = new Article();
				item.setPosition(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setSource(cursor.getString(cursor
						.getColumnIndex("iconUrl")));
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("gameCHname")));
				item.setContent(cursor.getString(cursor
						.getColumnIndex("gameType")));
				item.setAuthor(cursor.getString(cursor
						.getColumnIndex("extendedColumn")));
				item.setDate(cursor.getString(cursor
						.getColumnIndex("gameAliens")));
				list.add(item);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * True only if at least one row with that _id was removed, so an id that is not in the table
	 * gives false.
	 */
	public boolean deleteById(int id) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			result = db.delete("t_game_group", "_id=?",
					new String[] { String.valueOf(id) }) > 0;
			db.close();
		}
		return result;
	}

	public boolean insert(Article article) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("iconUrl", article.getSource());
			contentValues.put("gameCHname", article.getTitle());
			contentValues.put("gameType", article.getContent());
			contentValues.put("extendedColumn", article.getAuthor());
			contentValues.put("gameAliens", article.getDate());
			// insert returns the new row id, or -1 on failure, so a positive value means the row
			// was written.
			result = db.insert("t_game_group", null, contentValues) > 0;
			// last_insert_rowid() belongs to the connection, so it is read before db.close(). The
			// query yields one row per table row, all with the same value, and only the first is
			// read.
			Cursor cursor = db.rawQuery(
					"select last_insert_rowid() from t_game_group", null);
			if (!cursor.isClosed() && cursor.moveToNext()) {
				article.setPosition(cursor.getInt(0));
			}
			cursor.close();
			db.close();
		}
		return result;
	}
	
	/**
	 * Matches the exact gameCHname, and any one row is enough for true. String.valueOf turns a
	 * null title into the text "null", which is then matched literally.
	 */
	public boolean exists(String title) {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			String where = "select gameCHname from t_game_group where gameCHname=?";
			Cursor cursor = db.rawQuery(where, new String[] { String.valueOf(title) });
			if (!cursor.isClosed() && cursor.moveToFirst()) { 
				result = true;
			}
			cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * Counts rows one by one and stops at 12. For example, 15 rows stop the loop at the 12th read
	 * and return true, while 11 rows are all read and return false.
	 */
	public boolean hasTwelveOrMore() {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			Cursor cursor = db.rawQuery("select _id from t_game_group", null);
			int size = 0;
			while (!cursor.isClosed() && cursor.moveToNext()) {
				if (++size >= 12) {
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
	 * Same counting as hasTwelveOrMore with a threshold of 2, so one row gives false and the
	 * second read returns true.
	 */
	public boolean hasTwoOrMore() {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen() && !db.isDbLockedByOtherThreads()) {
			Cursor cursor = db.rawQuery("select _id from t_game_group", null);
			int size = 0;
			while (!cursor.isClosed() && cursor.moveToNext()) {
				if (++size >= 2) {
					result = true;
					break;
				}
			}
			cursor.close();
			db.close();
		}
		return result;
	}
}
