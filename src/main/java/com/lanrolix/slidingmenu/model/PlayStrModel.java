/*
 * Read-only result of a play-string request; getResultCode parses the text code through
 * Integer.valueOf, so a null or non-numeric code throws NumberFormatException.
 */
package com.lanrolix.slidingmenu.model;

public class PlayStrModel {

	private String resultcode;
	private String resultdesc;
	private String playstr;

	public String getPlayStr() {
		return playstr;
	}

	public int getResultCode() {
		return Integer.valueOf(resultcode);
	}
}
