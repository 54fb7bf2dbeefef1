/*
 * A plain bean. lastModified is kept as formatted text, not a number, and its year-first pattern
 * makes string order match time order.
 */
package com.veltafen.browser.model;

/**
 * One row of the file manager: the file name, the absolute path and the last-modified time as
 * text ("yyyy/MM/dd HH:mm:ss").
 */
public class FileItem {
	private String name;
	/**
	 * An absolute path, so the file can be reached without knowing the folder being browsed.
	 */
	private String path;
	private String lastModified;

	public FileItem() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
