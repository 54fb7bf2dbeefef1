package com.veltafen.browser.model;

/**
 * One link of the side navigation: username is the label shown and password the address opened.
 */
public class Credentials {
	private String username;
	private String password;

	public Credentials() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
