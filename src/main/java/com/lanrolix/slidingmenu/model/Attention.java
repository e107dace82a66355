/*
 * Holds one followed baby for display, as a plain bean with a getter and setter for each of its
 * six fields; nothing is checked or copied.
 */
package com.lanrolix.slidingmenu.model;

/**
 * A followed baby: id is the follow relation's id, contentid the baby's id.
 */
public class Attention {
	private int id;
	private String contentid;
	private String photo;
	private String nickName;
	private String sign;
	/**
	 * Whether the user follows this baby; a new instance starts false until setAttentioned is
	 * called.
	 */
	private boolean attentioned;

	public int getId() {
		return id;
	}

	/**
	 * The id is an int while contentid is text, so the two ids cannot be mixed up by type.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public boolean isAttentioned() {
		return attentioned;
	}

	public void setAttentioned(boolean attentioned) {
		this.attentioned = attentioned;
	}
}
