/*
 * A plain bean with one getter and setter per field and no checks. The field names do not match
 * their meaning, so follow the column mapping when reading or writing it.
 */
package com.veltafen.browser.model;

/**
 * One home-screen site (a t_quicklaunch row or a catalogue entry): count is the _id, path the
 * display name (webname), name the icon URI (webicon: drawable://, file:// or http://) and
 * description the address (website, or "quicklaunchAdd" for the add tile).
 */
public class Config {
	private int count;
	private String path;
	/**
	 * Holds a URI string, not a file name; its scheme tells where the icon is loaded from.
	 */
	private String name;
	private String description;

	public Config() {
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
