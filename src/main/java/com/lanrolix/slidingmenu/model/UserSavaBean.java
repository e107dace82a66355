/*
 * Bundles the credentials kept between runs; name and token are fixed at construction, while only
 * the password can be replaced later.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;

/**
 * The logged-in user's account, password and session token; kept in the preferences between runs.
 */
public class UserSavaBean implements Serializable {
	/**
	 * A fixed serial version lets saved copies still read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String userName;
	private String userPasswd;
	private String usertoken;

	/**
	 * No argument is checked, so any of them may be null.
	 */
	public UserSavaBean(String userName, String userPasswd, String usertoken) {
		this.userName = userName;
		this.userPasswd = userPasswd;
		this.usertoken = usertoken;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPasswd() {
		return userPasswd;
	}

	public void setUserPasswd(String userPasswd) {
		this.userPasswd = userPasswd;
	}

	public String getUsertoken() {
		return usertoken;
	}
}
