/*
 * Carries one object of the generic store and has only getters, so nothing in this class sets its
 * fields.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

/**
 * One object of the generic object store, with its properties.
 */
public class GeneralObjects {
	private String id;
	private String titlecn;
	private String logourl;
	private String tag;
	/**
	 * The praise count is kept as text, so callers must parse it before doing arithmetic.
	 */
	private String praisecount;
	/**
	 * Null when never set.
	 */
	private List<GeneralProperties> properties;

	public String getId() {
		return id;
	}

	public String getTitlecn() {
		return titlecn;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getTag() {
		return tag;
	}

	public String getPraisecount() {
		return praisecount;
	}

	public List<GeneralProperties> getProperties() {
		return properties;
	}
}
