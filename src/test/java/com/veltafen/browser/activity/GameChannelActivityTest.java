/*
 * Drives the game channel under Robolectric. Each test starts the server, opens the main screen
 * and follows the left menu's request into the channel, then builds the channel from that
 * request's intent. The grid's adapter is looked up fresh on every check, because it stays null
 * until a rank load has succeeded. Picks are checked two ways: in the grid's action buttons, and
 * in the rows GameGroupDao reads back from the database. The channel's result is then handed to
 * the main screen, and the left menu's expandable list is checked there.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.GameGroupDao;
import com.veltafen.browser.model.NavLink;
import com.veltafen.browser.utils.AppConfig;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game channel, opened from the "+" of the left menu, with the rank list from the stand-in
 * server; the games picked feed the left menu's groups.
 */
public class GameChannelActivityTest extends BrowserTestCase {
	/**
	 * All three are set together by openChannel, which every test calls before any helper below.
	 * request is kept so the channel's result can later be given back to main against the same
	 * intent.
	 */
	private MainActivity main;
	private ShadowActivity.IntentForResult request;
	private GameChannelActivity channel;

	private void openChannel() {
		// The default-browser prompt is switched off first so its dialog is not shown on the main
		// screen during the test.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setShowSetDefaultBrowserDialog(false);
		main = startMain();
		request = Screens.openGameChannel(main);
		// The channel is built from the recorded intent because Robolectric only records started
		// activities; setup takes it through create, start and resume.
		channel = Robolectric.buildActivity(GameChannelActivity.class, request.intent).setup().get();
	}

	private ListAdapter grid() {
		return ((GridView) channel.findViewById(R.id.sgv_recommend_grid)).getAdapter();
	}

	/**
	 * Inflates a fresh row through the adapter with no convertView. The button's text and enabled
	 * state therefore reflect the adapter's current data, not a recycled view.
	 */
	private TextView action(int row) {
		GridView grid = (GridView) channel.findViewById(R.id.sgv_recommend_grid);
		return (TextView) grid.getAdapter().getView(row, null, grid).findViewById(R.id.action);
	}

	/**
	 * Counts saved games straight from the database, independent of what the grid currently shows.
	 */
	private int savedGames() {
		return new GameGroupDao(AppDatabaseHelper.getInstance(channel)).getAll().size();
	}

	/**
	 * The menu button must be clicked first so that the latest popup window is the channel's menu;
	 * the entry is then clicked inside that popup's content view.
	 */
	private void popupItem(int id) {
		channel.findViewById(R.id.channel_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id).performClick();
	}

	@Test
	public void pickedGamesBecomeTheLeftMenuGroups() throws Exception {
		startServer();
		openChannel();
		// The rank list loads off the main thread, so this polls until an adapter exists and holds
		// all 32 entries.
		waitFor(() -> grid() != null && grid().getCount() == 32);
		// Seven games come with the app, so five more reach the limit of twelve.
		for (int row = 0; row < 6; row++) {
			// Rows 0 to 4 bring the count from seven to twelve. The click on row 5 is refused with
			// the limit toast, which is why row 5 is still enabled below.
			action(row).performClick();
		}
		assertEquals(12, savedGames());
		assertEquals("最多支持添加12个游戏", toastText());
		assertEquals("已添加", action(0).getText().toString());
		assertFalse(action(0).isEnabled());
		assertTrue(action(5).isEnabled());
		channel.findViewById(R.id.channel_close).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(channel).getResultCode());
		// The original request intent is used so main matches the result to the left menu's
		// request.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(channel).getResultIntent());
		ExpandableListAdapter menu = ((ExpandableListView) main.navigationFragment.getView()
				.findViewById(R.id.list_view)).getExpandableListAdapter();
		// One group per saved game.
		assertEquals(12, menu.getGroupCount());
		// Five fixed links per game plus s/, k/, q/ by its category flags: xhyz 0|0|0, lczg
		// 1|0|0, jjfb 1|1|0, sgfy 0|0|1.
		assertEquals(5, menu.getChildrenCount(7));
		assertEquals(6, menu.getChildrenCount(8));
		assertEquals(7, menu.getChildrenCount(10));
		// Group 11 has only the q flag, so its sixth child (index 5) is the q/ link that follows
		// the five fixed ones.
		assertEquals("http://sgfy.sitehub.example/m/q/", ((NavLink) menu.getChild(11, 5)).getUrl());
	}

	@Test
	public void myGamesSearchAndDeleteDownToOne() throws Exception {
		startServer();
		openChannel();
		// i_temp_device_2 switches the channel to the saved games, which start as the seven
		// bundled ones.
		popupItem(R.id.i_temp_device_2);
		assertEquals(channel.getString(R.string.my_games),
				((TextView) channel.findViewById(R.id.tv_header_title_text)).getText().toString());
		assertEquals(7, grid().getCount());
		EditText search = (EditText) channel.findViewById(R.id.et_footer_edit);
		// Filtering applies as soon as the text changes, with no waiting; clearing the text
		// restores all seven.
		search.setText("卡牌");
		assertEquals(3, grid().getCount());
		search.setText("");
		assertEquals(7, grid().getCount());
		// Each click on row 0 deletes that game and the next one moves up. Six deletions leave
		// one, and that last row's button is then disabled.
		for (int i = 0; i < 6; i++) {
			assertTrue(action(0).isEnabled());
			action(0).performClick();
		}
		assertEquals(1, savedGames());
		assertEquals(1, grid().getCount());
		assertFalse(action(0).isEnabled());
	}

	@Test
	public void allGamesReloadsAfterAFailedFetch() throws Exception {
		startServer();
		File rank = new File(serverRoot, "rank.json");
		File away = new File(serverRoot, "rank.away");
		// Hiding rank.json makes the first fetch fail. It is renamed back later so the reload can
		// succeed.
		assertTrue(rank.renameTo(away));
		openChannel();
		// Waits until no ChannelLoadThread is alive, meaning the failed load has ended, before
		// checking that no adapter was set.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ChannelLoadThread));
		assertEquals(null, grid());
		assertTrue(away.renameTo(rank));
		// i_temp_device_1 returns to all games and starts a fresh load.
		popupItem(R.id.i_temp_device_1);
		waitFor(() -> grid() != null && grid().getCount() == 32);
		EditText search = (EditText) channel.findViewById(R.id.et_footer_edit);
		search.setText("星海");
		// The search filter also works on the reloaded list: one of the 32 entries matches.
		assertEquals(1, grid().getCount());
	}
}
