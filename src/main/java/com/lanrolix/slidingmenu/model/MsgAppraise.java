/*
 * Holds one appraise-and-share message, with a type code plus separate field groups for the video,
 * news, photo and other cases. Every field is independent: setting one group neither clears nor
 * checks another, and the caller decides which group applies from the type code.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

/**
 * 评价并分享信息
 */
public class MsgAppraise {
	
	/**
	 * 媒体类型分类定义
	 */
	public static final String APPRAISE_OTHER = "1";
	/**
	 * The codes are Strings, so compare them to AppraiseType with equals, not ==.
	 */
	public static final String APPRAISE_VIDEO = "2";
	public static final String APPRAISE_NEWS = "3";
	public static final String APPRAISE_PHOTO = "4";
	
	/**
	 * setAppraiseType stores any value, including null or a string outside the APPRAISE_* set;
	 * nothing here enforces the code list.
	 */
	private  String AppraiseType;
	
	
	/**
	 * 信息的来源:通道名称
	 */
	private String inChanel;

	/**
	 * 接收的图像的id
	 */
	private int mineImgId;

	/**
	 * 接收人名称
	 */
	private String callName;

	/**
	 * 评价时间
	 */
	private String appraiseTime;

	/**
	 * 评论正文
	 */
	private String appraiseContent;
	
	
	/**
	 * 除电视剧、新闻、和都虹卫视三个栏目之外的栏目名称
	 */
	private String otherName;
	
	/**
	 * 除电视剧、新闻、和都虹卫视三个栏目之外的栏目的清晰度
	 */
	private String otherContent;
	
	
	/**
	 * 视频标题名称
	 */
	private String videoTitle;
	
	/**
	 * 视频的logo
	 */
	private int videoCover;
	
	
	/**
	 * 视频的logoUrl
	 */
	private String videoLogoUrl;
	
	
	/**
	 * 新闻标题名称
	 */
	private String newsTitle;
	
	
	/**
	 * 新闻的logo
	 */
	private int newsCover;
	
	
	/**
	 * 图片集的id
	 */
	private List<Integer> photoIds;

	/**
	 * Returns null until setAppraiseType has been called.
	 */
	public String getAppraiseType() {
		return AppraiseType;
	}

	public void setAppraiseType(String appraiseType) {
		AppraiseType = appraiseType;
	}

	public String getInChanel() {
		return inChanel;
	}

	public void setInChanel(String inChanel) {
		this.inChanel = inChanel;
	}

	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	public int getMineImgId() {
		return mineImgId;
	}

	public void setMineImgId(int mineImgId) {
		this.mineImgId = mineImgId;
	}

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName;
	}

	public String getAppraiseTime() {
		return appraiseTime;
	}

	public void setAppraiseTime(String appraiseTime) {
		this.appraiseTime = appraiseTime;
	}

	public String getAppraiseContent() {
		return appraiseContent;
	}

	public void setAppraiseContent(String appraiseContent) {
		this.appraiseContent = appraiseContent;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getOtherContent() {
		return otherContent;
	}

	public void setOtherContent(String otherContent) {
		this.otherContent = otherContent;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	/**
	 * The int cover and the String videoLogoUrl are separate fields; setting one leaves the other
	 * as it was.
	 */
	public int getVideoCover() {
		return videoCover;
	}

	public void setVideoCover(int videoCover) {
		this.videoCover = videoCover;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public int getNewsCover() {
		return newsCover;
	}

	public void setNewsCover(int newsCover) {
		this.newsCover = newsCover;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object;
	 * null until set.
	 */
	public List<Integer> getPhotoIds() {
		return photoIds;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setPhotoIds(List<Integer> photoIds) {
		this.photoIds = photoIds;
	}

	public String getVideoLogoUrl() {
		return videoLogoUrl;
	}

	public void setVideoLogoUrl(String videoLogoUrl) {
		this.videoLogoUrl = videoLogoUrl;
	}
	
	
}
