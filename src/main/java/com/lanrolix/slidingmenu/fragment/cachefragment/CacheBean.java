/*
 * Holds one cached video row: a cover image as a drawable resource id, plus three display strings
 * for the title line, date and size.
 */
package com.lanrolix.slidingmenu.fragment.cachefragment;

/**
 * Video的实体类
 * 
 */
class CacheBean {
	/**
	 * This is passed straight to setImageResource, so it must be a valid drawable id.
	 */
	private int videoCover;
	private String videoTime, videoYMD, videoSize;

	public String getVideoTime() {
		return videoTime;
	}

	public int getVideoCover() {
		return videoCover;
	}

	public void setVideoCover(int videoCover) {
		this.videoCover = videoCover;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public String getVideoYMD() {
		return videoYMD;
	}

	public void setVideoYMD(String videoYMD) {
		this.videoYMD = videoYMD;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

}
