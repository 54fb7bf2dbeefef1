/*
 * Tests the page-source screen by its text view. The first test follows the user path: it loads a
 * served page on the main screen, presses the source button, and builds ViewSourceCodeActivity
 * from the intent with the url extra. It then waits for the exact served HTML. The second test
 * starts the activity directly against a local server that sends GBK bytes with a charset header,
 * so decoding must follow that header. The text arrives later than setup, hence the waitFor
 * polling.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * View page source from page 2 of the bottom panel, for a page the stand-in server serves.
 */
public class ViewSourceCodeActivityTest extends BrowserTestCase {

	@Test
	public void showsTheServedHtmlOfTheCurrentPage() throws Exception {
		startServer();
		// Non-ASCII text and a trailing newline mean an exact match shows nothing was dropped or
		// decoded wrongly.
		String html = "<html><head><title>源码</title></head><body><p>Hello 浏览器</p></body></html>\n";
		Files.write(new File(serverRoot, "page.html").toPath(), html.getBytes(StandardCharsets.UTF_8));
		// Keeps the set-default-browser dialog from covering the main screen.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setShowSetDefaultBrowserDialog(false);
		MainActivity main = startMain();
		EditText address = (EditText) main.findViewById(R.id.home_url_input);
		address.setText(server.url() + "/page.html");
		address.onEditorAction(EditorInfo.IME_ACTION_GO);
		// The source button sits on the bottom panel, so the panel is opened first.
		main.findViewById(R.id.bottom_tab_button).performClick();
		main.findViewById(R.id.toolbar_source).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The current page's address is passed under the "url" key, the same key the second test
		// sets by hand.
		assertEquals(server.url() + "/page.html", next.getStringExtra("url"));
		ViewSourceCodeActivity source = Robolectric.buildActivity(ViewSourceCodeActivity.class, next).setup().get();
		TextView text = (TextView) source.findViewById(R.id.tv_source_content);
		waitFor(() -> text.getText().toString().equals(html));
		// The loading view is hidden once the content is shown.
		assertEquals(View.GONE, source.findViewById(R.id.ll_source_loading).getVisibility());
		source.findViewById(R.id.btnViewSourceClose).performClick();
		assertTrue(source.isFinishing());
	}

	@Test
	public void decodesPageByTheCharsetItsServerNames() throws Exception {
		String html = "<p>简体中文网页</p>\n";
		// Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
		HttpServer gbk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gbk.createContext("/", exchange -> {
			// These characters have different bytes in GBK and UTF-8, so decoding with the wrong
			// charset would not match.
			byte[] body = html.getBytes("GBK");
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=GBK");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		gbk.start();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewSourceCodeActivity.class)
				.putExtra("url", "http://127.0.0.1:" + gbk.getAddress().getPort() + "/");
		ViewSourceCodeActivity source = Robolectric.buildActivity(ViewSourceCodeActivity.class, open).setup().get();
		TextView text = (TextView) source.findViewById(R.id.tv_source_content);
		try {
			waitFor(() -> text.getText().toString().equals(html));
		} finally {
			gbk.stop(0);
		}
	}
}
