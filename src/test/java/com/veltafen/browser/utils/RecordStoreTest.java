package com.veltafen.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.model.Article;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class RecordStoreTest extends BrowserTestCase {
	@Test
	public void savedGameListLoadsBackAndEmptyListIsNotSaved() {
		RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(0, store.loadRecords().size());

		ArrayList<Article> games = new ArrayList<Article>();
		for (int i = 0; i < 2; i++) {
			Article game = new Article();
			game.setPosition(i);
			game.setTitle("游戏" + i);
			game.setSource("http://icons.example/" + i + ".png");
			game.setContent("卡牌 回合");
			game.setAuthor("110");
			game.setDate("alias" + i);
			games.add(game);
		}
		assertTrue(store.saveRecords(games));
		// A failed fetch must not replace the cache.
		assertFalse(store.saveRecords(new ArrayList<Article>()));

		ArrayList<Article> read = store.loadRecords();
		assertEquals(2, read.size());
		Article game = read.get(1);
		assertEquals(1, game.getPosition());
		assertEquals("游戏1", game.getTitle());
		assertEquals("http://icons.example/1.png", game.getSource());
		assertEquals("卡牌 回合", game.getContent());
		assertEquals("110", game.getAuthor());
		assertEquals("alias1", game.getDate());
	}
}
