/*
 * Plain data holder for one video item: codec and frame details, duration, thumbnail and logo
 * URLs, identifiers, a play URL, and publish, update and create stamps. Each property is a private
 * String whose getter and setter store and return it unchanged. Unset values therefore read as
 * null, and no format is checked.
 */
package com.lanrolix.slidingmenu.model.baby;

public class VideoObj {
	private String videocodec;
	private String audiocodec;
	private String ratecontrol;
	/**
	 * Frame rate, frame sizes, scale and duration are text, not numbers, so any arithmetic on them
	 * needs the caller to parse them and handle null or bad formats.
	 */
	private String framerate;
	private String frameheight;
	private String framewidth;
	private String framescale;
	private String playduration;
	
	/**
	 * The thumbnail and logourl fields are declared apart from the other fields, but they behave
	 * like every other property.
	 */
	private String thumbnail;
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	private String logourl;
	public String getVideocodec() {
		return videocodec;
	}
	public void setVideocodec(String videocodec) {
		this.videocodec = videocodec;
	}
	public String getAudiocodec() {
		return audiocodec;
	}
	public void setAudiocodec(String audiocodec) {
		this.audiocodec = audiocodec;
	}
	public String getRatecontrol() {
		return ratecontrol;
	}
	public void setRatecontrol(String ratecontrol) {
		this.ratecontrol = ratecontrol;
	}
	public String getFramerate() {
		return framerate;
	}
	public void setFramerate(String framerate) {
		this.framerate = framerate;
	}
	public String getFrameheight() {
		return frameheight;
	}
	public void setFrameheight(String frameheight) {
		this.frameheight = frameheight;
	}
	public String getFramewidth() {
		return framewidth;
	}
	public void setFramewidth(String framewidth) {
		this.framewidth = framewidth;
	}
	public String getFramescale() {
		return framescale;
	}
	public void setFramescale(String framescale) {
		this.framescale = framescale;
	}
	public String getPlayduration() {
		return playduration;
	}
	public void setPlayduration(String playduration) {
		this.playduration = playduration;
	}
	/**
	 * From here on, the identifier, title and timestamp properties match ImageObj's by name and
	 * type, although the two classes share no common type.
	 */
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
	 * These fields come after the accessors that use them; moving them changes nothing at runtime.
	 */
	private String subcontentid;
	private String title;
	private String setno;
	private String subcontenttype;
	private String objectid;
	private String playurl;
	
	
	
	
	
	/**
	 * The timestamps stay as raw strings, so comparing them depends on the format the data arrived
	 * in.
	 */
	private String providerid;
	private String publishedat;
	private String updatedat;
	private String createdat;
}
