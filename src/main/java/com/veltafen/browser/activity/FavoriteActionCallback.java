package com.veltafen.browser.activity;

/**
 * Receives a favorite action carrying a URL, an icon path and a title.
 */
public abstract interface FavoriteActionCallback {
	public abstract void onFavoriteAction(String url, String iconPath,
			String title);
}
