/*
 * Fields of one pushed property record. The getters are package-private and there are no setters,
 * so code outside this package cannot read or set them through this class.
 */
package com.lanrolix.slidingmenu.model;

/**
 * 消息推送json格式
 */
public class PropertyModel {
	/**
	 * No access modifier, so classes in this package can read and write these fields directly.
	 */
	int id;
	int objecttype;
	String objectid;
	String fieldid;
	String fieldvalue;
	String servicetype;
	int orderseq;
	int ishide;
	String createat;
	
	int getId()
	{
		return this.id;
	}
	int getObjecttype()
	{
		return this.objecttype;
	}
	String getObjectid()
	{
		return this.objectid;
	}
	String getFieldid()
	{
		return this.fieldid;
	}
	String getFieldvalue()
	{
		return this.fieldvalue;
	}
	String getServicetype()
	{
		return this.servicetype;
	}
	int getOrderseq()
	{
		return this.orderseq;
	}
	int getIshide()
	{
		return this.ishide;
	}
	String getCreateat()
	{
		return this.createat;
	}
}
