package com.veltafen.browser.model;

/**
 * One row of the file manager: name is the file name, token the absolute path and email the
 * last-modified time as text ("yyyy/MM/dd HH:mm:ss").
 */
public class UserInfo {
	private String name;
	private String token;
	private String email;

	public UserInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
