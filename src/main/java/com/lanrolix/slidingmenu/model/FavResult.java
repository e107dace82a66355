/*
 * Favourite-list response of which only success and the description are exposed.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class FavResult {
	String resultcode;
	String transactionid;
	List<FavItem>collectlist;
	String resultdesc;
	/**
	 * Success means resultcode parses to 0; a null or non-numeric code throws
	 * NumberFormatException rather than returning false.
	 */
	public boolean isSuccess(){
		int ret = Integer.parseInt(resultcode);
		return ret == 0;
	}
	public String getResultdesc() {
		return resultdesc;
	}
	private class FavItem{
		int type;
		int id;
		int  objectid;
		String userid;
		String createdtime;
		String updatetime;
		String logo;
		String title;
	}
}
