/*
 * A plain bean. id can be set but has no getter, so code elsewhere reads only the title and the
 * address.
 */
package com.veltafen.browser.model;

/**
 * One row of t_search_history (address-bar suggestions): id is the _id, key the page title
 * (webname) and value the page address (website).
 */
public class SearchHistoryItem {
	private int id;
	private String key;
	private String value;

	public SearchHistoryItem() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
