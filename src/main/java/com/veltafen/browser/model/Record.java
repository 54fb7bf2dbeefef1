/*
 * A plain bean with one getter and setter per field. The names do not describe their contents, so
 * follow the column mapping when filling it.
 */
package com.veltafen.browser.model;

/**
 * One row of t_bookmark: level is the _id, url the name shown (webname), title the icon URI
 * (webicon) and summary the page address (website).
 */
public class Record {
	private int level;
	private String url;
	/**
	 * Holds an icon URI, not a page title.
	 */
	private String title;
	private String summary;

	public Record() {
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
