package com.lanrolix.slidingmenu.model;

/**
 * The user's details. usergroup is the VIP level ("0" ordinary user), reserved1 the avatar URL of
 * a third-party login, validdays the VIP days left.
 */
public class UserInfoDetailedModel {
	private String username;
	private String sex;
	private String mobile;
	private String userid;
	private String usergroup;
	private String reserved1;
	private String userlogo;
	private int validdays;

	public String getUsername() {
		return username;
	}

	public String getSex() {
		return sex;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsergroup() {
		return usergroup;
	}

	public String getReserved1() {
		return reserved1;
	}

	public String getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}

	public int getValiddays() {
		return validdays;
	}
}
