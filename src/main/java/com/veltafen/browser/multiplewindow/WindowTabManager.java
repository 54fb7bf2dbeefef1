/*
 * A process-wide singleton that keeps the ordered list of WindowTab and the index of the current
 * one; most methods look up the current window and forward to its web view. The shared state is
 * the foreground flag: selectTab moves it between windows, and removeTab passes it on when the
 * current window goes. addTab remembers its listener and fragment for addNewTab, so addTab must
 * run first.
 */
package com.veltafen.browser.multiplewindow;

import android.content.Context;
import android.graphics.Bitmap;

import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.browser.listener.WebEventListener;

import java.util.ArrayList;

/**
 * The browser windows, in list order, and which one is current. Calls that name no window act on
 * the current one. A window's web view passes its page events to the screen only while it is
 * foreground, which selecting a window moves to it.
 */
public class WindowTabManager {
	private static WindowTabManager instance;

	private final ArrayList<WindowTab> tabs = new ArrayList<WindowTab>();
	/**
	 * An index into tabs, starting at 0. It is meaningful only while 0 <= current < tabs.size(),
	 * which getCurrentTab checks.
	 */
	private int current;
	private WebEventListener listener;
	private BrowserHomeFragment fragment;

	private WindowTabManager() {
	}

	/** One manager serves the whole process; the context is not kept. */
	public static synchronized WindowTabManager getInstance(Context context) {
		if (instance == null) {
			instance = new WindowTabManager();
		}
		return instance;
	}

	/** The list itself, so changes to it change the windows. */
	public ArrayList<WindowTab> getTabs() {
		return tabs;
	}

	/** Null when there is no window. */
	public WindowTab getCurrentTab() {
		if (current < 0 || current >= tabs.size()) {
			return null;
		}
		return tabs.get(current);
	}

	public CustomWebView getCurrentWebView() {
		return getCurrentTab().webView;
	}

	public boolean isCurrentWebView(CustomWebView webView) {
		return getCurrentWebView() == webView;
	}

	/**
	 * Adds a window showing the given page, with a new web view that reports its page events to
	 * listener and fragment. With keep the new window becomes the current one (the first window
	 * always does); visible lets its events through before it is selected.
	 */
	public void addTab(WebEventListener listener, BrowserHomeFragment fragment, TabMode mode,
			boolean keep, boolean visible) {
		this.listener = listener;
		this.fragment = fragment;
		CustomWebView webView = new CustomWebView(fragment.getActivity());
		webView.setInnerController(listener);
		webView.setCenterFragment(fragment);
		webView.setForeground(visible);
		tabs.add(new WindowTab(webView, mode));
		// Example: with two windows and current at 0, adding with keep false leaves current at 0.
		// The first window ever added is selected whatever keep says.
		if (keep || tabs.size() == 1) {
			selectTab(tabs.size() - 1);
		}
	}

	/** Adds a quick launch window for the screen of the last addTab and makes it current. */
	public void addNewTab() {
		addTab(listener, fragment, TabMode.QuickLaunch, true, true);
	}

	/**
	 * Removes the window without destroying its web view. If it was current, the window that
	 * takes its place, or the one before it when it was the last, becomes current.
	 */
	public void removeTab(int index) {
		WindowTab removed = tabs.remove(index);
		// Cleared so that the removed window's events no longer reach the screen; the caller still
		// holds its web view.
		removed.webView.setForeground(false);
		boolean wasCurrent = index == current;
		// Example: with windows A, B, C and current at 2, removing index 2 leaves size 2, which
		// equals current, so current drops to 1 and B becomes current. Removing index 0 instead
		// also gives 1, so C stays current.
		if (index < current || current == tabs.size()) {
			current--;
		}
		// Another window gains foreground only when the removed one was current; removing a
		// different window leaves the current one as it is.
		if (wasCurrent && getCurrentTab() != null) {
			getCurrentTab().webView.setForeground(true);
		}
	}

	public void selectTab(int index) {
		// The old window is read before current changes, so its flag is cleared before the new
		// window's flag is set.
		WindowTab previous = getCurrentTab();
		if (previous != null) {
			previous.webView.setForeground(false);
		}
		current = index;
		tabs.get(index).webView.setForeground(true);
	}

	/**
	 * Back in the current window: a web page goes back in its history, or, with none left, to the
	 * page shown before it; the quick launch page goes to the sites page.
	 */
	public void selectPreviousTab() {
		WindowTab tab = getCurrentTab();
		if (tab.getMode() == TabMode.WebView) {
			if (tab.webView.canGoBack()) {
				tab.webView.goBack();
			} else {
				// With no history left, the window leaves the web page but keeps hasLoaded, so
				// selectNextTab can return to it.
				tab.setMode(tab.getLastMode());
			}
		} else if (tab.getMode() == TabMode.QuickLaunch) {
			tab.setMode(TabMode.WebSite);
		}
	}

	/**
	 * Forward in the current window: the sites page goes to the quick launch page, which goes to
	 * the window's web page if it has one; a web page goes forward in its history.
	 */
	public void selectNextTab() {
		WindowTab tab = getCurrentTab();
		if (tab.getMode() == TabMode.WebSite) {
			tab.setMode(TabMode.QuickLaunch);
		} else if (tab.getMode() == TabMode.QuickLaunch) {
			// Moves forward to the web page only when one exists; otherwise the quick launch page
			// stays.
			if (tab.getHasLoaded()) {
				tab.setMode(TabMode.WebView);
			}
		} else if (tab.webView.canGoForward()) {
			tab.webView.goForward();
		}
	}

	public String getTitle() {
		return getCurrentWebView().getTitle();
	}

	public String getUrl() {
		return getCurrentWebView().getUrl();
	}

	public Bitmap getFavicon() {
		return getCurrentWebView().getFavicon();
	}

	public int getProgress() {
		return getCurrentWebView().getProgress();
	}

	public boolean canGoForward() {
		return getCurrentWebView().canGoForward();
	}

	/** The current window holds a web page from now on and shows it. */
	public void prepareLoad() {
		getCurrentTab().prepareLoad();
	}

	/** Loads url into the current window's web view; the page shown is left as it is. */
	public void loadUrl(String url) {
		getCurrentWebView().loadUrl(url);
	}

	public void reload() {
		getCurrentWebView().reload();
	}

	public void clearHistory() {
		getCurrentWebView().clearHistory();
	}

	public void clearMatches() {
		getCurrentWebView().clearMatches();
	}

	public void clearCache(boolean includeDiskFiles) {
		getCurrentWebView().clearCache(includeDiskFiles);
	}
}
