/*
 * Serializable news item holding an icon, a title, a body text and a content id. Only the body
 * getter does work: it swaps in a placeholder for null and shortens long text for display.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;

public class NewsBean implements Serializable {
	/**
	 * Fixed at 1 so serialized forms stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String newsIcon;
	private String newsTitle;
	private String newsValues;
	private String contentID;

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getNewsIcon() {
		return newsIcon;
	}

	public void setNewsIcon(String newsIcon) {
		this.newsIcon = newsIcon;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsValues() {
		// A missing body yields a fixed placeholder string instead of null.
		if (newsValues == null)
			return "天气新闻";
		else if (newsValues.length() > 36) {
			return newsValues.substring(0, 34) + "...";
		} else {
			return newsValues;
		}
	}

	/**
	 * Stores the raw text; the getter shortens it again on each call.
	 */
	public void setNewsValues(String newsValues) {
		this.newsValues = newsValues;
	}

}
