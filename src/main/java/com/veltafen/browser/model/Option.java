package com.veltafen.browser.model;

/**
 * One row of t_search_history (address-bar suggestions): flags is the _id, key the page title
 * (webname) and value the page address (website).
 */
public class Option {
	private int flags;
	private String key;
	private String value;

	public Option() {
	}

	public void setFlags(int flags) {
		this.flags = flags;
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
