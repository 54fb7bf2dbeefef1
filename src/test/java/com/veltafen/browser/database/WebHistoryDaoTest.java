/*
 * Tests WebHistoryDao on visit records. Session carries host for the title, token for the icon,
 * path for the address, expires for the visit time and priority for the row id. save updates the
 * row for an address already visited since the day boundary and inserts otherwise. getAllWhere
 * takes a SQL fragment starting with " and", which the history screen uses for its today and older
 * groups.
 */
package com.veltafen.browser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.model.Session;
import com.veltafen.dialog.TimeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class WebHistoryDaoTest extends BrowserTestCase {
	private static void save(WebHistoryDao dao, String title, String url, long time) {
		Session session = new Session();
		session.setHost(title);
		session.setToken("file:///icons/" + title);
		session.setPath(url);
		session.setExpires(time);
		dao.save(session);
	}

	@Test
	public void sameUrlTodayUpdatesElseInserts() {
		WebHistoryDao dao = new WebHistoryDao(AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
		// Visits at or after this boundary count as today in the queries below.
		long today = TimeUtils.getMinVisitTime();
		long now = System.currentTimeMillis();
		save(dao, "a", "http://a.example/", today);
		// Same address already visited today, so this updates that row to a2 at now instead of
		// adding one.
		save(dao, "a2", "http://a.example/", now);
		// One millisecond before the boundary, so this visit counts as older.
		save(dao, "b-old", "http://b.example/", today - 1);
		// b's earlier visit is before today, so this inserts a second row; the table now holds 3
		// rows.
		save(dao, "b", "http://b.example/", now - 1);

		// The history screen's groups: today, and before today.
		ArrayList todays = dao.getAllWhere(" and visitTime>=" + today + " order by visitTime DESC");
		assertEquals(2, todays.size());
		Session first = (Session) todays.get(0);
		assertEquals("a2", first.getHost());
		assertEquals("file:///icons/a2", first.getToken());
		assertEquals("http://a.example/", first.getPath());
		assertEquals(now, first.getExpires());
		assertEquals("b", ((Session) todays.get(1)).getHost());
		ArrayList older = dao.getAllWhere(" and visitTime<" + today + " order by visitTime DESC");
		assertEquals(1, older.size());
		assertEquals("b-old", ((Session) older.get(0)).getHost());

		// HistoryDeleteListener deletes one row by priority; the clear button empties all.
		assertTrue(dao.deleteById(first.getPriority()));
		// 3 rows minus the deleted a2 leave 2; an empty fragment returns every row.
		assertEquals(2, dao.getAllWhere("").size());
		assertTrue(dao.clear());
		// Clearing an empty table returns false.
		assertFalse(dao.clear());
		assertEquals(0, dao.getAllWhere("").size());
	}
}
