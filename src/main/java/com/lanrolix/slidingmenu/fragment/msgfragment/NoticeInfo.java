package com.lanrolix.slidingmenu.fragment.msgfragment;

import java.util.List;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * One official notice. The server sends only its properties (title, pubDate, fromUserId,
 * message); the notice fields are filled from them for the list.
 */
public class NoticeInfo {
	private List<Properties> properties;
	private String noticeTitle;
	private String noticeTime;
	/** "1" system notice, "2" activity notice. */
	private String noticeType;
	private String noticeContent;

	public List<Properties> getProperties() {
		return properties;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	/**
	 * One page of notices; totalcount counts all pages.
	 */
	public static class MsgModel extends BaseResp {
		private int totalcount;
		private List<NoticeInfo> objects;

		public int getTotalcount() {
			return totalcount;
		}

		public List<NoticeInfo> getObjects() {
			return objects;
		}
	}

	public static class Properties {
		String fieldid;
		String fieldvalue;
	}
}
