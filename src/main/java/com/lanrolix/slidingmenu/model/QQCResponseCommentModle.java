package com.lanrolix.slidingmenu.model;

import java.util.List;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * One page of comments; totalcount counts all pages.
 */
public class QQCResponseCommentModle extends BaseResp {
	private int totalcount;
	private List<QQCCommentModle> objects;

	public int getTotalcount() {
		return totalcount;
	}

	public List<QQCCommentModle> getObjects() {
		return objects;
	}
}
