package com.lanrolix.slidingmenu.model;

import java.util.List;

/**
 * The user's favourites of one object type; an empty collectlist means none.
 */
public class CollectModel {
	private List<Collect> collectlist;

	public List<Collect> getCollectlist() {
		return collectlist;
	}

	public static class Collect {
		private int objectid;
		private int sourceid;
		private String title;
		private String logo;
		private String createdtime;
		/** Size of the object in bytes. */
		private long objsize;

		public int getObjectid() {
			return objectid;
		}

		public int getSourceid() {
			return sourceid;
		}

		public String getTitle() {
			return title;
		}

		public String getLogo() {
			return logo;
		}

		public String getCreatedtime() {
			return createdtime;
		}

		public long getObjsize() {
			return objsize;
		}
	}
}
