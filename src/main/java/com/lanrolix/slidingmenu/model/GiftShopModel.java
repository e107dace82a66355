/*
 * Mutable description of one gift for sale: id, name, icon, charm, score, coin and buyleve, every
 * field a String, with plain getters and setters.
 */
package com.lanrolix.slidingmenu.model;

public class GiftShopModel {

	private String id;
	private String giftName;
	private String giftIco;
	/**
	 * Numeric-looking values kept as text; parse before comparing, since "10" sorts before "9" as
	 * a string.
	 */
	private String giftCharm;
	private String giftScore;
	private String giftCoin;
	/**
	 * Text like the other amounts, so a caller must parse it before checking whether any remain.
	 */
	private String buyleve;// 礼物空余可购买的数量

	public String getGiftIco() {
		return giftIco;
	}

	public void setGiftIco(String giftIco) {
		this.giftIco = giftIco;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftCharm() {
		return giftCharm;
	}

	public void setGiftCharm(String giftCharm) {
		this.giftCharm = giftCharm;
	}

	public String getGiftScore() {
		return giftScore;
	}

	public void setGiftScore(String giftScore) {
		this.giftScore = giftScore;
	}

	public String getGiftCoin() {
		return giftCoin;
	}

	public void setGiftCoin(String giftCoin) {
		this.giftCoin = giftCoin;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBuyleve() {
		return buyleve;
	}

	public void setBuyleve(String buyleve) {
		this.buyleve = buyleve;
	}

}
