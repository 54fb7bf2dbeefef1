/*
 * Checks bookmarking the current page from the bottom menu twice in a row. The page load is
 * simulated by loading a URL and calling the WebView client's onPageFinished by hand. Each round
 * opens the bottom tab menu, taps the add-bookmark entry, checks the dialog holds the page URL,
 * names the bookmark and confirms. The first round must succeed and the second must be refused as
 * a duplicate, leaving one t_bookmark row whose icon is a file named by the MD5 of the URL.
 */
package com.veltafen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Bookmarking the page shown in the current window from the bottom menu.
 */
public class AddBookmarkListenerTest extends BrowserTestCase {
	/**
	 * The app's toasts use their own layout, so the text is read from the first child of the
	 * toast's view.
	 */
	private static String toast() {
		return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
	}

	@Test
	public void bookmarksCurrentPageOnceFromBottomMenu() {
		MainActivity main = startMain();
		WebView page = WindowTabManager.getInstance(main).getCurrentWebView();
		page.loadUrl("http://page.example/");
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://page.example/");
		for (String expected : new String[] {"添加成功", "该书签已经存在"}) {
			main.findViewById(R.id.bottom_tab_button).performClick();
			main.findViewById(R.id.back_tv).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("http://page.example/",
					((EditText) dialog.findViewById(R.id.dialog_addbook_g)).getText().toString());
			((EditText) dialog.findViewById(R.id.dialog_addbook_e)).setText("Page");
			dialog.findViewById(R.id.dialog_addbook_i).performClick();
			assertEquals(expected, toast());
		}
		Cursor c = AppDatabaseHelper.getInstance(main).getReadableDatabase()
				.rawQuery("select webname, webicon from t_bookmark where website=?", new String[] {"http://page.example/"});
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Page", c.getString(0));
		assertEquals("file://" + AppDirectories.getInstance(main).bookmarkIconDir + File.separator
				+ StorageUtil.md5("http://page.example/"), c.getString(1));
		assertTrue(new File(c.getString(1).substring(7)).isFile());
		c.close();
	}
}
