/*
 * Plain data holder for one list entry: column code, title, a logo with its size, order number,
 * publish date, type, description, content id, several counters and two flags. Each property has a
 * plain getter and setter. The fields are package-private, so code in this package can also read
 * or write them directly and skip the accessors.
 */
package com.lanrolix.slidingmenu.model.baby;

public class VideoObj2 {
	String	columncode;
	String	title;
	String	logourl;
	/**
	 * The order number is a string, so sorting on it as-is gives text order, where "10" comes
	 * before "9".
	 */
	String	orderno;
	String	publishdate;
	String	type;
	String	description;
	String	contentid;
	/**
	 * The play, praise, against and charm counts are strings; handle null and non-numeric text
	 * before adding or comparing them.
	 */
	String	playcount;
	String	praisecount;
	String	againstcount;
	String	charmcount;
	/**
	 * is_support and is_oppose are strings rather than booleans, so any check must compare their
	 * text values.
	 */
	String	is_support;
	String	is_oppose;
	/**
	 * The logo width and height are text as well and must be parsed before they are used in
	 * layout.
	 */
	String	logowidth;
	String	logoheight;
	
	public String getColumncode() {
		return columncode;
	}
	public void setColumncode(String columncode) {
		this.columncode = columncode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getPublishdate() {
		return publishdate;
	}
	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getContentid() {
		return contentid;
	}
	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
	public String getPlaycount() {
		return playcount;
	}
	public void setPlaycount(String playcount) {
		this.playcount = playcount;
	}
	public String getPraisecount() {
		return praisecount;
	}
	public void setPraisecount(String praisecount) {
		this.praisecount = praisecount;
	}
	public String getAgainstcount() {
		return againstcount;
	}
	public void setAgainstcount(String againstcount) {
		this.againstcount = againstcount;
	}
	public String getCharmcount() {
		return charmcount;
	}
	public void setCharmcount(String charmcount) {
		this.charmcount = charmcount;
	}
	public String getIs_support() {
		return is_support;
	}
	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}
	public String getIs_oppose() {
		return is_oppose;
	}
	public void setIs_oppose(String is_oppose) {
		this.is_oppose = is_oppose;
	}
	public String getLogowidth() {
		return logowidth;
	}
	public void setLogowidth(String logowidth) {
		this.logowidth = logowidth;
	}
	public String getLogoheight() {
		return logoheight;
	}
	public void setLogoheight(String logoheight) {
		this.logoheight = logoheight;
	}
	
 	 
}
