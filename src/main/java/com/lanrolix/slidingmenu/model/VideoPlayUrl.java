/*
 * Holds a single play string with a plain getter and setter.
 */
package com.lanrolix.slidingmenu.model;

public class VideoPlayUrl {
    private String playstr;

	public String getPlaystr() {
		return playstr;
	}

	public void setPlaystr(String playstr) {
		this.playstr = playstr;
	}
}
