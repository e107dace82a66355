/*
 * One live-room comment line: sender name, text, a string type compared against GIFTTYPE or
 * NORMALTYPE, and an int user type from the USER_TYPE constants.
 */
package com.lanrolix.slidingmenu.model;

public class LiveCommentData {
	public final static String GIFTTYPE = "3";
	public final static String NORMALTYPE = "0";

	public final static int USER_TYPE_NORMAL = 0;
	public final static int USER_TYPE_VIP = 1;
	public final static int USER_TYPE_BABY = 2;

	private String username;
	private String comment;
	/**
	 * A String, so compare with GIFTTYPE.equals(type) rather than ==.
	 */
	private String type;
	/**
	 * Defaults to 0, equal to USER_TYPE_NORMAL, until setUserType is called.
	 */
	private int user_type;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Accessors say UserName and UserType while the fields are username and user_type, which
	 * matters for field-name mapping such as Gson's.
	 */
	public void setUserName(String userName) {
		username = userName;
	}

	public String getUserName() {
		return username;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}

	public void setUserType(int userType) {
		this.user_type = userType;
	}

	public int getUserType() {
		return this.user_type;
	}

}
