/*
 * Checks the fresh app database through raw SQL counts: five t_-prefixed tables and their seed row
 * counts. A second test runs one upgrade step on a bare in-memory database that holds only the two
 * old tables.
 */
package com.veltafen.browser.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltafen.browser.BrowserTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppDatabaseHelperTest extends BrowserTestCase {
	/**
	 * Reads the first column of the first row, so it suits single-row aggregates such as count(*).
	 */
	private static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void createsAppDataWithFiveSeededTables() {
		SQLiteDatabase db = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// The underscore is escaped so that it matches literally; only tables named with the t_
		// prefix are counted, not internal tables.
		assertEquals(5, count(db, "select count(*) from sqlite_master where type='table' and name like 't\\_%' escape '\\'"));
		assertEquals(3, count(db, "select count(*) from t_bookmark"));
		assertEquals(11, count(db, "select count(*) from t_quicklaunch"));
		// The add tile must be the row with the highest _id, so it shows last.
		assertEquals(1, count(db, "select count(*) from t_quicklaunch where website='quicklaunchAdd' and _id=(select max(_id) from t_quicklaunch)"));
		assertEquals(30, count(db, "select count(*) from t_search_history"));
		assertEquals(7, count(db, "select count(*) from t_game_group"));
		assertEquals(0, count(db, "select count(*) from t_web_history"));
	}

	@Test
	public void upgradeFromFivePrefixesUserBookmarkIconOnce() {
		// A null path gives an in-memory database apart from the app's own, so onUpgrade sees only
		// the tables made here.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		String columns = "(_id integer primary key AUTOINCREMENT NOT NULL, webname text not null default '',"
				+ " webicon text not null default '', website text not null default '')";
		db.execSQL("CREATE TABLE t_quicklaunch" + columns);
		db.execSQL("CREATE TABLE t_bookmark" + columns);
		db.execSQL("insert into t_bookmark(webname, webicon, website) values('Mine', '/icons/mine.png', 'http://mine.example/')");
		AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).onUpgrade(db, 5, 7);
		Cursor c = db.rawQuery("select webicon from t_bookmark where website='http://mine.example/'", null);
		c.moveToFirst();
		assertEquals("file:///icons/mine.png", c.getString(0));
		c.close();
		db.close();
	}
}
