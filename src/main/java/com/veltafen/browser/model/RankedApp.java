/*
 * A plain bean for one rank-list row. Every field, the download count included, is stored as text,
 * so it is shown as given and nothing here parses it.
 */
package com.veltafen.browser.model;

/**
 * One row of the game rank list: the game's name, icon URL, class name (category), download
 * count and download URL.
 */
public class RankedApp {
	private String name;
	private String iconUrl;
	/**
	 * Category text for display, not a Java class name.
	 */
	private String category;
	private String downloadCount;
	private String downloadUrl;

	public RankedApp() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
