/*
 * Tests SearchHistoryDao on its 30 seeded rows. exists matches a page by address whatever its
 * title, insert appends, and trimOldEntries removes only the rows added beyond the seeds,
 * reporting whether it removed any.
 */
package com.veltafen.browser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.model.SearchHistoryItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class SearchHistoryDaoTest extends BrowserTestCase {
	private static SearchHistoryItem item(String title, String url) {
		SearchHistoryItem item = new SearchHistoryItem();
		item.setKey(title);
		item.setValue(url);
		return item;
	}

	@Test
	public void visitedPageIsStoredOnceAndTrimKeepsTheSeeds() {
		SearchHistoryDao dao = new SearchHistoryDao(AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
		// The seeds count as known pages, whatever title the page has now.
		assertTrue(dao.exists("百度一下", "http://m.baidu.com/"));
		// Nothing beyond the seeds exists yet, so trimming removes nothing and returns false.
		assertFalse(dao.trimOldEntries());

		// WebViewListenerImpl stores a page only when exists is false.
		assertFalse(dao.exists("例子", "http://example.com/"));
		assertTrue(dao.insert(item("例子", "http://example.com/")));
		// Same address with another title is still found, so a page is stored only once.
		assertTrue(dao.exists("另一个标题", "http://example.com/"));
		assertTrue(dao.insert(item("二", "http://two.example/")));
		ArrayList all = dao.getAll();
		// 30 seeds plus 2 added make 32; the first added row is at index 30.
		assertEquals(32, all.size());
		SearchHistoryItem read = (SearchHistoryItem) all.get(30);
		assertEquals("例子", read.getKey());
		assertEquals("http://example.com/", read.getValue());

		// Clearing the search history drops what was added and keeps the 30 seeds.
		assertTrue(dao.trimOldEntries());
		all = dao.getAll();
		assertEquals(30, all.size());
		// The last seed stays at index 29.
		assertEquals("http://m.sogou.com/", ((SearchHistoryItem) all.get(29)).getValue());
		assertFalse(dao.exists("例子", "http://example.com/"));
	}
}
