/*
 * Models one live-video entry parsed into a list of content objects, where each object carries
 * flat descriptive fields plus a list of PropertyModel id/value pairs. Only the first object is
 * ever read: getTitle takes its titlecn, and loadProperties scans its properties to fill six
 * top-level string fields. Nothing else in the class assigns those six fields. loadProperties must
 * therefore run after objects is set before getStopTime, getStatus, getBabyName, getUrl, getLiveId
 * and getStartTime reflect the properties. Calling it again rescans and overwrites only the fields
 * whose ids it finds.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class VideoLiveModel {
	private String babyName;
	private String url;
	private String startTime;
	private String stopTime;
	private String status;
	private String liveId;
	private String contentid;
	private int totalcount;
	/**
	 * Only index 0 is read, by getTitle and loadProperties; later elements are carried but ignored
	 * here.
	 */
	private List<VideoLiveObjects> objects;
//	title: objects/0/titlecn
	
   
	String resultcode;
	String resultdesc;
	/**
	 * Declared as a non-static inner class, so each instance belongs to an enclosing
	 * VideoLiveModel; its package-private fields let the outer class read titlecn and properties
	 * directly.
	 */
	public class VideoLiveObjects {
		String citycode;
		String tag;
		String keyword;
		int status;
		int providertype;
		String code;
		int contenttemplateid;
		int opticversion;
		int id;
		String systemid;
		String titlecn;
 	    String providerid;
		int iscomment;
		int servicetype;
		String updated_at;
		String operatorid;
		/**
		 * No accessor exists for this list; loadProperties reads it directly and iterates it
		 * without a null check, so a first object whose properties is null makes that call throw
		 * NullPointerException.
		 */
		private List<PropertyModel> properties;
        String titleen;
    	String created_at;
    	String invalid_at;
 	    String published_at;
 	    String logourl;


		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitlecn() {
			return titlecn;
		}

		public void setTitlecn(String titlecn) {
			this.titlecn = titlecn;
		}

		public String getTitleen() {
			return titleen;
		}

		public void setTitleen(String titleen) {
			this.titleen = titleen;
		}

		public int getServicetype() {
			return servicetype;
		}

		public void setServicetype(int servicetype) {
			this.servicetype = servicetype;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public String getPublished_at() {
			return published_at;
		}

		public void setPublished_at(String published_at) {
			this.published_at = published_at;
		}

		public String getInvalid_at() {
			return invalid_at;
		}

		public void setInvalid_at(String invalid_at) {
			this.invalid_at = invalid_at;
		}

		public int getProvidertype() {
			return providertype;
		}

		public void setProvidertype(int providertype) {
			this.providertype = providertype;
		}

		public String getProviderid() {
			return providerid;
		}

		public void setProviderid(String providerid) {
			this.providerid = providerid;
		}

		public String getOperatorid() {
			return operatorid;
		}

		public void setOperatorid(String operatorid) {
			this.operatorid = operatorid;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getContenttemplateid() {
			return contenttemplateid;
		}

		public void setContenttemplateid(int contenttemplateid) {
			this.contenttemplateid = contenttemplateid;
		}

		public String getCitycode() {
			return citycode;
		}

		public void setCitycode(String citycode) {
			this.citycode = citycode;
		}

		public String getSystemid() {
			return systemid;
		}

		public void setSystemid(String systemid) {
			this.systemid = systemid;
		}

		public int getOpticversion() {
			return opticversion;
		}

		public void setOpticversion(int opticversion) {
			this.opticversion = opticversion;
		}

		public String getLogourl() {
			return logourl;
		}

		public void setLogourl(String logourl) {
			this.logourl = logourl;
		}

		public int getIscomment() {
			return iscomment;
		}

		public void setIscomment(int iscomment) {
			this.iscomment = iscomment;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
 	    
 	    
	}
	
	public List<VideoLiveObjects> getObjects() {
		return objects;
	}

	public void setObjects(List<VideoLiveObjects> objects) {
		this.objects = objects;
	}

	/**
	 * Example: objects null or empty gives the fixed placeholder text; a first element with
	 * titlecn "A" gives "A", and a null titlecn is returned as null.
	 */
	public String getTitle() {
		if (objects != null && objects.size()>0) {
			return objects.get(0).titlecn;
		}else {
			return "暂无标题";
		}
	}
	public String getStopTime() {
		return stopTime;
	}
	public String getStatus() {
		return status;
	}
	public String getBabyName() {
		return babyName;
	}
	public String getUrl() {
		return url;
	}
	public String getLiveId() {
		 return liveId;
	}
	public String getStartTime() {
		return startTime;
	}
	/**
	 * Each property is tested against all six ids with separate ifs. Ids that match none are
	 * skipped, and if the same id appears twice the later value wins. Fields whose id never
	 * appears keep their previous value. Each property and its field id must be non-null, since
	 * equals is called on the id.
	 */
	public void loadProperties() {
		if (objects != null && objects.size() > 0) {
			List<PropertyModel> list = objects.get(0).properties;
			for (PropertyModel property : list) {
				if (property.getFieldid().equals("playstoptime")) {
					stopTime = property.getFieldvalue();
				}
				if (property.getFieldid().equals("status")) {
					status = property.getFieldvalue();
				}
				if (property.getFieldid().equals("ziboname")) {
					babyName = property.getFieldvalue();
				}
				if (property.getFieldid().equals("channel")) {
					url = property.getFieldvalue();
				}
				if (property.getFieldid().equals("zhiboid")) {
					liveId = property.getFieldvalue();
				}
				if (property.getFieldid().equals("playstarttime")) {
					startTime = property.getFieldvalue();
				}
			}
		}
	}
}
