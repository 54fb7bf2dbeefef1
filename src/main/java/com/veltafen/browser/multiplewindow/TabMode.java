/*
 * Declared in pager-page order, so each constant's ordinal equals its page number.
 */
package com.veltafen.browser.multiplewindow;

/**
 * The page a window shows: the sites page (pager page 0), the quick launch grid (page 1) or its web
 * page (page 2).
 */
public enum TabMode {
	WebSite, QuickLaunch, WebView
}
