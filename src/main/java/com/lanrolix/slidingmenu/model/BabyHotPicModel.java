/*
 * Response wrapper for a list of hot picture items plus a result code and description. The top
 * level has no setters: it exposes crds as getModelList and parses resultcode on each call. Each
 * BabyHotPicItemModel carries one item's ids, texts, counters and logo URL, with a derived
 * lite-image URL.
 */
package com.lanrolix.slidingmenu.model;

import com.lanrolix.slidingmenu.globle.BabyConfig;

import java.util.List;

public class BabyHotPicModel
{
	private String resultcode;
	private String resultdesc;
	private List<BabyHotPicItemModel> crds;
	
	/**
	 * Returns the list itself rather than a copy, and null if crds was never filled.
	 */
	public List<BabyHotPicItemModel> getModelList()
	{
		return crds;
	}
	
	/**
	 * A null or non-numeric resultcode throws NumberFormatException rather than returning a code.
	 */
	public int getResultCode()
	{
		return Integer.parseInt(resultcode);
	}
	
	public String getResultDesc()
	{
		return resultdesc;
	}

	/**
	 * Non-static inner class, so constructing one in code requires an enclosing BabyHotPicModel.
	 */
	public class BabyHotPicItemModel
	{
		private String contentid;
		private String logourl;
		private String columncode;
		/**
		 * Held as text, so sorting by it compares strings: "10" comes before "9".
		 */
		private String orderno;
		private String type;
		private String title;
		private String description;
		/**
		 * The four counters are strings; parse them before comparing or summing.
		 */
		private String praisecount;
		private String playcount;
		private String againstcount;
		private String charmcount;
		private String publishdate;
		/**
		 * The only int among the item fields, 0 until set.
		 */
		private int is_support;
		private String objectid;

		public String getObjectid() {
			return objectid;
		}

		public void setObjectid(String objectid) {
			this.objectid = objectid;
		}

		public int getIs_support() {
			return is_support;
		}

		public void setIs_support(int is_support) {
			this.is_support = is_support;
		}

		public void setColumncode(String columncode)
		{
			this.columncode =  columncode;
		}
		
		public String getColumncode()
		{
			return columncode;
		}
		
		public void setTitle(String title)
		{
			this.title = title;
		}
		
		public String getTitle()
		{
			return title;
		}
		
		public void setLogourl(String logourl)
		{
			this.logourl = logourl;
		}
		
		public String getLogourl()
		{
			return logourl;
		}
		/**
		 * Appends BabyConfig.suffix_img_lite to the stored URL; a null logourl yields text
		 * starting with "null".
		 */
		public String getLogourlLite()
		{
			
			return logourl + BabyConfig.suffix_img_lite;
		}
		
		public void setOrderno(String orderno)
		{
			this.orderno = orderno;
		}
		
		public String getOrderno()
		{
			return orderno;
		}
		
		public void setPublishdate(String publishdate)
		{
			this.publishdate = publishdate;
		}
		
		public String getPublishdate()
		{
			return publishdate;
		}
		
		public void setType(String type)
		{
			this.type = type;
		}
		
		public String getType()
		{
			return type;
		}
		
		public void setDescription(String description)
		{
			this.description = description;
		}
		
		public String getDescription()
		{
			return description;
		}
		
		public void setContentid(String contentid)
		{
			this.contentid = contentid;
		}
		
		public String getContentid()
		{
			return contentid;
		}
		
		public String getPraisecount()
		{
			return this.praisecount;
		}
		
		public void setPraisecount(String praisecount)
		{
			this.praisecount = praisecount;
		}

		public String getPlaycount() {
			return playcount;
		}

		public void setPlaycount(String playcount) {
			this.playcount = playcount;
		}

		public String getAgainstcount() {
			return againstcount;
		}

		public void setAgainstcount(String againstcount) {
			this.againstcount = againstcount;
		}

		public String getCharmcount() {
			return charmcount;
		}

		public void setCharmcount(String charmcount) {
			this.charmcount = charmcount;
		}
	}
}
