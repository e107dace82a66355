/*
 * Plain data holder describing one image item: format, scale, size, colour settings, title and
 * description, identifiers, a play URL, and publish, update and create stamps. Each property is a
 * private String with a matching getter and setter. Nothing is parsed, validated or defaulted, so
 * any field that is never set reads as null.
 */
package com.lanrolix.slidingmenu.model.baby;

public class ImageObj {

	private String imageformat;
	private String imagescale;
	/**
	 * Width and height are stored as text, so a caller that needs pixel sizes must parse them and
	 * handle null or non-numeric values itself.
	 */
	private String width;
	private String height;
	private String colormode;
	private String colorquality;
	private String description;
	/**
	 * The identifier and play URL fields use the same names as those in VideoObj, so code that
	 * handles both types reads them the same way.
	 */
	private String subcontentid;
	private String title;
	private String setno;
	private String subcontenttype;
	private String objectid;
	private String playurl;
	
	public String getImageformat() {
		return imageformat;
	}
	public void setImageformat(String imageformat) {
		this.imageformat = imageformat;
	}
	public String getImagescale() {
		return imagescale;
	}
	public void setImagescale(String imagescale) {
		this.imagescale = imagescale;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getColormode() {
		return colormode;
	}
	public void setColormode(String colormode) {
		this.colormode = colormode;
	}
	public String getColorquality() {
		return colorquality;
	}
	public void setColorquality(String colorquality) {
		this.colorquality = colorquality;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSubcontentid() {
		return subcontentid;
	}
	public void setSubcontentid(String subcontentid) {
		this.subcontentid = subcontentid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSetno() {
		return setno;
	}
	public void setSetno(String setno) {
		this.setno = setno;
	}
	public String getSubcontenttype() {
		return subcontenttype;
	}
	public void setSubcontenttype(String subcontenttype) {
		this.subcontenttype = subcontenttype;
	}
	public String getObjectid() {
		return objectid;
	}
	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}
	public String getPlayurl() {
		return playurl;
	}
	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}
	/**
	 * The provider and timestamp accessors below use fields declared at the end of the class,
	 * which Java allows because declaration order does not affect member access.
	 */
	public String getProviderid() {
		return providerid;
	}
	public void setProviderid(String providerid) {
		this.providerid = providerid;
	}
	public String getPublishedat() {
		return publishedat;
	}
	public void setPublishedat(String publishedat) {
		this.publishedat = publishedat;
	}
	public String getUpdatedat() {
		return updatedat;
	}
	public void setUpdatedat(String updatedat) {
		this.updatedat = updatedat;
	}
	public String getCreatedat() {
		return createdat;
	}
	public void setCreatedat(String createdat) {
		this.createdat = createdat;
	}
	/**
	 * These timestamps are raw strings, so ordering or comparing them depends on the format the
	 * data arrived in.
	 */
	private String providerid;
	private String publishedat;
	private String updatedat;
	private String createdat;
}
