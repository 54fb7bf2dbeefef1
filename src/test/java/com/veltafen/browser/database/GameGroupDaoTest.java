package com.veltafen.browser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.model.Article;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class GameGroupDaoTest extends BrowserTestCase {
	private static Article game(String name) {
		Article game = new Article();
		game.setTitle(name);
		game.setSource("http://icons.example/" + name + ".png");
		game.setContent("角色 回合");
		game.setAuthor("110");
		game.setDate(name + "-alias");
		return game;
	}

	@Test
	public void addUpToTwelveGamesAndDelete() {
		GameGroupDao dao = new GameGroupDao(AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
		assertTrue(dao.exists("时空猎人"));
		assertFalse(dao.exists("新游戏"));

		Article added = game("新游戏");
		assertTrue(dao.insert(added));
		assertEquals(8, added.getPosition());
		assertTrue(dao.exists("新游戏"));
		ArrayList all = dao.getAll();
		assertEquals(8, all.size());
		Article read = (Article) all.get(7);
		assertEquals(8, read.getPosition());
		assertEquals("新游戏", read.getTitle());
		assertEquals("http://icons.example/新游戏.png", read.getSource());
		assertEquals("角色 回合", read.getContent());
		assertEquals("110", read.getAuthor());
		assertEquals("新游戏-alias", read.getDate());

		// AddGameListener adds only while hasTwelveOrMore is false.
		for (int i = 9; i <= 11; i++) {
			dao.insert(game("game" + i));
		}
		assertFalse(dao.hasTwelveOrMore());
		dao.insert(game("game12"));
		assertTrue(dao.hasTwelveOrMore());

		// DeleteClickListener deletes by position; the delete button stays enabled while two remain.
		assertTrue(dao.deleteById(read.getPosition()));
		assertFalse(dao.deleteById(read.getPosition()));
		assertFalse(dao.exists("新游戏"));
		assertFalse(dao.hasTwelveOrMore());
		assertTrue(dao.hasTwoOrMore());
		for (Object o : dao.getAll()) {
			int position = ((Article) o).getPosition();
			if (position > 1) {
				dao.deleteById(position);
			}
		}
		assertFalse(dao.hasTwoOrMore());
		assertEquals(1, dao.getAll().size());
	}
}
