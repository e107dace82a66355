package com.lanrolix.slidingmenu.model;

import java.util.List;

/**
 * Entries of a video column (slide shows and video lists).
 */
public class VideoSlideShowModel {
	private String resultcode;
	private List<SlideShowItem> crds;

	/**
	 * resultcode as a number, 0 on success; a non-numeric code throws NumberFormatException.
	 */
	public int getResultCode() {
		return Integer.parseInt(resultcode);
	}

	public List<SlideShowItem> getCrds() {
		return crds;
	}

	public int getSize() {
		return crds == null ? 0 : crds.size();
	}

	public String getLogoUrl(int i) {
		return crds.get(i).logourl;
	}

	public String getType(int i) {
		return crds.get(i).type;
	}

	public static class SlideShowItem {
		private String logourl;
		private String title;
		private String contentid;
		/** "0" video on demand, "4" live, "7" news. */
		private String type;
		private String publishdate;
		private String playcount;

		public String getLogourl() {
			return logourl;
		}

		public String getTitle() {
			return title;
		}

		public String getContentid() {
			return contentid;
		}

		public String getType() {
			return type;
		}

		public String getPublishdate() {
			return publishdate;
		}

		public String getPlaycount() {
			return playcount;
		}
	}
}
