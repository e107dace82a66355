/*
 * Plain mutable holder for one list row: title text, content text, date text, an icon drawable id,
 * a second boxed image id and an int type code, each read and written through its own getter and
 * setter with no checks.
 */
package com.lanrolix.slidingmenu.fragment.walletfragment.bean;

/**
 * @ClassName: WalletDetailedBean
 * @Description: 明细bean
 */
public class WalletDetailedBean {
	
	private int opttype;

	private String showDate;
	private String showContent;
	private String showContentTitle;
	private int showIcon;
	/**
	 * Boxed, so it stays null until set; a caller that unboxes it, as setImageResource(int) does,
	 * needs it set first, while showIcon simply reads 0 when unset.
	 */
	private Integer showFlower;
	
	public Integer getShowFlower() {
		return showFlower;
	}
	public void setShowFlower(Integer showFlower) {
		this.showFlower = showFlower;
	}
	public int getShowIcon() {
		return showIcon;
	}
	public void setShowIcon(int showIcon) {
		this.showIcon = showIcon;
	}
	public String getShowContentTitle() {
		return showContentTitle;
	}
	public void setShowContentTitle(String showContentTitle) {
		this.showContentTitle = showContentTitle;
	}
	public String getShowContent() {
		return showContent;
	}
	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}
	public String getShowDate() {
		return showDate;
	}
	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}
	public int getOpttype() {
		return opttype;
	}
	public void setOpttype(int opttype) {
		this.opttype = opttype;
	}
}
