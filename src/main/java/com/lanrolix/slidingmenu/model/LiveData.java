/*
 * Mutable holder for one live-program entry: ids and URLs, a title, a head image, android Time
 * start and stop values, boxed long play times and an integer length. Each accessor only reads or
 * writes its own field, with no checks, so Bitmap and Time objects are shared by reference with
 * whoever set them.
 */
package com.lanrolix.slidingmenu.model;

import android.graphics.Bitmap;
import android.text.format.Time;

public class LiveData {
	private String id;
	private String url;
	private String logoUrl;
	private String mTitle;
	/**
	 * Kept as free text; nothing here parses or checks its format.
	 */
	private String playTime;
	private Bitmap mImgHead;
	private Time mStartTime;
	private Time mStopTime;
	/**
	 * Boxed Long, so it stays null until set; unboxing the getter's result into a long before then
	 * throws NullPointerException.
	 */
	private Long playStartLongTime;// 直播用到的点播开始时间
	private Long playStopLongTime;// 直播用到的点播结束时间
	/**
	 * Primitive int, so it reads 0 until setLiveLen is called; this class fixes no unit for it.
	 */
	private int mLiveLen;

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public Time getStopTime() {
		return mStopTime;
	}

	public void setStopTime(Time stopTime) {
		this.mStopTime = stopTime;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setHeadImg(Bitmap img) {
		mImgHead = img;
	}

	public Bitmap getHeadImg() {
		return mImgHead;
	}

	public void setStartTime(Time start_time) {
		mStartTime = start_time;
	}

	public Time getStartTime() {
		return mStartTime;
	}

	public Long getPlayStartLongTime() {
		return playStartLongTime;
	}

	public void setPlayStartLongTime(Long playStartLongTime) {
		this.playStartLongTime = playStartLongTime;
	}

	public Long getPlayStopLongTime() {
		return playStopLongTime;
	}

	public void setPlayStopLongTime(Long playStopLongTime) {
		this.playStopLongTime = playStopLongTime;
	}

	public void setLiveLen(int len) {
		mLiveLen = len;
	}

	public int getLiveLen() {
		return mLiveLen;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
