/*
 * Pairs one CustomWebView with the window's page state. mode is what is shown now, lastMode is
 * where back goes from the web page, and hasLoaded records whether a web page exists. setMode is
 * the only place lastMode changes. loadUrl goes through prepareLoad so the state is set before the
 * load is issued. Most other methods pass straight through to the web view.
 */
package com.veltafen.browser.multiplewindow;

import android.graphics.Bitmap;

import com.veltafen.browser.R;

/**
 * One browser window: its web view and the page it shows. A window that goes back from its web
 * page to the sites or quick launch page keeps the web page (hasLoaded), so forward can return to
 * it; lastMode is the page shown before the web page.
 */
public class WindowTab {
	/**
	 * Package-visible so that WindowTabManager can reach the web view directly.
	 */
	final CustomWebView webView;
	private TabMode mode;
	private TabMode lastMode;
	private boolean hasLoaded;

	WindowTab(CustomWebView webView, TabMode mode) {
		this.webView = webView;
		this.mode = mode;
		// Both start equal; lastMode changes only when setMode enters WebView from another mode.
		this.lastMode = mode;
	}

	public TabMode getMode() {
		return mode;
	}

	/** Entering the web page remembers the page left as lastMode. */
	public void setMode(TabMode mode) {
		// Example: going from QuickLaunch to WebView stores QuickLaunch. Setting WebView again
		// while already there leaves lastMode alone, so repeated loads do not overwrite it.
		if (mode == TabMode.WebView && this.mode != TabMode.WebView) {
			lastMode = this.mode;
		}
		this.mode = mode;
	}

	public TabMode getLastMode() {
		return lastMode;
	}

	/** True while the window holds a web page, which the pager shows as page 2. */
	public boolean getHasLoaded() {
		return hasLoaded;
	}

	public void setHasLoaded(boolean hasLoaded) {
		this.hasLoaded = hasLoaded;
	}

	/** The window holds a web page from now on and shows it. */
	void prepareLoad() {
		hasLoaded = true;
		setMode(TabMode.WebView);
	}

	/** Loads url into this window, which then shows its web page. */
	public void loadUrl(String url) {
		// The window state is updated first, so the mode is already WebView when the load is
		// issued.
		prepareLoad();
		webView.loadUrl(url);
	}

	/** True for the current window, the one whose page events reach the screen. */
	public boolean canZoomIn() {
		return webView.isForeground();
	}

	/** True while the page shows a full-screen (video) view, which the back key closes first. */
	public boolean canZoomOut() {
		return webView.isFullscreen();
	}

	/** The screen is kept on while the page shows a full-screen (video) view. */
	public boolean isKeepScreenOn() {
		return webView.isFullscreen();
	}

	/** Sets the night or day background and reloads the page so the night script follows. */
	public void applyTheme() {
		if (webView.appSettings.isNightMode()) {
			webView.setBackgroundColor(webView.getResources().getColor(R.color.transparent_80));
		} else {
			webView.setBackgroundColor(webView.getResources().getColor(R.color.white));
		}
		// Only a window that holds a page reloads; one that never loaded has nothing to redraw.
		if (hasLoaded) {
			webView.reload();
		}
	}

	public String getTitle() {
		return webView.getTitle();
	}

	public Bitmap getFavicon() {
		return webView.getFavicon();
	}

	public void onPause() {
		webView.onPause();
	}

	public void onResume() {
		webView.onResume();
	}

	public void pauseTimers() {
		webView.pauseTimers();
	}

	public void resumeTimers() {
		webView.resumeTimers();
	}

	public void clearCache(boolean includeDiskFiles) {
		webView.clearCache(includeDiskFiles);
	}

	public void clearHistory() {
		webView.clearHistory();
	}

	public void clearMatches() {
		webView.clearMatches();
	}

	public void clearFormData() {
		webView.clearFormData();
	}

	public void removeAllViews() {
		webView.removeAllViews();
	}

	public void destroy() {
		webView.destroy();
	}
}
