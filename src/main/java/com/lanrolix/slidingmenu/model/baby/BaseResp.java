package com.lanrolix.slidingmenu.model.baby;

/**
 * Common envelope of the server's replies: resultcode "0000" on success, resultdesc the message.
 */
public class BaseResp {
	String resultcode;
	String resultdesc;

	public String getResultcode() {
		return resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}
}
