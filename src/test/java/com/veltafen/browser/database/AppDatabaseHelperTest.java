package com.veltafen.browser.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltafen.browser.BrowserTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppDatabaseHelperTest extends BrowserTestCase {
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
		assertEquals(5, count(db, "select count(*) from sqlite_master where type='table' and name like 't\\_%' escape '\\'"));
		assertEquals(3, count(db, "select count(*) from t_bookmark"));
		assertEquals(11, count(db, "select count(*) from t_quicklaunch"));
		assertEquals(1, count(db, "select count(*) from t_quicklaunch where website='quicklaunchAdd' and _id=(select max(_id) from t_quicklaunch)"));
		assertEquals(30, count(db, "select count(*) from t_search_history"));
		assertEquals(7, count(db, "select count(*) from t_game_group"));
		assertEquals(0, count(db, "select count(*) from t_web_history"));
	}
}
