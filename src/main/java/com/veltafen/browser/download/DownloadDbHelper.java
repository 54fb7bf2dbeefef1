/*
 * Creates and opens the SQLite file that holds download records, as one shared instance built
 * lazily with double-checked locking. The schema is at version 3.
 */
package com.veltafen.browser.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "download";
	
	private static DownloadDbHelper instance;
	private static final Object lock = new Object();
	
	public static DownloadDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DownloadDbHelper(context);
				}
			}
		}
		return instance;
	}

	private DownloadDbHelper(Context context) {
		// This 3 is the newVersion that onUpgrade receives.
		super(context, "UUDownload.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(new StringBuffer()
			.append("create table ").append(TABLE_NAME).append("(")
			.append("_id").append(" integer primary key autoincrement, ")
			.append("url").append(" text, ")
			.append("downloadState").append(" text, ")
			.append("fileDir").append(" text, ")
			.append("filename").append(" text, ")
			.append("finishedSize").append(" integer, ")
			.append("totalSize").append(" integer)")
			.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from version 1 or 2 drops the table, losing all stored records, and rebuilds
		// it; any other old version falls through and leaves the table unchanged.
		switch (oldVersion) {
		case 1:
		case 2:
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
			break;
		}
	}
}
