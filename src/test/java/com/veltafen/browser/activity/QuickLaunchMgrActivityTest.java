/*
 * Tests the quick-launch manager, reached from the main grid's add tile through the catalogue's
 * bottom bar. The manager lists the stored home sites, without the add row, as groups of an
 * expandable list. A group's edit dialog and delete button change t_quicklaunch, which is read
 * back through QuickLaunchListActivityTest.sites to check names, addresses and order.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The quick-launch manager, opened from the catalogue's bottom bar.
 */
public class QuickLaunchMgrActivityTest extends BrowserTestCase {
	private static String toast() {
		// Expects the toast to use a custom view whose first child is a TextView.
		return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
	}


	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private QuickLaunchMgrActivity openManager() {
		MainActivity main = startMain();
		GridView grid = (GridView) main.findViewById(R.id.quick_launch_grid);
		// Position 10 is the add tile, the last of the initial eleven. The catalogue is built from
		// the recorded request, then rg0 and nav_item3 open the manager.
		grid.performItemClick(grid.getChildAt(10), 10, 10);
		QuickLaunchListActivity list = Robolectric.buildActivity(QuickLaunchListActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		list.findViewById(R.id.rg0).performClick();
		list.findViewById(R.id.nav_item3).performClick();
		QuickLaunchMgrActivity mgr = Robolectric.buildActivity(QuickLaunchMgrActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return mgr;
	}

	@Test
	public void editsAndDeletesHomeSites() {
		QuickLaunchMgrActivity mgr = openManager();
		ExpandableListView list = mgr.expandableList;
		// Ten stored sites; the add row is not listed.
		assertEquals(10, list.getCount());
		assertEquals("网址：http://m.baidu.com/", text(list.getChildAt(0), R.id.bookmark_group_item_url));
		// Expanding group 0 puts its child row, with the edit and delete buttons, at list position
		// 1.
		shadowOf(list).performItemClick(0);
		ShadowLooper.idleMainLooper();
		list.getChildAt(1).findViewById(R.id.bookmark_group_edit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("百度", ((EditText) edit.findViewById(R.id.bookmark_item_edit_tag_textview)).getText().toString());
		((EditText) edit.findViewById(R.id.bookmark_item_edit_tag_textview)).setText("Baidu");
		((EditText) edit.findViewById(R.id.bookmark_item_edit_url_textview)).setText("http://www.baidu.com/");
		edit.findViewById(R.id.bookmark_item_edit_save).performClick();
		assertEquals("修改成功", toast());
		// Idles so the list refreshes before the name is read back.
		ShadowLooper.idleMainLooper();
		assertEquals("名称：Baidu", text(list.getChildAt(0), R.id.bookmark_group_item_name));
		// The edit changes the first row in place, keeping its position.
		assertTrue(QuickLaunchListActivityTest.sites().startsWith("Baidu=http://www.baidu.com/;腾讯="));

		list.getChildAt(1).findViewById(R.id.bookmark_group_delete).performClick();
		assertEquals("删除成功", toast());
		ShadowLooper.idleMainLooper();
		// Deleting removes the first site, and the add row stays last.
		assertEquals(9, mgr.groups.size());
		assertTrue(QuickLaunchListActivityTest.sites().startsWith("腾讯="));
		assertTrue(QuickLaunchListActivityTest.sites().endsWith("添加=quicklaunchAdd;"));

		mgr.findViewById(R.id.activity_mgr_back_btn).performClick();
		assertTrue(mgr.isFinishing());
	}
}
