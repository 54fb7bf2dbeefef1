package com.veltafen.browser.model;

/**
 * One row of the game rank list: avatar is the game name, nickname the icon URL, city the class
 * name, signature the download count and birthday the download URL.
 */
public class Profile {
	private String avatar;
	private String nickname;
	private String city;
	private String signature;
	private String birthday;

	public Profile() {
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
