/*
 * Holds one reply: author name, comment text and a Time stamp, each with a getter and setter.
 */
package com.lanrolix.slidingmenu.model;

import android.text.format.Time;

public class VideoReplyData {
	private String name;
	private String comment;
	private Time time;
	/**
	 * id has no getter or setter in this class.
	 */
	private int id;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Keeps the caller's Time object itself, so later changes to that object show through getTime.
	 */
	public void setTime(Time time) {
		this.time = time;
	}

	public Time getTime() {
		return time;
	}

}
