package com.veltafen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;

import org.junit.Test;

public class NetworkUtilsTest extends BrowserTestCase {
	@Test
	public void getsBodyAndLengthFromServer() throws Exception {
		startServer();
		String body = NetworkUtils.httpGet(server.url() + "/download/uu/updateinfo.xml");
		assertTrue(body.contains("<versionName>1.1</versionName>"));
		assertEquals(new java.io.File(serverRoot, "uu/uubrowser.apk").length(),
				NetworkUtils.getContentLength(server.url() + "/uu/uubrowser.apk"));
	}

	@Test
	public void missingFileGivesNoBodyAndNoLength() throws Exception {
		startServer();
		assertNull(NetworkUtils.httpGet(server.url() + "/nothing.txt"));
		assertEquals(-1, NetworkUtils.getContentLength(server.url() + "/nothing.txt"));
	}
}
