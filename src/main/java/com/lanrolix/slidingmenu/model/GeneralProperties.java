package com.lanrolix.slidingmenu.model;

/**
 * One property of a stored object, as a field id and its value.
 */
public class GeneralProperties {
	private String fieldid;
	private String fieldvalue;

	public String getFieldid() {
		return fieldid;
	}

	public String getFieldvalue() {
		return fieldvalue;
	}
}
