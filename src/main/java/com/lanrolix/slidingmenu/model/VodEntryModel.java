/*
 * Wraps a list of on-demand entries and reads them by position. The entry type is private, so code
 * in the package reaches a content id, title, logo URL or description only through the index-based
 * methods.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class VodEntryModel {
	private List<VodModel> crds;
	
	private class VodModel {
		String title;
		String orderno;
		String type;
		String contentid;
		String columncode;
		String description;
		String logourl;
		String publishdate;
		public String getContentId() {
			return contentid;
		}
		public String getTitle() {
			return title;
		}
		public String getLogoUrl() {
			return logourl;
		}
		public String getDescription(){
			return description;
		}
	}

	/**
	 * Throws NullPointerException if crds was never set.
	 */
	int getSize() {
		return crds.size();
	}

	/**
	 * Parses the stored contentid string, e.g. "42" gives 42; a null or non-numeric value throws
	 * NumberFormatException, and an out-of-range pos throws IndexOutOfBoundsException.
	 */
	int getContentId(int pos) {
		return Integer.valueOf(crds.get(pos).contentid);
	}
	String getTitle(int pos) {
		return crds.get(pos).getTitle();
	}
	String getLogoUrl(int pos) {
		return crds.get(pos).getLogoUrl();
	}
	String getDescription(int pos){
		return crds.get(pos).getDescription();
	}
}
