package com.veltafen.browser.activity;

public abstract interface FavoriteActionCallback {
	public abstract void onFavoriteAction(String title, String iconPath,
			String url);
}
