/*
 * Holds one post of a baby's space for a list to show, as a plain bean with a getter and setter
 * pair for each of its seven fields; nothing is checked.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

/**
 * A post of a baby's space: author picture and name, time, text, praise count, attached
 * pictures (drawable ids) and the replies to it.
 */
public class TaSpeak {
	private int imgId;
	private String nickName;
	private String time;
	private String speak;
	/**
	 * Praise count kept as text, ready to show.
	 */
	private String appraiseNum;
	/**
	 * The array is stored and returned as is, so a caller's later changes to it show through here.
	 */
	private int[] speakImgid;
	/**
	 * Replies as EasyApp items; null until setPeopleFeek is called.
	 */
	private List<EasyApp> peopleFeek;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSpeak() {
		return speak;
	}

	public void setSpeak(String speak) {
		this.speak = speak;
	}

	public String getAppraiseNum() {
		return appraiseNum;
	}

	public void setAppraiseNum(String appraiseNum) {
		this.appraiseNum = appraiseNum;
	}

	public int[] getSpeakImgid() {
		return speakImgid;
	}

	public void setSpeakImgid(int[] speakImgid) {
		this.speakImgid = speakImgid;
	}

	public List<EasyApp> getPeopleFeek() {
		return peopleFeek;
	}

	public void setPeopleFeek(List<EasyApp> peopleFeek) {
		this.peopleFeek = peopleFeek;
	}
}
