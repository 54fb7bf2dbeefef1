/*
 * Runs BookmarkDao over the real schema, which starts with three seeded bookmarks. The test adds a
 * bookmark, looks it up by exact address, reads it back through getAll, edits it and deletes it.
 * Record's level carries the row id.
 */
package com.veltafen.browser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.model.Record;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class BookmarkDaoTest extends BrowserTestCase {
	/**
	 * getAll returns a raw list in insertion order, so the newest bookmark is last.
	 */
	private static Record last(ArrayList list) {
		return (Record) list.get(list.size() - 1);
	}

	@Test
	public void addFindUpdateDeleteOnRealSchema() {
		BookmarkDao dao = new BookmarkDao(AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
		assertFalse(dao.isBookmarked("http://example.com/a"));

		// As AddBookmarkListener fills it: url = name, title = icon URI, summary = address.
		Record record = new Record();
		record.setUrl("例子");
		record.setTitle("file:///icons/a");
		record.setSummary("http://example.com/a");
		assertTrue(dao.addBookmark(record));
		// addBookmark writes the new row id into level: after three seeds, the new row is 4.
		assertEquals(4, record.getLevel());
		assertTrue(dao.isBookmarked("http://example.com/a"));
		// Lookup is by exact address, so a trailing slash makes a different address.
		assertFalse(dao.isBookmarked("http://example.com/a/"));

		ArrayList all = dao.getAll();
		assertEquals(4, all.size());
		// The first seeded bookmark stays first.
		assertEquals("http://m.gamesite.example/", ((Record) all.get(0)).getSummary());
		Record read = last(all);
		assertEquals(4, read.getLevel());
		assertEquals("例子", read.getUrl());
		assertEquals("file:///icons/a", read.getTitle());
		assertEquals("http://example.com/a", read.getSummary());

		// BookmarkEditClickListener edits name and address of the row it got from getAll.
		read.setUrl("改名");
		read.setSummary("http://example.com/b");
		assertTrue(dao.updateBookmark(read));
		assertEquals("改名", last(dao.getAll()).getUrl());
		// The update replaces the address, so the old address is no longer found.
		assertFalse(dao.isBookmarked("http://example.com/a"));
		assertTrue(dao.isBookmarked("http://example.com/b"));

		// DeleteBookmarkListener deletes by the level getAll gave.
		assertTrue(dao.deleteBookmark(read.getLevel()));
		// A second delete of the same level finds no row and returns false.
		assertFalse(dao.deleteBookmark(read.getLevel()));
		assertFalse(dao.isBookmarked("http://example.com/b"));
		assertEquals(3, dao.getAll().size());
	}
}
