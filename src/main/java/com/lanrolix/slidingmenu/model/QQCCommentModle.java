package com.lanrolix.slidingmenu.model;

/**
 * One comment. is_support is "1" when the current user has praised it, support is the praise
 * count, picurl the author's picture (absolute, or relative to the server's /fd/ folder).
 */
public class QQCCommentModle {
	private String id;
	private String user_name;
	private int usergroup;
	private String is_support;
	private String created_at;
	private String support;
	private String picurl;
	private String content;
	private String object_type;
	private String contentname;
	private String sourcelogourl;

	public String getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getUsergroup() {
		return usergroup;
	}

	public String getIs_support() {
		return is_support;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getSupport() {
		return support;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getObject_type() {
		return object_type;
	}

	public String getContentname() {
		return contentname;
	}

	public String getSourcelogourl() {
		return sourcelogourl;
	}
}
