/*
 * Holds one page of viewing history with total, page number, page size and items. The index-based
 * getters read one field of one item, so the caller must keep each index below the result count.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class VideoHistoryModel {

	int totalcount;
	int pageno;
	int pagesize;
	private List<HistoryItem> results;

	public int getTotalCount() {
		return totalcount;
	}

	public int getPageNo() {
		return pageno;
	}

	
	public int getPagesize() {
		return pagesize;
	}

	/**
	 * Returns object_id rather than the item's own id. An index out of range throws
	 * IndexOutOfBoundsException, and a null list throws NullPointerException.
	 */
	public String getObjID(int index) {
		return results.get(index).getObjectId();
	}

	public String getName(int index) {
		return results.get(index).getTitle();
	}

	public String getLogoUrl(int index) {
		return results.get(index).getLogourl();
	}

	public String getPlayTime(int index) {
		return results.get(index).getPlaytime();
	}

	/**
	 * Private, so items are reachable only through the outer class's index-based getters.
	 */
	private class HistoryItem {
		String id;
		String user_id;
		String object_id;
		String title;
		String playtime;
		String logourl;

		public String getTitle() {
			return title;
		}

		public String getLogourl() {
			return logourl;
		}

		public String getID() {
			return id;
		}

		public String getObjectId() {
			return object_id;
		}

		public String getUserId() {
			return user_id;
		}

		public String getPlaytime() {
			return playtime;
		}

	}
}
