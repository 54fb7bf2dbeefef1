/*
 * Tests DownloadManager's record methods. saveRecord gives ids in save order, updateRecord stores
 * state and sizes, queryDownloads lists only entries in the downloading or pause state, and
 * deleteRecord removes a record. The same entry objects are saved, updated and deleted, so the ids
 * written back by saveRecord tie the calls together.
 */
package com.veltafen.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class DownloadDaoTest extends BrowserTestCase {
	private static DownloadEntry entry(String name) {
		// Each entry starts as downloading, with 0 of 1000 bytes done.
		DownloadEntry d = new DownloadEntry();
		d.setUrl("http://files.example/" + name);
		d.setDownloadState("downloading");
		d.setFileDir("/sdcard/temp");
		d.setFilename(name);
		d.setFinishedSize(0);
		d.setTotalSize(1000);
		return d;
	}

	@Test
	public void listShowsOnlyDownloadingAndPausedEntries() {
		// DownloadHandler saves and updates through the manager; the download screen lists queryDownloads.
		DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
		DownloadEntry a = entry("a.apk");
		DownloadEntry b = entry("b.apk");
		DownloadEntry c = entry("c.apk");
		manager.saveRecord(a);
		manager.saveRecord(b);
		manager.saveRecord(c);
		// saveRecord writes ids 1, 2 and 3 back into the entries, in save order.
		assertEquals(1, a.getId());
		assertEquals(3, c.getId());

		a.setDownloadState("pause");
		a.setFinishedSize(400);
		manager.updateRecord(a);
		b.setDownloadState("finished");
		b.setFinishedSize(1000);
		manager.updateRecord(b);
		c.setDownloadState("failed");
		manager.updateRecord(c);

		ArrayList list = manager.queryDownloads();
		// Of pause, finished and failed, only the paused entry a is listed.
		assertEquals(1, list.size());
		DownloadEntry read = (DownloadEntry) list.get(0);
		assertEquals(a.getId(), read.getId());
		assertEquals("http://files.example/a.apk", read.getUrl());
		assertEquals("pause", read.getDownloadState());
		assertEquals("/sdcard/temp", read.getFileDir());
		assertEquals("a.apk", read.getFilename());
		assertEquals(400, read.getFinishedSize());
		assertEquals(1000, read.getTotalSize());

		c.setDownloadState("downloading");
		manager.updateRecord(c);
		// Setting c back to downloading lists it again, giving 2.
		assertEquals(2, manager.queryDownloads().size());
		manager.deleteRecord(c);
		// Deleting c leaves only a.
		assertEquals(1, manager.queryDownloads().size());
		assertTrue(manager.queryDownloads().contains(a));
	}
}
