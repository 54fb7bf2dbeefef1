/*
 * Checks that the first launch fills the game-rank cache ahead of time. The start screen queues
 * HandleGameResService, the test drives that service against a local HTTP server until it stops
 * itself, and it then reads 32 records back through RecordStore. The server is then shut down and
 * the game channel is opened. The channel must still fill its grid with all 32 entries, so they
 * can only come from the stored records.
 */
package com.veltafen.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.GameChannelActivity;
import com.veltafen.browser.activity.Screens;
import com.veltafen.browser.activity.StartActivity;
import com.veltafen.browser.model.Article;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The game-rank prefetch of the first run: StartActivity starts the service, which fills the
 * game-rank cache from the stand-in server; the game channel then shows it without the server.
 */
public class HandleGameResServiceTest extends BrowserTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunFillsTheGameRankCache() throws Exception {
		startServer();
		Robolectric.buildActivity(StartActivity.class).setup();
		// Robolectric only records the service intent that StartActivity queued and does not run
		// the service, so the test builds the service from that same intent and calls
		// onStartCommand itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(HandleGameResService.class.getName(), started.getComponent().getClassName());
		HandleGameResService service = Robolectric.buildService(HandleGameResService.class, started)
				.create().startCommand(0, 1).get();
		// The work ends asynchronously with stopSelf, so the records are read only after the
		// shadow reports the self-stop.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		ArrayList<Article> games = RecordStore.getInstance(app).loadRecords();
		assertEquals(32, games.size());
		Article game = games.get(3);
		assertEquals("机甲风暴", game.getTitle());
		assertEquals("动作射击", game.getContent());
		// The icon address is rebuilt from server.url(), so the stored source must carry the full
		// address of the server it was fetched from.
		assertEquals(server.url() + "/icons/jjfb.png", game.getSource());
		assertEquals("jjfb", game.getDate());
		assertEquals("110", game.getAuthor());

		// With the server stopped, any count the channel shows can only come from the cache.
		server.stop();
		// Keeps the default-browser prompt from showing before the channel is opened from the main
		// screen.
		AppConfig.getInstance(app).setShowSetDefaultBrowserDialog(false);
		Intent channel = Screens.openGameChannel(startMain()).intent;
		GameChannelActivity activity = Robolectric.buildActivity(GameChannelActivity.class, channel).setup().get();
		assertEquals(32, ((GridView) activity.findViewById(R.id.sgv_recommend_grid)).getAdapter().getCount());
		assertTrue(activity.findViewById(R.id.ll_layout_main).isShown());
	}
}
