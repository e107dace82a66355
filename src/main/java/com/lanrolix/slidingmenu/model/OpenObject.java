/*
 * Holds a list of name-value entries, where each entry keeps a String and an Integer value slot
 * next to its name.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class OpenObject {
	private List<OpenObjectBean> listObj;

	/**
	 * Non-static inner class, so a new instance needs an enclosing OpenObject, as in outer.new
	 * OpenObjectBean().
	 */
	public class OpenObjectBean {
		private String objectName;
		private String objectValue_str;
		/**
		 * Boxed, so it is null until set; nothing requires exactly one of the two value slots to
		 * be filled.
		 */
		private Integer objectValue_int;

		public String getObjectName() {
			return objectName;
		}

		public void setObjectName(String objectName) {
			this.objectName = objectName;
		}

		public String getObjectValue_str() {
			return objectValue_str;
		}

		public void setObjectValue_str(String objectValue_str) {
			this.objectValue_str = objectValue_str;
		}

		public Integer getObjectValue_int() {
			return objectValue_int;
		}

		public void setObjectValue_int(Integer objectValue_int) {
			this.objectValue_int = objectValue_int;
		}
	}

	public List<OpenObjectBean> getListObj() {
		return listObj;
	}

	public void setListObj(List<OpenObjectBean> listObj) {
		this.listObj = listObj;
	}

}
