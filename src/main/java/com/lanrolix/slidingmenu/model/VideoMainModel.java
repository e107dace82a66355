package com.lanrolix.slidingmenu.model;

import java.util.List;

/**
 * Reply of the query for one video object.
 */
public class VideoMainModel {
	private List<VideoObjects> objects;

	public List<VideoObjects> getObjects() {
		return objects;
	}

	public static class VideoObjects {
		private int id;
		private String tag;
		/** The video's description. */
		private String viewpoint;
		private List<ContentChild> contentchildren;

		public int getId() {
			return id;
		}

		public String getTag() {
			return tag;
		}

		public String getViewpoint() {
			return viewpoint;
		}

		public List<ContentChild> getContentchildren() {
			return contentchildren;
		}
	}

	/**
	 * One playable part of a video.
	 */
	public static class ContentChild {
		private String playurl;

		public String getPlayurl() {
			return playurl;
		}
	}
}
