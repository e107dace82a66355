/*
 * Plain mutable holder for one comment entry: username and four other string fields, plus an int
 * usericon, accessed only through getters and setters.
 */
package com.lanrolix.slidingmenu.model;

public class CommentsModel {
	private String username;
	/**
	 * The only int field; all the others are strings.
	 */
	private int usericon;
	private String decr;
	private String time;
	/**
	 * A count kept as text, so parse it before any arithmetic or numeric sort.
	 */
	private String goodnums;
	private String repe;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getUsericon() {
		return usericon;
	}
	public void setUsericon(int usericon) {
		this.usericon = usericon;
	}
	public String getDecr() {
		return decr;
	}
	public void setDecr(String decr) {
		this.decr = decr;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getGoodnums() {
		return goodnums;
	}
	public void setGoodnums(String goodnums) {
		this.goodnums = goodnums;
	}
	public String getRepe() {
		return repe;
	}
	public void setRepe(String repe) {
		this.repe = repe;
	}
	
}
