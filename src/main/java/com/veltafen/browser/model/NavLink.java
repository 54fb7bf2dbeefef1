/*
 * A plain two-field bean with no checks; each field stays null until its setter is called.
 */
package com.veltafen.browser.model;

/**
 * One link of the side navigation: title is the label shown and url the address opened.
 */
public class NavLink {
	private String title;
	private String url;

	public NavLink() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
