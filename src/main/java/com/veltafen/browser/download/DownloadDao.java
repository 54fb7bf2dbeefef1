/*
 * Maps download records to and from the download table through the shared helper. Each method
 * first checks that the database is open and not locked by other threads; if it is not, the method
 * does nothing and returns false or an empty list. Rows are keyed by _id, so insert writes the new
 * row id back into the entry, and update and delete then target that row.
 */
package com.veltafen.browser.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DownloadDao {

	private final DownloadDbHelper dbHelper;
	
	public DownloadDao(DownloadDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	/**
	 * _id is left out, so SQLite assigns it on insert and update never changes it.
	 */
	private ContentValues toContentValues(DownloadEntry d) {
		ContentValues values = new ContentValues();
		values.put("url", d.getUrl());
		values.put("downloadState", d.getDownloadState());
		values.put("fileDir", d.getFileDir());
		values.put("filename", d.getFilename());
		values.put("finishedSize", d.getFinishedSize());
		values.put("totalSize", d.getTotalSize());
		return values;
	}
	
	public ArrayList queryAll(){
		ArrayList list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen() && !db.isDbLockedByOtherThreads()){
			// Only unfinished rows, in downloading or pause state, are read back; the column order
			// here fixes the indexes 0 to 6 used below.
			Cursor cursor = db.query(DownloadDbHelper.TABLE_NAME, 
					new String[]{"url","downloadState","fileDir","filename","finishedSize","totalSize", "_id"}, 
					"downloadState='downloading' or downloadState='pause'", null, null, null, null);
			while(cursor.moveToNext()){
				DownloadEntry d = new DownloadEntry();
				d.setUrl(cursor.getString(0));
				d.setDownloadState(cursor.getString(1));
				d.setFileDir(cursor.getString(2));
				d.setFilename(cursor.getString(3));
				d.setFinishedSize(cursor.getLong(4));
				d.setTotalSize(cursor.getLong(5));
				d.setId(cursor.getInt(6));
				list.add(d);
			}
			cursor.close();
		}
		return list;
	}
	
	public boolean insert(DownloadEntry d) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen() && !db.isDbLockedByOtherThreads()){
			result = db.insert(DownloadDbHelper.TABLE_NAME, null, toContentValues(d))>0;
			// last_insert_rowid() yields the same value on every row of this query, so reading the
			// first row is enough; it becomes the entry's id.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from " + DownloadDbHelper.TABLE_NAME, null);
			if(cursor.moveToNext()){
				d.setId(cursor.getInt(0));
			}
			cursor.close();
		}
		return result;
	}
	
	public boolean update(DownloadEntry d) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen() && !db.isDbLockedByOtherThreads()){
			return db.update(DownloadDbHelper.TABLE_NAME, toContentValues(d), "_id=?", new String[]{String.valueOf(d.getId())}) > 0;
		}
		return false;
	}

	public boolean delete(DownloadEntry d) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen() && !db.isDbLockedByOtherThreads()){
			return db.delete(DownloadDbHelper.TABLE_NAME, "_id=?", new String[]{String.valueOf(d.getId())}) > 0;
		}
		return false;
	}
}
