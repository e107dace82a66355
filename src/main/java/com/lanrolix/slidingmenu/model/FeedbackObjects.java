/*
 * Feedback form description: a code, a title and a list of field id/value pairs held in the inner
 * FeedbackProperties class, all through plain accessors with no checks.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class FeedbackObjects {
	private String code;
	private String titlecn;
	private List<FeedbackProperties> properties;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTitlecn() {
		return titlecn;
	}
	public void setTitlecn(String titlecn) {
		this.titlecn = titlecn;
	}
	/**
	 * Returns the list itself, so changes made by the caller show up in this object.
	 */
	public List<FeedbackProperties> getProperties() {
		return properties;
	}
	public void setProperties(List<FeedbackProperties> properties) {
		this.properties = properties;
	}


	/**
	 * Non-static inner class, so code outside needs an enclosing FeedbackObjects to construct one.
	 */
	public class FeedbackProperties{
		private String fieldid;
		private String fieldvalue;
		
		public String getFieldid() {
			return fieldid;
		}
		public void setFieldid(String fieldid) {
			this.fieldid = fieldid;
		}
		public String getFieldvalue() {
			return fieldvalue;
		}
		public void setFieldvalue(String fieldvalue) {
			this.fieldvalue = fieldvalue;
		}
		
		
	}
	
	
}
