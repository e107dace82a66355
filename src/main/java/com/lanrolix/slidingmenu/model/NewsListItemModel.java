package com.lanrolix.slidingmenu.model;

import java.io.Serializable;

/**
 * One news entry of a column; columncode names the column it came from.
 */
public class NewsListItemModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String columncode;
	private String logourl;
	private String title;
	private String description;
	private String contentid;

	public String getColumncode() {
		return columncode;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContentid() {
		return contentid;
	}
}
