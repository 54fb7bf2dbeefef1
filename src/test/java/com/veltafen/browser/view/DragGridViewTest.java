/*
 * Drives the main screen's quick-launch grid with synthetic touches. A long press puts it into
 * drag mode, and two moves carry the first tile to the third slot before the finger lifts. The
 * test then checks three things: a click in edit mode loads nothing, a tile's cross deletes it,
 * and leaving edit mode through the bottom host button writes the shown order to t_quicklaunch.
 * The helpers titles and stored return the shown and saved orders as comma-terminated lists, so
 * the two can be compared directly.
 */
package com.veltafen.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.multiplewindow.WindowTabManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Reordering and deleting the main screen's quick-launch tiles.
 */
public class DragGridViewTest extends BrowserTestCase {
	private DragGridView grid;
	private long downTime;

	/**
	 * Sends one event at the centre of the tile at an adapter position, using the shared downTime
	 * so the grid sees a single continuous gesture.
	 */
	private void touch(int action, int position) {
		// Children are indexed from the first visible position, so the adapter position is shifted
		// to reach the right view.
		View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
		// Idling runs work the grid posted, such as a pending long-press check, before the next
		// event arrives.
		idle(50);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String titles() {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Gone children are skipped, so the tile hidden in edit mode does not appear in the
			// order.
			if (grid.getChildAt(i).getVisibility() != View.GONE) {
				all.append(((TextView) grid.getChildAt(i).findViewById(R.id.reorder_title)).getText()).append(',');
			}
		}
		return all.toString();
	}

	private static String stored() {
		Cursor c = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
				.getReadableDatabase().rawQuery("select webname from t_quicklaunch order by _id", null);
		StringBuilder all = new StringBuilder();
		while (c.moveToNext()) {
			all.append(c.getString(0)).append(',');
		}
		c.close();
		return all.toString();
	}

	@Test
	public void dragsAndDeletesTilesAndKeepsTheOrderWhenDone() {
		MainActivity main = startMain();
		grid = (DragGridView) main.findViewById(R.id.quick_launch_grid);
		String before = titles();
		assertTrue(before, before.startsWith("百度,腾讯,乐玩天地,"));

		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 0);
		// Holding past the long-press timeout starts dragging: child 10 hides, and the other tiles
		// show their delete crosses.
		idle(ViewConfiguration.getLongPressTimeout() + 100);
		assertTrue(grid.dragging);
		assertEquals(View.GONE, grid.getChildAt(10).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.reorder_cross).getVisibility());
		touch(MotionEvent.ACTION_MOVE, 1);
		// Each move is followed by a pause so the grid can settle on the new slot before the
		// finger goes further.
		idle(400);
		touch(MotionEvent.ACTION_MOVE, 2);
		idle(400);
		touch(MotionEvent.ACTION_UP, 2);
		// Dragging tile 0 over tiles 1 and 2 shifts each of them left by one slot, so 百度,腾讯,乐玩天地
		// becomes 腾讯,乐玩天地,百度, and the hidden 添加 tile drops out of the shown list.
		assertEquals(before.replace("百度,腾讯,乐玩天地,", "腾讯,乐玩天地,百度,").replace("添加,", ""), titles());

		WebView page = WindowTabManager.getInstance(main).getCurrentWebView();
		String shown = shadowOf(page).getLastLoadedUrl();
		// In edit mode a tile click must not navigate, so the current WebView's last loaded URL is
		// unchanged.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals(shown, shadowOf(page).getLastLoadedUrl());

		grid.getChildAt(0).findViewById(R.id.reorder_cross).performClick();
		idle(50);
		assertTrue(titles().startsWith("乐玩天地,百度,"));
		main.findViewById(R.id.bottom_host_button).performClick();
		idle(50);
		// stored() reads rows by _id, so the saved ids must follow the on-screen order, with the
		// 添加 tile back at the end.
		assertEquals(titles(), stored());
		assertTrue(stored().startsWith("乐玩天地,百度,性感美图,"));
		assertTrue(stored().endsWith(",添加,"));
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.reorder_cross).getVisibility());
	}
}
