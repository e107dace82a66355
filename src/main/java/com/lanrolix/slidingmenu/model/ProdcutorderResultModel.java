package com.lanrolix.slidingmenu.model;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * Reply to placing an order (orderno, transactionid) and to asking for its payment number
 * (transno, notifyurl).
 */
public class ProdcutorderResultModel extends BaseResp {
	private String orderno;
	private String transactionid;
	private String transno;
	private String notifyurl;

	public String getOrderno() {
		return orderno;
	}

	public String getTransactionid() {
		return transactionid;
	}

	public String getTransno() {
		return transno;
	}

	public String getNotifyurl() {
		return notifyurl;
	}
}
