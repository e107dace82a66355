/*
 * Holds a user-info response: a result code, a description and the detailed user record.
 * getInstance hands out a shared object created on first use.
 */
package com.lanrolix.slidingmenu.model;

public class UserInfoMainModel {

	private static UserInfoMainModel instance = null;
	private String resultcode;
	private String resultdesc;
	private UserInfoDetailedModel userinfo;

	/**
	 * The implicit public constructor still allows other instances, so only callers that use
	 * getInstance share this one.
	 */
	public static UserInfoMainModel getInstance() {
		if (instance == null) {
		instance=new UserInfoMainModel();
		}
		return instance;
	}
	
	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public UserInfoDetailedModel getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfoDetailedModel userinfo) {
		this.userinfo = userinfo;
	}
	
	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

}
