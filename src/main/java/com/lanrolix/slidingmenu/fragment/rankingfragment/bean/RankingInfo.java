package com.lanrolix.slidingmenu.fragment.rankingfragment.bean;

/**
 * 排行bean
 */
public class RankingInfo {
	private String usrHead;
	private String usrName;
	/**
	 * spending is held as a String, so no numeric format is imposed here.
	 */
	private String spending;
	private int list;
	/**
	 * upOrDown is a boxed Integer, so it stays null until set, unlike list, which reads as 0.
	 * Callers must check it for null before unboxing it.
	 */
	private Integer upOrDown;

	/**
	 * @return usrHead
	 */
	public String getUsrHead() {
		return usrHead;
	}

	/**
	 * @param usrHead
	 *            要设置的 usrHead
	 */
	public void setUsrHead(String usrHead) {
		this.usrHead = usrHead;
	}

	/**
	 * @return usrName
	 */
	public String getUsrName() {
		return usrName;
	}

	/**
	 * @param usrName
	 *            要设置的 usrName
	 */
	public void setUsrName(String usrName) {
		this.usrName = usrName;
	}

	/**
	 * @return spending
	 */
	public String getSpending() {
		return spending;
	}

	/**
	 * @param spending
	 *            要设置的 spending
	 */
	public void setSpending(String spending) {
		this.spending = spending;
	}

	/**
	 * @return list
	 */
	public int getList() {
		return list;
	}

	/**
	 * @param list
	 *            要设置的 list
	 */
	public void setList(int list) {
		this.list = list;
	}

	/**
	 * @return upOrDown
	 */
	public Integer getUpOrDown() {
		return upOrDown;
	}

	/**
	 * @param upOrDown
	 *            要设置的 upOrDown
	 */
	public void setUpOrDown(Integer upOrDown) {
		this.upOrDown = upOrDown;
	}
}
