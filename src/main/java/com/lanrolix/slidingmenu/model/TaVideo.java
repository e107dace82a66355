package com.lanrolix.slidingmenu.model;

/**
 * A video of a baby's space: cover (drawable id), title and date; TaVideoAdapter shows them.
 */
public class TaVideo {
	private int imgId;
	private String title;
	private String time;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
