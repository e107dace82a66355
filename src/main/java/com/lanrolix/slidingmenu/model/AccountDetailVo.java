/*
 * Serializable value object for one account transaction: user, time, payment object type, id and
 * name, amount as text and two integer codes, action and opttype, exposed through plain getters
 * and setters with no validation.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;

public class AccountDetailVo implements Serializable {

	/**
	 * Fixed serialVersionUID keeps previously serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -2378186697375178103L;
	
	private int id;
	private String userid;
	private String transactiontime;
	private String paymentobjecttype;
	private String paymentobjectid;
	private String paymentobject;
	private String paymentobjectname;
	/**
	 * Kept as a String, so any arithmetic needs parsing by the caller first.
	 */
	private String amount;
	/**
	 * Both int fields default to 0 until set; this class defines no constants for their values.
	 */
	private int action;
	private int opttype;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getTransactiontime() {
		return transactiontime;
	}
	public void setTransactiontime(String transactiontime) {
		this.transactiontime = transactiontime;
	}
	public String getPaymentobjecttype() {
		return paymentobjecttype;
	}
	public void setPaymentobjecttype(String paymentobjecttype) {
		this.paymentobjecttype = paymentobjecttype;
	}
	public String getPaymentobjectid() {
		return paymentobjectid;
	}
	public void setPaymentobjectid(String paymentobjectid) {
		this.paymentobjectid = paymentobjectid;
	}
	public String getPaymentobject() {
		return paymentobject;
	}
	public void setPaymentobject(String paymentobject) {
		this.paymentobject = paymentobject;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public String getPaymentobjectname() {
		return paymentobjectname;
	}
	public void setPaymentobjectname(String paymentobjectname) {
		this.paymentobjectname = paymentobjectname;
	}
	public int getOpttype() {
		return opttype;
	}
	public void setOpttype(int opttype) {
		this.opttype = opttype;
	}
	

	
}
