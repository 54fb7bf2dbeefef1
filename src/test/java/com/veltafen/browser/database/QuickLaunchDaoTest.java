/*
 * Tests QuickLaunchDao on the 11 seeded tiles, whose last row is the add tile with website
 * quicklaunchAdd. Config carries a tile as path for the name, name for the icon URI, description
 * for the address, and count for the row id. add shows how a new site is kept ahead of the add
 * tile. The second test checks that clearing the table and inserting again keeps the order of
 * insertion.
 */
package com.veltafen.browser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.model.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class QuickLaunchDaoTest extends BrowserTestCase {
	/**
	 * Each call makes a new DAO, but over the same helper singleton, so all calls share one
	 * database.
	 */
	private static QuickLaunchDao dao() {
		return new QuickLaunchDao(AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
	}

	private static Config site(String name, String url) {
		Config config = new Config();
		config.setPath(name);
		config.setName("drawable://" + R.drawable.logo);
		config.setDescription(url);
		return config;
	}

	/** The add step every screen uses: drop the 添加 tile, insert the site, put the tile back. */
	private static boolean add(QuickLaunchDao dao, Config config) {
		// Dropping the tile first lets the new site land before it; the tile is put back only when
		// the insert succeeded.
		dao.deleteByWebsite("quicklaunchAdd");
		boolean inserted = dao.insert(config);
		if (inserted) {
			dao.insertDefault(RuntimeEnvironment.getApplication());
		}
		return inserted;
	}

	@Test
	public void addedSiteGoesBeforeTheAddTile() {
		QuickLaunchDao dao = dao();
		ArrayList seeded = dao.getAll();
		// The seeded tile is kept so its name and icon can be compared with the rebuilt one.
		Config seededAdd = (Config) seeded.get(seeded.size() - 1);
		assertFalse(dao.exists("http://example.com/"));

		Config config = site("例子", "http://example.com/");
		assertTrue(add(dao, config));
		assertTrue(dao.exists("http://example.com/"));
		ArrayList all = dao.getAll();
		// Ten sites, plus the new one, plus the tile make 12; the new site is at index 10 and the
		// tile at 11.
		assertEquals(12, all.size());
		Config added = (Config) all.get(10);
		// insert writes the new row id into the passed Config's count.
		assertEquals(config.getCount(), added.getCount());
		assertEquals("例子", added.getPath());
		assertEquals("http://example.com/", added.getDescription());
		Config tile = (Config) all.get(11);
		assertEquals("quicklaunchAdd", tile.getDescription());
		assertEquals(seededAdd.getPath(), tile.getPath());
		assertEquals(seededAdd.getName(), tile.getName());

		// SaveBookmarkListener edits a tile by its count.
		added.setPath("改名");
		// update finds the row by count, so the added tile must come from getAll.
		assertTrue(dao.update(added));
		assertEquals("改名", ((Config) dao.getAll().get(10)).getPath());

		// A second click on the same site removes it.
		assertTrue(dao.deleteByWebsite("http://example.com/"));
		assertFalse(dao.exists("http://example.com/"));
		// Deleting a missing website returns false.
		assertFalse(dao.deleteByWebsite("http://example.com/"));
		assertEquals(11, dao.getAll().size());
	}

	@Test
	public void clearThenInsertKeepsTheNewOrder() {
		// BrowserHomeFragment saves a dragged order by clearing the table and inserting each tile.
		QuickLaunchDao dao = dao();
		ArrayList all = dao.getAll();
		// Moves the first tile to index 9, behind the other nine sites and still ahead of the add
		// tile at 10.
		Config moved = (Config) all.remove(0);
		all.add(9, moved);
		assertTrue(dao.clear());
		assertEquals(0, dao.getAll().size());
		for (Object o : all) {
			Config c = (Config) o;
			// The add tile is inserted as an ordinary row here too, so insertion order alone
			// decides the order that getAll returns.
			assertTrue(dao.insert(site(c.getPath(), c.getDescription())));
		}
		ArrayList again = dao.getAll();
		assertEquals(11, again.size());
		for (int i = 0; i < 11; i++) {
			assertEquals(((Config) all.get(i)).getDescription(), ((Config) again.get(i)).getDescription());
		}
		assertEquals("http://m.baidu.com/", ((Config) again.get(9)).getDescription());
		assertEquals("quicklaunchAdd", ((Config) again.get(10)).getDescription());
	}
}
