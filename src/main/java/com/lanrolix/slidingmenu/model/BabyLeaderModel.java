/*
 * Holds a result code, a result description and a list of ranking items, and reads each item's
 * fields by list position. The outer class has no setter or constructor that assigns crds,
 * resultcode or resultdesc. Every getter that touches crds needs it to be non-null.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class BabyLeaderModel {
	private List<BabyRankItemModel> crds;
	private String resultcode;
	private String resultdesc;
	
	/**
	 * Valid positions for the positional getters run from 0 to getSize() - 1. Any other pos makes
	 * crds.get throw IndexOutOfBoundsException.
	 */
	public int getSize(){
		return crds.size();
	}
	
	public String getTitle(int pos){
		return crds.get(pos).title;
	}
	
	public String getLogoUrl(int pos){
		return crds.get(pos).logourl;
	}
	
	public String getDescription(int pos){
		return crds.get(pos).description;
	}
	
	/**
	 * Parses the string on every call. A null or non-numeric code throws NumberFormatException,
	 * while "0" returns 0.
	 */
	public int getResultCode(){
		return Integer.parseInt(resultcode);
	}
	
	public String getResultDesc(){
		return resultdesc;
	}
	
	/**
	 * Uses the same parse rule as getResultCode on the item's contentid, so "1024" becomes 1024.
	 */
	public int getContentID(int pos){
		return Integer.parseInt(crds.get(pos).getContentid());
	}
	
	/**
	 * This is a non-static inner class, so each item is tied to an enclosing BabyLeaderModel
	 * instance. All its fields are strings, including orderno and publishdate.
	 */
	public class BabyRankItemModel {
		private String columncode;
		private String title;
		private String logourl;
		private String orderno;
		private String publishdate;
		private String type;
		private String description;
		private String contentid;
		
		public BabyRankItemModel() {
		}
		
		public void setColumncode(String columncode){
			this.columncode = columncode;
		}
		
		public String getColumncode(){
			return this.columncode;
		}
		
		public void setTitle(String title){
			this.title = title;
		}
		
		public String getTitle(){
			return this.title;
		}
		
		public void setLogourl(String logourl){
			this.logourl = logourl;
		}
		
		public String getLogourl(){
			return this.logourl;
		}
		
		public void setOrderno(String orderno){
			this.orderno = orderno;
		}
		
		public String getOrderno(){
			return this.orderno;
		}
		
		public void setPublishdate(String publishdate){
			this.publishdate = publishdate;
		}
		
		public String getPublishdate(){
			return this.publishdate;
		}
		
		public void setType(String type){
			this.type = type;
		}
		
		public String getType(){
			return this.type;
		}
		
		public void setDescription(String description){
			this.description = description;
		}
		
		public String getDescription(){
			return this.description;
		}
		
		public void setContentid(String contentid){
			this.contentid = contentid;
		}
		
		public String getContentid(){
			return this.contentid;
		}
		
	}
}
