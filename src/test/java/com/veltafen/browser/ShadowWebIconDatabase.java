/*
 * A Robolectric shadow that replaces the static WebIconDatabase.getInstance() with an anonymous
 * subclass whose methods all do nothing. App code can then open, request, retain and release icons
 * without error. It applies only to tests that register it as a shadow.
 */
package com.veltafen.browser;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no WebView provider, so WebIconDatabase.getInstance() throws there; this shadow
 * hands out an icon database that keeps nothing, as a device without one would.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
	@Implementation
	protected static WebIconDatabase getInstance() {
		// Returns a new object on every call. Because it stores nothing, callers never get an icon
		// back and no IconListener is ever called.
		return new WebIconDatabase() {
			public void open(String path) {}
			public void close() {}
			public void removeAllIcons() {}
			public void requestIconForPageUrl(String url, IconListener listener) {}
			public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {}
			public void retainIconForPageUrl(String url) {}
			public void releaseIconForPageUrl(String url) {}
		};
	}
}
