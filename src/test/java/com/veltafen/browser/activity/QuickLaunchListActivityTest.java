/*
 * Tests the quick-launch catalogue and every way it adds sites to the home grid: category tabs,
 * search by name, picks from bookmarks and history, a custom site form, and the cap on stored
 * sites. Each test opens the catalogue through the main grid's last tile and then acts on it.
 * Results are checked in t_quicklaunch through the sites and icon queries, which read the database
 * directly. A site's icon comes from one of three sources: the image loader's disk cache for
 * catalogue sites, a saved picture of a previewed page, or a bundled drawable when there is no
 * network. backToMain returns the catalogue's result so the main grid can be checked after a
 * change.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.StorageUtil;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The quick-launch catalogue, opened from the last tile of the main screen's grid.
 */
@Config(shadows = QuickLaunchListActivityTest.ShadowFramedWebView.class)
public class QuickLaunchListActivityTest extends BrowserTestCase {
	/**
	 * A device's WebView takes the frame its parent lays out, so a page preview has a picture to
	 * save; Robolectric's stand-in web engine drops the frame, which this gives back.
	 */
	@Implements(WebView.class)
	public static class ShadowFramedWebView extends ShadowWebView {
		/**
		 * Robolectric fills this with the WebView that this shadow belongs to.
		 */
		@RealObject
		private WebView realView;

		/**
		 * Replaces the shadowed setFrame with View's own code, so layout gives the WebView real
		 * bounds and the page previews below save a non-empty picture.
		 */
		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			// @Direct makes the reflector call View.setFrame's real body on realView, bypassing
			// shadows.
			return reflector(ViewFrame.class, realView).setFrame(left, top, right, bottom);
		}
	}

	/**
	 * Reflector interface that reaches View's hidden setFrame for the shadow above.
	 */
	@ForType(View.class)
	interface ViewFrame {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}

	private MainActivity main;
	private ShadowActivity.IntentForResult request;

	private static void tap(GridView grid, int position) {
		// GridView children are indexed from the first visible position, so the position is
		// shifted by it to find the child view. The looper is then idled so posted work runs.
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Opens the catalogue from the 添加 tile, the main grid's last one. */
	private QuickLaunchListActivity openCatalogue() throws IOException {
		startServer();
		main = startMain();
		GridView grid = (GridView) main.findViewById(R.id.quick_launch_grid);
		// The last tile opens the catalogue. Its code of 400 is compared on the low 16 bits, since
		// requests from fragments carry extra high bits.
		tap(grid, grid.getCount() - 1);
		request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(400, request.requestCode & 0xffff);
		QuickLaunchListActivity list = Robolectric.buildActivity(QuickLaunchListActivity.class, request.intent)
				.setup().get();
		ShadowLooper.idleMainLooper();
		return list;
	}

	/** Leaves the catalogue by its title, handing the result back to the main screen. */
	private GridView backToMain(QuickLaunchListActivity list) {
		// Clicking the title finishes the catalogue. Its result code and intent are then passed to
		// main by hand because Robolectric does not deliver results between built activities.
		list.findViewById(R.id.title_text).performClick();
		assertTrue(list.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		ShadowLooper.idleMainLooper();
		return (GridView) main.findViewById(R.id.quick_launch_grid);
	}

	private static String toast() {
		// Expects the toast to use a custom view whose first child is a TextView.
		return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
	}

	/** Waits until the image loader has the icon at url in its disk cache. */
	private static File cachedIcon(String url) throws InterruptedException {
		// Polls for up to ten seconds while the icon is fetched in the background, idling the main
		// looper so callbacks run. The file is returned even after the deadline, so callers assert
		// isFile themselves.
		long deadline = System.currentTimeMillis() + 10000;
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		while (!file.isFile() && System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		return file;
	}

	/** The stored home sites as "webname=website;" in table order. */
	static String sites() {
		// Ordered by _id, the order the home tiles are expected in. Two rows a/x and b/y give
		// "a=x;b=y;", and the add tile's row, with quicklaunchAdd, is expected to stay last.
		Cursor c = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
				.getReadableDatabase().rawQuery("select webname, website from t_quicklaunch order by _id", null);
		StringBuilder all = new StringBuilder();
		while (c.moveToNext()) {
			all.append(c.getString(0)).append('=').append(c.getString(1)).append(';');
		}
		c.close();
		return all.toString();
	}

	private static String icon(String website) {
		Cursor c = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
				.getReadableDatabase().rawQuery("select webicon from t_quicklaunch where website=?", new String[] {website});
		// Expects a row for website to exist; with no row, moveToFirst is false and getString
		// throws.
		c.moveToFirst();
		String icon = c.getString(0);
		c.close();
		return icon;
	}

	private static String title(GridView grid, int position) {
		// Uses getChildAt(position) directly, so the grid must be scrolled to the top with the
		// tile on screen.
		return ((TextView) grid.getChildAt(position).findViewById(R.id.reorder_title)).getText().toString();
	}

	@Test
	public void addsAndRemovesCatalogueSitesByCategory() throws Exception {
		QuickLaunchListActivity list = openCatalogue();
		// rg2 selects the category whose names are newsNames, and the grid then lists exactly
		// those.
		list.findViewById(R.id.rg2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(QuickLaunchListActivity.newsNames.length, list.siteGrid.getCount());
		File icon = cachedIcon(server.url() + "/WebSitesInner/news/01.png");
		assertTrue(icon.isFile());
		tap(list.siteGrid, 0);
		assertEquals("添加到首屏成功", toast());
		assertEquals("file://" + icon.getPath(), icon("http://3g.163.com/touch/"));
		assertEquals(View.VISIBLE, list.siteGrid.getChildAt(0).findViewById(R.id.book_shortcut_icon).getVisibility());

		// On the rg1 tab, row 1 is a site already on the home grid, so tapping it removes it.
		list.findViewById(R.id.rg1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("腾讯", ((TextView) list.siteGrid.getChildAt(1).findViewById(R.id.item_bookmark_name)).getText());
		tap(list.siteGrid, 1);
		assertEquals("从首屏移除成功", toast());

		GridView grid = backToMain(list);
		// The main grid starts with ten sites plus the add tile. One site added and one removed
		// keeps eleven, with the new site just before the add tile.
		assertEquals(11, grid.getCount());
		assertEquals("网易", title(grid, 9));
		assertEquals("添加", title(grid, 10));
		assertTrue(sites().endsWith("网易=http://3g.163.com/touch/;添加=quicklaunchAdd;"));
	}

	@Test
	public void searchesCatalogueByName() throws Exception {
		QuickLaunchListActivity list = openCatalogue();
		// title_icon switches to search mode, where the search bar replaces the tab bar.
		list.findViewById(R.id.title_icon).performClick();
		assertEquals(View.VISIBLE, list.searchLayout.getVisibility());
		assertEquals(View.GONE, list.tabBarLayout.getVisibility());
		list.searchInput.setText("新浪");
		ShadowLooper.idleMainLooper();
		// Seven catalogue names contain the query. While results show, the category content is
		// hidden.
		assertEquals(7, list.siteGrid.getCount());
		assertEquals(View.GONE, list.contentScroll.getVisibility());
		assertEquals("新浪体育", ((TextView) list.siteGrid.getChildAt(1).findViewById(R.id.item_bookmark_name)).getText());
		tap(list.siteGrid, 1);
		assertEquals("添加到首屏成功", toast());
		assertTrue(sites().endsWith("新浪体育=http://sports.sina.cn/;添加=quicklaunchAdd;"));

		list.findViewById(R.id.input_icon).performClick();
		// input_icon empties the results. search_label then leaves search mode and the hot-site
		// list returns.
		assertEquals(0, list.siteGrid.getCount());
		list.findViewById(R.id.search_label).performClick();
		assertEquals(View.GONE, list.searchLayout.getVisibility());
		assertEquals(View.VISIBLE, list.tabBarLayout.getVisibility());
		assertEquals(QuickLaunchListActivity.hotSiteNames.length, list.siteGrid.getCount());
	}

	/** Opens the bookmark and history screen in its picking mode from the catalogue's bottom bar. */
	private BookmarkHistoryMgrActivity pickFrom(QuickLaunchListActivity list, int navItem) {
		list.findViewById(R.id.rg0).performClick();
		// rg0 shows the bottom bar, whose nav items open the other pickers.
		assertEquals(View.VISIBLE, list.bottomBar.getVisibility());
		list.findViewById(navItem).performClick();
		BookmarkHistoryMgrActivity mgr = Robolectric.buildActivity(BookmarkHistoryMgrActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return mgr;
	}

	@Test
	public void addsSiteFromBookmarksWithPagePreview() throws Exception {
		QuickLaunchListActivity list = openCatalogue();
		BookmarkHistoryMgrActivity mgr = pickFrom(list, R.id.nav_item0);
		// nav_item0 opens the bookmark page with its tab hidden.
		assertEquals(0, mgr.viewPager.getCurrentItem());
		assertEquals(View.GONE, mgr.bookmarkTab.getVisibility());
		TextView action = (TextView) mgr.bookmarkListView.getChildAt(1).findViewById(R.id.bookmark_child_action_button);
		assertEquals("添加", action.getText().toString());
		// Adding from bookmarks opens a preview dialog that loads the page. onPageFinished is
		// fired by hand because Robolectric's web view loads nothing, and it hides the progress
		// bar.
		action.performClick();
		Dialog preview = ShadowDialog.getLatestDialog();
		WebView page = (WebView) preview.findViewById(R.id.webBitmap);
		assertEquals("http://m.gamesite.example/rank/", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://m.gamesite.example/rank/");
		assertEquals(View.GONE, preview.findViewById(R.id.progressbar).getVisibility());
		ShadowLooper.idleMainLooper();
		preview.findViewById(R.id.save).performClick();
		assertEquals("添加到首屏成功", toast());
		String picture = AppDirectories.getInstance(mgr).quickLaunchIconDir + File.separator
				+ StorageUtil.md5("http://m.gamesite.example/rank/");
		assertTrue(new File(picture).length() > 0);
		assertEquals("file://" + picture, icon("http://m.gamesite.example/rank/"));
		assertTrue(sites().endsWith("手机网游排行榜=http://m.gamesite.example/rank/;添加=quicklaunchAdd;"));
		ShadowLooper.idleMainLooper();
		assertEquals("取消", ((TextView) mgr.bookmarkListView.getChildAt(1)
				.findViewById(R.id.bookmark_child_action_button)).getText().toString());

		// Clicking the row itself toggles too: it removes the site, so the list again ends with
		// the earlier last site and the add tile.
		shadowOf(mgr.bookmarkListView).performItemClick(1);
		assertEquals("从首屏移除成功", toast());
		assertTrue(sites().endsWith("qiushibaike.com/;添加=quicklaunchAdd;"));
	}

	@Test
	public void addsSiteFromHistoryOfflineWithDefaultIcon() throws Exception {
		QuickLaunchListActivity list = openCatalogue();
		// Loading and finishing a page in main's current tab puts it into history for the picker.
		WebView page = WindowTabManager.getInstance(main).getCurrentWebView();
		page.loadUrl("http://visited.example/");
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://visited.example/");
		BookmarkHistoryMgrActivity mgr = pickFrom(list, R.id.nav_item1);
		assertEquals(1, mgr.viewPager.getCurrentItem());
		// With no active network, adding from history stores the bundled default drawable instead
		// of a picture.
		shadowOf((android.net.ConnectivityManager) mgr.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		mgr.historyListView.getChildAt(1).findViewById(R.id.bookmark_list_action_button).performClick();
		assertEquals("添加到首屏成功", toast());
		assertEquals("drawable://" + R.drawable.quicklaunch_default_icon, icon("http://visited.example/"));

		GridView grid = backToMain(list);
		// Ten sites, the new one and the add tile make twelve.
		assertEquals(12, grid.getCount());
		assertEquals("添加", title(grid, 11));
		assertTrue(sites().endsWith("=http://visited.example/;添加=quicklaunchAdd;"));
	}

	@Test
	public void addsCustomSiteWithPagePreview() throws Exception {
		QuickLaunchListActivity list = openCatalogue();
		list.findViewById(R.id.rg0).performClick();
		list.findViewById(R.id.nav_item2).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		// The form opens with a default name. The first address is already on the home grid, so
		// saving is refused with a toast.
		assertEquals("新建快速启动", ((EditText) form.findViewById(R.id.dialog_addbook_e)).getText().toString());
		((EditText) form.findViewById(R.id.dialog_addbook_g)).setText("http://m.baidu.com/");
		form.findViewById(R.id.dialog_addbook_i).performClick();
		assertEquals("该快速启动已经存在", toast());
		((EditText) form.findViewById(R.id.dialog_addbook_e)).setText("Mine");
		((EditText) form.findViewById(R.id.dialog_addbook_g)).setText("http://mine.example/");
		form.findViewById(R.id.dialog_addbook_i).performClick();
		// A new name and address open a preview dialog whose save stores the picture under
		// gameIconDir, not quickLaunchIconDir as the bookmark path does.
		Dialog preview = ShadowDialog.getLatestDialog();
		WebView page = (WebView) preview.findViewById(R.id.dialog_open_url_d);
		assertEquals("http://mine.example/", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://mine.example/");
		ShadowLooper.idleMainLooper();
		preview.findViewById(R.id.dialog_open_url_g).performClick();
		assertEquals("添加到首屏成功", toast());
		String picture = AppDirectories.getInstance(list).gameIconDir + File.separator
				+ StorageUtil.md5("http://mine.example/");
		assertTrue(new File(picture).length() > 0);
		assertEquals("file://" + picture, icon("http://mine.example/"));
		assertTrue(sites().endsWith("Mine=http://mine.example/;添加=quicklaunchAdd;"));
	}

	@Test
	public void refusesNewSitesOnceHomeScreenHoldsEighty() throws Exception {
		QuickLaunchListActivity list = openCatalogue();
		// Inserts rows for i = 11 to 79 straight through dataManager. With the ten sites and the
		// add row already stored, that gives 11 + 69 = 80 rows, the cap.
		for (int i = 11; i < 80; i++) {
			com.veltafen.browser.model.Config site = new com.veltafen.browser.model.Config();
			site.setPath("site" + i);
			site.setName("");
			site.setDescription("http://site" + i + ".example/");
			list.dataManager.insert(site);
		}
		// Snapshot used at the end to show that neither refused add changed the table.
		String full = sites();
		list.findViewById(R.id.rg2).performClick();
		ShadowLooper.idleMainLooper();
		tap(list.siteGrid, 0);
		assertEquals("当前数目已达到最大值", toast());
		list.findViewById(R.id.rg0).performClick();
		list.findViewById(R.id.nav_item2).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.dialog_addbook_g)).setText("http://mine.example/");
		// Clears earlier toasts so the check below can only see the form's own toast, which has
		// the same text.
		ShadowToast.reset();
		form.findViewById(R.id.dialog_addbook_i).performClick();
		assertEquals("当前数目已达到最大值", toast());
		assertEquals(full, sites());
	}
}
