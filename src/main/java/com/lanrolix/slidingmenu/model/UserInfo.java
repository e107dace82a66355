/*
 * Holds the current user's profile: name, sex, group, score, coin, ids, phone, head image bytes
 * and logos. Callers share one process-wide object from getInstance, created on its first call.
 * Fields are set one by one or mostly at once through setAll.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is not part of the serialized form of an instance.
	 */
	private static UserInfo Instance = null;

	private String usrname;
	private String usrsex;
	private String userGroup;
	private String score;
	private String coin;
	private String userid;
	private String bindPhoneNum;
	/**
	 * The array is kept by reference; later changes to the caller's array show through
	 * getUserhead.
	 */
	private byte[] userhead;
	private String userlogo;
	private String userThridlogo;

	public String getUserThridlogo() {
		return userThridlogo;
	}

	public void setUserThridlogo(String userThridlogo) {
		this.userThridlogo = userThridlogo;
	}

	public String getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getBindPhoneNum() {
		return bindPhoneNum;
	}

	public void setBindPhoneNum(String bindPhoneNum) {
		this.bindPhoneNum = bindPhoneNum;
	}

	/**
	 * Private, so getInstance is the only way to get an instance outside this class.
	 */
	private UserInfo() {
	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static UserInfo getInstance() {
		if (Instance == null)
			Instance = new UserInfo();
		return Instance;
	}

	public String getUsrname() {
		return usrname;
	}

	public void setUsrname(String usrname) {
		this.usrname = usrname;
	}

	public String getUsrsex() {
		return usrsex;
	}

	public void setUsrsex(String usrsex) {
		this.usrsex = usrsex;
	}

	public String getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(String userGroup) {
		this.userGroup = userGroup;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public byte[] getUserhead() {
		return userhead;
	}

	public void setUserhead(byte[] userhead) {
		this.userhead = userhead;
	}

	/**
	 * Overwrites nine fields in one call, including with nulls. It does not touch userThridlogo,
	 * so a value set earlier survives.
	 */
	public void setAll(String name, String sex, String userGroup, String score,
			String coin, String userid, String bindPhoneNum,
			byte[] head, String userlogo) {
		this.usrname = name;
		this.usrsex = sex;
		this.coin = coin;
		this.score = score;
		this.userid = userid;
		this.bindPhoneNum = bindPhoneNum;
		this.userhead = head;
		this.userlogo = userlogo;
		this.userGroup = userGroup;
	}
}
