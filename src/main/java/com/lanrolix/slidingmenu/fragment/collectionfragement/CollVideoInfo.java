/*
 * Plain data holder for one collected video entry: an int cover value plus date, time and size
 * strings, each read and written only through its own getter and setter, with no checks, defaults
 * or conversion.
 */
package com.lanrolix.slidingmenu.fragment.collectionfragement;

class CollVideoInfo {
	private int videoCover;
	private String videoYMD;
	private String videoTime;
	private String videoSize;
	/**
	 * @return the videoSize
	 */
	public String getVideoSize() {
		return videoSize;
	}

	/**
	 * @param videoSize the videoSize to set
	 */
	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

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
	
}
