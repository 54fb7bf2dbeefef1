/*
 * A write-only bean: title and icon can be set, but nothing here reads them back.
 */
package com.veltafen.browser.model;

import android.graphics.Bitmap;

/**
 * One entry of the window list: the window's title and icon.
 */
public class Thumbnail {
	private String title;
	private Bitmap icon;

	public Thumbnail() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
