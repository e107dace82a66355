/*
 * Holds the display fields for one reply row: MsgReplyFragment's initData fills it through the
 * setters, and ReplyAdapter.getView reads it back to bind a list row.
 */
package com.lanrolix.slidingmenu.fragment.msgfragment;

class ReplyInfo {
	/**
	 * Channel codes that replyChinal is compared with using equals in ReplyAdapter.getView; as
	 * strings they must match exactly, so "2" matches but " 2" does not.
	 */
	static final String APPRAISE_NEWS = "2";//新闻
	static final String APPRAISE_VIDEO = "1";//视频
	static final String APPRAISE_PHOTO = "3";//图集
	/**
	 * Drawable resource id, applied as the background of the row's avatar image.
	 */
	int replyImgIcon;
	String replyName;
	String replyTime;
	String replyChinal;
	String replyContent;
	String mineContent;
	
	public int getReplyImgIcon() {
		return replyImgIcon;
	}

	public void setReplyImgIcon(int replyImgIcon) {
		this.replyImgIcon = replyImgIcon;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getReplyChinal() {
		return replyChinal;
	}

	public void setReplyChinal(String replyChinal) {
		this.replyChinal = replyChinal;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getMineContent() {
		return mineContent;
	}

	public void setMineContent(String mineContent) {
		this.mineContent = mineContent;
	}
}
